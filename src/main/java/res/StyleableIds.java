package res;

import com.elvivo.newsnation.R;

/** The ColorProgressBar styleable: its attribute array and the index of progressColor in it. */
public final class StyleableIds {
    public static final int[] ATTRS = R.styleable.ColorProgressBar;
    public static final int PROGRESS_COLOR = R.styleable.ColorProgressBar_progressColor;

    private StyleableIds() {}
}
