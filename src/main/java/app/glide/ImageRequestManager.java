/*
 * Glide request manager that hands out ImageRequestBuilder instances from as() and stores its
 * default options as ImageRequestOptions, converting plain options on the way in.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(com.bumptech.glide.Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public com.bumptech.glide.RequestBuilder as(Class resourceClass) {
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public com.bumptech.glide.RequestBuilder asDrawable() {
        return (ImageRequestBuilder) super.asDrawable();
    }

    @Override
    public void setRequestOptions(com.bumptech.glide.request.RequestOptions options) {
        // Options that are already of the subclass are stored as given; any other kind is first
        // copied into a new ImageRequestOptions.
        if(options instanceof ImageRequestOptions)
            super.setRequestOptions(options);
        else
            super.setRequestOptions(new ImageRequestOptions().applyOptions(options));
    }
}
