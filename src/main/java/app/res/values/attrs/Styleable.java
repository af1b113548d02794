package app.res.values.attrs;

import com.welravia.sem4.phone.R;

/**
 * Attribute arrays of the views that read their attributes by index. public.xml pins the
 * attribute ids, so each array keeps the index order its view reads.
 */
public final class Styleable {
    public static final int[] EdgeTransparentView = R.styleable.EdgeTransparentView;
    public static final int[] PayPsdInputView = R.styleable.PayPsdInputView;
}
