/*
 * Holds one playlist video mapped from JSON onto the m-prefixed fields, plus per-session play
 * counters. The HSStream overrides derive player values from those fields: duration in
 * milliseconds, the stream type from the status, and a source picked through MediaFiles by
 * quality. A static set of stream URLs, shared by every instance, records what was played this
 * session. isPlayed is true only after addPlayedStreamId and before clearPlayedStreamIds. Watched
 * time and last player position are one field. The inner VideoInfo copies the video's stream URL
 * when it is built.
 */
package com.telmerio.android.common.model.content.video;

import com.google.gson.annotations.SerializedName;
import com.telmerio.android.common.model.content.EditorVideoTag;
import com.telmerio.android.common.model.content.Source;
import com.telmerio.android.common.model.content.Topic;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A news video of a playlist, as the server sends it (field names less the "m"), plus what the
 * player counts while it plays. A stream whose status is "live" plays as LIVE, any other as VOD.
 */
public class VideoStream extends HSStream {

    /** Stream URLs of the videos played in this session. */
    private static final Set<String> sPlayedStreamIds = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Also the key of the played set and of VideoInfo; a null URL means the video can never count
     * as played.
     */
    private String mStreamUrl;
    private String mSlug;
    /**
     * Compared case-insensitively with "live"; any other value, null included, gives VOD.
     */
    private String mStatus;
    /**
     * Whole seconds; getDurationMs turns it into milliseconds.
     */
    private int mDuration;
    private int mDefaultVolume;
    private String mCategory;
    private Date mPublishedDate;
    private String mTitle;
    private String mAuthor;
    private String mShareUrl;
    @SerializedName("channel")
    private Source mSource;
    private List<Topic> mTopics;
    private String mSnapshotUrl;
    private String mSnapshotHighUrl;
    /**
     * When null, every quality lookup returns null.
     */
    private MediaFiles mMediaFiles;
    @SerializedName("editortag")
    private EditorVideoTag mEditorTag;
    private Events mEvents;
    private String mAgeLabel;
    private boolean mHideAge;
    private String mAuthRequestor;
    private double mTsEndMs;
    private String mResetContext;
    private boolean mOfflineVideo;
    private boolean mLike;
    private boolean mDislike;

    /**
     * Backs both the watched-time and the last-player-position accessors, so either setter
     * overwrites the other.
     */
    private long mWatchedTimeMs;
    /**
     * These are zeroed by clearStats, which leaves the watched time alone.
     */
    private long mPlaybackTime;
    private long mStartupTime;
    private int mBufferCount;
    private int mRetryCount;

    /**
     * Stores the URL, not the object, so another instance with the same URL also reads as played.
     * A null stream or URL is ignored.
     */
    public static void addPlayedStreamId(VideoStream stream) {
        if (stream != null && stream.getStreamUrl() != null) {
            // The synchronized set serializes adds from different threads; adding a URL twice
            // changes nothing.
            sPlayedStreamIds.add(stream.getStreamUrl());
        }
    }

    /**
     * After this, isPlayed is false for every video until its URL is added again.
     */
    public static void clearPlayedStreamIds() {
        sPlayedStreamIds.clear();
    }

    public boolean isPlayed() {
        // A null URL gives false at once; the set never holds null because addPlayedStreamId
        // filters it out.
        return mStreamUrl != null && sPlayedStreamIds.contains(mStreamUrl);
    }

    @Override
    public int getStreamType() {
        // Putting the literal first means a null status gives VOD instead of throwing; "LIVE" or
        // "Live" also play as live.
        return "live".equalsIgnoreCase(mStatus) ? LIVE : VOD;
    }

    @Override
    public int getContentType() {
        return CONTENT;
    }

    @Override
    public long getDurationMs() {
        // The long literal widens the product before it can overflow int. Example: 95 seconds
        // gives 95,000 ms.
        return mDuration * 1000L;
    }

