/*
 * Static helpers that the Robolectric tests share. waitFor polls a condition while draining the
 * main looper. leftOpen searches close-guard records for a resource opened in a given method.
 * saved gives the file that a picture URL maps to. shows and switcherShows compare a bitmap's
 * centre pixel with an expected colour. The class holds no state.
 */
package com.lanletix.android.mae;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowCloseGuard;

/** Test helpers: run the main looper while background work ends; compare picture colours. */
public final class Host {

    private Host() {
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // done is checked before each sleep, so a condition that is already true ends the loop at
        // once. 1000 rounds of 10 ms give the ten seconds, plus idle time. Idling runs what
        // background tasks posted back to the main thread. done is called once more for the
        // assert, so it must give the same answer twice.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    /** True when a cursor window or stream that method of type opened is still open. */
    public static boolean leftOpen(Class<?> type, String method) {
        // Each recorded error's stack trace is searched. The class name must match exactly, so a
        // frame in a nested or anonymous class does not count, while every overload of method
        // matches.
        for (Throwable opened : ShadowCloseGuard.getErrors()) {
            for (StackTraceElement at : opened.getStackTrace()) {
                if (at.getClassName().equals(type.getName()) && at.getMethodName().equals(method)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The file that the loaders save the picture of url in. */
    public static File saved(String url) {
        // The name is the URL's decimal hashCode, which can be negative and then starts with a
        // minus sign.
        return new File(MAEApplication.picturesDir, String.valueOf(url.hashCode()));
    }

    /** Robolectric's ViewAnimator keeps its own displayed child, so each of the switcher's views is looked at. */
    public static boolean switcherShows(ImageSwitcher switcher, int rgb) {
        // Expects two child ImageViews, as the switcher's factory creates them.
        return shows(rgb, ((ImageView) switcher.getChildAt(0)).getDrawable())
                || shows(rgb, ((ImageView) switcher.getChildAt(1)).getDrawable());
    }

    /** True when the drawable is a picture of about the given RGB colour (JPEG shifts it a little). */
    public static boolean shows(int rgb, Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Only the centre pixel is sampled.
        final int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Shifts 0, 8 and 16 pick blue, green and red, and alpha is ignored. Each channel may
        // differ by at most 8: a pixel of 0x102030 matches 0x182838 but not 0x192030.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs(((pixel >> shift) & 0xff) - ((rgb >> shift) & 0xff)) > 8) {
                return false;
            }
        }
        return true;
    }
}
