/*
 * Exposes three string resource ids as constants: the TV website URL and the debug and production
 * video server names.
 */
package app.resources;

import com.elvivo.newsnation.R;

public final class ResourceIds {
    public static final int tv_website_url = R.string.tv_website_url;
    public static final int debug_video_server_name = R.string.debug_video_server_name;
    public static final int production_video_server_name = R.string.production_video_server_name;

    private ResourceIds() {}
}
