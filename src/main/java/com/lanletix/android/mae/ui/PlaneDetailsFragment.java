/*
 * Builds the detail page for one plane, and PlanesPagerAdapter creates one of these per pager
 * position. onCreateView reads the "row_number" argument and fills the text fields from that
 * plane's row. It then fills a two-column manufacturer table from rows matched by ICAO, and two
 * parallel climb and descent tables from performance rows matched by the plane's category. Each
 * DAO is opened, read and closed in turn, and every value is copied into a view as text, so no
 * cursor outlives the method. The same argument bundle is finally handed to the image and
 * 3D-button listeners, so the screens they open show the same plane.
 */
package com.lanletix.android.mae.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lanletix.android.mae.R;
import com.lanletix.android.mae.database.ManufacturerDao;
import com.lanletix.android.mae.database.PerformanceDao;
import com.lanletix.android.mae.database.PlaneDao;
import com.lanletix.android.mae.util.ImageLoader;

/**
 * The public view fields are reassigned on every onCreateView, so they always refer to the most
 * recently built layout.
 */
public final class PlaneDetailsFragment extends SherlockFragment {

	public TextView icaoText;
	public ImageView iconImage;
	public Button threeDButton;
	public TextView classificationText;
	public TextView categoryText;
	public TextView wingSpanText;
	public TextView lengthText;
	public TextView heightText;
	public TextView takeOffDistText;
	public TextView landingDistText;
	public TextView absCeilingText;
	public TextView optCeilingText;
	public TextView optSpeedText;
	public TextView maxSpeedText;
	public TextView fuelText;
	public TextView mtowText;
	public TextView maxRangeText;
	public TextView persOnBoardText;
	public TextView maxClimbRateText;
	public TableLayout descentTable;
	/**
	 * A new loader is created for each view build, and only the plane image uses it.
	 */
	public ImageLoader imageLoader;

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// The layout is inflated with no parent, so the fragment framework attaches the returned
		// view to the container itself.
		View detailsLayout = inflater.inflate(R.layout.plane_details, null);

		final Bundle bundle = getArguments();

		// Row numbers start at 1. PlanesPagerAdapter stores the page index plus one here, so page
		// 0 reads row 1.
		int rowNumber = bundle.getInt("row_number");

		// findViewById returns null for an id missing from the layout, and the later setText call
		// on that field would then throw.
		icaoText = (TextView) detailsLayout.findViewById(R.id.ICAO);
		classificationText = (TextView) detailsLayout.findViewById(R.id.classification);
		categoryText = (TextView) detailsLayout.findViewById(R.id.category);
		wingSpanText = (TextView) detailsLayout.findViewById(R.id.wing_span);
		lengthText = (TextView) detailsLayout.findViewById(R.id.lenght);
		iconImage = (ImageView) detailsLayout.findViewById(R.id.icon);
		heightText = (TextView) detailsLayout.findViewById(R.id.height);
		takeOffDistText = (TextView) detailsLayout.findViewById(R.id.take_off_dist);
		landingDistText = (TextView) detailsLayout.findViewById(R.id.landing_dist);
		absCeilingText = (TextView) detailsLayout.findViewById(R.id.abs_ceil);
		optCeilingText = (TextView) detailsLayout.findViewById(R.id.opt_ceil);
		optSpeedText = (TextView) detailsLayout.findViewById(R.id.opt_speed);
		maxSpeedText = (TextView) detailsLayout.findViewById(R.id.max_speed);
		persOnBoardText = (TextView) detailsLayout.findViewById(R.id.pers_on_board);
		maxClimbRateText = (TextView) detailsLayout.findViewById(R.id.max_climb_rate);
		fuelText = (TextView) detailsLayout.findViewById(R.id.fuel);
		mtowText = (TextView) detailsLayout.findViewById(R.id.mtow);
		maxRangeText = (TextView) detailsLayout.findViewById(R.id.max_range);
		persOnBoardText = (TextView) detailsLayout.findViewById(R.id.pers_on_board);
		maxClimbRateText = (TextView) detailsLayout.findViewById(R.id.max_climb_rate);

		imageLoader = new ImageLoader();

		threeDButton = (Button) detailsLayout.findViewById(R.id.threed_button);

		// The plane row is read first because its ICAO and category values key the two queries
		// that follow.
		PlaneDao plane = new PlaneDao(getActivity());
		plane.open();
		Cursor cursor = plane.queryById(rowNumber);

