/*
 * Resolves the activity that the package manager gives as this package's launch intent, runs it
 * with that intent through setup, and draws its decor view into an ARGB bitmap. The bitmap is
 * saved as target/start-screen.png before any check runs, so the picture is written even when a
 * later assertion fails. The asserts then pin the launcher to WorkONIMAGEActivity and check the
 * first screen: a card background 2100 px wide in a square editPhoto view, a visible save button
 * and a hidden popup.
 */
package com.bravitec.dev.eid.card.maker2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would: resolves the MAIN/LAUNCHER activity from the manifest, runs
 * it and writes a PNG of its screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheCardEditor() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launch).setup().get();

        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative, so the file goes under target in the working directory, and
        // FileOutputStream throws if that folder is missing.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen written to " + png.getAbsolutePath());

        assertEquals(WorkONIMAGEActivity.class, start);
        ImageView card = activity.findViewById(R.id.editPhoto);
        // The cast fails unless the card's drawable is a BitmapDrawable.
        assertEquals(2100, ((android.graphics.drawable.BitmapDrawable) card.getDrawable()).getBitmap().getWidth());
        assertEquals(card.getWidth(), card.getHeight());
        assertTrue(activity.findViewById(R.id.saveBtn).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.popup).getVisibility());
    }
}
