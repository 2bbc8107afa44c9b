/*
 * Reads the performance rows of one category, ordered by level, through the database opened by
 * DatabaseHolder.open().
 */
package com.lanletix.android.mae.database;

import android.content.Context;
import android.database.Cursor;

// Data Access object
public final class PerformanceDao extends DatabaseHolder {

    public PerformanceDao(Context context) {
        super(context);
    }

    /**
     * Distinct exact match on category. With levels ascending, the first row is the lowest level.
     */
    public final Cursor queryByCategory(String category) {
        Cursor c;
        c = database.query(true, //distinct
                           "performance", //table
                           new String[] {"_id", "category", "level", "climb_rate", "climb_speed",
                                         "descent_rate", "descent_speed"}, //columns
                           "category" + "=?", // WHERE expression
                           new String[] {String.valueOf(category)}, // selection args
                           null, // groupBy
                           null, // having
                           "level", // orderBy
                           null); // limit
        // Positions the cursor on its first row for the caller. On an empty result moveToFirst
        // returns false and there is no row to read.
        if (c != null)
            c.moveToFirst();
        return (c);
    }
}
