/*
 * Turns a list of Enrollment records into timeline cards in a RecyclerView, one card per
 * enrollment. The constructor fixes a cutoff date once. onBindViewHolder writes the training's
 * title and description, splits the start and end dates into day/month and year text, shows any
 * date before the cutoff as dashes, colours the status card and paints the connector lines above
 * and below the card. TrainingViewHolder looks up each card's views once, and RecyclerView reuses
 * holders, so every bind sets each coloured view on every path. Tapping the title passes the
 * adapter and the bound position to OpenSessionListener.
 */
package app.ui.adapters.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.academy.records.Enrollment;
import app.util.UiHelper;

import com.brilerix.academy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TrainingAdapter extends RecyclerView.Adapter<TrainingAdapter.TrainingViewHolder>  {

    public Context context;
    /**
     * The caller's list is kept by reference, not copied, so getItemCount and binding read
     * whatever it holds at that moment.
     */
    public List<Enrollment> items;
    // dates before this one are shown as not set
    public Date startDate;

    public TrainingAdapter(Context context, List<Enrollment> items) {
        this.context = context;
        this.items = items;
        // The pattern matches the literal below, which gives midnight on 1 January 2000 in the
        // device's default time zone as the cutoff.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {
            startDate = sdf.parse("01-01-2000");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }



    @Override
    public TrainingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the card to the list itself; passing
        // parent still lets the layout's size attributes apply.
        View v = layoutInflater.inflate(R.layout.card_one_learning, parent,false);
        TrainingViewHolder drh = new TrainingViewHolder(v);

        return drh;
    }

    @Override
    public void onBindViewHolder(TrainingViewHolder holder, int position) {

        UiHelper.getConfiguration(context);

        holder.title.setText(items.get(position).getTraining().getTitle());
        holder.description.setText(items.get(position).getTraining().getDescription());

        String startDayMonth, startYear, endDayMonth, endYear;

        // Start and end are checked separately, so a card can show dashes for one and a real date
        // for the other. For example, a start in 1999 becomes "--/--" and "----", while an end in
        // 2021 is formatted with the dd/MM and yyyy patterns.
        startDayMonth = items.get(position).getStartDate().before(startDate) ? "--/--" : UiHelper.formatDate(items.get(position).getStartDate(),"dd/MM");
        startYear = items.get(position).getStartDate().before(startDate) ? "----" : UiHelper.formatDate(items.get(position).getStartDate(),"yyyy");
        endDayMonth = items.get(position).getEndDate().before(startDate) ? "--/--" : UiHelper.formatDate(items.get(position).getEndDate(),"dd/MM");
        endYear = items.get(position).getEndDate().before(startDate) ? "----" : UiHelper.formatDate(items.get(position).getEndDate(),"yyyy");

        holder.startDayMonth.setText(startDayMonth);
        holder.startYear.setText(startYear);
        holder.endDayMonth.setText(endDayMonth);
        holder.endYear.setText(endYear);

        // The first card paints its upper connector white, and the last card paints its lower one;
        // with one item, both happen. Other connectors keep the line colour, also on a reused card.
        if(position == 0){
            holder.beforeLine.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            holder.beforeLine.setBackgroundColor(context.getResources().getColor(R.color.textGray3));
        }

        if(position == items.size()-1){
            holder.afterLine.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            holder.afterLine.setBackgroundColor(context.getResources().getColor(R.color.textGray3));
        }

        // Statuses match by exact, case-sensitive string; any other value keeps the card's default
        // gray.
        holder.statusCard.setCardBackgroundColor(context.getResources().getColor(R.color.colorGrayDone));
        if(items.get(position).getStatus().equals("cancelled")){
            holder.statusCard.setCardBackgroundColor(context.getResources().getColor(R.color.colorOrangeCancelled));
        }

        if(items.get(position).getStatus().equals("done")){
            holder.statusCard.setCardBackgroundColor(context.getResources().getColor(R.color.colorGrayDone));
        }

        if(items.get(position).getStatus().equals("scheduled")){
            holder.statusCard.setCardBackgroundColor(context.getResources().getColor(R.color.colorGreenValidate));
        }

        // Each bind makes a new listener holding that bind's position, so a recycled card never
        // keeps the previous item's position.
        holder.title.setOnClickListener(new OpenSessionListener(TrainingAdapter.this,position));

    }



    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * Finds every view of the card once at creation, so each bind only sets values; as an inner
     * class it holds a reference to its adapter.
     */
    public class TrainingViewHolder extends RecyclerView.ViewHolder{

        public TextView startDayMonth, startYear;
        public TextView endDayMonth, endYear;
        public TextView title, description;
        public CardView  statusCard;
        public View beforeLine, afterLine;

        public TrainingViewHolder(View itemView) {
            super(itemView);

            startDayMonth = (TextView) itemView.findViewById(R.id.card_start_training_day_month);
            startYear = (TextView) itemView.findViewById(R.id.card_start_training_year);

            endDayMonth = (TextView) itemView.findViewById(R.id.card_end_training_day_month);
            endYear = (TextView) itemView.findViewById(R.id.card_end_training_year);

            title = (TextView) itemView.findViewById(R.id.card_training_title);
            description = (TextView) itemView.findViewById(R.id.card_training_desc);

            statusCard = (CardView) itemView.findViewById(R.id.card_training_status);

            beforeLine = (View) itemView.findViewById(R.id.beforLine);
            afterLine = (View) itemView.findViewById(R.id.afterLine);

        }

    }

}
