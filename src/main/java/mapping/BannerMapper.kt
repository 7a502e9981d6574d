/*
 * Copies a banner DTO field by field into a new Channel.Banner.
 */
package mapping

import com.telmerio.android.common.model.content.Channel
import com.telmerio.android.data.dto.playlist.BannerDTO

class BannerMapper {

    fun toBanner(banner: BannerDTO) = Channel.Banner().apply {
        id = banner.id
        actionUri = banner.action
        title = banner.title
        message = banner.message
        iconUrl = banner.iconUrl
        buttonIconUrl = banner.buttonIconUrl
        buttonText = banner.buttonText
        thumbnail = banner.thumbnail
        titleColor = banner.titleColor
        // The colours are copied into a new list so the banner and the DTO never share the same
        // list instance.
        backgroundColor = ArrayList(banner.backgroundColor)
    }
}
