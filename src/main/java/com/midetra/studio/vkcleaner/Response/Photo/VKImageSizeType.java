/*
 * Picks one image url from a photo's size variants by walking a fixed preference order of type
 * codes and returning the first variant that matches the earliest code.
 */
package com.midetra.studio.vkcleaner.Response.Photo;

import java.util.List;

public class VKImageSizeType {
    private static final String[] largeTypes = new String[]{"w", "z", "y", "r", "q", "p", "o", "x", "m", "s"};
    private static final String[] mediumTypes = new String[]{"q", "p", "o", "x", "r", "m", "s", "w", "z", "y"};

    public static String getLargeImage(List<VKImageSize> sizes) {
        for (String type : largeTypes) {
            for (VKImageSize size : sizes) {
                if (size.type.equals(type)) {
                    return size.url;
                }
            }
        }
        // The result is an empty string when no variant's type is in the list, and also for an
        // empty list.
        return "";
    }

    public static String getMediumImage(List<VKImageSize> sizes) {
        for (String type : mediumTypes) {
            for (VKImageSize size : sizes) {
                if (size.type.equals(type)) {
                    return size.url;
                }
            }
        }
        return "";
    }
}
