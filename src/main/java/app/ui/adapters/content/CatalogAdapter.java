/*
 * Lists Course items as catalog cards, each with a title, a description, a watch-later toggle and
 * a click that opens the training screen. Binding wires two listener objects per row,
 * LaterToggleListener and OpenTrainingListener. Both read items and context back through this
 * adapter's public fields and keep the row position captured at bind time.
 */
package app.ui.adapters.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.academy.records.Course;
import app.util.UiHelper;

import com.brilerix.academy.R;

import java.util.List;

public class CatalogAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Both fields are read by the row listeners, so they must stay set for as long as rows can be
     * clicked.
     */
    public List<Course> items;

    public CatalogAdapter(Context context, List<Course> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CatalogViewHolder(LayoutInflater.from(context).inflate(R.layout.card_one_learning_catalog, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CatalogViewHolder h = (CatalogViewHolder) holder;

        UiHelper.getConfiguration(context);

        h.titleText.setText(items.get(position).getTitle());
        h.descriptionText.setText(items.get(position).getDescription());
        h.descriptionText.getWidth();
        // The rating label is fixed text, not taken from the course.
        h.ratingText.setText("5.0");
        // The tint follows the watch-later flag: colorSecondary when set, textGray2 otherwise.
        // LaterToggleListener applies the same rule after a toggle.
        h.laterIcon.getDrawable().setTint(items.get(position).isWatchLater() ? context.getResources().getColor(R.color.colorSecondary) : context.getResources().getColor(R.color.textGray2));
        h.laterIcon.setOnClickListener(new LaterToggleListener(this, position, h));
        // Cards alternate between two bundled images by parity: positions 0 and 2 show img1,
        // positions 1 and 3 show img2.
        com.bumptech.glide.Glide.with(context)
                .asDrawable()
                .load(position % 2 == 0 ? R.drawable.img1 : R.drawable.img2)
                .placeholder(R.drawable.img1)
                .into(h.imageView);

        h.itemView.setOnClickListener(new OpenTrainingListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CatalogViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText, descriptionText, ratingText;

        public ImageView imageView;

        public ImageView laterIcon;

        public CatalogViewHolder(View itemView) {
            super(itemView);

            ratingText = (TextView) itemView.findViewById(R.id.tv_rating_one_learning_catalog);
            titleText = (TextView) itemView.findViewById(R.id.tv_title_one_learning_catalog);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_description_one_learning_catalog);
            imageView = (ImageView) itemView.findViewById(R.id.iv_one_learning_catalog);
            ImageView starIcon = (ImageView) itemView.findViewById(R.id.iv_star_one_learning_catalog);
            laterIcon = (ImageView) itemView.findViewById(R.id.iv_later_one_learning_catalog);
        }
    }
}
