/*
 * Binds Publication items into one of two row designs chosen by layoutStyle. The value 0 selects a
 * compact row whose layout also depends on themeMode, and any other value selects a large row with
 * a description. onCreateViewHolder and onBindViewHolder must branch on layoutStyle the same way,
 * because binding casts the holder to the class that creation produced. Both designs load a
 * thumbnail with Glide and attach a click listener that receives the holder and the publication.
 */
package app.ui.adapters.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.academy.records.Publication;
import app.ui.publication.ItemPublicationViewHolder;
import app.ui.publication.LargePublicationClickListener;
import app.ui.publication.LargePublicationViewHolder;
import app.ui.publication.PublicationClickListener;
import app.util.UiHelper;

import com.brilerix.academy.R;
import com.brilerix.academy.api.Constants;

import java.util.List;

public class PublicationRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<Publication> items;
    /**
     * Read both at creation and at binding. Changing it while holders exist would make the casts
     * in onBindViewHolder fail.
     */
    public int layoutStyle;
    /**
     * Matters only for the compact design: 0 selects the dark layout, any other value the light
     * one.
     */
    public int themeMode;
    /**
     * Changes only the view type number. Rows are created and bound identically either way.
     */
    public boolean enabled;

    public PublicationRecyclerAdapter(Context context, List<Publication> items, int layoutStyle, int themeMode, boolean enabled) {
        this.context = context;
        this.items = items;
        this.layoutStyle = layoutStyle;
        this.themeMode = themeMode;
        this.enabled = enabled;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 41 marks a row of an enabled adapter. A disabled adapter gives every row type 0, which
        // gets the same holder and binding.
        return enabled ? 41 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type-41 and type-0 rows are bound; the cast below must match the holder created for
        // layoutStyle.
        if (getItemViewType(position) == 41 || getItemViewType(position) == 0) {
            if (layoutStyle == 0) {
                ItemPublicationViewHolder h = ((ItemPublicationViewHolder) holder);
                Publication publication = items.get(position);

                UiHelper.getConfiguration(h.context);

                h.title.setText(publication.getName());
                // The play icon is hidden on every row this adapter binds.
                h.playIcon.setVisibility(View.INVISIBLE);
                // Publications without media show the placeholder image itself instead of a loaded
                // thumbnail.
                if (publication.getMedias() != null) {
                    String thumbnail = h.resolveThumbnail(publication);
                    // A thumbnail containing "http" is loaded as given. Otherwise it is a media
                    // path inserted into the format string from Constants.
                    String path = thumbnail.contains("http") ? thumbnail
                            : String.format(Constants.getInstance().getMedia(), thumbnail);
                    com.bumptech.glide.Glide.with(h.context)
                            .asDrawable()
                            .load(path)
                            .placeholder(R.drawable.pub_holder)
                            .into(h.image);
                } else {
                    com.bumptech.glide.Glide.with(h.context)
                            .asDrawable()
                            .load(R.drawable.pub_holder)
                            .placeholder(R.drawable.pub_holder)
                            .into(h.image);
                }
                h.content.setOnClickListener(new PublicationClickListener(h, publication));
            } else {
                LargePublicationViewHolder h = ((LargePublicationViewHolder) holder);
                Publication publication = items.get(position);

                UiHelper.getConfiguration(h.context);

                h.title.setText(publication.getName());
                // Split a trailing "lien:" link off the short description
                int i = publication.getShortDescription().indexOf("lien:");
                if (i >= 0) {
                    String link = publication.getShortDescription().substring(i + 5);
                    publication.setShortDescription(publication.getShortDescription().substring(0, i));
                    publication.setLinkOver(link);
                }
                // Falls back to the long description when the short one is empty. This includes a
                // short description that held only a link, as in "lien:abc", which the split above
                // leaves empty.
                h.description.setText(publication.getShortDescription().length() > 0 ? publication.getShortDescription() : publication.getLongDescription());
                h.playIcon.setVisibility(View.INVISIBLE);
                if (publication.getMedias() != null) {
                    String thumbnail = h.resolveThumbnail(publication);
                    String path = thumbnail.contains("http") ? thumbnail
                            : String.format(Constants.getInstance().getMedia(), thumbnail);
                    com.bumptech.glide.Glide.with(h.context)
                            .asDrawable()
                            .load(path)
                            .placeholder(R.drawable.pub_holder)
                            .into(h.image);
                } else {
                    com.bumptech.glide.Glide.with(h.context)
                            .asDrawable()
                            .load(R.drawable.pub_holder)
                            .placeholder(R.drawable.pub_holder)
                            .into(h.image);
                }
                // The large design uses its own click listener class, with the same holder and
                // publication arguments.
                h.content.setOnClickListener(new LargePublicationClickListener(h, publication));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
            case 41: {
                if (layoutStyle == 0) {
                    return new ItemPublicationViewHolder(context, LayoutInflater.from(context).inflate(themeMode == 0 ? R.layout.item_publication_dark : R.layout.item_publication_light, parent, false));
                } else {
                    // themeMode is not consulted for the large layout.
                    return new LargePublicationViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_publication_large, parent, false));
                }
            }
            default: {
                // Any other view type gets null.
                return null;
            }
        }
    }


}
