package pl.droidsonroids.gif;

public final class GifStyleable {
    // Attribute resource ids for the GifTextureView styleable
    public static final int[] GifTextureView = {2130968827, 2130968859};
    /**
     * Each index is a position in the array above, so reordering that array breaks these lookups.
     */
    public static final int GifTextureView_gifSource = 0;
    public static final int GifTextureView_isOpaque = 1;
    // Attribute resource ids for the GifView styleable
    public static final int[] GifView = {2130968825, 2130968957};
    public static final int GifView_freezesAnimation = 0;
    public static final int GifView_loopCount = 1;
}
