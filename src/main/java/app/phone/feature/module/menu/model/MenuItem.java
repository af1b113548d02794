package app.phone.feature.module.menu.model;

/**
 * One entry of a menu: its title and icon.
 */
public class MenuItem {
    private final String title;
    private final int iconRes;

    public MenuItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
