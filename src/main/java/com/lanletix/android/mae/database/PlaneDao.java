/*
 * Queries the planes table through the database opened by DatabaseHolder.open(). It can return all
 * rows, one row by _id, or the rows whose ICAO starts with a prefix. queryIcaoById returns only
 * _id and ICAO, while the other methods return the twenty columns listed in plane_columns.
 * queryById, queryIcaoById and queryByIcaoPrefixUnsorted move the cursor to its first row before
 * returning. queryAll and queryByIcaoPrefix return it unpositioned.
 */
package com.lanletix.android.mae.database;

import android.content.Context;
import android.database.Cursor;

// Data Access object
public final class PlaneDao extends DatabaseHolder {

    public PlaneDao(Context context) {
        super(context);
    }

    /**
     * Column list shared by queryAll and both prefix queries. queryById spells out the same names
     * itself, so a change here has to be repeated there.
     */
    private static final String[] plane_columns = {"_id", "ICAO", "clasification", "category",
                                                   "tab", "wing_span", "length", "height",
                                                   "take_off_dist", "landing_dist", "abs_ceiling",
                                                   "opt_ceiling", "max_speed", "opt_speed",
                                                   "fuel_capacity", "MTOW", "max_range",
                                                   "pers_on_board", "max_climb_rate", "date_time",};

    /**
     * Returns every plane, sorted by ICAO ascending.
     */
    public final Cursor queryAll() {
        return database.query("planes", //table
                              plane_columns, //column
                              null, // WHERE expression
                              null, // selection args
                              null, // groupBy
                              null, // having
                              "ICAO" + " ASC");
    }
    
    /**
     * The id is joined into the WHERE text instead of being bound. Because it is a long, it can
     * only form a number: id 42 gives "_id=42".
     */
    public final Cursor queryById(long id) {
        Cursor c;
        c = database.query(true, //distinct
                           "planes", //table
                           new String[] {"_id", "ICAO", "clasification", "category",
                                         "tab", "wing_span", "length", "height",
                                         "take_off_dist", "landing_dist", "abs_ceiling",
                                         "opt_ceiling", "max_speed", "opt_speed",
                                         "fuel_capacity", "MTOW", "max_range",
                                         "pers_on_board", "max_climb_rate", "date_time",
                                        } ,
                           "_id" + "=" + id , // WHERE expression
                           null, // selection args
                           null, // groupBy
                           null, // having
                           null, // orderBy
                           null); // limit
        // An unknown id gives an empty cursor, and moveToFirst then returns false, leaving no
        // current row.
        if (c != null)
            c.moveToFirst();
        return (c);
    }
    
    /**
     * Same lookup as queryById, but it fetches only _id and ICAO.
     */
    public final Cursor queryIcaoById(long id) {
        Cursor c;
        c = database.query(true, //distinct
                           "planes", //table
                           new String[] {"_id", "ICAO"}, //columns
                           "_id" + "=" + id , // WHERE expression
                           null, // selection args
                           null, // groupBy
                           null, // having
                           null, // orderBy
                           null); // limit
        if (c != null)
            c.moveToFirst();
        return (c);
    }

    /**
     * Prefix "B7" becomes the pattern "B7%", matching for example "B737". An empty prefix yields
     * "%", which matches every plane.
     */
    public final Cursor queryByIcaoPrefix(String icao_prefix) {
        Cursor c; 
        c = database.query("planes", //table
                           plane_columns, //column
                           "ICAO" + " LIKE ?", // WHERE expression
                           new String[] {icao_prefix + "%"}, // selection args
                           null, // groupBy
                           null, // having
                           "ICAO" + " ASC");
        return (c);
    }

    /**
     * Same filter as queryByIcaoPrefix, but distinct and with no ORDER BY, so rows come back in
     * whatever order SQLite returns them.
     */
    public final Cursor queryByIcaoPrefixUnsorted(String icao_prefix) {
        Cursor c;
        c = database.query(true, "planes", //table
                           plane_columns, //columns
                           "ICAO" + " LIKE ?", // WHERE expression
                           new String[] {icao_prefix + "%"}, // selection args
                           null, // groupBy
                           null, // having
                           null, //orderBy
                           null); //limit
        if (c != null)
            c.moveToFirst();
        return (c);
    }
}
