package app.res.dimen;

import com.welravia.sem4.phone.R;

/**
 * Colours that the common views read, tied to R.
 */
public final class colors {
    public static final int def_mask_color = R.color.def_mask_color;
    public static final int standard_text_color_bg1 = R.color.standard_text_color_bg1;
}
