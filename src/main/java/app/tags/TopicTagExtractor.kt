/*
 * Turns a video stream's topics into tags and marks each as favorited or not from the current
 * user's saved favorites. A null topic list gives an empty list. The returned tags are the topic
 * objects themselves, updated in place.
 */
package app.tags

import com.telmerio.android.common.model.account.User
import com.telmerio.android.common.model.content.Tag
import com.telmerio.android.common.model.content.Topic
import com.telmerio.android.common.model.content.video.VideoStream

object TopicTagExtractor {

    @JvmStatic
    fun extractTags(videoStream: VideoStream): ArrayList<Tag> {
        val result = ArrayList<Tag>()

        videoStream.topics?.forEach { topic: Topic ->
            val tag: Tag = topic
            val isFavorited = User.getInstance().hasFavoriteTag(tag)
            tag.setFavorite(isFavorited)
            result.add(tag)
        }

        return result
    }
}
