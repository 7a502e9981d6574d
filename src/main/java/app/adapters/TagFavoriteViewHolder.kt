/*
 * Supplies the icons for TagViewHolder rows: a star for favorites, and a thumbs up for mode 1 or a
 * thumbs down for any other mode on the rate row. Each icon is tinted with setTintFromSelector
 * from the same color resource. resetIcon leaves the icon untouched.
 */
package app.adapters

import android.view.View
import app.tags.TagRowListener
import com.telmerio.android.tv.ui.mediacontrollers.setTintFromSelector
import com.elvivo.newsnation.R

class TagFavoriteViewHolder(itemView: View, listener: TagRowListener) :
    TagViewHolder(itemView, listener) {

    override fun bindFavoriteIcon() {
        binding.stateImage.setBackgroundResource(R.drawable.ic_channel_star)
        binding.stateImage.setTintFromSelector(R.color.selector_tags_menu_icon)
    }

    override fun resetIcon() { }

    override fun bindLikeIcon(mode: Int) {
        if(mode == 1) {
            binding.stateImage.setBackgroundResource(R.drawable.ic_thumbs_up)
        } else {
            binding.stateImage.setBackgroundResource(R.drawable.ic_thumbs_down)
        }
        binding.stateImage.setTintFromSelector(R.color.selector_tags_menu_icon)
    }
}
