/*
 * Holds the image and title views of a simple activity row, looked up once when the holder is
 * created, along with the Context it was given, so binding only sets values.
 */
package app.ui.publication;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilerix.academy.R;

public class SimpleActivityViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public ImageView image;
    public TextView title;

    public SimpleActivityViewHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;
        image = (ImageView) itemView.findViewById(R.id.iv_simple_activity);
        title = (TextView) itemView.findViewById(R.id.tv_simple_activity);

    }
}
