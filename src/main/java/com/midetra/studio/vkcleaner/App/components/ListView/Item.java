/*
 * An immutable row model for ListView, built only through two factories. One gives a resource icon
 * with a tint colour and a click id; the other gives an image URL. -1 marks a missing icon, colour
 * or id, and ListAdapter checks for it.
 */
package com.midetra.studio.vkcleaner.App.components.ListView;

public class Item {

    private final boolean clickable;
    private final String title;
    private final int icon;
    private final int color;
    private final String image;
    private final int id;

    private Item(String title, int icon, int color, int id, String image, boolean clickable) {
        this.clickable = clickable;
        this.image = image;
        this.title = title;
        this.color = color;
        this.icon = icon;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public boolean isClickable() {
        return clickable;
    }

    public static Item createWithColorIcon(String title, int icon, int color, boolean clickable, int id) {
        return new Item(title, icon, color, id, null, clickable);
    }

    public static Item createWithImageUrl(String title, String image, boolean clickable) {
        // With icon -1 the adapter falls back to the URL, colour -1 restores the default text
        // colour, and a click on this row reports id -1.
        return new Item(title, -1, -1, -1, image, clickable);
    }
}
