/*
 * Boots the application under Robolectric and checks that the app object bound the SIP service,
 * received it and built its call state. It then runs the launcher activity until it hands off to
 * the login screen, and saves a PNG of that screen. Native graphics mode is needed so that drawing
 * the decor view produces real pixels instead of an empty bitmap.
 */
package com.eltaria.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.eltaria.plus.activity.LoginActivity;
import com.eltaria.plus.activity.SplashActivity;
import com.eltaria.plus.service.PortSipService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.CallPlusServiceConnection;

/**
 * The start: launches the app's launcher activity as a new user would, lets it route on by itself,
 * prints the screen it reached and writes a screenshot to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void appStartsAndSplashRoutesToLogin() throws Exception {
        CallPlusApp app = CallPlusApp.getInstance();
        // Idling the main looper first delivers the queued service connection, so the binding and
        // the handed-over service can be asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("SIP service bound", shadowOf(app).getBoundServiceConnections().stream()
                .anyMatch(connection -> connection instanceof CallPlusServiceConnection));
        assertTrue("SIP service handed over", ReflectionHelpers.getField(app, "sipService") instanceof PortSipService);
        // The app keeps a fixed array of eight call session slots from startup on.
        assertEquals(8, app.getCallSessions().length);
        assertNotNull(app.getSipSdk());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing 800 ms of simulated time lets any delayed step of the splash screen run;
        // follow then picks up the activity it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        LoginActivity login = follow(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());

        System.out.println("The app reached: " + login.getClass().getSimpleName());
        View root = login.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on the decor view having
        // been measured and laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