    @Override
    public String getPlayableTitle() {
        // A null title yields an empty string, never null.
        return mTitle != null ? mTitle : "";
    }

    @Override
    public String getPlayableAuthor() {
        return mAuthor != null ? mAuthor : "";
    }

    @Override
    public String getPlayableIconImage() {
        return mSnapshotUrl;
    }

    @Override
    public VideoSource getDefaultVideoSource() {
        // Reads the process-wide quality setting on each call, so a settings change applies to the
        // next lookup; it is hd720 until changed.
        return getVideoSourceForQuality(VideoQuality.getQuality());
    }

    @Override
    public VideoSource getVideoSourceForQuality(String quality) {
        // Passes audioOnly as false, so the audio-only rendition is never picked here. Example:
        // asking for "hd1080" when only medium exists drops adaptive, scans hd1080 to small, and
        // returns medium.
        return mMediaFiles != null ? mMediaFiles.getVideoSource(quality, false) : null;
    }

    @Override
    public long getWatchedTimeMs() {
        return mWatchedTimeMs;
    }

    @Override
    public void setWatchedTimeMs(long watchedTimeMs) {
        mWatchedTimeMs = watchedTimeMs;
    }

    @Override
    public int getDefaultVolume() {
        return mDefaultVolume;
    }

    @Override
    public void setDefaultVolume(int defaultVolume) {
        mDefaultVolume = defaultVolume;
    }

    /** The watched share of the video, 0 to 1; 0 when the duration is unknown. */
    public double getWatchedPercentage() {
        long durationMs = getDurationMs();
        // The cast avoids long division, which would give 0 for any partial watch. Example: 30,000
        // ms watched of a 120-second video gives 30000 / 120000 = 0.25.
        return durationMs > 0 ? (double) mWatchedTimeMs / durationMs : 0;
    }

    /**
     * Starts the play counts afresh (play time, startup time, buffer count). A VOD video's watched time is the player's
     * position, which a reload of the video keeps.
     */
    public void clearStats() {
        // The watched time and the retry count are left unchanged.
        mPlaybackTime = 0;
        mStartupTime = 0;
        mBufferCount = 0;
    }

    public String getStreamUrl() {
        return mStreamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        mStreamUrl = streamUrl;
    }

    public String getSlug() {
        return mSlug;
    }

