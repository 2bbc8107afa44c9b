/*
 * Handles search intents for planes. A picked suggestion opens Planes directly, while a typed
 * query lists planes whose ICAO starts with it and opens Planes for the tapped row. handleIntent
 * runs for the first intent in onCreate and for each later one in onNewIntent, replacing the list
 * and its cursor each time. The last cursor is closed in onDestroy.
 */
package com.lanletix.android.mae.ui;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanletix.android.mae.R;
import com.lanletix.android.mae.adapter.PlaneRowAdapter;
import com.lanletix.android.mae.database.PlaneDao;

public class Search extends ListActivity {

  private static final String TAG = Search.class.getSimpleName();
  private PlaneDao database;
  private Cursor cursor;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.planes_list);
    setTitle(R.string.app_description);
    handleIntent(getIntent());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The list's cursor stays open while the list shows it.
    if (null != cursor) {
      cursor.close();
    }
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    Intent intent = new Intent(this, Planes.class);
    intent.putExtra("_id", id);
    startActivity(intent);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    handleIntent(intent);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public boolean onSearchRequested() {
    return super.onSearchRequested();
  }

  private void handleIntent(Intent intent) {
    if (Intent.ACTION_VIEW.equals(intent.getAction())) {
      // The data must be a decimal number in int range, or parseInt throws NumberFormatException.
      // The value is then widened to long for the "_id" extra.
      long id = Integer.parseInt(intent.getData().toString());
      Intent planesIntent = new Intent(this, Planes.class);
      planesIntent.putExtra("_id", id);
      startActivity(planesIntent);
      // Finishing keeps this screen off the back stack, so Back returns to where the search
      // started.
      finish();
    } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
      String query = intent.getStringExtra(SearchManager.QUERY);

      database = new PlaneDao(this);
      database.open();
      final Cursor previous = cursor;
      // A search without a query string lists all planes instead of matching a prefix.
      if (null != query) {
        cursor = database.queryByIcaoPrefixUnsorted(query);
      } else {
        cursor = database.queryAll();
      }
      // Before Honeycomb the activity manages the cursor's lifecycle. From Honeycomb on, cursors
      // are closed by hand, here and in onDestroy.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        startManagingCursor(cursor);
      }
      // The new adapter is set before the old cursor is closed, so the list never shows a closed
      // cursor.
      PlaneRowAdapter adapter = new PlaneRowAdapter(this, cursor);
      setListAdapter(adapter);
      // The cursor of the list that this search replaces is closed.
      if (null != previous && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        previous.close();
      }
      database.close();
    }
  }
}
