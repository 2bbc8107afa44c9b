/*
 * Shows every plane in a list and opens Planes for the one tapped, with action-bar items for home,
 * search, settings, rating, donation and about. The cursor behind the list exists only between
 * onResume and onPause. Each resume queries all planes and sets a new adapter, and each pause
 * closes the cursor. Because the list is rebuilt every time, its scroll position is carried in
 * savedListState, which is filled on pause or from the saved instance state and applied once on
 * resume.
 */
package com.lanletix.android.mae.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lanletix.android.mae.R;
import com.lanletix.android.mae.adapter.PlaneRowAdapter;
import com.lanletix.android.mae.database.PlaneDao;
import com.lanletix.android.mae.util.Dialogs;
import com.lanletix.android.mae.util.Preferences;

public class PlanesList extends SherlockListActivity {

  private static final String TAG = PlanesList.class.getSimpleName();
  private PlaneDao database;
  private Cursor cursor;
  private PlaneRowAdapter adapter;

  private final String listStateKey = "listState";
  private Parcelable savedListState = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.planes_list);

    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);

    getResources().getBoolean(R.bool.postICS);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getSupportMenuInflater().inflate(R.menu.icao, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    // The adapter's row id is passed on as the long extra "_id".
    Intent intent = new Intent(this, Planes.class);
    intent.putExtra("_id", id);
    startActivity(intent);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case android.R.id.home:
      Intent homeIntent = new Intent(this, Main.class);
      // CLEAR_TOP returns to an existing Main and finishes the activities above it, instead of
      // stacking a new Main.
      homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(homeIntent);
      break;
    case R.id.menu_search:
      onSearchRequested();
      break;
    case R.id.menu_settings:
      Preferences.launch(this);
      break;
    case R.id.menu_donate:
      startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID")));
      break;
    case R.id.menu_rate:
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanletix.android.mae")));
      break;
    case R.id.menu_about:
      Dialogs.showAboutDialog(this);
      break;
    default:
      return super.onOptionsItemSelected(item);
    }
    // Handled items return true, and unknown items go to the superclass in the default branch.
    return true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Closing the cursor empties the list, so its position is kept first.
    savedListState = getListView().onSaveInstanceState();
    if (null != cursor) {
      cursor.close();
      cursor = null;
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedState) {
    super.onRestoreInstanceState(savedState);

    // This runs after onCreate and before onResume, so the position restored here is applied by
    // onResume.
    savedListState = savedState.getParcelable(listStateKey);
  }

  @Override
  protected void onResume() {
    super.onResume();

    database = new PlaneDao(this);

    database.open();

    cursor = database.queryAll();
    adapter = new PlaneRowAdapter(this, cursor);

    setListAdapter(adapter);

    database.close();

    if (null != savedListState) {
      getListView().onRestoreInstanceState(savedListState);
    }
    // The saved state is cleared after use, so a later resume without a new save does not jump
    // back to an old position.
    savedListState = null;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // After onPause the cursor is null and the list is empty. In that case the state captured in
    // onPause is kept rather than replaced by an empty one.
    if (null != cursor) {
      savedListState = getListView().onSaveInstanceState();
    }
    outState.putParcelable(listStateKey, savedListState);
  }
}
