/*
 * Stand-in for the date/time picker library (PickerView, shipped obfuscated as a.a.a.*, which no
 * registry serves): told of the time the user chose. See a.a.a.g.a_2.
 */
package a.a.a.i;

import android.view.View;

import java.util.Date;

public interface e {
    /**
     * The chosen time, and the picker's view.
     */
    void a(Date date, View v);
}
