package app.res.dimen;

import com.welravia.sem4.phone.R;

/**
 * Attribute indices that the common views read from their styleables, tied to R.
 */
public final class styleables {
    public static final int DrawableRightEditText_drawableRightPressed = R.styleable.DrawableRightEditText_drawableRightPressed;
    public static final int DrawableRightEditText_drawableRightUnable = R.styleable.DrawableRightEditText_drawableRightUnable;
}
