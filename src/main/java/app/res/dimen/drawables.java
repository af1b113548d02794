package app.res.dimen;

import com.welravia.sem4.phone.R;

/**
 * Drawables that the common views load, tied to R.
 */
public final class drawables {
    public static final int login_del_ico = R.drawable.login_del_ico;
}
