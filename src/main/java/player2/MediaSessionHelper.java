/*
 * Connects the TV video player to an Android media session. It publishes title, artwork and
 * duration metadata and a playing or paused state. It also maps transport-control callbacks from
 * the system back onto the player fragment's media controller. initialize must run first: it
 * creates the session, the metadata builder and the artwork callback that the other methods use,
 * and updatePlaybackState dereferences the session without a null check. metadataBuilder is shared
 * state: updateMetadata refills it, and the artwork callback later adds the bitmap and pushes the
 * result to the session.
 */
package player2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import app.device.DimensionUtils;
import app.device.ImageLoaderManager;
import app.image.target.DrawableTarget;

import com.telmerio.android.common.model.ads.Ad;
import com.telmerio.android.common.model.content.video.HSStream;
import com.telmerio.android.common.model.content.video.VideoStream;
import com.telmerio.android.tv.ui.player.HSTvVideoPlayerFragment;

import device.AppContext;

import coil.request.ImageRequest;

import coil.size.Scale;

public class MediaSessionHelper {

    private static final String TAG = "c";
    private final HSTvVideoPlayerFragment fragment;
    private MediaSessionCompat mediaSession;
    private MediaMetadataCompat.Builder metadataBuilder;
    /**
     * One target is reused for every artwork request, so each load reports back into the shared
     * metadataBuilder.
     */
    private ArtworkCallback artworkCallback;

