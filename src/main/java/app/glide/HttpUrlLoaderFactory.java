/*
 * Factory that Glide calls to obtain the loader for string-to-stream requests; each build()
 * returns a fresh HttpUrlLoader, and teardown() has nothing to release because the factory holds
 * no state.
 */
package app.glide;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class HttpUrlLoaderFactory implements ModelLoaderFactory<String, InputStream> {

    @Override
    public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new HttpUrlLoader();
    }

    @Override
    public void teardown() {
    }
}
