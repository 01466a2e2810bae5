/*
 * Numeric ids for the cleaner menu actions, compared with the list listener's argument in
 * CleanerActivity; the values 0 to 8 must stay distinct.
 */
package com.midetra.studio.vkcleaner;

public class Constants {

    public static final int WALL = 0;
    public static final int FRIENDS = 1;
    public static final int GROUPS = 2;
    public static final int VIDEOS = 3;
    public static final int PHOTOS = 4;
    public static final int DOCUMENTS = 5;
    public static final int REMOVE_STATUS = 6;
    public static final int FRIENDS_OUT_REQUESTS = 7;
    public static final int PHOTO_ALBUMS = 8;
}