    public MediaSessionHelper(HSTvVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The state argument is not used, so the same actions are offered while playing and while
     * paused. Seek is added only when the app-wide seeking switch is not disabled.
     */
    private long getPlaybackActions(int playbackState) {
        long actions =
                PlaybackStateCompat.ACTION_STOP |
                PlaybackStateCompat.ACTION_PAUSE |
                PlaybackStateCompat.ACTION_PLAY |
                PlaybackStateCompat.ACTION_REWIND |
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                PlaybackStateCompat.ACTION_FAST_FORWARD |
                PlaybackStateCompat.ACTION_PLAY_PAUSE;
        if(!AppContext.isSeekingDisabled()) {
            actions |= PlaybackStateCompat.ACTION_SEEK_TO;
        }

        return actions;
    }

    /**
     * Creates the session under a fixed name, routes its callbacks to MediaCallback, claims
     * media-button and transport-control handling and activates it. It then registers a controller
     * on the activity so that the activity's media keys reach this session.
     */
    public void initialize(Activity activity) {
        mediaSession = new MediaSessionCompat(activity, "Acme Channel");
        metadataBuilder = new MediaMetadataCompat.Builder();
        artworkCallback = new ArtworkCallback();

        mediaSession.setCallback(new MediaCallback());
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                               MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setActive(true);

        MediaControllerCompat.setMediaController(activity, new MediaControllerCompat(activity, mediaSession));
    }

    /**
     * Deactivates before releasing; a helper that was never initialized is left untouched.
     */
    public void release() {
        if(mediaSession != null) {
            deactivate();
            mediaSession.release();
        }
    }

    public void deactivate() {
        if(mediaSession != null) {
            mediaSession.setActive(false);
        }
    }

    /**
     * The extra marks the launch as coming from the now-playing card, and it is written to the
     * caller's intent even when there is no session. Request code 0 with FLAG_UPDATE_CURRENT makes
     * each call update the extras of the same pending intent; FLAG_IMMUTABLE is added from API 23
     * on.
     */
    public void setContentIntent(Context context, Intent intent) {
        intent.putExtra("startContext", "nowPlayingCard");
        if(mediaSession != null) {
            mediaSession.setSessionActivity(PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * A fresh builder is started so that no field from the previous stream carries over. It is
     * filled with the id, titles, artist and duration, and then artwork is requested; the session
     * receives this metadata only when the artwork callback fires.
     */
    public void updateMetadata(Context context, VideoStream videoStream) {
        metadataBuilder = new MediaMetadataCompat.Builder();
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, videoStream.getStreamUrl());
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, videoStream.getTitle());

        // The high-resolution snapshot is preferred, and the plain snapshot URL is used when it is
        // null. That URL may be null too.
        String artworkUrl = videoStream.getSnapshotHighUrl();

        if(artworkUrl == null) {
            artworkUrl = videoStream.getSnapshotUrl();
        }

        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, artworkUrl);
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, videoStream.getTitle());
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "Acme Channel");
        // Non-positive durations are left out. metadataBuilder is recreated on each call, so no
        // earlier value for this key is carried over.
        if(videoStream.getDurationMs() > 0) {
            metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, videoStream.getDurationMs());
        }

        // The artwork is requested at 313 by 176 dp, converted to pixels, and scaled to fit inside
        // that box.
        int width = DimensionUtils.dpToPx(313, AppContext.getContext());
        int height = DimensionUtils.dpToPx(176, AppContext.getContext());

        ImageRequest artworkSource = new ImageRequest.Builder(context)
                .data(artworkUrl)
                .size(width, height)
                .scale(Scale.FIT)
                .target(artworkCallback)
                .build();

        ImageLoaderManager.Companion.getInstance().enqueue(artworkSource);
    }

    /**
     * Builds a new playback state on each call at speed 1. The position is the current stream's
     * watched time, so 90000 ms watched is reported as 90000, or 0 when nothing is loaded or an ad
     * is playing. Playing reactivates a session that deactivate turned off; pausing leaves
     * activation as it is.
     */
    public void updatePlaybackState(boolean isPlaying) {
        int state = isPlaying ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        PlaybackStateCompat.Builder playbackStateBuilder = new PlaybackStateCompat.Builder()
                .setActions(getPlaybackActions(state));

        HSStream videoStream = fragment.getCurrentHSStream();

        // Any stream that is not an ad is cast to VideoStream, so this branch needs every other
        // stream to be one.
        if(videoStream != null && !(videoStream instanceof Ad)) {
            playbackStateBuilder.setState(state, ((VideoStream)videoStream).getWatchedTimeMs(),1);
        } else {
            playbackStateBuilder.setState(state,0, 1);
        }

        mediaSession.setPlaybackState(playbackStateBuilder.build());

        if(isPlaying && !mediaSession.isActive()) {
            mediaSession.setActive(true);
        }
    }

    /**
     * Turns session commands into calls on the fragment's media controller. Skip-next resets,
     * skip-previous stops, rewind shows the controls and fast-forward hides them.
     */
    private class MediaCallback extends MediaSessionCompat.Callback {

        @Override
        public void onPause() {
            Log.d(TAG, "onPause");
            if (fragment != null) {
                fragment.getMediaController().pause();
            }
        }

        @Override
        public void onPlay() {
            Log.d(TAG, "onPlay");
            if (fragment != null) {
                fragment.getMediaController().play();
            }
        }

        @Override
        public void onSkipToNext() {
            Log.d(TAG, "onSkipToNext");
            if (fragment != null) {
                fragment.getMediaController().reset();
            }
        }

        @Override
        public void onSkipToPrevious() {
            Log.d(TAG, "onSkipToPrevious");
            if (fragment != null) {
                fragment.getMediaController().stop();
            }
        }

        @Override
        public void onRewind() {
            Log.d(TAG, "onRewind");
            if (fragment != null) {
                fragment.getMediaController().showControls();
            }
        }

        @Override
        public void onFastForward() {
            Log.d(TAG, "onFastForward");
            if (fragment != null) {
                fragment.getMediaController().hideControls();
            }
        }

        /**
         * Stop leaves the player alone and sends the user to the home screen. NEW_TASK is set so
         * the start also works when the context is not an activity.
         */
        @Override
        public void onStop() {
            Log.d(TAG, "onStop");
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(home);
        }

        @Override
        public void onSeekTo(long pos) {
            Log.d(TAG, "onSeekTo ms:" + pos);
            if (fragment != null) {
                fragment.getMediaController().seekTo(pos);
            }
        }
    }

    /**
     * Feeds artwork into the shared metadataBuilder. The start and failure hooks both push
     * metadata to the session, and the ready hook does nothing.
     */
    private class ArtworkCallback implements DrawableTarget {

        @Override
        public void onResourceReady(Drawable resource) {

        }

        /**
         * A non-null drawable here must be a BitmapDrawable. Its bitmap is set as art, and the
         * metadata is published with or without art.
         */
        @Override
        public void onLoadStarted(Drawable resource) {
            if (resource != null) {
                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap);
            }
            mediaSession.setMetadata(metadataBuilder.build());
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            // No new bitmap is added, so any artwork put when this load started is still included.
            mediaSession.setMetadata(metadataBuilder.build());
        }
    }
}
