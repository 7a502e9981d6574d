/*
 * Holds a replaceable list of strings, empty at first, with no other logic.
 */
package settings3

class StreamsAuthStore {

    var streamsAuth: List<String> = listOf()
}
