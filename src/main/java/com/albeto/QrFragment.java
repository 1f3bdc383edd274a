/*
 * Starts a QR scan when the fragment is first created and reads the returned text as a JSON
 * account. It stores the account, makes three ApiCallbacks requests for the new account ID, then
 * hands a login URL and the residency name to the host. The scan result comes back through the
 * launcher registered at construction, which calls addAccount. A cancelled scan or text that is
 * not a complete account only shows a toast and stores nothing.
 */
package com.albeto;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.albeto.models.Accounts;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds an account from a scanned QR code. The code holds the account as JSON, e.g.
 * {"accountID":"7","code":"A1","PersonName":"Sam Reed","residencyName":"Palm Court"}.
 */
public class QrFragment extends Fragment {

    QrFragmentListenner qrFragmentListenner;

    /**
     * Registered as a field initializer, so registration happens unconditionally during
     * construction, before the fragment is created, as AndroidX requires.
     */
    private final ActivityResultLauncher<ScanOptions> scanner =
            registerForActivityResult(new ScanContract(), result -> addAccount(result.getContents()));

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            qrFragmentListenner = (QrFragmentListenner) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context
                    + " must implement QrFragmentListenner");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera opens once; a recreated fragment waits for the scan already under way.
        if (savedInstanceState == null) {
            scanner.launch(new ScanOptions().setDesiredBarcodeFormats(ScanOptions.QR_CODE));
        }
    }

    private void addAccount(String contents) {
        // ScanContract reports a cancelled scan as null contents.
        if (contents == null) {
            Toast.makeText(requireActivity(), R.string.qr_cancelled, Toast.LENGTH_SHORT).show();
            return;
        }
        Accounts account;
        try {
            JSONObject json = new JSONObject(contents);
            // A missing key among the four throws JSONException, so a partial code is rejected as
            // a whole. The two middle fields are always the fixed "true" and "0". For example, the
            // class comment's code yields ID 7, code A1, name Sam Reed and residency Palm Court.
            account = new Accounts(json.getString("accountID"), json.getString("code"), json.getString("PersonName"),
                    "true", "0", json.getString("residencyName"), null, null);
        } catch (JSONException e) {
            Toast.makeText(requireActivity(), R.string.qr_not_account, Toast.LENGTH_SHORT).show();
            return;
        }

        // The insert and the language read share one open/close span, and both finish before any
        // network call uses the new ID.
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getActivity());
        databaseAccess.open();
        databaseAccess.addAccounts(account);
        String lang = databaseAccess.getLang();
        databaseAccess.close();

        ApiCallbacks.updateToken(requireActivity(), account.getAccountID());
        // The token sent for this account is whatever getCurrentToken returns at this moment.
        ApiCallbacks.updateUserTokenByCode(requireActivity(), account.getAccountID(), ApiCallbacks.getCurrentToken(requireActivity()));
        ApiCallbacks.checkUserStatusOnline(requireActivity(), account.getAccountID());
        // Set before the host is told, so the host already sees the flag when updateMenuAcctouns
        // runs.
        Globalvars.newAccAdded = true;

        // For code A1, ID 7 and language en, this gives
        // ...dLogin.aspx?Code=A1&LoginID=7&IsApp=1&Lgg=en, the page QrTest expects.
        String url = "https://cpanel.residences.example/dLogin.aspx?Code=" + account.getCode() + "&LoginID=" + account.getAccountID() + "&IsApp=1" + "&Lgg=" + lang;
        qrFragmentListenner.updateMenuAcctouns(url, account.getResidencyName());
    }

    /**
     * The host activity must implement this, or onAttach throws ClassCastException.
     */
    public interface QrFragmentListenner {
        void updateMenuAcctouns(String url, String title);
    }
}
