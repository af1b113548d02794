/*
 * Plain holder for a name, an address and a SlideLayout.
 */
package app.nav.model;

import com.welravia.sem4.phone.navigation.utils.SlideLayout;

public class NavItem {
    public String name;
    public String address;
    public SlideLayout point;
}
