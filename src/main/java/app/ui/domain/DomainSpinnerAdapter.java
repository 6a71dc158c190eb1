/*
 * Supplies spinner rows from a list of (kind, value) pairs and keeps the caller's list by
 * reference. Each getView call inflates a new row from item_simple_spinner instead of reusing the
 * view passed in, so header styling set on one row never carries over to a lesson row.
 */
package app.ui.domain;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.util.Pair;

import app.academy.records.ContentType;
import app.academy.records.Lesson;

import com.brilerix.academy.R;

import java.util.List;

/**
 * Each entry's first value picks the row kind: 0 renders second as a ContentType header, and any
 * other value renders second as a Lesson.
 */
public class DomainSpinnerAdapter extends BaseAdapter {

    public Context context;
    public List<Pair<Integer, Object>> items;
    public LayoutInflater inflater;

    public DomainSpinnerAdapter(Context context, List<Pair<Integer, Object>> items) {

        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return (Lesson) items.get(position).second;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        // With a null root, the inflater ignores the layout attributes on the layout's root view.
        view = inflater.inflate(R.layout.item_simple_spinner, null);

        TextView textView = (TextView) view.findViewById(R.id.tv_spinner_domain);

        if (items.get(i).first == 0) {


            View arrow = view.findViewById(R.id.iv_spinner_domain);
            // INVISIBLE hides the arrow but keeps its space in the row.
            arrow.setVisibility(View.INVISIBLE);
            textView.setText(((ContentType) items.get(i).second).getTypeName());
            textView.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            // Header rows get the dark primary colour and a fixed 14sp size; lesson rows keep the
            // layout's own text style.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);


        } else {
            textView.setText(((Lesson) items.get(i).second).getTitle());
        }

        return view;
    }
}
