package app.buffer

import io.streams.BufferedSource
import okhttp3.Headers

class LineReader(private val source: BufferedSource) {
    private var remaining: Long = 262144 // 256 KiB

    /** Reads header lines until an empty line. */
    fun readHeaders(): Headers {
        val headers = Headers.Builder()
        while (true) {
            val line = readLine()
            if (line.isEmpty()) break // Empty line means end of headers
            headers.addLenient(line)
        }
        return headers.build()
    }

    /** Reads a full line of text. */
    fun readLine(): String {
        val line = source.readUtf8LineStrict(remaining)
        // Deducts characters, not bytes, and never resets, so the limit covers all lines this
        // reader returns.
        remaining -= line.length.toLong() // Update remaining count
        return line
    }
}
