/*
 * Walks the app from StartingActivity through every screen it opens on its own, with no taps, and
 * saves a 1080x1920 PNG of each. Each pass idles the main looper 500 ms, renders the window, idles
 * 3 s more, then builds the activity named by the next started intent. The walk ends at the first
 * screen that starts nothing. The URL properties point at the local BackendServer before any
 * activity is built, and the finally block stops the server.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.mobile.androidapprecharge.StartingActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stub.backend.BackendServer;

/**
 * The app's start (mvn -q test -Pstart): launches it as a phone does, under Robolectric, against the
 * backend stand-in on a loopback port, and saves a PNG of each screen it reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // When backend.port is unset, the default 0 lets the socket pick any free port.
        BackendServer server = BackendServer.start(Integer.getInteger("backend.port", 0));
        System.setProperty("firestore.Users/Url.swastikloancomUrl", server.domainUrl());
        System.setProperty("firestore.Users/Url.BillpaymentsUrl", server.billpayUrl());
        System.setProperty("firestore.Users/Url.WpUrl", server.domainUrl());
        // Registers Picasso's content provider under this authority before any screen loads
        // images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.mobile.androidapprecharge.com.squareup.picasso");
        try {
            Activity activity = Robolectric.buildActivity(StartingActivity.class).setup().get();
            for (int screen = 1; activity != null; screen++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                save(activity, new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png"));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                Intent next = shadowOf(activity).getNextStartedActivity();
                // The next screen is built from the started intent's component class and given
                // that intent, so its extras reach it. A class that is not an Activity makes
                // asSubclass throw ClassCastException.
                activity = next == null ? null : (Activity) Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            server.stop();
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View view = activity.getWindow().getDecorView();
        // Measuring and laying out at exactly 1080x1920 makes the view fill the bitmap it is drawn
        // into.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // mkdirs creates target/screens on the first save; later calls find it already there.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
