/*
 * Base for the DAOs. open() builds the helper once, makes sure the bundled database file is in
 * place, then opens it writable into the shared database field that subclass queries read. close()
 * assumes open() has run.
 */
package com.lanletix.android.mae.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class DatabaseHolder {
    static final String TAG = DatabaseHolder.class.getSimpleName();

    protected final Context context;
    protected PlaneDatabaseHelper helper;
    protected SQLiteDatabase database;

    public DatabaseHolder(Context context) {
        this.context = context;
    }

    public final DatabaseHolder open() {
        if (helper == null) {
            helper = new PlaneDatabaseHelper(context);
        }
        // The copy runs before getWritableDatabase, so the file that gets opened is the copied
        // one.
        helper.copyDatabaseIfNeeded();
        database = helper.getWritableDatabase();        
        return this;
    }

    public final void close() {
        database.close();
        helper.close();
        SQLiteDatabase.releaseMemory();        
    }
}
