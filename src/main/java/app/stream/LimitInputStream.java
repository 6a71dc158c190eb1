/*
 * Caps how many bytes can be read or skipped after mark. mark stores the read limit as a byte
 * budget, reads and skips draw from it, and reset removes the cap. While limit holds UNSET there
 * is no cap, and once it reaches 0, reads report end of stream.
 */
package app.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitInputStream extends FilterInputStream {
    private static final int UNSET = Integer.MIN_VALUE;
    public int limit = UNSET;

    public LimitInputStream(InputStream in) {
        super(in);
    }

    /**
     * Returns the request unchanged when there is no cap, the smaller of request and budget
     * otherwise, or -1 when the budget is spent; with a budget of 5, a request for 8 gives 5.
     */
    public final long clampToLimit(long bytesRequested) {
        int i = this.limit;
        if (i == 0) {
            return -1;
        }
        if (i == UNSET || bytesRequested <= ((long) i)) {
            return bytesRequested;
        }
        return (long) i;
    }

    public final void consumeLimit(long bytesRead) {
        int i = this.limit;
        // A -1 result is ignored, so end of stream does not enlarge the budget.
        if (i != UNSET && bytesRead != -1) {
            this.limit = (int) (((long) i) - bytesRead);
        }
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int available() throws IOException {
        return this.limit == UNSET ? super.available() : Math.min(this.limit, super.available());
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        this.limit = readLimit;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read() throws IOException {
        int result;
        if (clampToLimit(1) == -1) {
            return -1;
        }
        result = super.read();
        consumeLimit(1);
        return result;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public synchronized void reset() throws IOException {
        super.reset();
        this.limit = UNSET;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public long skip(long byteCount) throws IOException {
        long clamped = clampToLimit(byteCount);
        // A spent budget makes skip report 0 bytes, not -1.
        if (clamped == -1) {
            return 0;
        }
        long result = super.skip(clamped);
        consumeLimit(result);
        return result;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int clamped = (int) clampToLimit((long) byteCount);
        if (clamped == -1) {
            return -1;
        }
        int result = super.read(buffer, byteOffset, clamped);
        consumeLimit((long) result);
        return result;
    }
}
