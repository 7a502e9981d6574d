/*
 * Three choices, each carrying an integer, with OFF set to minus one.
 */
package settings2

enum class Option(val value : Int) {
    OFF(-1),
    OPTION_1(20),
    OPTION_2(40),
}
