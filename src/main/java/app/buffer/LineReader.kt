package app.buffer

import okio.BufferedSource
import okhttp3.Headers
import okhttp3.internal.addHeaderLenient

class LineReader(private val source: BufferedSource) {
    private var remaining: Long = 262144 // 256 KiB

    /** Reads header lines until an empty line. */
    fun readHeaders(): Headers {
        val headers = Headers.Builder()
        while (true) {
            val line = readLine()
            if (line.isEmpty()) break // Empty line means end of headers
            addHeaderLenient(headers, line)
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
