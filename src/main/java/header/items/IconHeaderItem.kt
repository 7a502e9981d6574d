/*
 * A Leanback header item that also carries two icon ints, a content description and a position.
 * Its toString omits the last two.
 */
package header.items

import androidx.leanback.widget.HeaderItem

class IconHeaderItem(
    id: Long,
    name: String?,
    val icon: Int,
    val focusedIcon: Int,
    val contentDescription: String?,
    val position: Int
) : HeaderItem(id, name) {

    override fun toString(): String {
        return "HeaderItem(id=$id, name=${name}, icon=$icon, focusedIcon=$focusedIcon)"
    }
}
