/*
 * Toggles a course's watch-later flag when its card icon is clicked, then re-tints that icon with
 * the same colour rule that CatalogAdapter uses when binding.
 */
package app.ui.adapters.content;

import android.view.View;

import com.brilerix.academy.R;

public class LaterToggleListener implements View.OnClickListener {
    public final CatalogAdapter adapter;
    public final int position;
    public final CatalogAdapter.CatalogViewHolder holder;

    public LaterToggleListener(CatalogAdapter adapter, int position, CatalogAdapter.CatalogViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Flips the model flag first so the tint below reads the new value. The position is the
        // one captured when the row was bound.
        adapter.items.get(position).setWatchLater(!adapter.items.get(position).isWatchLater());
        holder.laterIcon.getDrawable().setTint(adapter.items.get(position).isWatchLater() ? adapter.context.getResources().getColor(R.color.colorSecondary) : adapter.context.getResources().getColor(R.color.textGray2));
    }
}
