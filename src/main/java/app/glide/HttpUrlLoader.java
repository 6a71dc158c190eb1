/*
 * Glide model loader that accepts url strings, keys the cache by the url text and hands the
 * download to an HttpStreamFetcher.
 */
package app.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

public class HttpUrlLoader implements ModelLoader {

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        String url = (String) model;
        return new ModelLoader.LoadData<>(new com.bumptech.glide.signature.ObjectKey(url), new HttpStreamFetcher(url));
    }

    @Override
    public boolean handles(Object model) {
        // Both "http" and "https" urls match; a non-String model throws ClassCastException here.
        return ((String) model).startsWith("http");
    }
}
