/*
 * Robolectric tests of start-up: the application's folders and picture-size setting, the screens
 * Main's buttons open and its about dialog, and the database that Main deletes and PlaneDao copies
 * back. They also check that the settings screen applies a new picture size at once. Each test
 * reads MAEApplication's static fields as the application's creation left them.
 */
package com.lanletix.android.mae;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.lanletix.android.mae.database.PlaneDao;
import com.lanletix.android.mae.ui.Main;
import com.lanletix.android.mae.ui.PlanesGallery;
import com.lanletix.android.mae.ui.PlanesList;
import com.lanletix.android.mae.util.Preferences;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private Main startMain() {
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    @Test
    public void startPreparesFoldersAndMainOpensTheScreens() {
        assertTrue(new File(MAEApplication.picturesDir, ".nomedia").exists());
        assertNotNull(MAEApplication.downloadsDir);
        // With no picture size stored, the setting is expected to be 1.
        assertEquals(1, MAEApplication.pictureSizeSetting);

        final Main main = startMain();
        main.findViewById(R.id.plane_list).performClick();
        // getNextStartedActivity returns started intents oldest first and removes each one, so
        // every check matches the click just before it.
        assertEquals(PlanesList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.gallery).performClick();
        assertEquals(PlanesGallery.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.settings).performClick();
        assertEquals(Preferences.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startReadsTheStoredPictureSize() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_picture_sizes_key), "0").commit();
        ((MAEApplication) app).onCreate();
        assertEquals(0, MAEApplication.pictureSizeSetting);
    }

    @Test
    public void mainDeletesAnOutdatedDatabaseAndTheNextOpenCopiesItAgain() {
        final File database = app.getDatabasePath("8643.db");
        // Building Main alone is enough to delete the database file, so the check runs before
        // anything opens it.
        startMain();
        assertFalse(database.exists());

        final PlaneDao planes = new PlaneDao(app);
        // Opening the DAO is what brings the file back, with all seven planes in it.
        planes.open();
        assertEquals(7, planes.queryAll().getCount());
        planes.close();
        assertTrue(database.exists());
    }

    /** Picks entry of the settings screen's list at position, as a tap on the screen does. */
    @SuppressWarnings("deprecation")
    private static void choose(Preferences settings, int position, int entry) {
        // position is the preference's place on the screen; 0 is the picture-size list, as the
        // test below shows. The first idle lets its dialog appear, and the second lets the chosen
        // value be saved and applied before the caller checks it.
        settings.getPreferenceScreen().onItemClick(settings.getListView(), null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @SuppressWarnings("deprecation")
    public void settingsApplyANewPictureSizeAtOnce() {
        final Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
        choose(settings, 0, 0);
        assertEquals(0, MAEApplication.pictureSizeSetting);
        // A second pick on the same screen shows the setting follows every change, not only the
        // first, and the stored value stays a string.
        choose(settings, 0, 2);
        assertEquals(2, MAEApplication.pictureSizeSetting);
        assertEquals("2", ((ListPreference) settings.findPreference(app.getString(R.string.pref_picture_sizes_key))).getValue());
    }

    @Test
    public void aboutShowsVersionNameAndCodeFromTextAndButton() {
        final Main main = startMain();
        // Both the about text and the about button must open the dialog, so each is clicked in
        // turn and the dialog is closed before the next.
        for (int view : new int[] {R.id.about, R.id.about_button}) {
            main.findViewById(view).performClick();
            final AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(about.isShowing());
            // The version name, followed by the version code in brackets.
            assertEquals("Version 1.0 (1)", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
            about.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            // Dismissal passes through the main looper, so it is idled before isShowing is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(about.isShowing());
        }
    }
}
