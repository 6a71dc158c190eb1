/*
 * Glide request options subclass whose overrides delegate to RequestOptions and narrow the
 * returned options back to ImageRequestOptions, so chained calls stay on this type.
 * ImageRequestManager stores only instances of this class as its default options, building one
 * with applyOptions() when it is handed a plain RequestOptions.
 */
package app.glide;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class ImageRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    @Override
    public com.bumptech.glide.request.RequestOptions apply(com.bumptech.glide.request.BaseRequestOptions options) {
        // Merges the given options into these; the cast holds because RequestOptions returns this
        // object or a clone of it, and a clone keeps the runtime class.
        return (ImageRequestOptions) super.apply(options);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions autoClone() {
        // Once autoClone is on, later changes apply to a copy rather than to this object; those
        // copies are still ImageRequestOptions, which the other casts rely on.
        return (ImageRequestOptions) super.autoClone();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions clone() {
        // Copying the object keeps its runtime class, so the narrowed result is a separate
        // ImageRequestOptions with the same settings.
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions decode(Class resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions downsample(DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.downsample(strategy);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions lock() {
        // The lock() result is returned without a cast; after locking, further changes throw
        // unless autoClone is on.
        return super.lock();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions override(int width, int height) {
        // Requests a fixed decode size, for example 300 by 200 pixels, rather than the size of the
        // target view.
        return (ImageRequestOptions) super.override(width, height);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions placeholder(int value) {
        return (ImageRequestOptions) super.placeholder(value);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions priority(com.bumptech.glide.Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions set(Option option, Object value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions signature(Key key) {
        return (ImageRequestOptions) super.signature(key);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions skipMemoryCache(boolean flag) {
        return (ImageRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions useAnimationPool(boolean flag) {
        return (ImageRequestOptions) super.useAnimationPool(flag);
    }

    public ImageRequestOptions applyOptions(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // This is the same as apply(), but typed, so callers skip the cast.
        return (ImageRequestOptions) super.apply(options);
    }
}
