/*
 * Supplies the prebuilt "8643.db" database by copying the raw resource i8643 into the app's
 * database path when no usable copy is there. onCreate and onUpgrade do nothing, so the tables
 * come only from that file. isCopied decides whether a copy is needed. DatabaseHolder.open() calls
 * copyDatabaseIfNeeded before opening the database.
 */
package com.lanletix.android.mae.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanletix.android.mae.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PlaneDatabaseHelper extends SQLiteOpenHelper {
    private Context context;

    public PlaneDatabaseHelper(Context context) {
        super(context, "8643.db", null, 6);
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The database is copied from the raw resources, see copyDatabaseIfNeeded()
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    private boolean isCopied() {
        boolean isCopied = false;
        File localDatabase = context.getDatabasePath("8643.db");
        // A file shorter than 426000 bytes counts as not copied and is never opened. This includes
        // a missing file, whose length is 0.
        if (localDatabase.length() >= 426000L) {
          SQLiteDatabase checkDB = null;
          try {
            // Opening read-only checks that SQLite can open the file. Only a successful open marks
            // the copy as present.
            checkDB = SQLiteDatabase.openDatabase(localDatabase.getPath(),
                null,
                SQLiteDatabase.OPEN_READONLY);
          } catch (SQLiteException e) {
              // database does not exist yet
          }
          if (checkDB != null) {
              checkDB.close();
              isCopied = true;
          }
        }
        return isCopied;
    }

    /**
     * Copies app database if needed.
     */
    public final void copyDatabaseIfNeeded() {
        if (! isCopied()) {
            // Opening and closing the readable database first makes the helper create the database
            // file and its directory, so the FileOutputStream below has a path to write to.
            this.getReadableDatabase().close();
            // An IOException during the copy removes the partial file, so the next open copies
            // again.
            String outputFileName = context.getDatabasePath("8643.db").getPath();
            try (InputStream myInput = context.getResources().openRawResource(R.raw.i8643);
                 OutputStream myOutput = new FileOutputStream(outputFileName)) {
                
                byte[] buffer = new byte[1024];
                int length;
                // Copies up to 1024 bytes per pass until read returns -1 at the end of the
                // resource.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                
                myOutput.flush();
                
            } catch (IOException e) {
                new File(outputFileName).delete();
            }
         }
    }
}
