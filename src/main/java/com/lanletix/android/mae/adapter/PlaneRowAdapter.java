package com.lanletix.android.mae.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.lanletix.android.mae.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * List adapter where each row shows "ICAO - classification - category" with the plane image on the
 * left. Rows are built and filled in getView().
 */
public class PlaneRowAdapter extends CursorAdapter {
    private static final String TAG = PlaneRowAdapter.class.getSimpleName();

    private final LayoutInflater inflater;
    private int icaoColumn;
    private int classificationColumn;
    private int categoryColumn;

    private Cursor cursor;

    public PlaneRowAdapter(Context context, Cursor c) {
        super(context, c);

        // Cache the LayoutInflate to avoid asking for a new one each time.
        inflater = LayoutInflater.from(context.getApplicationContext());

        icaoColumn = c.getColumnIndex("ICAO");
        // The name must match the query's column "clasification" exactly, or getColumnIndex()
        // returns -1.
        classificationColumn = c.getColumnIndex("clasification");
        categoryColumn = c.getColumnIndex("category");
        this.cursor = c;
    }

    /**
     * Makes a new view to hold the data pointed to by cursor.
     * 
     * @param context
     *            Interface to application's global information
     * @param cursor
     *            The cursor from which to get the data. The cursor is already moved to the correct
     *            position.
     * @param parent
     *            The parent to which the new view is attached to
     * @return always null
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Do nothing, views are created in getView()
        return null;
    }

    /**
     * Bind an existing view to the data pointed to by cursor
     * 
     * @param view
     *            Existing view, returned earlier by newView
     * @param context
     *            Interface to application's global information
     * @param cursor
     *            The cursor from which to get the data. The cursor is already moved to the correct
     *            position.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Do nothing, views are bound in getView()
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaneRowHolder holder = null;

        // getView() replaces CursorAdapter's own positioning, so the cursor must be moved here
        // before any read. It reads the cursor given to the constructor, not one set later through
        // changeCursor().
        cursor.moveToPosition(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // With a null parent, layout params from the row's root element are not applied.
            convertView = inflater.inflate(R.layout.planes_list_row, null);

            holder = new PlaneRowHolder();
            holder.icaoText = (TextView)convertView.findViewById(R.id.ICAO);

            convertView.setTag(holder);
        } else {
            // Only views inflated above carry a PlaneRowHolder tag.
            holder = (PlaneRowHolder) convertView.getTag();
        }
        // For ICAO "ABCD" the image is "planes/ABCD.jpg" and the text is "ABCD - <classification>
        // - <category>".
        String imageFile = cursor.getString(icaoColumn) + ".jpg";
        String planeIcao = cursor.getString(icaoColumn) + " - "
                         + cursor.getString(classificationColumn) + " - "
                         + cursor.getString(categoryColumn);
        Drawable d = null;

        String srcName = "planes/" + imageFile;
        try (InputStream in = convertView.getContext().getAssets().open(srcName)) {
            // The image is decoded from assets on every call, even when the row view is reused.
            d = Drawable.createFromStream(in, null);
        } catch (IOException e) {
            d = null;
        }

        if (d == null) {
            // fall back to the placeholder image
            try (InputStream in = convertView.getContext().getAssets().open("planes/404.png")) {
                // planes/404.png stands in when no image exists for this ICAO.
                d = Drawable.createFromStream(in, null);
            } catch (IOException e) {
                // ignored
            }
        }
        // setCompoundDrawables() needs explicit bounds: 1..150 by 1..90 gives a 149 x 89 px image.
        d.setBounds(new Rect(1, 1, 150, 90));
        holder.icaoText.setCompoundDrawables(d, null, null, null);
        // 10 px gap between the image and the text.
        holder.icaoText.setCompoundDrawablePadding(10);
        holder.icaoText.setText(planeIcao);
        
        return convertView;
    }
}
