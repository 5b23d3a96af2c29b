/*
 * Streams inflated bytes from a compressed buffered source into a sink's segments using
 * java.util.zip.Inflater. read hands the inflater the source's head segment whenever it needs
 * input and inflates straight into the sink's writable tail segment. It then skips from the source
 * exactly the input the inflater consumed, looping until it yields bytes, reaches the end or runs
 * short. close ends the inflater and the upstream once, and the timeout is the upstream's.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class InflaterSource implements ByteSource {
    /**
     * Bytes of the current source head that were handed to the inflater and not yet skipped from
     * the source.
     */
    public int pendingBytes;
    public boolean closed;
    public final BufferedByteSource source;
    public final Inflater inflater;

    public InflaterSource(BufferedByteSource source, Inflater inflater) {
        this.source = source;
        this.inflater = inflater;
    }

    @Override
    public final long read(SegmentBuffer sink, long byteCount) {
        try {
            boolean needsInput;
            // A zero request returns 0 without touching the inflater or the source.
            if (byteCount == 0L) {
                return 0L;
            }
            // After close the loop is skipped, and the call ends in the "closed" error.
            while (!this.closed) {
                try {
                    BufferSegment tail = sink.writableSegment(1);
                    // Limited to the requested count and the free space in an 8192-byte segment.
                    // Example: tail.limit 3000 gives at most 5192.
                    int toRead = (int) Math.min(byteCount, 8192 - tail.limit);
                    needsInput = this.inflater.needsInput();
                    BufferedByteSource source = this.source;
                    // The head segment is offered in place, without copying, so the source may be
                    // advanced only after inflate has shown how much it used.
                    if (needsInput && !source.exhausted()) {
                        BufferSegment head = this.source.buffer.head;
                        head.getClass();
                        this.pendingBytes = head.limit - head.pos;
                        this.inflater.setInput(head.data, head.pos, pendingBytes);
                    }
                    int currentRead = this.inflater.inflate(tail.data, tail.limit, toRead);
                    // Example: 1000 bytes offered and 300 reported remaining means 700 were
                    // consumed, so pendingBytes drops to 300 and 700 bytes are skipped.
                    if (this.pendingBytes != 0) {
                        int remaining = this.pendingBytes - this.inflater.getRemaining();
                        this.pendingBytes -= remaining;
                        source.skip(remaining);
                    }
                    long read;
                    if (currentRead > 0) {
                        tail.limit += currentRead;
                        sink.size += (long) currentRead;
                        read = (long) currentRead;
                    } else {
                        // When there is no output, an empty tail segment is popped and recycled so
                        // the sink keeps no empty segment.
                        if (tail.pos == tail.limit) {
                            sink.head = tail.pop();
                            SegmentRecycler.recycle(tail);
                        }
                        read = 0L;
                    }
                    if (read > 0L) {
                        return read;
                    }
                    // With no output, a finished stream or one that needs a preset dictionary ends
                    // with -1.
                    if (this.inflater.finished() || this.inflater.needsDictionary()) {
                        return -1L;
                    }
                    // The stream is not finished, yet nothing is left upstream, so the compressed
                    // data is truncated.
                    if (source.exhausted()) {
                        throw new EOFException("source exhausted prematurely");
                    }
                } catch (DataFormatException exception) {
                    // Corrupt compressed data surfaces as IOException.
                    throw new IOException(exception);
                }
            }
            ErrorHelper.throwIllegalState("closed");
            return 0L;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void close() throws IOException {
        // A second close does nothing; the inflater is ended before the upstream is closed.
        if (this.closed) {
            return;
        }
        this.inflater.end();
        this.closed = true;
        this.source.close();
    }

    @Override
    public final IoTimeout timeout() {
        return this.source.upstream.timeout();
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
