/*
 * Sends "Tag Favorited" and "Tag Muted" analytics events with the same properties: tag name (empty
 * when null), type, a caller-given context, and the current channel's short name.
 * trackFavoriteWithContext uses the Context's simple class name as the context string.
 */
package app.tags

import android.content.Context
import com.telmerio.android.common.model.content.ModelController
import com.telmerio.android.common.model.content.Tag
import analytics3.AnalyticsTracker
import java.util.HashMap

object TagAnalytics {

    @JvmStatic
    fun trackFavoriteWithContext(tag: Tag, context: Context) {
        val screenName = context.javaClass.simpleName
        trackFavorited(tag, screenName)
    }

    @JvmStatic
    fun trackFavorited(tag: Tag, context: String) {
        val properties = HashMap<String, String>()
        properties["Name"] = tag.tag ?: ""
        properties["Type"] = tag.tagType
        properties["context"] = context
        val chan=ModelController.getInstance().currentChannel;
        // With no current channel, the key is left out rather than sent blank.
        if(chan != null) {
            properties["Channel"] = chan.shortName;
        }
        AnalyticsTracker.getInstance().trackEvent("Tag Favorited", properties)
    }

    @JvmStatic
    fun trackMuted(tag: Tag, context: String) {
        val properties = HashMap<String, String>()
        properties["Name"] = tag.tag ?: ""
        properties["Type"] = tag.tagType
        properties["context"] = context
        val chan=ModelController.getInstance().currentChannel;
        if(chan != null) {
            properties["Channel"] = chan.shortName;
        }
        AnalyticsTracker.getInstance().trackEvent("Tag Muted", properties)
    }
}
