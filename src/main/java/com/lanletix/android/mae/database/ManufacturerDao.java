/*
 * Runs three lookups on the manufacturers table, each returning _id, ICAO, model and name. They
 * use the database opened by DatabaseHolder.open(), which must be called first. The cursors come
 * back unpositioned.
 */
package com.lanletix.android.mae.database;

import android.content.Context;
import android.database.Cursor;

// Data Access object
public final class ManufacturerDao extends DatabaseHolder {

    public ManufacturerDao(Context context) {
        super(context);
    }

    /**
     * Exact match on ICAO with the text bound as a parameter. String.valueOf turns a null argument
     * into the string "null".
     */
    public final Cursor queryByIcao(String text) {
        Cursor c;
        c = database.query("manufacturers", //table
                           new String[] {"_id", "ICAO", "model", "name"}, //columns
                           "ICAO" + "=?", // WHERE expression
                           new String[] {String.valueOf(text)}, // selection args
                           null, // groupBy
                           null, // having
                           null); //orderBy
        return (c);
    }
    /**
     * Prefix match on model: "A3" becomes the pattern "A3%", so "A320" matches. Distinct drops
     * duplicate rows.
     */
    public final Cursor queryByModel(String text) {
        Cursor c;
        c = database.query(true, //distinct
                           "manufacturers", //table
                           new String[] {"_id", "ICAO", "model", "name"}, //columns
                           "model" + " LIKE ?", // WHERE expression
                           new String[] {text + "%"}, // selection args
                           null, // groupBy
                           null, // having
                           null, // orderBy
                           null); // limit

        return (c);
    }

    /**
     * Substring match on name: "bus" becomes "%bus%", matching it anywhere in the name. SQLite's
     * LIKE ignores ASCII case by default.
     */
    public final Cursor queryByName(String text) {
        Cursor c;
        c = database.query(true, //distinct
                            "manufacturers", //table
                           new String[] {"_id", "ICAO", "model", "name"}, //columns
                           "name" + " LIKE ?", // WHERE expression
                           new String[] {"%" + text + "%"}, // selection args
                           null, // groupBy
                           null, // having
                           null, // orderBy
                           null);  // limit
        return (c);
    }
}
