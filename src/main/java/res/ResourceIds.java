package res;

import com.elvivo.newsnation.R;

public final class ResourceIds {
    public static final int LOCATION_UNKNOWN = R.string.location_unknown;

    private ResourceIds() {}
}