    public void setSlug(String slug) {
        mSlug = slug;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    /** In seconds. */
    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public Date getPublishedDate() {
        return mPublishedDate;
    }

    public void setPublishedDate(Date publishedDate) {
        mPublishedDate = publishedDate;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public void setAuthor(String author) {
        mAuthor = author;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        mShareUrl = shareUrl;
    }

    public Source getSource() {
        return mSource;
    }

    public void setSource(Source source) {
        mSource = source;
    }

    public List<Topic> getTopics() {
        return mTopics;
    }

    public void setTopics(List<Topic> topics) {
        mTopics = topics;
    }

    public String getSnapshotUrl() {
        return mSnapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        mSnapshotUrl = snapshotUrl;
    }

    public String getSnapshotHighUrl() {
        return mSnapshotHighUrl;
    }

    public void setSnapshotHighUrl(String snapshotHighUrl) {
        mSnapshotHighUrl = snapshotHighUrl;
    }

    /** The high-resolution snapshot when there is one, else the plain one. */
    public String getSnapshotHigherUrl() {
        // An empty high URL also falls back; the plain snapshot returned may itself be null.
        return mSnapshotHighUrl != null && !mSnapshotHighUrl.isEmpty() ? mSnapshotHighUrl : mSnapshotUrl;
    }

    public MediaFiles getMediaFiles() {
        return mMediaFiles;
    }

    public void setMediaFiles(MediaFiles mediaFiles) {
        mMediaFiles = mediaFiles;
    }

    public EditorVideoTag getEditorTag() {
        return mEditorTag;
    }

    public void setEditorTag(EditorVideoTag editorTag) {
        mEditorTag = editorTag;
    }

    public Events getEvents() {
        return mEvents;
    }

    public void setEvents(Events events) {
        mEvents = events;
    }

    public String getAgeLabel() {
        return mAgeLabel;
    }

    public void setAgeLabel(String ageLabel) {
        mAgeLabel = ageLabel;
    }

    public boolean isHideAge() {
        return mHideAge;
    }

    public void setHideAge(boolean hideAge) {
        mHideAge = hideAge;
    }

    public String getAuthRequestor() {
        return mAuthRequestor;
    }

    public void setAuthRequestor(String authRequestor) {
        mAuthRequestor = authRequestor;
    }

    /** Where content ends early, in ms; 0 when it plays to its end. */
    public double getTsEndMs() {
        return mTsEndMs;
    }

    public String getResetContext() {
        return mResetContext;
    }

    public boolean isOfflineVideo() {
        return mOfflineVideo;
    }

    public boolean isLike() {
        return mLike;
    }

    public void setLike(boolean like) {
        mLike = like;
    }

    public boolean isDislike() {
        return mDislike;
    }

    public void setDislike(boolean dislike) {
        mDislike = dislike;
    }

    /** Time played of a live stream, in ms. */
    public long getPlaybackTime() {
        return mPlaybackTime;
    }

    public void setPlaybackTime(long playbackTime) {
        mPlaybackTime = playbackTime;
    }

    /** The player's last position in a VOD video, which is its watched time. */
    public long getLastPlayerPosition() {
        // Same field as getWatchedTimeMs, so the two always agree.
        return mWatchedTimeMs;
    }

    public void setLastPlayerPosition(long lastPlayerPosition) {
        // Also replaces the watched time.
        mWatchedTimeMs = lastPlayerPosition;
    }

    /** Time from preparing to ready, in ms. */
    public long getStartupTime() {
        return mStartupTime;
    }

    public void setStartupTime(long startupTime) {
        mStartupTime = startupTime;
    }

    public int getBufferCount() {
        return mBufferCount;
    }

    public void setBufferCount(int bufferCount) {
        // Reset to 0 by clearStats.
        mBufferCount = bufferCount;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    /**
     * The body of a video event (POST api/event) about this video; the stream URL is filled in
     * from it.
     */
    public class VideoInfo {
        private String mEventType;
        private String mAction;
        private String mPlaylistId;
        private String mParam1;
        private String mParam2;
        private String mParam4;
        /**
         * Boxed, so it stays null until set.
         */
        private Double mSecondsWatched;
        private String mStreamUrl;

        public VideoInfo() {
            // Being an inner class, it needs an outer video, as in video.new VideoInfo(). The URL
            // is copied once here, so a later setStreamUrl on the video does not reach an existing
            // VideoInfo.
            mStreamUrl = VideoStream.this.mStreamUrl;
        }

        public String getEventType() {
            return mEventType;
        }

        public void setEventType(String eventType) {
            mEventType = eventType;
        }

        public String getAction() {
            return mAction;
        }

        public void setAction(String action) {
            mAction = action;
        }

        public String getPlaylistId() {
            return mPlaylistId;
        }

        public void setPlaylistId(String playlistId) {
            mPlaylistId = playlistId;
        }

        public String getParam1() {
            return mParam1;
        }

        public void setParam1(String param1) {
            mParam1 = param1;
        }

        public String getParam2() {
            return mParam2;
        }

        public void setParam2(String param2) {
            mParam2 = param2;
        }

        public String getParam4() {
            return mParam4;
        }

        public void setParam4(String param4) {
            mParam4 = param4;
        }

        public Double getSecondsWatched() {
            return mSecondsWatched;
        }

        public void setSecondsWatched(Double secondsWatched) {
            mSecondsWatched = secondsWatched;
        }

        public String getStreamUrl() {
            return mStreamUrl;
        }

        public void setStreamUrl(String streamUrl) {
            // Changes only this event body; the video's own URL is untouched.
            mStreamUrl = streamUrl;
        }
    }
}
