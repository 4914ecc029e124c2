/*
 * Stand-in for the ad SDK's BannerPlacementLayout (the SDK is not fetched): the view that a
 * multi-size banner placement delivers with each ad, sized by the SDK, and destroyed when the next
 * one replaces it.
 */
package com.taltator.addapptr;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerPlacementLayout extends FrameLayout {
    private boolean destroyed;

    BannerPlacementLayout(Context context, int width, int height) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    public void destroy() {
        removeAllViews();
        destroyed = true;
    }

    @Override
    public String toString() {
        return "BannerPlacementLayout " + getLayoutParams().width + "x" + getLayoutParams().height + (destroyed ? " destroyed" : "");
    }
}
