package com.example.abc.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: runs the app under Robolectric against the images API stand-in already
 * listening on -DimagesApiPort, does what its user does, and writes a PNG of each screen it
 * reaches under target/. See the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ImagesApiStandIn.useProxy(System.getProperty("imagesApiPort", "8080"));
        MainActivity launch = Robolectric.buildActivity(MainActivity.class).setup().get();
        screenshot(launch);

        // The user grants both storage permissions that the launch screen asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivityTest.PERMS);
        launch.onRequestPermissionsResult(1, MainActivityTest.PERMS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ImagesApiStandIn.waitFor(launch::isFinishing);

        Intent next = shadowOf(launch).getNextStartedActivity();
        Activity started = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        ImagesApiStandIn.idle(3000);
        screenshot(started);
    }

    static void screenshot(Activity activity) throws Exception {
        System.out.println("Activity: " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // The first frame starts Glide's cross-fades; a second one, a second later, shows them done.
        decor.draw(new Canvas(bitmap));
        ImagesApiStandIn.idle(1000);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + activity.getClass().getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
