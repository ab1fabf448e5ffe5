/*
 * Runs as one Robolectric test so the launcher can be seen without a device. The stub server comes
 * up first so the launcher's first requests find data, and nothing is drawn until the list shows
 * rows.
 */
package cc.nornelia.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import cc.nornelia.android.activity.MainActivity;

/**
 * The start command (see README): starts the stub server, launches MainActivity under Robolectric,
 * writes a screenshot of the first screen to target/start-screen.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waits for a shown RecyclerView that has laid-out child views, not just adapter data, so
        // the screenshot holds rows.
        TestSupport.waitUntil("the first projects",
                () -> TestSupport.find(root, RecyclerView.class, list -> list.getChildCount() > 0) != null);

        // The bitmap matches the decor view's laid-out size, and native graphics mode lets draw
        // paint real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png\nTexts shown:");
        for (View view : TestSupport.shownViews(root)) {
            // Empty texts are skipped.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
        }
    }

}
