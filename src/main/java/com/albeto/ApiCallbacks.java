/*
 * Static helpers that talk to the residence web service through Volley JSON POST requests and to
 * Firebase Cloud Messaging for the device's push token. Each request method builds a small JSON
 * body, adds the request to a newly created Volley request queue, and handles the reply in a
 * callback. Several callbacks open the DatabaseAccess singleton, update the accounts table and
 * close it again. The push token is fetched asynchronously and cached under "token" in the
 * "registration" shared preferences, where getCurrentToken reads it; RegisterDevice chains that
 * fetch into registerCurrentDevice. Request failures either show a short "Network error" toast or
 * are only logged.
 */
package com.albeto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.albeto.models.Accounts;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiCallbacks {

    /**
     * Sends the login ID to the status endpoint and stores the reply's My_Result value as that
     * account's isFree column, whatever text it holds.
     */
    public static void updateUserStatus(Context context,String LoginID) {

        JSONObject instance_post_params = new JSONObject();

        try {
            // The keys are string literals, so the JSONException caught here is not expected with
            // these values.
            instance_post_params.put("LOGIN_CODE", LoginID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://wcfs.residence-portal.example/appwcf.svc/IsAppAllowed";
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, instance_post_params,
                response -> {
                    try {
                        // get throws when My_Result is missing. toString turns a JSON boolean true
                        // into "true", which is what gets stored.
                        String status = response.get("My_Result").toString();
                        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(context);
                        databaseAccess.open();
                        databaseAccess.updateAccountStatus(LoginID,status);
                        databaseAccess.close();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show();
            // networkResponse is null when no HTTP response arrived at all, for example when there
            // is no connection.
            Log.e("nano", "error: " + error.networkResponse);
        });

        // Each call creates and starts its own request queue rather than sharing one.
        Volley.newRequestQueue(context).add(jsonRequest);
    }

    /**
     * Reaches the same endpoint as updateUserStatus but normalises the reply. Only a My_Result
     * equal to "true" stores "true"; any other value stores "false". getString also reads a JSON
     * boolean true as "true".
     */
    public static void checkUserStatusOnline(Context context, String LoginID) {
        JSONObject instance_post_params = new JSONObject();

        try {
            instance_post_params.put("LOGIN_CODE", LoginID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://wcfs.residence-portal.example/appwcf.svc/IsAppAllowed";
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, instance_post_params,
                response -> {
                    try {
                        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(context);
                        databaseAccess.open();
                        if(response.getString("My_Result").equals("true")){
                            databaseAccess.updateAccountStatus(LoginID,"true");
                        }else{
                            databaseAccess.updateAccountStatus(LoginID,"false");
                        }
                        databaseAccess.close();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show());

        Volley.newRequestQueue(context).add(jsonRequest);

    }

    /**
     * Links a push token to a login ID on the server. Success is only logged, and failure shows a
     * toast.
     */
    public static void updateUserTokenByCode(Context context, String LoginID,String token) {
        JSONObject instance_post_params = new JSONObject();
        try {
            instance_post_params.put("TOKEN", token);
            instance_post_params.put("LOGIN_CODE", LoginID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://wcfs.residence-portal.example/appwcf.svc/Update_User_Token_By_Code";
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, instance_post_params,
                response -> {
                    Log.d("ApiCall backs", "success");
                }, error -> Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show());

        Volley.newRequestQueue(context).add(jsonRequest);
    }

    /**
     * Asks the server to drop the token for a login ID. The account removal dialog calls this
     * before it deletes the local row.
     */
    public static void removeToken(Context context,String LoginId,String token){

        JSONObject instance_post_params = new JSONObject();
        try {
            instance_post_params.put("TOKEN", token);
            instance_post_params.put("LOGIN_CODE", LoginId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://wcfs.residence-portal.example/appwcf.svc/Remove_Token";
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, instance_post_params,
                response -> {
                    Log.d("ApiCall backs", "success");
                }, error -> Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show());

        Volley.newRequestQueue(context).add(jsonRequest);

    }


    /**
     * Fetches the current push token and writes it into the token column of the account whose
     * accountID equals code. A failed fetch is silently ignored.
     */
    public static void updateToken(Context context, String code) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        String token = task.getResult();
                        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(context);
                        databaseAccess.open();
                        databaseAccess.updateToken(token, code);
                        databaseAccess.close();

                    }
                });
    }

    /**
     * Fetches the push token and caches it in the "registration" preferences under "token". Until
     * this succeeds, getCurrentToken returns null unless a token was stored earlier.
     */
    public static void getToken(Context context) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        String token = task.getResult();
                        SharedPreferences sp = context.getSharedPreferences("registration", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("token", token);
                        editor.apply();

                    }
                });
    }

    /**
     * Caches the token the same way as getToken, then passes it to registerCurrentDevice so the
     * server records this device.
     */
    public static void RegisterDevice(Context context) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        String token = task.getResult();
                        SharedPreferences sp = context.getSharedPreferences("registration", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("token", token);
                        editor.apply();

                        registerCurrentDevice(token,context);
                    }
                });
    }

    /**
     * Reads the cached push token, or returns null when none has been stored.
     */
    public static String getCurrentToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("registration", Context.MODE_PRIVATE);
        return sp.getString("token", null);
    }

    /**
     * Sends one independent status request per account. Replies may arrive in any order, and each
     * one updates only its own row.
     */
    public static void updateAllAccountsStatus(Context context, ArrayList<Accounts> accounts) {

        for (Accounts accountobject : accounts) {
            checkAndUpdateStatus(context,accountobject);
        }

    }

    /**
     * Status request for one account. The row is set to "true" as soon as a reply arrives and is
     * then overwritten from My_Result when that field is present. It ends as "true" only if
     * My_Result is "true", and as "false" for any other value.
     */
    public static void checkAndUpdateStatus(Context context, Accounts accountobject) {
        JSONObject instance_post_params = new JSONObject();

        try {
            instance_post_params.put("LOGIN_CODE", accountobject.getAccountID());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://wcfs.residence-portal.example/appwcf.svc/IsAppAllowed";
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, instance_post_params,
                response -> {
                    DatabaseAccess databaseAccess = DatabaseAccess.getInstance(context);
                    databaseAccess.open();
                    databaseAccess.updateAccountStatus(accountobject.getAccountID(),"true");
                    try {
                        if(response.getString("My_Result").equals("true")){
                            databaseAccess.updateAccountStatus(accountobject.getAccountID(),"true");
                        }else{
                            databaseAccess.updateAccountStatus(accountobject.getAccountID(),"false");
                        }
                        databaseAccess.close();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show());

        Volley.newRequestQueue(context).add(jsonRequest);

    }

    /**
     * Registers this device with the server using its ANDROID_ID, the SDK level and the push
     * token. On success it sets the "registered" preference to "true"; on failure it only logs.
     */
    public static void registerCurrentDevice(String token,Context context){

        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Sent as a number; for example, a device on API level 33 sends VERSION 33.
        int sdkVersion = Build.VERSION.SDK_INT;

        JSONObject instance_post_params = new JSONObject();
        try {
            instance_post_params.put("UUID", android_id);
            instance_post_params.put("PHONEGAP", "");
            instance_post_params.put("PLATFORM", "android");
            instance_post_params.put("VERSION", sdkVersion);
            instance_post_params.put("NAME", "newReg");
            instance_post_params.put("PNS_TOKEN", token);
            instance_post_params.put("DESCRIPTION", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://wcfs.residence-portal.example/appwcf.svc/Register_Device";
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, instance_post_params,
                response -> {
                    Log.e("SplashActivity", "registerdeivec Success");
                    SharedPreferences sp1=context.getSharedPreferences("registration", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=sp1.edit();
                    editor.putString("registered", "true");
                    editor.apply();
                }, error -> {
            Log.e("SplashActivity", "error registerdeivec: " + error.networkResponse);
        });
        Volley.newRequestQueue(context).add(jsonRequest);

    }



}
