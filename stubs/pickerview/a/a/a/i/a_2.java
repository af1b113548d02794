/*
 * Stand-in for the date/time picker library (PickerView, shipped obfuscated as a.a.a.*, which no
 * registry serves): given the picker's own layout once it is inflated, so that the app can wire
 * its buttons. See a.a.a.g.a_2.
 */
package a.a.a.i;

import android.view.View;

public interface a_2 {
    void a(View v);
}