		// getColumnIndexOrThrow throws IllegalArgumentException for an absent column, so a renamed
		// column fails here instead of showing a blank field.
		String icao = cursor.getString(cursor.getColumnIndexOrThrow("ICAO"));
		// performance rows are looked up by the plane's "tab" column
		String category = cursor.getString(cursor.getColumnIndexOrThrow("tab"));

		// Planes.title is static and shared with Planes, and every fragment built overwrites it.
		// It therefore holds the image name of the last page created.
		Planes.title = cursor.getString(cursor.getColumnIndexOrThrow("ICAO")) + ".jpg";

		// The image name is the ICAO code with ".jpg" appended, and the loader targets iconImage.
		imageLoader.load("http://files.example/8643/large/" + Planes.title,
				iconImage);

		icaoText.setText(icao);

		classificationText.setText(cursor
				.getString(cursor.getColumnIndexOrThrow("clasification")));

		categoryText.setText(cursor.getString(cursor.getColumnIndexOrThrow("category")));

		wingSpanText.setText(cursor.getString(cursor.getColumnIndexOrThrow("wing_span")));

		lengthText.setText(cursor.getString(cursor.getColumnIndexOrThrow("length")));

		heightText.setText(cursor.getString(cursor.getColumnIndexOrThrow("height")));

		takeOffDistText.setText(cursor.getString(cursor.getColumnIndexOrThrow("take_off_dist")));

		landingDistText.setText(cursor
				.getString(cursor.getColumnIndexOrThrow("landing_dist")));

		absCeilingText.setText(cursor.getString(cursor.getColumnIndexOrThrow("abs_ceiling")));

		optCeilingText.setText(cursor.getString(cursor.getColumnIndexOrThrow("opt_ceiling")));

		maxSpeedText.setText(cursor.getString(cursor.getColumnIndexOrThrow("max_speed")));

		optSpeedText.setText(cursor.getString(cursor.getColumnIndexOrThrow("opt_speed")));

		fuelText.setText(cursor.getString(cursor.getColumnIndexOrThrow("fuel_capacity")));

		mtowText.setText(cursor.getString(cursor.getColumnIndexOrThrow("MTOW")));

		maxRangeText.setText(cursor.getString(cursor.getColumnIndexOrThrow("max_range")));

		persOnBoardText.setText(cursor.getString(cursor
				.getColumnIndexOrThrow("pers_on_board")));

		maxClimbRateText.setText(cursor.getString(cursor
				.getColumnIndexOrThrow("max_climb_rate")));

		// All plane values are copied into views as strings by this point, so the cursor and DAO
		// can close before the next query.
		cursor.close();

		plane.close();

		ManufacturerDao manufacturer = new ManufacturerDao(getActivity());
		manufacturer.open();

		// The query uses the ICAO string copied earlier, and it may match zero, one or many
		// manufacturer rows.
		Cursor manufacturerCursor = manufacturer.queryByIcao(icao);

		TableLayout manufacturersTable = (TableLayout) detailsLayout
				.findViewById(R.id.manufacturers_list);

		// rowCounter drives the stripe colours: even rows are white and odd rows gray. So the
		// first manufacturer row (0) is white and the second (1) is gray.
		int rowCounter = 0;
		// An empty result is already past the last row, so the loop adds nothing and the table
		// keeps only what the layout defines.
		manufacturerCursor.moveToFirst();

