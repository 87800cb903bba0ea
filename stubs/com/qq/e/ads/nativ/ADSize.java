package com.qq.e.ads.nativ;

/** Stand-in for the GDT express ad size. */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /**
     * Width and height are ignored here, unlike GDT's ADSize.
     */
    public ADSize(int width, int height) {
    }
}
