// Stand-in for android-gif-drawable's native GIF decoder, which can't load on the JVM:
// a Robolectric shadow under which GifImageView shows its drawables as plain images.
package stub.gif;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {
    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
