/*
 * Wraps a stream that should deliver a known number of bytes, counts what is read, and raises an
 * IOException when end of stream arrives before that count is reached.
 */
package app.stream;

import app.util.TextHelper;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExpectedLengthInputStream extends FilterInputStream {
    public int bytesRead;
    public final long expectedLength;

    public ExpectedLengthInputStream(InputStream in, long expectedLength) {
        super(in);
        this.expectedLength = expectedLength;
    }

    /**
     * Adds a non-negative read result to the total and returns it unchanged. On -1 it throws if
     * bytes remain: with 10 expected and 7 read, the message ends "expected: 10, but read: 7".
     * Once the expected count is reached, -1 passes through.
     */
    public final int recordRead(int read) throws IOException {
        if (read >= 0) {
            this.bytesRead += read;
        } else if (this.expectedLength - ((long) this.bytesRead) > 0) {
            StringBuilder sb = TextHelper.newBuilder("Failed to read all expected data, expected: ");
            sb.append(this.expectedLength);
            sb.append(", but read: ");
            sb.append(this.bytesRead);
            throw new IOException(sb.toString());
        }
        return read;
    }

    @Override
    public synchronized int available() throws IOException {
        // Reports the larger of the bytes still expected and the wrapped stream's figure: 100
        // expected, 60 read and 10 available underneath gives 40.
        return (int) Math.max(this.expectedLength - ((long) this.bytesRead), (long) this.in.available());
    }

    @Override
    public synchronized int read() throws IOException {
        int result = super.read();
        // A single byte counts as 1, and end of stream is passed on as -1 for the check.
        recordRead(result >= 0 ? 1 : -1);
        return result;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return recordRead(super.read(buffer, byteOffset, byteCount));
    }
}
