package analytics

/**
 * Error type for an advertising id retrieval error
 */
enum class AdvertisingIdError(val label: String) {
    /**
     * Only one error kind; its label is the readable message.
     */
    AdvertisingError("Advertising id retrieval error");
}
