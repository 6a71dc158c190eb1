package app.glide;

import java.io.IOException;
import java.io.InputStream;

import app.api.AuthorizedDownloader;

/**
 * Serves one url per instance. A cancel is honoured only before the download starts: once loadData() has
 * passed its check, setting the flag changes nothing.
 */
public class HttpStreamFetcher implements com.bumptech.glide.load.data.DataFetcher<InputStream> {

    public final String url;
    public boolean cancelled;
    public InputStream stream;

    public HttpStreamFetcher(String url){
        this.url = url;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        // cleanup() does nothing if no stream was ever obtained. A failed close is printed and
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
    public com.bumptech.glide.load.DataSource getDataSource() {
        return com.bumptech.glide.load.DataSource.REMOTE;
    }

    @Override
    public void loadData(com.bumptech.glide.Priority priority, com.bumptech.glide.load.data.DataFetcher.DataCallback<? super InputStream> callback) {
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
            // The stream is kept in the field so cleanup() can close it later.
            callback.onDataReady(stream = downloader.download(url, 10000));
        } catch (Exception e) {
            // A cancel before the download and any download failure both arrive here and are
            // reported through onLoadFailed().
            callback.onLoadFailed(e);
        }
    }
}
