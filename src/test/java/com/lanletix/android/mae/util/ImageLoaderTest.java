/*
 * Robolectric tests of ImageLoader and SwitcherImageLoader. They cover downloading, saving under
 * the URL's hash, reading a saved file before the network, the 404 picture for a missing URL, and
 * cancelling a switcher's pending load. Null URLs and views, the picture-size setting and the
 * six-entry memory cache are tested too. JUnit builds new views and loaders for each test, and the
 * step before each test clears both caches and starts FilesExample.
 */
package com.lanletix.android.mae.util;

import static com.lanletix.android.mae.Host.saved;
import static com.lanletix.android.mae.Host.shows;
import static com.lanletix.android.mae.Host.switcherShows;
import static com.lanletix.android.mae.Host.waitFor;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.lanletix.android.mae.MAEApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.FilesExample;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private static final String A320 = "http://files.example/8643/large/A320.jpg";
    private static final String MISSING = "http://files.example/8643/large/ZZZZ.jpg";

    private final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
    private final ImageLoader loader = new ImageLoader();
    private final ImageSwitcher switcher = new ImageSwitcher(RuntimeEnvironment.getApplication());
    private final SwitcherImageLoader switcherLoader = new SwitcherImageLoader();

    @Before
    public void serve() throws Exception {
        FilesExample.start();
        // Both caches are cleared so no picture from an earlier test is served from memory.
        loader.clearCache();
        switcherLoader.clearCache();
        // setFactory builds the switcher's two image views at once, so children 0 and 1 exist
        // before any load.
        switcher.setFactory(() -> new ImageView(RuntimeEnvironment.getApplication()));
    }

    /** How many of this process's open file descriptors point at file. */
    private static int opened(File file) throws IOException {
        int count = 0;
        // Each entry in /proc/self/fd links to what that descriptor has open, so this count works
        // only where procfs exists, as on Linux.
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            try {
                // toRealPath also resolves links in the expected path, so both sides are compared
                // in the same form. A descriptor that closes between listing and reading throws
                // and counts as 0.
                count += Files.readSymbolicLink(descriptor.toPath()).equals(file.toPath().toRealPath()) ? 1 : 0;
            } catch (IOException closed) {
                // closed while listed
            }
        }
        return count;
    }

    private Drawable loaded(String url) throws Exception {
        loader.load(url, view);
        // ImageLoadingDrawable is the placeholder shown while loading; any other drawable,
        // including the 404 picture, ends the wait.
        waitFor(() -> !(view.getDrawable() instanceof ImageLoadingDrawable));
        return view.getDrawable();
    }

    @Test
    public void aDownloadedPictureIsShownAndSavedAndTheSavedFileComesFirst() throws Exception {
        assertTrue(shows(0xff7f0e, loaded(A320)));
        // The download is also written to the file that saved maps the URL to.
        assertTrue(saved(A320).length() > 0);

        // a saved file is shown at once, without the network
        final String url = "http://files.example/8643/large/NONE.jpg";
        // A file placed under the hashed name of a URL the server lacks is shown, which proves the
        // disk is checked before the network.
        final FileOutputStream out = new FileOutputStream(saved(url));
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        loader.load(url, view);
        // No wait is needed here: a saved picture is set during load itself.
        assertEquals(40, view.getDrawable().getIntrinsicWidth());
        switcherLoader.load(url, switcher);
        // The switcher puts the new picture on the view it switches to, which is child 1 the first
        // time.
        assertEquals(40, ((ImageView) switcher.getChildAt(1)).getDrawable().getIntrinsicWidth());
        // Reading the saved file must leave no descriptor open on it.
        assertEquals(0, opened(saved(url)));
    }

    @Test
    public void aPictureTheServerLacksShows404AndIsNotSaved() throws Exception {
        assertTrue(shows(0x7f7f7f, loaded(MISSING)));
        assertFalse(saved(MISSING).exists());
    }

    @Test
    public void aNewUrlCancelsTheSwitchersPendingLoadAndA404IsNotSaved() throws Exception {
        switcherLoader.load(A320, switcher);
        switcherLoader.load(MISSING, switcher);
        // The wait is for the 404 result of the second URL.
        waitFor(() -> switcherLoader.memoryCache.containsKey(MISSING));
        assertTrue(switcherShows(switcher, 0x7f7f7f));
        assertFalse(saved(MISSING).exists());
        // The first load was cancelled before it could cache or save its picture.
        assertFalse(switcherLoader.memoryCache.containsKey(A320));
        assertFalse(saved(A320).exists());
    }

    @Test
    public void aFailedLoadWhoseViewIsGoneEndsQuietly() throws Exception {
        // Both tasks run with a null view for a URL that fails.
        final AsyncTask image = new ImageLoadTask(loader, null).execute(MISSING);
        final AsyncTask switched = new SwitcherLoadTask(switcherLoader, null).execute(MISSING);
        // The test passes once both tasks finish without an exception reaching the main looper.
        waitFor(() -> image.getStatus() == AsyncTask.Status.FINISHED && switched.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void aNullUrlClearsTheView() {
        view.setImageDrawable(new ColorDrawable(0));
        loader.load(null, view);
        assertNull(view.getDrawable());
        switcherLoader.load(null, switcher);
        assertNull(((ImageView) switcher.getCurrentView()).getDrawable());
    }

    @Test
    public void thePictureSizeSettingSetsTheDecodedSize() {
        final int[] widths = {200, 300, 600};
        for (int setting = 0; setting < 3; setting++) {
            MAEApplication.pictureSizeSetting = setting;
            // Settings 0, 1 and 2 decode the same picture 200, 300 and 600 pixels wide, from both
            // loaders' static fetchBitmap.
            assertEquals(widths[setting], ImageLoader.fetchBitmap(A320).getWidth());
            assertEquals(widths[setting], SwitcherImageLoader.fetchBitmap(A320).getWidth());
        }
    }

    @Test
    public void theMemoryCacheKeepsSixAndThePushedOutOneIsStillServed() throws Exception {
        final Bitmap first = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        loader.memoryCache.put("http://files.example/none/0.jpg", first);
        for (int i = 1; i <= 6; i++) {
            loader.memoryCache.put("http://files.example/none/" + i + ".jpg", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        }
        // Seven puts leave six entries, and the first put is the one removed, so the cache drops
        // its oldest entry.
        assertEquals(6, loader.memoryCache.size());
        assertFalse(loader.memoryCache.containsKey("http://files.example/none/0.jpg"));

        loader.load("http://files.example/none/0.jpg", view);
        // The removed picture, 30 wide, is still shown at once by load, with no wait.
        assertEquals(30, view.getDrawable().getIntrinsicWidth());
    }
}
