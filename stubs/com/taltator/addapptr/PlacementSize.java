/*
 * Stand-in for the ad SDK's PlacementSize (the SDK is not fetched). The bridge uses the position in
 * values() as its size code, so the order is fixed; each size carries its width and height in dp
 * (0 where the SDK or the ad decides).
 */
package com.taltator.addapptr;

public enum PlacementSize {
    Banner320x53(320, 53),
    Banner768x90(768, 90),
    Banner300x250(300, 250),
    Fullscreen(0, 0),
    Banner468x60(468, 60),
    Native(0, 0),
    MultiSizeBanner(0, 0);

    final int widthDp;
    final int heightDp;

    PlacementSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
