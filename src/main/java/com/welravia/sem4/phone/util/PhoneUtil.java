package com.welravia.sem4.phone.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Checks and filters for what users type, and the soft keyboard.
 */
public class PhoneUtil {

    /**
     * True unless the text is an 11-digit mainland mobile number (1, then 3 to 9, then 9 digits).
     */
    public static boolean isInvalidPhone(String phone) {
        return phone == null || !phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * Letters of any script, such as Chinese characters, and the middle dot of foreign names.
     */
    public static boolean isNameChar(char c) {
        return Character.isLetter(c) || c == '·';
    }

    /**
     * The text with everything but letters, digits and underscores taken out, as account names
     * allow.
     */
    public static String filterUserName(String text) {
        return text.replaceAll("[^A-Za-z0-9_]", "");
    }

    /**
     * The text with every character that is not a name character taken out.
     */
    public static String filterInput(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (isNameChar(text.charAt(i))) {
                sb.append(text.charAt(i));
            }
        }
        return sb.toString();
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
