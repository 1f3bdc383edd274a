/*
 * A single shared wrapper around the app's SQLite database with its accounts and language tables.
 * getInstance builds one instance from the first context it receives and returns that same
 * instance afterwards. Callers must call open before any query and close afterwards, because every
 * query method goes through the db field that open sets. The cursor field is shared by all the
 * read methods, and the write methods catch and log exceptions instead of passing them on.
 */
package com.albeto;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.albeto.models.Accounts;

import java.util.ArrayList;

public class DatabaseAccess {

    Cursor cursor = null;
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase db;
    private static DatabaseAccess instance;

    private DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
    }


    /**
     * Once the instance exists, later calls ignore their context argument.
     */
    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }


    public void open() {
        // getWritableDatabase hands back the helper's database. On first use, SQLiteAssetHelper
        // copies it from the app's assets.
        this.db = openHelper.getWritableDatabase();
    }

    /**
     * Closes the database object the helper shares, so a close from one caller also ends access
     * for any other code that opened it.
     */
    public void close() {
        if (db != null) {
            db.close();
        }
    }

    public String getLang() {

        // Reads column 0 of every language row and keeps the last one. An empty table yields an
        // empty string.
        cursor = db.rawQuery("SELECT * FROM language", null);
        String lang = "";
        while (cursor.moveToNext()) {
            lang=(cursor.getString(0));
        }
        cursor.close();
        return lang;
    }

    public void saveLang(String lang){
        try {
            db.execSQL("INSERT INTO language (lang,isActive) VALUES (?,'true')", new Object[]{lang});
        } catch (Exception e) {
            Log.e("error: ", e.getMessage());
        }
    }

    /**
     * Updates only rows whose lang equals the current value from getLang, so with an empty
     * language table nothing changes and saveLang has to come first.
     */
    public void changeLang(String newLang) {

       String lang =  getLang();

        try {
            db.execSQL("UPDATE language SET lang = ? WHERE lang = ? ", new Object[]{newLang, lang});
        } catch (Exception e) {
            Log.e("error: ", e.getMessage());
        }
    }

    public ArrayList<Accounts> getAccounts() {

        cursor = db.rawQuery("SELECT * FROM accounts", null);
        ArrayList<Accounts> accounts = new ArrayList();
        while (cursor.moveToNext()) {
            // Columns are read by position, 0 through 7, so the Accounts constructor depends on
            // the table's column order.
            accounts.add(new Accounts(cursor.getString(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5),cursor.getString(6),cursor.getString(7)));
        }
        cursor.close();
        return accounts;

    }

    public void addAccounts(Accounts accountObject) {

        try {
            db.execSQL("INSERT INTO accounts" +
                    " (accountID,code,PersonName,IsActive,notificationAmmount,residencyName) VALUES " +
                    "(?,?,?,?,?,?)",
                    new Object[]{accountObject.getAccountID(), accountObject.getCode(),
                    accountObject.getPersonName(), accountObject.getIsActive(),
                    accountObject.getNotificationAmmount(), accountObject.getResidencyName()});

        } catch (Exception e) {
            Log.e("error: ", e.getMessage());
        }
    }

    public void deleteAccount(Accounts accountObject) {

        try {
            db.execSQL("DELETE FROM accounts WHERE accountID = ?", new Object[]{accountObject.getAccountID()});

        } catch (Exception e) {
            Log.e("error: ", e.getMessage());
        }
    }


    public void updateNotification(String code, int notificationAmmount) {

        try {
            // The count is an int written directly into the SQL text; only the account ID is bound
            // as a parameter.
            db.execSQL("UPDATE accounts"
                    + " SET notificationAmmount" + " = " + notificationAmmount
                    + " WHERE accountID = ? ", new Object[]{code});
        } catch (Exception e) {
            Log.e("error: ", e.getMessage());
        }
    }

    public void updateAccountStatus(String code, String isfree) {
        try {
            db.execSQL("UPDATE accounts SET isFree = ? WHERE accountID = ? ", new Object[]{isfree, code});
        } catch (Exception e) {
            Log.e("error: ", e.getMessage());
        }
    }

    public boolean checkStatus(String residencyID) {

        // Parses column 7 of the first matching row as a boolean, ignoring letter case, so "TRUE"
        // gives true. Any other text, or no matching row, gives false.
        cursor = db.rawQuery("SELECT * FROM accounts Where accountID = ?", new String[]{String.valueOf(residencyID)});

        while (cursor.moveToNext()) {
            String status = cursor.getString(7);
            cursor.close();
            return Boolean.parseBoolean(status);
        }

        cursor.close();
        return false ;
    }




    public void updateToken(String token, String accountID) {

        try {
            db.execSQL("UPDATE accounts SET token = ? WHERE accountID = ? ", new Object[]{token, accountID});
        } catch (Exception e) {
            Log.e("error: ", e.getMessage());
        }
    }

    /**
     * Returns column 6 of the first matching row, or an empty string when no row matches.
     */
    public String getToken(String accountID){
        cursor = db.rawQuery("SELECT * FROM accounts Where accountID = ?", new String[]{String.valueOf(accountID)});

        while (cursor.moveToNext()) {
            String token = cursor.getString(6);
            cursor.close();
            return token;
        }

        cursor.close();
        return "";
    }

}
