package com.solrania.autoprofile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as a phone would, with Robolectric as its host: the launcher activity from the
 * manifest, then each activity the app starts in turn, and saves the screen it ends on as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // Each activity's next started activity is followed until one starts nothing, so the loop
        // ends on the screen the user would be left on.
        while (intent != null) {
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            activity = Robolectric.buildActivity(next, intent).setup().get();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // The path is relative to the working directory, and opening the stream throws if "target"
        // does not exist.
        File file = new File("target/screen.png").getAbsoluteFile();
        save(activity, file);
        System.out.println("The app's screen: " + file);
    }

    // Draws the activity's window at a phone's size into a PNG file.
    public static void save(Activity activity, File file) throws IOException {
        View view = activity.getWindow().getDecorView();
        // Measure and layout must come before draw, or the view has no size and draws nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        // ARGB_8888 takes 4 bytes a pixel, so 1080 × 1920 × 4 = 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
