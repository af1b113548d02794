/*
 * Stand-in for the date/time picker library (PickerView, shipped obfuscated as a.a.a.*, which no
 * registry serves): the picker built by a.a.a.g.a_2, shown in a dialog.
 */
package a.a.a.k;

import android.app.Dialog;
import android.view.View;

import java.util.Date;
import java.util.concurrent.Callable;

public class b {
    private final Dialog dialog;
    private final View view;
    private final Callable<Date> chosen;
    private final a.a.a.i.e listener;

    /**
     * A picker showing view in dialog; chosen reads the wheels, listener is told of the result.
     */
    public b(Dialog dialog, View view, Callable<Date> chosen, a.a.a.i.e listener) {
        this.dialog = dialog;
        this.view = view;
        this.chosen = chosen;
        this.listener = listener;
    }

    /**
     * Shows the picker.
     */
    public void i() {
        dialog.show();
    }

    /**
     * Hides the picker.
     */
    public void b() {
        dialog.dismiss();
    }

    /**
     * Hands the time on the wheels to the listener.
     */
    public void j() {
        try {
            listener.a(chosen.call(), view);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
