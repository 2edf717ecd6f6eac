package com.nordavia.bunnyfree;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import bunnyworker.BunnyWorkerStandIn;

/**
 * The app's start under Robolectric, its host here: starts the web service stand-in, then
 * MainActivity from the launcher intent, and writes its screen to target/screens/main.png.
 * Run it with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // BunnyWorkerStandIn must answer at the app's configured web service url before the
        // activity makes its first call.
        BunnyWorkerStandIn.start(RuntimeEnvironment.getApplication().getString(R.string.bunny_worker_url));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // is laid out with a size to draw.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        View screen = activity.getWindow().getDecorView();
        // The size comes from the @Config qualifiers, w480dp-h800dp.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // mkdirs returns false when the folder already exists, which does not stop the write.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/main.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
