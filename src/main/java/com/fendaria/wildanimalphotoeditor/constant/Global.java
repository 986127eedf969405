/*
 * Static fields shared across screens: the saved image path, and the store link used in share text
 * and in the rating dialog.
 */
package com.fendaria.wildanimalphotoeditor.constant;

/**
 * Values handed between screens.
 */
public class Global {
    /**
     * Path of the saved image; set by whoever starts ShareActivity, null when saving failed.
     */
    public static String shareuri;
    public static String app_link = "https://play.google.com/store/apps/details?id=com.fendaria.wildanimalphotoeditor";
}
