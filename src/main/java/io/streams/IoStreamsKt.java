/*
 * Static facade for building stream endpoints. Each method forwards to StreamIoImpl or
 * BufferedIoImpl and returns that result unchanged. StreamIoImpl supplies the raw Sink and Source2
 * objects for files, streams and sockets. BufferedIoImpl supplies blackholeSink and wraps any such
 * raw endpoint through bufferedSink or bufferedSource.
 */
package io.streams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class IoStreamsKt {

    /**
     * Declares FileNotFoundException, whereas appendingFileSink and fileSource declare no checked
     * exception.
     */
    public static final Sink fileSink(File receiver) throws FileNotFoundException {
        Sink streamIoImpl = StreamIoImpl.fileSink(receiver);
        return streamIoImpl;
    }

    public static final Sink blackholeSink() {
        Sink bufferedIoImpl = BufferedIoImpl.blackholeSink();
        return bufferedIoImpl;
    }

    public static final BufferedSink bufferedSink(Sink receiver) {
        BufferedSink bufferedIoImpl = BufferedIoImpl.bufferedSink(receiver);
        return bufferedIoImpl;
    }

    /**
     * Accepts any Source2, such as one returned by fileSource, inputStreamSource or socketSource.
     */
    public static final BufferedSource bufferedSource(Source2 receiver) {
        BufferedSource bufferedIoImpl = BufferedIoImpl.bufferedSource(receiver);
        return bufferedIoImpl;
    }

    /**
     * Returns StreamIoImpl's verdict on the error unchanged.
     */
    public static final boolean isAssertionError(AssertionError receiver) {
        return StreamIoImpl.isAssertionError(receiver);
    }

    public static final Sink appendingFileSink(File receiver, boolean append) {
        Sink streamIoImpl = StreamIoImpl.appendingFileSink(receiver, append);
        return streamIoImpl;
    }

    /**
     * Not final, unlike its two-argument overload. It passes mask and o unchanged to
     * StreamIoImpl.appendingFileSinkDefault rather than to appendingFileSink.
     */
    public static Sink appendingFileSink(
            File receiver,
            boolean append,
            int mask,
            Object o) {
        Sink streamIoImpl = StreamIoImpl.appendingFileSinkDefault(receiver, append, mask, o);
        return streamIoImpl;
    }

    public static final Sink outputStreamSink(OutputStream receiver) {
        Sink streamIoImpl = StreamIoImpl.outputStreamSink(receiver);
        return streamIoImpl;
    }

    /**
     * Both socket methods declare IOException, which callers must handle.
     */
    public static final Sink socketSink(Socket receiver) throws IOException {
        Sink streamIoImpl = StreamIoImpl.socketSink(receiver);
        return streamIoImpl;
    }

    public static final Source2 fileSource(File receiver) {
        Source2 streamIoImpl = StreamIoImpl.fileSource(receiver);
        return streamIoImpl;
    }

    public static final Source2 inputStreamSource(InputStream receiver) {
        Source2 streamIoImpl = StreamIoImpl.inputStreamSource(receiver);
        return streamIoImpl;
    }

    public static final Source2 socketSource(Socket receiver) throws IOException {
        Source2 streamIoImpl = StreamIoImpl.socketSource(receiver);
        return streamIoImpl;
    }
}
