package com.mivalio;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.mivalio.bottomNevigation.activity.NavigationActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): the backend stand-in, then SplashActivity followed into
 * NavigationActivity; prints the texts on the screen and writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {
    @Test
    public void start() throws Exception {
        // The device's last known place, near the stand-in's storefronts in Lisbon.
        saveLocation(38.7107, -9.1366);
        NavigationActivity activity = startApp();
        System.out.println(shownText(activity));
        // Advances the main looper five simulated seconds; the text above is printed earlier, so
        // it may differ from the image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View screen = activity.getWindow().getDecorView();
        // A decor view not yet laid out has zero size, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come from the class's native graphics mode.
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
