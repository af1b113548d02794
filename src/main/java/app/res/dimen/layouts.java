package app.res.dimen;

import com.welravia.sem4.phone.R;

/**
 * Layouts that the common views inflate, tied to R.
 */
public final class layouts {
    public static final int view_com_header = R.layout.view_com_header;
    public static final int custom_statu_bar = R.layout.custom_statu_bar;
}
