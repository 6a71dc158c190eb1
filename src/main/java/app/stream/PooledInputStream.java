/*
 * Delegates to a wrapped stream but turns IOExceptions from read and skip into end-of-stream or
 * zero results, keeping the caught exception in a field for the caller to inspect. Instances are
 * handed to a shared static queue through release.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Queue;

public class PooledInputStream extends InputStream {
    public static final Queue<PooledInputStream> POOL;
    /**
     * Last IOException caught by read or skip; cleared by release.
     */
    public IOException exception;
    public InputStream wrapped;

    static {
        // Reading the field initializes Utils before the pool is created.
        char[] chars = Utils.CHARS;
        POOL = new ArrayDeque<>(0);
    }

    public void release() {
        // Both fields are cleared before queuing, so a pooled instance keeps no stream or stale
        // error. ArrayDeque has no locking of its own, so the offer is done while holding the
        // queue's monitor.
        this.exception = null;
        this.wrapped = null;
        Queue<PooledInputStream> queue = POOL;
        synchronized (queue) {
            queue.offer(this);
        }
    }

    /**
     * available, close, mark and reset still throw IOException, unlike the read and skip methods.
     */
    @Override // java.io.InputStream
    public int available() throws IOException {
        return this.wrapped.available();
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        this.wrapped.close();
    }

    @Override // java.io.InputStream
    public void mark(int readLimit) {
        this.wrapped.mark(readLimit);
    }

    @Override // java.io.InputStream
    public boolean markSupported() {
        return this.wrapped.markSupported();
    }

    @Override // java.io.InputStream
    public int read(byte[] b) {
        try {
            return this.wrapped.read(b);
        } catch (IOException e) {
            this.exception = e;
            // -1 looks like end of stream to the caller, so the exception field is the only way to
            // tell a failure apart.
            return -1;
        }
    }

    @Override // java.io.InputStream
    public synchronized void reset() throws IOException {
        this.wrapped.reset();
    }

    @Override // java.io.InputStream
    public long skip(long byteCount) {
        try {
            return this.wrapped.skip(byteCount);
        } catch (IOException e) {
            this.exception = e;
            return 0;
        }
    }

    @Override // java.io.InputStream
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        try {
            return this.wrapped.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            this.exception = e;
            return -1;
        }
    }

    @Override // java.io.InputStream
    public int read() {
        try {
            return this.wrapped.read();
        } catch (IOException e) {
            this.exception = e;
            return -1;
        }
    }
}
