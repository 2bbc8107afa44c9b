/*
 * Robolectric tests of the plane screens that need no server. They cover the sorted list and its
 * row pictures, restoring the list position, the details pager with its fields, makers and climb
 * and descent tables, the full-screen and 3D pictures, and the menus of the list, details and 3D
 * screens. follow and openDetails start screens by intent, as the app does. page reaches the
 * fragment at the pager's current position.
 */
package com.lanletix.android.mae.ui;

import static com.lanletix.android.mae.Host.saved;
import static com.lanletix.android.mae.Host.shows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lanletix.android.mae.R;
import com.lanletix.android.mae.adapter.PlaneRowAdapter;
import com.lanletix.android.mae.util.Preferences;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlanesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Starts the activity that the given activity asked for last. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the oldest unchecked intent and builds the screen from that same intent, so extras
        // such as _id reach it.
        final Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String text(View row, int column) {
        // row must be a TableRow whose cell at column is a TextView; header rows count as children
        // too.
        return ((TextView) ((TableRow) row).getChildAt(column)).getText().toString();
    }

    private Planes openDetails(long id) {
        return Robolectric.buildActivity(Planes.class, new Intent(app, Planes.class).putExtra("_id", id)).setup().get();
    }

    static PlaneDetailsFragment page(Planes planes) {
        // Asks the pager adapter for the item at the current position, which the tests read as the
        // page on screen. PicturesTest reuses this helper.
        return (PlaneDetailsFragment) planes.pagerAdapter.instantiateItem(planes.pager, planes.pager.getCurrentItem());
    }

    @Test
    public void listShowsEveryPlaneSortedWithItsPictureAndATapOpensIt() {
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.plane_list).performClick();
        final PlanesList list = follow(main, PlanesList.class);

        final ListView rows = list.getListView();
        assertEquals(7, rows.getCount());
        // Rows read "ICAO - classification - category" and come out in ICAO order.
        final String[] expected = {"A320 - L2J - M", "AT72 - L2T - M", "B738 - L2J - M", "B744 - L4J - H",
                "C172 - L1P - L", "DH8D - L2T - M", "E190 - L2J - M"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) rows.getAdapter().getView(i, null, rows)).getText().toString());
        }
        final TextView a320 = (TextView) rows.getAdapter().getView(0, null, rows);
        // A row's picture is its left compound drawable, index 0 of getCompoundDrawables.
        assertTrue(shows(0xff7f0e, a320.getCompoundDrawables()[0]));

        // Position 4 is the fifth row, so the details must show that row's ICAO code.
        shadowOf(rows).performItemClick(4);
        final Planes details = follow(list, Planes.class);
        assertEquals("C172", page(details).icaoText.getText().toString());
    }

    @Test
    public void aRowWithoutAPictureShowsThe404Picture() {
        // A cursor with only these four columns is enough for the row adapter.
        final MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "ICAO", "clasification", "category"});
        cursor.addRow(new Object[] {1, "ZZZZ", "L2J", "M"});
        final TextView row = (TextView) new PlaneRowAdapter(app, cursor).getView(0, null, null);
        assertEquals("ZZZZ - L2J - M", row.getText().toString());
        // A code with no picture gets the same 404 picture that ImageLoaderTest expects for a
        // missing URL.
        assertTrue(shows(0x7f7f7f, row.getCompoundDrawables()[0]));
    }

    @Test
    public void theListPositionSurvivesRecreation() {
        final ActivityController<PlanesList> controller = Robolectric.buildActivity(PlanesList.class).setup();
        controller.get().getListView().setSelection(3);
        // The selection takes effect only once the main looper runs, hence the idle before the
        // first visible row is read.
        shadowOf(Looper.getMainLooper()).idle();
        final int first = controller.get().getListView().getFirstVisiblePosition();
        // recreate goes through saving and restoring instance state, so both the selection and the
        // scroll position must come back.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, controller.get().getListView().getSelectedItemPosition());
        assertEquals(first, controller.get().getListView().getFirstVisiblePosition());
    }

    @Test
    public void detailsShowEveryFieldTheMakersAndThePerformanceTables() {
        final Planes planes = openDetails(3);
        // _id 3 opens at pager position 2. Position 3 below shows the plane that PicturesTest
        // reaches as _id 4, so the pages run in _id order here.
        assertEquals(2, planes.pager.getCurrentItem());
        final PlaneDetailsFragment page = page(planes);
        final TextView[] fields = {page.icaoText, page.classificationText, page.categoryText, page.wingSpanText,
                page.lengthText, page.heightText, page.takeOffDistText, page.landingDistText, page.absCeilingText,
                page.optCeilingText, page.maxSpeedText, page.optSpeedText, page.fuelText, page.mtowText,
                page.maxRangeText, page.persOnBoardText, page.maxClimbRateText};
        // Values pair with fields by index. Lengths keep two decimals in metres; ceilings are in
        // feet, speeds in knots, fuel in litres, mass in kilograms and climb in feet per minute.
        final String[] values = {"C172", "L1P", "L", "11.00 m", "8.28 m", "2.72 m", "497 m", "407 m", "14000 ft",
                "8000 ft", "163 kt", "124 kt", "212 l", "1111 kg", "1185 km", "4", "730 ft/min"};
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], fields[i].getText().toString());
        }

        final TableLayout makers = (TableLayout) page.getView().findViewById(R.id.manufacturers_list);
        // Three rows for three model and maker pairs; a model with no maker shows N/A.
        assertEquals(3, makers.getChildCount());
        assertEquals("172 Skyhawk", text(makers.getChildAt(0), 0));
        assertEquals("CESSNA", text(makers.getChildAt(0), 1));
        assertEquals("T-41 Mescalero", text(makers.getChildAt(2), 0));
        assertEquals("N/A", text(makers.getChildAt(2), 1));

        final TableLayout climb = (TableLayout) page.getView().findViewById(R.id.performance_list);
        final TableLayout descent = page.descentTable;
        // Each table has a header row plus three data rows.
        assertEquals(4, climb.getChildCount());
        assertEquals(4, descent.getChildCount());
        assertEquals("Level", text(climb.getChildAt(0), 0));
        // level, speed, rate; ordered by level
        assertEquals("15", text(climb.getChildAt(1), 0));
        assertEquals("75", text(climb.getChildAt(1), 1));
        assertEquals("700", text(climb.getChildAt(1), 2));
        assertEquals("100", text(climb.getChildAt(3), 0));
        assertEquals("100", text(descent.getChildAt(3), 1));
        assertEquals("500", text(descent.getChildAt(3), 2));

        // Moving the pager changes which fragment page returns.
        planes.pager.setCurrentItem(3);
        assertEquals("AT72", page(planes).icaoText.getText().toString());
    }

    @Test
    public void aPictureTapOpensTheSavedPictureFullScreen() {
        final Planes planes = openDetails(2);
        page(planes).iconImage.performClick();
        final Intent next = shadowOf(planes).getNextStartedActivity();
        // The full-screen request carries RowId as an int extra, unlike the long _id the details
        // screen takes.
        assertEquals(2, next.getIntExtra("RowId", 0));
        final FullScreenImage full = Robolectric.buildActivity(FullScreenImage.class, next).setup().get();

        final String url = "http://files.example/8643/large/A320.jpg";
        // The shadow records the last loadDataWithBaseURL call. The HTML must point at the saved
        // file through a file URL.
        final String page = shadowOf((WebView) full.findViewById(R.id.mwebview)).getLastLoadDataWithBaseURL().data;
        // The page text is the assertion message, so a failure prints it.
        assertTrue(page, page.contains("file://" + saved(url).getAbsolutePath()));
    }

    @Test
    public void threeDShowsTitleAndIconAndTheCloseButtonBySetting() {
        final Planes planes = openDetails(3);
        page(planes).threeDButton.performClick();
        final Intent next = shadowOf(planes).getNextStartedActivity();
        Plane3DImage threeD = Robolectric.buildActivity(Plane3DImage.class, next).setup().get();
        // The 3D screen uses the plane's list-row text as its title and the plane picture as its
        // home icon.
        assertEquals("C172 - L1P - L", threeD.getSupportActionBar().getTitle().toString());
        assertTrue(shows(0x2ca02c, ((ImageView) threeD.findViewById(android.R.id.home)).getDrawable()));
        // While the close-button setting is unset, the button stays hidden.
        assertEquals(View.GONE, threeD.findViewById(R.id.close_button).getVisibility());

        // Storing false makes the button show. The screen is built again so that its setup reads
        // the new value.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_3dclosebutton_key), false).commit();
        threeD = Robolectric.buildActivity(Plane3DImage.class, next).setup().get();
        final View close = threeD.findViewById(R.id.close_button);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // The close button finishes the screen.
        assertTrue(threeD.isFinishing());
    }

    /** The menu items of a screen: Up goes to Main, Search opens the search UI, the others as named. */
    private void checkMenu(Activity screen, boolean full) {
        shadowOf(screen).clickMenuItem(android.R.id.home);
        final Intent up = shadowOf(screen).getNextStartedActivity();
        assertEquals(Main.class.getName(), up.getComponent().getClassName());
        // Up must start Main with FLAG_ACTIVITY_CLEAR_TOP, so the screens above Main are removed
        // rather than stacked again.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        shadowOf(screen).clickMenuItem(R.id.menu_search);
        final SearchManager search = (SearchManager) screen.getSystemService(Context.SEARCH_SERVICE);
        // SearchManager's search dialog field is read by reflection; a non-null value shows the
        // search UI was started.
        assertNotNull(ReflectionHelpers.getField(search, "mSearchDialog"));
        // Callers pass false for the 3D screen, whose check stops after Up and Search.
        if (!full) {
            return;
        }
        shadowOf(screen).clickMenuItem(R.id.menu_settings);
        assertEquals(Preferences.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(screen).clickMenuItem(R.id.menu_donate);
        final Intent donate = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, donate.getAction());
        // Donate opens a page with ACTION_VIEW, and only the https scheme is checked.
        assertEquals("https", donate.getData().getScheme());
        shadowOf(screen).clickMenuItem(R.id.menu_rate);
        // Rate opens the app's store page by its package name.
        assertEquals(Uri.parse("market://details?id=com.lanletix.android.mae"), shadowOf(screen).getNextStartedActivity().getData());
        shadowOf(screen).clickMenuItem(R.id.menu_about);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void theMenusOfListDetailsAnd3D() {
        checkMenu(Robolectric.buildActivity(PlanesList.class).setup().get(), true);
        checkMenu(openDetails(1), true);
        // The 3D screen takes the plane as an int RowId extra, as it does when opened from the
        // details screen.
        final Intent threeD = new Intent(app, Plane3DImage.class).putExtra("RowId", 1);
        checkMenu(Robolectric.buildActivity(Plane3DImage.class, threeD).setup().get(), false);
    }
}