		while (!manufacturerCursor.isAfterLast()) {
			TableRow row = new TableRow(getSherlockActivity());
			row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, 1.0f));
			row.setPadding(5, 0, 0, 0);

			if (rowCounter % 2 == 0) {
				row.setBackgroundResource(R.color.white);
			} else {
				row.setBackgroundResource(R.color.gray);
			}
			rowCounter++;

			// Cell views are created per row because a view can have only one parent and cannot be
			// shared across rows.
			TextView mName = new TextView(getActivity());
			String name = manufacturerCursor.getString(manufacturerCursor
					.getColumnIndexOrThrow("name"));

			// The literal text "null" is shown as N/A. Any other value, including empty text, is
			// shown exactly as read.
			if (name.equals("null")) {
				name = "N/A";
			}

			mName.setText(name);
			// Name and model each take weight 0.5, so they split the row's width evenly.
			mName.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, 0.5f));
			mName.setTextColor(getResources().getColor(R.color.text_dark_gray));
			mName.setPadding(10, 0, 5, 0);

			TextView mModel = new TextView(getActivity());
			String model = manufacturerCursor.getString(manufacturerCursor
					.getColumnIndexOrThrow("model"));
			if (model.equals("null")) {
				model = "N/A";
			}

			mModel.setText(model);
			mModel.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, 0.5f));
			mModel.setTextColor(getResources().getColor(R.color.text_dark_gray));
			mModel.setPadding(0, 0, 5, 0);

			// Model is added before name, so the model column appears on the left.
			row.addView(mModel);
			row.addView(mName);

			TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
					TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);

			manufacturersTable.addView(row, tableRowParams);
			manufacturerCursor.moveToNext();
		}

		// Both are closed before the performance query, so only one DAO is open at a time.
		manufacturerCursor.close();
		manufacturer.close();

		PerformanceDao performance = new PerformanceDao(getActivity());
		performance.open();

		// The category string was copied before the plane cursor closed, so it is still usable
		// here.
		Cursor performanceCursor = performance.queryByCategory(category);

		TableLayout performanceTable = (TableLayout) detailsLayout
				.findViewById(R.id.performance_list);

		descentTable = (TableLayout) detailsLayout
				.findViewById(R.id.descent_performance_list);

		// The tables are emptied before the header goes in. This replaces whatever the layout
		// placed there and makes the header always the first row.
		performanceTable.removeAllViews();
		descentTable.removeAllViews();

		// Both tables get a header with the same three columns (level, speed, rate), each weighted
		// 0.3 and centred, on a dark_gray background that sets it apart from the white and gray
		// data stripes.
		TableRow climbRowHeader = new TableRow(getActivity());
		climbRowHeader.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		climbRowHeader.setBackgroundResource(R.color.dark_gray);

		TableRow descentRowHeader = new TableRow(getActivity());
		descentRowHeader.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		descentRowHeader.setBackgroundResource(R.color.dark_gray);

		TextView climbLevelHeader = new TextView(getActivity());
		climbLevelHeader.setText(R.string.label_level);
		climbLevelHeader.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 0.3f));
		climbLevelHeader.setTextColor(getResources().getColor(R.color.black));
		climbLevelHeader.setPadding(10, 0, 5, 0);
		climbLevelHeader.setGravity(Gravity.CENTER);

		TextView climbSpeedHeader = new TextView(getActivity());
		climbSpeedHeader.setText(R.string.label_speed);
		climbSpeedHeader.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 0.3f));
		climbSpeedHeader.setTextColor(getResources().getColor(R.color.text_dark_gray));
		climbSpeedHeader.setPadding(0, 0, 5, 0);
		climbSpeedHeader.setGravity(Gravity.CENTER);

		TextView climbRateHeader = new TextView(getActivity());
		climbRateHeader.setText(R.string.label_rate);
		climbRateHeader.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 0.3f));
		climbRateHeader.setTextColor(getResources().getColor(R.color.text_dark_gray));
		climbRateHeader.setPadding(0, 0, 5, 0);
		climbRateHeader.setGravity(Gravity.CENTER);

		TextView descentLevelHeader = new TextView(getActivity());
		descentLevelHeader.setText(R.string.label_level);
		descentLevelHeader.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 0.3f));
		descentLevelHeader.setTextColor(getResources().getColor(R.color.black));
		descentLevelHeader.setPadding(10, 0, 5, 0);
		descentLevelHeader.setGravity(Gravity.CENTER);

		TextView descentSpeedHeader = new TextView(getActivity());
		descentSpeedHeader.setText(R.string.label_speed);
		descentSpeedHeader.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 0.3f));
		descentSpeedHeader.setTextColor(getResources().getColor(R.color.text_dark_gray));
		descentSpeedHeader.setPadding(0, 0, 5, 0);
		descentSpeedHeader.setGravity(Gravity.CENTER);

		TextView descentRateHeader = new TextView(getActivity());
		descentRateHeader.setText(R.string.label_rate);
		descentRateHeader.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 0.3f));
		descentRateHeader.setTextColor(getResources().getColor(R.color.text_dark_gray));
		descentRateHeader.setPadding(0, 0, 5, 0);
		descentRateHeader.setGravity(Gravity.CENTER);

		climbRowHeader.addView(climbLevelHeader);
		climbRowHeader.addView(climbSpeedHeader);
		climbRowHeader.addView(climbRateHeader);

		descentRowHeader.addView(descentLevelHeader);
		descentRowHeader.addView(descentSpeedHeader);
		descentRowHeader.addView(descentRateHeader);

		performanceTable.addView(climbRowHeader, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		descentTable.addView(descentRowHeader, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

		// Striping restarts at 0, so the first performance row is white no matter how many
		// manufacturer rows came before.
		rowCounter = 0;
		performanceCursor.moveToFirst();

		// Each cursor row produces one climb row and one descent row with the same stripe colour.
		// The two tables therefore always have equal length and line up row by row.
		while (!performanceCursor.isAfterLast()) {
			TableRow climbRow = new TableRow(getActivity());
			TableRow descentRow = new TableRow(getActivity());

			climbRow.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			descentRow.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));

			if (rowCounter % 2 == 0) {
				climbRow.setBackgroundResource(R.color.white);
				descentRow.setBackgroundResource(R.color.white);
			} else {
				climbRow.setBackgroundResource(R.color.gray);
				descentRow.setBackgroundResource(R.color.gray);
			}
			rowCounter++;

			TextView climbLevel = new TextView(getActivity());
			// Both tables read level from the same column; only speed and rate come from separate
			// climb and descent columns.
			climbLevel.setText(performanceCursor.getString(performanceCursor
					.getColumnIndexOrThrow("level")));
			climbLevel.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, 0.3f));
			climbLevel.setTextColor(getResources().getColor(R.color.black));
			climbLevel.setPadding(10, 0, 5, 0);
			climbLevel.setGravity(Gravity.CENTER);

			TextView descentLevel = new TextView(getActivity());
			descentLevel.setText(performanceCursor.getString(performanceCursor
					.getColumnIndexOrThrow("level")));
			descentLevel.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, 0.3f));
			descentLevel.setTextColor(getResources().getColor(R.color.text_dark_gray));
			descentLevel.setPadding(10, 0, 5, 0);
			descentLevel.setGravity(Gravity.CENTER);

			TextView climbSpeed = new TextView(getActivity());
			climbSpeed.setText(performanceCursor.getString(performanceCursor
					.getColumnIndexOrThrow("climb_speed")));
			climbSpeed.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, 0.3f));
			climbSpeed.setTextColor(getResources().getColor(R.color.text_dark_gray));
			climbSpeed.setPadding(0, 0, 5, 0);
			climbSpeed.setGravity(Gravity.CENTER);

			TextView climbRate = new TextView(getActivity());
			climbRate.setText(performanceCursor.getString(performanceCursor
					.getColumnIndexOrThrow("climb_rate")));
			climbRate.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, 0.3f));
			climbRate.setTextColor(getResources().getColor(R.color.text_dark_gray));
			climbRate.setPadding(0, 0, 5, 0);
			climbRate.setGravity(Gravity.CENTER);

			TextView descentSpeed = new TextView(getActivity());
			descentSpeed.setText(performanceCursor.getString(performanceCursor
					.getColumnIndexOrThrow("descent_speed")));
			descentSpeed.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, 0.3f));
			descentSpeed.setTextColor(getResources().getColor(R.color.text_dark_gray));
			descentSpeed.setPadding(0, 0, 5, 0);
			descentSpeed.setGravity(Gravity.CENTER);

			TextView descentRate = new TextView(getActivity());
			descentRate.setText(performanceCursor.getString(performanceCursor
					.getColumnIndexOrThrow("descent_rate")));
			descentRate.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, 0.3f));
			descentRate.setTextColor(getResources().getColor(R.color.text_dark_gray));
			descentRate.setPadding(0, 0, 5, 0);
			descentRate.setGravity(Gravity.CENTER);

			climbRow.addView(climbLevel);
			climbRow.addView(climbSpeed);
			climbRow.addView(climbRate);

			descentRow.addView(descentLevel);
			descentRow.addView(descentSpeed);
			descentRow.addView(descentRate);

			// Data rows are appended after the header in cursor order.
			performanceTable.addView(climbRow, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			descentTable.addView(descentRow, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

			performanceCursor.moveToNext();
		}

		// The performance data is fully copied into views, so the cursor and DAO close here and
		// the layout is complete.
		performanceCursor.close();
		performance.close();

		// Both listeners receive the same argument bundle, so the screens they open get this
		// plane's row number.
		iconImage.setOnClickListener(new FullScreenClickListener(this, bundle));

		threeDButton.setOnClickListener(new Plane3DClickListener(this, bundle));

		// The fragment displays the returned view, and the public fields above keep references
		// into it.
		return detailsLayout;
	}
}
