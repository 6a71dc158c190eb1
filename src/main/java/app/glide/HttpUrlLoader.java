package app.glide;

import c.b.a.m.o;
import c.b.a.m.v.n;

public class HttpUrlLoader implements n {

    @Override
    public n.a_2 a(Object model, int width, int height, o options) {
        String url = (String) model;
        // The same url string is passed to both constructors.
        return new n.a_2<>(new c.b.a.r.d_2(url), new HttpStreamFetcher(url));
    }

    @Override
    public boolean b(Object model) {
        // This also accepts "https". A non-String model throws ClassCastException, and null throws
        // NullPointerException.
        return ((String) model).startsWith("http");
    }
}
