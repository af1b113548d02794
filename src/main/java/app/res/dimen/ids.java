/*
 * Copies each R.id value under the same name, so that other views can reach these ids through this
 * class. Every name here has to exist in R.id, or the class does not compile.
 */
package app.res.dimen;

import com.welravia.sem4.phone.R;

/**
 * View ids that the common views look up, tied to R so that they match the inflated layouts.
 */
public final class ids {
    /**
     * Renaming an id in a layout means renaming the matching constant here, since each one reads
     * its R.id field by name.
     */
    public static final int commonHeader = R.id.commonHeader;
    public static final int com_header = R.id.com_header;
    public static final int com_header_bg2 = R.id.com_header_bg2;
    public static final int com_header_left = R.id.com_header_left;
    public static final int com_header_left_txt = R.id.com_header_left_txt;
    public static final int com_header_left_ic = R.id.com_header_left_ic;
    public static final int com_header_right = R.id.com_header_right;
    public static final int com_header_right_txt = R.id.com_header_right_txt;
    public static final int com_header_right_ic = R.id.com_header_right_ic;
    public static final int com_header_right2 = R.id.com_header_right2;
    public static final int com_header_right2_txt = R.id.com_header_right2_txt;
    public static final int com_header_right2_ic = R.id.com_header_right2_ic;
    public static final int com_header_title = R.id.com_header_title;
    public static final int com_header_shade = R.id.com_header_shade;
    public static final int com_header_custom_center = R.id.com_header_custom_center;
    public static final int ll_custom_bar = R.id.ll_custom_bar;
}
