/*
 * Runs one Robolectric test that starts the app at its start-up screen, follows at most two screen
 * changes, and renders the last screen's window into a PNG. The static block runs once when the
 * class is initialized and sets the API property only when none was given.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.torrevan.collectcard.activity.StartUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Does the host's part only: points the app at the stand-in server (one it starts itself unless
 * -Dcollectcard.api names one), lets Robolectric create LocalApplication, starts StartUpActivity,
 * steps through the splash to the screen it opens and saves that screen to target/screen.png.
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    static {
        // A property given on the command line wins; otherwise a StubServer is started and its
        // baseUrl is published.
        if (System.getProperty("collectcard.api") == null) {
            try {
                System.setProperty("collectcard.api", new StubServer(0).baseUrl());
            } catch (java.io.IOException e) {
                // A static initializer cannot throw a checked exception, so the IOException is
                // wrapped; the class then fails to initialize and the test does not run.
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void launch() throws Exception {
        Activity screen = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // Each step idles three seconds of fake time so delayed posts fire, then builds whatever
        // activity the current screen started, with its intent.
        for (int step = 0; step < 2; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(screen).getNextStartedActivity();
            // No started activity means the current screen is the last one.
            if (next == null) break;
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        // One more idle second lets the last screen's posted work settle before it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = screen.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already have its
        // laid-out size.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + " (target/screen.png)");
    }
}
