package com.taltator.addapptr;

import android.widget.PopupWindow;

/**
 * The popup that shows a banner placement, with the banner's size in pixels, which positions it.
 * isInvisible marks a popup dismissed on pause or removal.
 */
public class AATKitUnityBanner {
    public PopupWindow popupWindow;
    public int         width;
    public int         height;
    /**
     * Starts false, so a newly made popup counts as shown until a pause or a removal dismisses it.
     */
    public boolean     isInvisible = false;

    public AATKitUnityBanner(PopupWindow popupWindow, int width, int height) {
        this.popupWindow = popupWindow;
        this.width       = width;
        this.height      = height;
    }
}
