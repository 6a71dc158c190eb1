package app.glide;

import c.b.a.m.v.n;
import c.b.a.m.v.o;
import c.b.a.m.v.r;

import java.io.InputStream;

/**
 * Every call returns a new loader, which holds no state.
 */
public class HttpUrlLoaderFactory implements o<String, InputStream> {

    @Override
    public n<String, InputStream> b(r multiFactory) {
        return new HttpUrlLoader();
    }
}
