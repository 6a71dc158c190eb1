/*
 * Glide request builder subclass that keeps the fluent chain typed as ImageRequestBuilder. Each
 * override delegates to RequestBuilder, and most cast the returned builder back to this subclass;
 * the load(Object), load(String), lock and listener overrides return the superclass result
 * unchanged. Instances come from ImageRequestManager.as(), so requests built through that manager
 * run through this class.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.util.ArrayList;

public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Passes the Glide instance, the owning manager, the target resource class and the context
     * straight to RequestBuilder; ImageRequestManager passes itself as the manager.
     */
    public ImageRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public RequestBuilder<TranscodeType> load(Integer resourceId) {
        // The cast holds when the superclass returns this builder or a copy made through clone(),
        // because copies made that way keep the ImageRequestBuilder runtime class.
        return (ImageRequestBuilder) super.load(resourceId);
    }

    @Override
    public RequestBuilder<TranscodeType> load(Object model) {
        return super.load(model);
    }

    @Override
    public RequestBuilder<TranscodeType> load(String model) {
        return super.load(model);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        // super.clone() ultimately copies the object with its runtime class, so the result can be
        // narrowed to ImageRequestBuilder and callers get the subclass without casting.
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public RequestBuilder<TranscodeType> decode(Class resourceClass) {
        return (ImageRequestBuilder) super.decode(resourceClass);
    }

    @Override
    public RequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public RequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (ImageRequestBuilder) super.downsample(strategy);
    }

    @Override
    public RequestBuilder<TranscodeType> lock() {
        return super.lock();
    }

    @Override
    public RequestBuilder<TranscodeType> optionalCenterCrop() {
        return (ImageRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public RequestBuilder<TranscodeType> optionalCenterInside() {
        return (ImageRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public RequestBuilder<TranscodeType> optionalFitCenter() {
        return (ImageRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public RequestBuilder<TranscodeType> override(int width, int height) {
        // Fixes the decoded target size in pixels, for example 200 by 100, instead of measuring
        // the target view; the cast follows the same rule as load().
        return (ImageRequestBuilder) super.override(width, height);
    }

    @Override
    public RequestBuilder<TranscodeType> placeholder(int value) {
        return (ImageRequestBuilder) super.placeholder(value);
    }

    @Override
    public RequestBuilder<TranscodeType> priority(com.bumptech.glide.Priority priority) {
        return (ImageRequestBuilder) super.priority(priority);
    }

    @Override
    public RequestBuilder<TranscodeType> set(Option option, Object value) {
        return (ImageRequestBuilder) super.set(option, value);
    }

    @Override
    public RequestBuilder<TranscodeType> signature(Key key) {
        return (ImageRequestBuilder) super.signature(key);
    }

    @Override
    public RequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        return (ImageRequestBuilder) super.skipMemoryCache(flag);
    }

    @Override
    public RequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (ImageRequestBuilder) super.useAnimationPool(flag);
    }

    @Override
    public RequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener listener) {
        return super.addListener(listener);
    }

    @Override
    public RequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions options) {
        return (ImageRequestBuilder) super.apply(options);
    }
}
