/*
 * Robolectric tests of plane search. They cover the Search activity's result list for
 * ACTION_SEARCH, its forwarding of a chosen suggestion sent as ACTION_VIEW, the suggestions for
 * each searchby setting, and the icons served by the assets content provider. suggest reaches the
 * framework's hidden SearchableInfo and SearchManager methods by reflection. That way the
 * manifest's searchable metadata and the suggestion provider are used as the system search UI uses
 * them.
 */
package com.lanletix.android.mae.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.lanletix.android.mae.Host;
import com.lanletix.android.mae.R;
import com.lanletix.android.mae.database.PlaneDao;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** The suggestions for text, asked for as the search UI asks: through the searchable of the manifest. */
    private Cursor suggest(String text) throws Exception {
        // GET_META_DATA is required because the searchable configuration is read from the
        // activity's metadata.
        final ActivityInfo search = app.getPackageManager().getActivityInfo(new ComponentName(app, Search.class),
                PackageManager.GET_META_DATA);
        // getActivityMetaData is a hidden static method of SearchableInfo; its last argument is
        // the user id, 0 for the primary user.
        final SearchableInfo searchable = ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                ClassParameter.from(Context.class, app), ClassParameter.from(ActivityInfo.class, search),
                ClassParameter.from(int.class, 0));
        // Suggestions must carry ACTION_VIEW, which is what aChosenSuggestionOpensItsPlane sends
        // to Search.
        assertEquals(Intent.ACTION_VIEW, searchable.getSuggestIntentAction());
        // getSuggestions is SearchManager's hidden query of the suggestion provider for the given
        // text.
        return ReflectionHelpers.callInstanceMethod(app.getSystemService(Context.SEARCH_SERVICE), "getSuggestions",
                ClassParameter.from(SearchableInfo.class, searchable), ClassParameter.from(String.class, text));
    }

    private static List<String> texts(Cursor suggestions) {
        final List<String> texts = new ArrayList<String>();
        // Walks every row from the first. An empty cursor gives an empty list, and a missing text
        // column throws.
        for (suggestions.moveToFirst(); !suggestions.isAfterLast(); suggestions.moveToNext()) {
            texts.add(suggestions.getString(suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        }
        return texts;
    }

    private void searchBy(String setting) {
        // The setting is stored as a string, the form a ListPreference keeps.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_searchby_key), setting).commit();
    }

    @Test
    public void aSearchListsThePlanesWhoseIcaoStartsWithTheQueryAndATapOpensOne() {
        // The lowercase query still finds upper-case ICAO codes, so the prefix match ignores case.
        final Intent query = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "b7");
        final ActivityController<Search> controller = Robolectric.buildActivity(Search.class, query).setup();
        final Search search = controller.get();
        final ListView rows = search.getListView();
        assertEquals(2, rows.getCount());
        // The result order isn't fixed, so rows are gathered and checked by content, not position.
        final List<String> found = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            found.add(((TextView) rows.getAdapter().getView(i, null, rows)).getText().toString());
        }
        assertTrue(found.contains("B738 - L2J - M"));
        assertTrue(found.contains("B744 - L4J - H"));

        final int b744 = found.indexOf("B744 - L4J - H");
        // The tapped row is found by its text, and the tap must pass that plane's _id, 7.
        shadowOf(rows).performItemClick(b744);
        assertEquals(7L, shadowOf(search).getNextStartedActivity().getLongExtra("_id", 0));

        // a new search reaches the shown list, which drops the old result
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "a3"));
        // Sent to the running activity, the new query replaces the list's rows without a new
        // screen.
        assertEquals(1, search.getListView().getCount());
        controller.destroy();
        // After destroy, no cursor from queryByIcaoPrefixUnsorted may remain open, including the
        // one the second query replaced.
        assertFalse(Host.leftOpen(PlaneDao.class, "queryByIcaoPrefixUnsorted"));
    }

    @Test
    public void aChosenSuggestionOpensItsPlane() throws Exception {
        final Cursor suggestions = suggest("74");
        // A suggestion reads "model - ICAO", and its intent data identifies the plane.
        assertEquals(1, suggestions.getCount());
        suggestions.moveToFirst();
        assertEquals("747-400 - B744", suggestions.getString(suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        final String data = suggestions.getString(suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA));

        // This is the intent a chosen suggestion sends: the suggest action with that row's data.
        final Intent chosen = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
        final Search search = Robolectric.buildActivity(Search.class, chosen).setup().get();
        final Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(Planes.class.getName(), next.getComponent().getClassName());
        assertEquals(7L, next.getLongExtra("_id", 0));
        // Search only forwards to the details screen and finishes itself.
        assertTrue(search.isFinishing());
    }

    @Test
    public void suggestionsFollowTheSearchBySettingWithNoTextTwice() throws Exception {
        // by model, also when unset: CESSNA's and REIMS's 172 Skyhawk show once
        assertEquals(java.util.Arrays.asList("172 Skyhawk - C172"), texts(suggest("172 sky")));
        // Setting 1 also searches by model.
        searchBy("1");
        assertEquals(java.util.Arrays.asList("172 Skyhawk - C172"), texts(suggest("172")));
        // Setting 2 searches by maker and lists each matching model, in the order asserted.
        searchBy("2");
        assertEquals(java.util.Arrays.asList("737-800 - B738", "BBJ2 - B738", "747-400 - B744"), texts(suggest("boe")));
        searchBy("3");
        // Setting 3 searches by ICAO prefix and shows list-row text.
        assertEquals(java.util.Arrays.asList("B738 - L2J - M", "B744 - L4J - H"), texts(suggest("b7")));
    }

    @Test
    public void theSuggestionIconsOpenTheAssetPicturesAndAnUnknownOneIsRefused() throws Exception {
        final Cursor suggestions = suggest("atr");
        suggestions.moveToFirst();
        final Uri icon = Uri.parse(suggestions.getString(suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_ICON_1)));
        // Icons come from the assets provider, named by ICAO code.
        assertEquals(Uri.parse("content://com.lanletix.android.mae.assets/planes/AT72.jpg"), icon);
        final BitmapDrawable picture = new BitmapDrawable(app.getResources(),
                BitmapFactory.decodeStream(app.getContentResolver().openInputStream(icon)));
        // The served file decodes to the same picture the gallery test expects for this plane.
        assertTrue(Host.shows(0xd62728, picture));

        try {
            // A code with no asset must throw FileNotFoundException, and fail catches the case
            // where nothing is thrown.
            app.getContentResolver().openAssetFileDescriptor(Uri.parse("content://com.lanletix.android.mae.assets/planes/ZZZZ.jpg"), "r");
            fail();
        } catch (FileNotFoundException expected) {
            // no such picture
        }
    }
}
