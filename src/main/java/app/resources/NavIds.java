package app.resources;

import com.elvivo.newsnation.R;

/** The four Roboto faces of the navigation font family (nav/NavItems). */
public final class NavIds {
    public static final int first_font = R.font.roboto_light;
    public static final int second_font = R.font.roboto_regular;
    public static final int third_font = R.font.roboto_medium;
    public static final int fourth_font = R.font.roboto_bold;

    private NavIds() {}
}
