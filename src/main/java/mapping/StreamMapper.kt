/*
 * Builds a VideoStream from a playlist StreamDTO through toVideoStream, which fills the nested
 * parts with private helpers. Missing nested DTOs mostly give empty objects instead of null:
 * editor tags, events, media files and the channel source are always created, and only
 * toVideoSource returns null. Incoming lists are copied into new lists, so the result shares no
 * list with the DTO.
 */
package mapping

import app.media.unboxOrZero
import com.telmerio.android.common.model.content.EditorVideoTag
import com.telmerio.android.common.model.content.Source
import com.telmerio.android.common.model.content.video.HSStream
import com.telmerio.android.common.model.content.video.VideoSource
import com.telmerio.android.common.model.content.video.VideoStream
import com.telmerio.android.data.dto.playlist.EditorTagDTO
import com.telmerio.android.data.dto.playlist.EditorVideoTagDTO
import com.telmerio.android.data.dto.playlist.EventsDTO
import com.telmerio.android.data.dto.playlist.HeartbeatEventDTO
import com.telmerio.android.data.dto.playlist.MediaFilesDTO
import com.telmerio.android.data.dto.playlist.PlaylistChannelDTO
import com.telmerio.android.data.dto.playlist.StreamDTO
import com.telmerio.android.data.dto.playlist.TimeEventDTO
import com.telmerio.android.data.dto.playlist.VideoSourcesDTO

class StreamMapper {

    //tag for stream
    private fun toEditorTag(tag: EditorTagDTO?): EditorVideoTag.EditorTagTextAndBackground {
        // A null tag still yields an object, with text and backgroundColor both null.
        return EditorVideoTag.EditorTagTextAndBackground().apply {
            text = tag?.text
            backgroundColor = tag?.backgroundColor
        }
    }

    //tag for stream
    private fun toEditorVideoTag(editorVideoTag: EditorVideoTagDTO?): EditorVideoTag {
        return EditorVideoTag().apply {
            editorTagForTitle = toEditorTag(editorVideoTag?.title)
            editorTagForVideoCard = toEditorTag(editorVideoTag?.thumbnail)
        }
    }

    //events for stream
    private fun toEvents(events: EventsDTO?): HSStream.Events {
        return HSStream.Events().apply {
            // Each list falls back to an empty ArrayList, so a null events DTO yields all eleven
            // lists empty rather than null.
            timeEvents = events?.timeEvents?.map { toTimeEvent(it) }?.let { ArrayList(it) } ?: ArrayList()
            heartbeats =
                events?.heartbeatEvents?.map { toHeartbeat(it) }?.let { ArrayList(it) } ?: ArrayList()
            pause = events?.pause?.let { ArrayList(it) } ?: ArrayList()
            start = events?.start?.let { ArrayList(it) } ?: ArrayList()
            complete = events?.complete?.let { ArrayList(it) } ?: ArrayList()
            error = events?.error?.let { ArrayList(it) } ?: ArrayList()
            resume = events?.resume?.let { ArrayList(it) } ?: ArrayList()
            fullscreen = events?.fullscreen?.let { ArrayList(it) } ?: ArrayList()
            exitFullscreen = events?.exitFullscreen?.let { ArrayList(it) } ?: ArrayList()
            switched = events?.switched?.let { ArrayList(it) } ?: ArrayList()
            clickTracking = events?.clickTracking?.let { ArrayList(it) } ?: ArrayList()
        }
    }

    //time events for stream
    private fun toTimeEvent(timeEvent: TimeEventDTO?): HSStream.TimeEvent {
        return HSStream.TimeEvent().apply {
            time = timeEvent?.time ?: 0f
            // Unlike the event lists, callbackUrls stays null when the DTO has none; a missing
            // time becomes 0f.
            callbackUrls = timeEvent?.callbackUrls?.let { ArrayList(it) }
        }
    }

    //heartbeat events for stream
    private fun toHeartbeat(heartbeat: HeartbeatEventDTO?): HSStream.Heartbeat {
        return HSStream.Heartbeat().apply {
            // A missing loop time becomes 0L, and callbackUrls stays null when absent.
            loopTime = heartbeat?.loopTime ?: 0L
            callbackUrls = heartbeat?.callbackUrls?.let { ArrayList(it) }
        }
    }

    //media files for stream
    private fun toMediaFiles(mediaFiles: MediaFilesDTO?): HSStream.MediaFiles {
        // The MediaFiles object is always created, but each of the seven quality slots is null
        // when its DTO is missing.
        return HSStream.MediaFiles().apply {
            adaptive = toVideoSource(mediaFiles?.adaptive)
            hd1080 = toVideoSource(mediaFiles?.hd1080)
            hd720 = toVideoSource(mediaFiles?.hd720)
            large = toVideoSource(mediaFiles?.large)
            medium = toVideoSource(mediaFiles?.medium)
            small = toVideoSource(mediaFiles?.small)
            hlsAudio = toVideoSource(mediaFiles?.hlsAudio)
        }
    }

    //video source for stream
    private fun toVideoSource(videoSource: VideoSourcesDTO?): VideoSource? {
        // Only url and type are carried into the VideoSource.
        return if (videoSource == null) null else VideoSource(videoSource.url, videoSource.type)
    }

    //channel source for stream
    private fun toSource(source: PlaylistChannelDTO?): Source {
        return Source().apply {
            // A missing source or name gives an empty name; the other fields may stay null.
            name = source?.name ?: ""
            title = source?.title
            thumbnail = source?.thumbnail
            tag = source?.tag
            subTitle = source?.subtitle
        }
    }

    //stream
    fun toVideoStream(stream: StreamDTO): VideoStream {
        return VideoStream().apply {
            streamUrl = stream.streamUrl
            slug = stream.slug
            status = stream.status
            // duration and defaultVolume both go through unboxOrZero; duration is first narrowed
            // with toInt.
            duration = stream.duration?.toInt().unboxOrZero()
            defaultVolume = stream.defaultVolume.unboxOrZero()
            category = stream.category
            publishedDate = stream.publishedDate
            // title, author and shareUrl default to empty strings, while the snapshot URLs,
            // category and the other plain fields pass through unchanged.
            title = stream.title ?: ""
            author = stream.author ?: ""
            shareUrl = stream.shareUrl ?: ""
            source = toSource(stream.channel)
            // Topics are converted one by one with toTopic; a missing list becomes an empty
            // read-only list, not an ArrayList.
            topics = stream.topics?.map { it.toTopic() } ?: emptyList()
            snapshotUrl = stream.snapshotUrl
            snapshotHighUrl = stream.snapshotHighUrl
            mediaFiles = toMediaFiles(stream.mediaFiles)
            editorTag = toEditorVideoTag(stream.editorTag)
            events = toEvents(stream.events)
            ageLabel = stream.ageLabel
            // A missing hideAge flag is treated as false.
            isHideAge = stream.hideAge ?: false
            authRequestor = stream.authRequestor
        }
    }
}
