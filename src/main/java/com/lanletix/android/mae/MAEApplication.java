package com.lanletix.android.mae;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;

/**
 * Sets up the storage flags, the static picture and download directories and the picture size
 * setting once in onCreate().
 */
public class MAEApplication extends Application {

    private static final String TAG = MAEApplication.class.getSimpleName();

    public final String installId = "YOUR_PUBLISHER_ID";

    /**
     * True if there is some storage media available which can be used for reading by this
     * application.
     */
    public boolean storageReadable = false;

    /**
     * True if there is some storage media available which can be used for reading and writing by
     * this application.
     */
    public boolean storageWritable = false;

    /**
     * The current external storage state.
     */
    public String storageState = Environment.getExternalStorageState();

    /**
     * Directory for pictures.
     */
    public static File picturesDir;

    public static File downloadsDir;

    /**
     * Singleton instance
     */
    private static MAEApplication instance;

    // Preferences helpers
    
    public static int pictureSizeSetting = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        
        // storageState is read once when this object is built, so these flags show the state at
        // startup and do not follow later mount changes.
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            // We can read and write the media
            storageWritable = true;
            storageReadable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState)) {
            // We can only read the media
            storageWritable = false;
            storageReadable = true;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need to
            // know is we can neither read nor write
            storageWritable = false;
            storageReadable = false;
        }
        SharedPreferences sharedPrefs =
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The preference is stored as a string; the default "1" matches the field's initial value.
        String psStr = sharedPrefs.getString(getApplicationContext().getString(
                R.string.pref_picture_sizes_key), "1");
        // A non-numeric stored value makes parseInt throw NumberFormatException, which ends
        // onCreate() early.
        pictureSizeSetting = Integer.parseInt(psStr);
        
        // getExternalFilesDir() exists only from API level 8, so older devices get the same
        // app-specific path built by hand.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            picturesDir =
                new File(android.os.Environment.getExternalStorageDirectory()
                    + "/Android/data/com.lanletix.android.mae/files/Pictures/");
            downloadsDir =
                new File(android.os.Environment.getExternalStorageDirectory()
                    + "/Android/data/com.lanletix.android.mae/files/Downloads/");
        } else {
            // The empty child name makes the File point at the returned directory itself.
            picturesDir =
                new File(
                        getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "");
            downloadsDir =
                new File(
                        getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        "");
        }
        // prepare the pictures directory if not already
        if (!picturesDir.exists()) {
            // Only the pictures directory is created here.
            picturesDir.mkdirs();
        }
        // Create a . nomedia file to the images folder to avoid that folder to be scanned by
        // the android media content provider; getExternalFilesDir() has already made the folder.
        File nomedia = new File(picturesDir, ".nomedia");
        try {
            // If the marker can't be created the error is ignored, and the media scanner may
            // then index the pictures.
            nomedia.createNewFile();
        } catch (IOException ex) {
            // ignored
        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
