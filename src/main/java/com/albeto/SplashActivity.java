package com.albeto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.albeto.models.Accounts;

import java.util.ArrayList;

/**
 * The launcher: stores the default language on a first start, registers the device or refreshes
 * its token, refreshes every account's status, then opens NavActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        if (databaseAccess.getLang().equals("")) {
            databaseAccess.saveLang("en");
        }
        ArrayList<Accounts> accounts = databaseAccess.getAccounts();
        databaseAccess.close();

        // The answers arrive after this activity has finished, so they get the application.
        Context context = getApplicationContext();
        SharedPreferences sp = getSharedPreferences("registration", Context.MODE_PRIVATE);
        if (!sp.getString("registered", "").equals("true")) {
            ApiCallbacks.RegisterDevice(context);
        } else {
            ApiCallbacks.getToken(context);
        }
        ApiCallbacks.updateAllAccountsStatus(context, accounts);

        startActivity(new Intent(this, NavActivity.class));
        finish();
    }
}
