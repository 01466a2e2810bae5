package com.midetra.studio.vkcleaner.App.Fragments.ClearShortList;

/**
 * One short-list row: an image URL and a title, both kept as given.
 */
public class CSL_Item {
    private final String image;
    private final String title;

    public CSL_Item(String image, String title) {
        this.image = image;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
