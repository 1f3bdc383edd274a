/*
 * Opens the bundled SQLite database mydata.db at version 1 through SQLiteAssetHelper, which copies
 * it from the app's assets.
 */
package com.albeto;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper {

    private static final int DATABASE_VERSON = 1;
    public static final String DATABASE_NAME = "mydata.db";
    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSON);
    }

}
