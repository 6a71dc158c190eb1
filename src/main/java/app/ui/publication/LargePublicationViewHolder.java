/*
 * Holds the title, description, image, play icon and content views of a large publication card,
 * plus the Context used to build it, which LargePublicationClickListener uses to start the player.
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

public class LargePublicationViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public ImageView image, playIcon;
    public TextView title, description;
    public RelativeLayout content;

    public LargePublicationViewHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;
        title = (TextView) itemView.findViewById(R.id.tv_title_pub_large);
        description = (TextView) itemView.findViewById(R.id.tv_description_pub_large);
        image = (ImageView) itemView.findViewById(R.id.iv_pub_large);
        playIcon = (ImageView) itemView.findViewById(R.id.iv_play_pub_large);
        content = (RelativeLayout) itemView.findViewById(R.id.rv_content_pub_large);

    }

    /**
     * Uses the same first-match rule as the small item holder. An image with a non-empty url wins
     * at once, and a youtube video yields the thumbnail address built from its url. A list holding
     * only other media, such as a video on another platform, returns "". Type and platform
     * matching is exact and case-sensitive.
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
