/*
 * Robolectric tests of the picture paths that use the network: the gallery and its switcher, the
 * details and 3D pictures, and Main's picture-pack download. The download is tested for its yes,
 * no and failure cases and for the size that hides its button. FilesExample.start runs before
 * every test, and the failure case stops it to make the download fail. Host.waitFor drains the
 * main looper until an asynchronous load shows its result.
 */
package com.lanletix.android.mae.ui;

import static com.lanletix.android.mae.Host.leftOpen;
import static com.lanletix.android.mae.Host.saved;
import static com.lanletix.android.mae.Host.shows;
import static com.lanletix.android.mae.Host.switcherShows;
import static com.lanletix.android.mae.Host.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.lanletix.android.mae.MAEApplication;
import com.lanletix.android.mae.R;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.FilesExample;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    @Before
    public void serve() throws Exception {
        FilesExample.start();
    }

    @Test
    public void theGallerySelectionLoadsTheLargePictureAndATapOpensThatPlane() throws Exception {
        final PlanesGallery planes = Robolectric.buildActivity(PlanesGallery.class).setup().get();
        final Gallery gallery = (Gallery) planes.findViewById(R.id.gallery);
        // The thumbnails follow ICAO order, so position 1 holds the plane with _id 4, as the tap
        // below confirms.
        assertEquals(7, gallery.getCount());
        // thumbnails in ICAO order: AT72 second
        assertTrue(shows(0xd62728, ((ImageView) gallery.getAdapter().getView(1, null, gallery)).getDrawable()));

        gallery.setSelection(1);
        final ImageSwitcher switcher = (ImageSwitcher) planes.findViewById(R.id.switcher);
        // The large picture arrives asynchronously after the selection, and either of the
        // switcher's two image views may hold it.
        waitFor(() -> switcherShows(switcher, 0xd62728));
        // The selection handler must have closed any cursor it opened.
        assertFalse(leftOpen(PlanesGallery.class, "onItemSelected"));

        switcher.performClick();
        final Intent next = shadowOf(planes).getNextStartedActivity();
        assertEquals(Planes.class.getName(), next.getComponent().getClassName());
        // The tap passes the selected plane's _id as a long extra.
        assertEquals(4L, next.getLongExtra("_id", 0));
    }

    @Test
    public void detailsAnd3DShowTheServersPicturesAndTheLargeOneIsSavedForFullScreen() throws Exception {
        final Planes planes = Robolectric.buildActivity(Planes.class, new Intent().putExtra("_id", 3L)).setup().get();
        final PlaneDetailsFragment page = PlanesTest.page(planes);
        waitFor(() -> shows(0x2ca02c, page.iconImage.getDrawable()));
        // The details page also stores the large picture under the URL's hash, so the full-screen
        // view can read it from disk.
        assertTrue(saved("http://files.example/8643/large/C172.jpg").exists());

        page.threeDButton.performClick();
        final Plane3DImage threeD = Robolectric.buildActivity(Plane3DImage.class,
                shadowOf(planes).getNextStartedActivity()).setup().get();
        final ImageView picture = (ImageView) threeD.findViewById(R.id.image);
        waitFor(() -> shows(0x98df8a, picture.getDrawable()));
    }

    /**
     * The download button only asks first; nothing is fetched until a dialog button is pressed.
     */
    private static AlertDialog askToDownload(Main main) {
        main.findViewById(R.id.download_button).performClick();
        final AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        return ask;
    }

    @Test
    public void yesDownloadsAndUnpacksThePicturePack() throws Exception {
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        askToDownload(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The files_installed toast comes only after both downloading and unpacking, so it is the
        // condition to wait for.
        waitFor(() -> main.getString(R.string.files_installed).equals(ShadowToast.getTextOfLatestToast()));

        // The pack's entries are already named as the loaders save pictures, so unpacking puts
        // them where saved looks. The zip is gone from the downloads directory afterwards.
        assertTrue(saved("http://files.example/8643/3D/E190.jpg").exists());
        assertFalse(new File(MAEApplication.downloadsDir, "assets.zip").exists());
        assertFalse(main.progressDialog.isShowing());
    }

    @Test
    public void noCancelsAndDownloadsNothing() {
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        final AlertDialog ask = askToDownload(main);
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        // The progress dialog is created only once a download starts, so it is still null after
        // No.
        assertNull(main.progressDialog);
    }

    @Test
    public void withTheServerDownTheProgressClosesAndTheAppGoesOn() throws Exception {
        FilesExample.stop();
        try {
            final Main main = Robolectric.buildActivity(Main.class).setup().get();
            askToDownload(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The first idle delivers the click's work; the wait then covers the failure coming
            // back from the background.
            shadowOf(Looper.getMainLooper()).idle();
            waitFor(() -> !main.progressDialog.isShowing());
            assertEquals(main.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            // The app stays open, and the pictures directory holds only the .nomedia file that
            // start-up creates, so nothing was unpacked.
            assertEquals(1, MAEApplication.picturesDir.list().length);
        } finally {
            // The server is restarted in finally, so it is up again even if an assertion failed.
            FilesExample.start();
        }
    }

    @Test
    public void theDownloadButtonHidesOverNinetyMillionBytesOfPictures() throws Exception {
        final RandomAccessFile pictures = new RandomAccessFile(new File(MAEApplication.picturesDir, "pack"), "rw");
        // setLength makes a file one byte over ninety million without writing any data. Main is
        // built only after the file exists.
        pictures.setLength(90000001);
        pictures.close();
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.download_button).getVisibility());
    }
}
