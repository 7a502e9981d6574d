/*
 * Exposes the array resource id of the video server names as a constant.
 */
package app.resources;

import com.elvivo.newsnation.R;

public final class ServerArrayIds {
    public static final int video_server_names = R.array.video_server_names;

    private ServerArrayIds() {}
}
