package app.core.sem;

import com.welravia.sem4.phone.R;

/**
 * Texts that the network layer shows for locally built errors, tied to R.
 */
public final class StringRes {
    public static final int net_not_register_vehicle = R.string.net_not_register_vehicle;
    public static final int net_timeout = R.string.net_timeout;
}
