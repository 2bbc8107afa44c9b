/*
 * Supplies one image view per cursor row, showing the asset picture "planes/<ICAO>.jpg" for that
 * row; getView builds every view itself, so newView and bindView are left empty.
 */
package com.lanletix.android.mae.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class PlaneImageAdapter extends CursorAdapter {
    private static final String TAG = PlaneImageAdapter.class.getSimpleName();

    private Context context;
    private int    icaoColumn;
    private Cursor cursor;

    public PlaneImageAdapter(Context context, Cursor c) {
        super(context, c);
        this.context = context;
        this.cursor  = c;
        // The column index is looked up once here and reused for every row in getView.
        icaoColumn = cursor.getColumnIndex("ICAO");
    }

    @Override
    public void bindView(View v, Context context, Cursor c) {
    }

    @Override
    public View newView(Context context, Cursor c, ViewGroup parent) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Drawable d = null;
        ImageView imageView = new ImageView(context);
        // Moves the shared cursor to the requested row before its ICAO value is read.
        cursor.moveToPosition(position);
        // If no such asset exists, open throws IOException, the drawable stays null and the view
        // shows no image.
        try (InputStream in = context.getAssets().open(
                        "planes/" + cursor.getString(icaoColumn) + ".jpg")) {
            d = Drawable.createFromStream(in, null);
        } catch (IOException ioe) {
            // no image for this plane
        }
        imageView.setImageDrawable(d);
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(
                new Gallery.LayoutParams(100, 60));
        
        return imageView;
    }

}
