package http2

/** HTTP/2 connection settings.  */
class Settings2 {
    /**
     * Bit n is set once setting id n has been stored. For example, storing ids 1 and 4 gives
     * 0b10010.
     */
    private var presentFlags = 0
    private val values = IntArray(COUNT)

    /**
     * This ignores presentFlags, so an id that was never set reads 0.
     */
    fun getValue(id: Int): Int {
        return values[id]
    }

    fun getHeaderTableSize(): Int {
        // -1 signals that no header table size was received.
        return if (isSet(HEADER_TABLE_SIZE)) values[HEADER_TABLE_SIZE] else -1
    }

    fun getInitialWindowSize(): Int {
        return if (isSet(INITIAL_WINDOW_SIZE)) values[INITIAL_WINDOW_SIZE] else DEFAULT_INITIAL_WINDOW_SIZE
    }

    fun getMaxConcurrentStreams(): Int {
        // An unset limit means concurrent streams are unbounded.
        return if (isSet(MAX_CONCURRENT_STREAMS)) values[MAX_CONCURRENT_STREAMS] else Integer.MAX_VALUE
    }

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if (isSet(MAX_FRAME_SIZE)) values[MAX_FRAME_SIZE] else defaultValue
    }

    fun isSet(id: Int): Boolean {
        return presentFlags and (1 shl id) != 0
    }

    /** Copies every value that is set in [other] into these settings.  */
    fun merge(other: Settings2) {
        for (i in 0 until COUNT) {
            if (other.isSet(i)) set(i, other.getValue(i))
        }
    }

    operator fun set(
        id: Int,
        value: Int,
    ): Settings2 {
        // Ids outside 0 until 10 are dropped without error. This also keeps the shift below within
        // the flag bits.
        if (id < 0 || id >= values.size) return this // Discard unknown settings.
        presentFlags = presentFlags or (1 shl id)
        values[id] = value
        return this
    }

    fun size(): Int {
        // One set bit per stored id, so 0b10010 gives 2.
        return Integer.bitCount(presentFlags)
    }

    companion object {
        // Setting IDs, which are also the indexes into the value array.
        const val HEADER_TABLE_SIZE = 1

        const val MAX_CONCURRENT_STREAMS = 4

        const val MAX_FRAME_SIZE = 5

        const val INITIAL_WINDOW_SIZE = 7

        /** Total number of settings.  */
        private const val COUNT = 10

        /** Initial window size returned when none is set.  */
        private const val DEFAULT_INITIAL_WINDOW_SIZE = 65_535
    }
}
