package app.glide;

import java.io.IOException;
import java.io.InputStream;

import app.api.AuthorizedDownloader;

/**
 * Serves one url per instance. A cancel is honoured only before the download starts: once f() has
 * passed its check, setting the flag changes nothing.
 */
public class HttpStreamFetcher implements c.b.a.m.t.d_2<InputStream> {

    public final String url;
    public boolean cancelled;
    public InputStream stream;

    public HttpStreamFetcher(String url){
        this.url = url;
    }

    @Override
    public Class<InputStream> a() {
        return InputStream.class;
    }

    @Override
    public void b() {
        // b() does nothing if no stream was ever obtained. A failed close is printed and
        // swallowed, so cleanup never throws.
        if(stream != null){
            try{
                stream.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public c.b.a.m.a_2 e() {
        return c.b.a.m.a_2.REMOTE;
    }

    @Override
    public void f(c.b.a.f_2 priority, c.b.a.m.t.d_2.a_2<? super InputStream> callback) {
        try {
            if(this.cancelled)
                throw new Exception();
            // Lazily created shared downloader
            AuthorizedDownloader downloader;
            // Locking on the class makes the null check and the assignment one step, so concurrent
            // fetches create only one instance.
            synchronized (AuthorizedDownloader.class) {
                if (AuthorizedDownloader.instance == null) {
                    AuthorizedDownloader.instance = new AuthorizedDownloader();
                }
                downloader = AuthorizedDownloader.instance;
            }
            // The stream is kept in the field so b() can close it later.
            callback.d(stream = downloader.download(url, 10000));
        } catch (Exception e) {
            // A cancel before the download and any download failure both arrive here and are
            // reported through c().
            callback.c(e);
        }
    }
}
