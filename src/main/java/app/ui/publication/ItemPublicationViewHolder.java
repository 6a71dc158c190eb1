/*
 * Holds the title, image, play icon and content views of a publication item, plus the Context it
 * was built with, and picks the URL of the item's thumbnail.
 */
package app.ui.publication;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.academy.records.MediaItem;
import app.academy.records.Publication;

import com.brilerix.academy.R;

public class ItemPublicationViewHolder extends RecyclerView.ViewHolder{
    public Context context;
    public ImageView image, playIcon;
    public TextView title;
    public RelativeLayout content;

    public ItemPublicationViewHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;
        title = (TextView) itemView.findViewById(R.id.tv_title_item_publication);
        image = (ImageView) itemView.findViewById(R.id.iv_item_publication);
        playIcon = (ImageView) itemView.findViewById(R.id.iv_play_item_publication);
        content = (RelativeLayout) itemView.findViewById(R.id.rv_content_item_publication);

    }

    /**
     * Walks the medias in order and returns at the first match. An image with a non-empty url
     * returns that url. A video on platform "youtube" returns the img.youtube.com address with the
     * url as its path segment, so "abc" gives .../vi/abc/0.jpg. Null or empty medias, or no match,
     * return an empty string.
     */
    public final String resolveThumbnail(Publication publication){

        if (publication.getMedias() != null){
            if (publication.getMedias().size() > 0){

                for (MediaItem mediaItem: publication.getMedias()) {

                    if (mediaItem.getType().equals("image") && !mediaItem.getUrl().isEmpty()) {

                        return mediaItem.getUrl();
                    }
                    else if (mediaItem.getType().equals("video") && mediaItem.getPlatform().equals("youtube")){

                        return "https://img.youtube.com/vi/" + mediaItem.getUrl() + "/0.jpg";

                    }
                }
            }

        }

        return "";
    }
}
