/*
 * Tests of adding an account by QR code without running the scanner: scan() answers the pending
 * start-for-result with text or a cancel. One test goes through the full launch against the local
 * web service and checks storing, token linking, status lookup and the opened page. The others
 * check rejected and cancelled scans, and that the camera permission is requested after an earlier
 * refusal.
 */
package com.albeto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.albeto.models.Accounts;
import com.google.zxing.client.android.Intents;
import com.karumi.dexter.DexterActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class QrTest extends AppTestBase {

    /** Hands the scanner's answer back, as the camera's activity would; null is a cancelled scan. */
    private static void scan(NavActivity nav, String contents) {
        // Takes the latest start-for-result, which is the scanner that QrFragment.onCreate
        // launched. ScanContract reads the text from the Intents.Scan.RESULT extra.
        ShadowActivity.IntentForResult request = shadowOf(nav).getNextStartedActivityForResult();
        shadowOf(nav).receiveResult(request.intent, contents == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, contents));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void scannedAccountsAreStoredLinkedCheckedAndOpened() throws Exception {
        // Only ID 7 is allowed, so the first scan must end with status "true" and the second with
        // "false".
        webService.allowed.add("7");
        webService.allowed.remove("8");
        NavActivity nav = start();
        String token = ApiCallbacks.getCurrentToken(context);

        tapDrawer(nav, "My Accounts");
        nav.findViewById(R.id.btn_addaccount).performClick();
        shadowOf(getMainLooper()).idle();
        scan(nav, "{\"accountID\":\"7\",\"code\":\"A1\",\"PersonName\":\"Sam Reed\",\"residencyName\":\"Palm Court\"}");
        // The account is done when its status is stored and the server holds the device token
        // under ID 7.
        await(() -> "true".equals(status("7")) && token.equals(webService.tokens.get("7")));
        assertEquals(token, db().getToken("7"));
        // Code A1, ID 7 and the default language en build this login URL.
        assertEquals("https://cpanel.residences.example/dLogin.aspx?Code=A1&LoginID=7&IsApp=1&Lgg=en", page(nav));
        assertEquals("Palm Court", title(nav));

        tapDrawer(nav, "My Accounts");
        nav.findViewById(R.id.btn_addaccount).performClick();
        shadowOf(getMainLooper()).idle();
        scan(nav, "{\"accountID\":\"8\",\"code\":\"B2\",\"PersonName\":\"Ann Lee\",\"residencyName\":\"Oak House\"}");
        await(() -> "false".equals(status("8")));
        List<Accounts> accounts = db().getAccounts();
        assertEquals(2, accounts.size());
        // Both scanned accounts must appear as drawer entries, each labelled name, comma, newline,
        // residency.
        assertTrue(drawer(nav).containsAll(List.of("Sam Reed,\nPalm Court", "Ann Lee,\nOak House")));
        assertEquals("Oak House", title(nav));
    }

    @Test
    public void textThatIsNoAccountAndCancelledScansStoreNothing() throws Exception {
        store("en");
        NavActivity nav = nav();
        // qrFragment is called on the activity directly, skipping the screen with no account.
        nav.qrFragment("My Accounts");
        shadowOf(getMainLooper()).idle();
        scan(nav, "hello");
        assertEquals("This QR code holds no account. Nothing was added.", ShadowToast.getTextOfLatestToast());

        nav.qrFragment("My Accounts");
        shadowOf(getMainLooper()).idle();
        scan(nav, null);
        assertEquals("Scan cancelled. Nothing was added.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db().getAccounts().size());
    }

    @Test
    public void cameraIsAskedForAgainAfterAnEarlierRefusal() throws Exception {
        // Marks CAMERA as refused before, by making shouldShowRequestPermissionRationale return
        // true. Building NavActivity must still start Dexter's activity, which is then set up to
        // read which permissions it requested.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        store("en");
        NavActivity nav = nav();
        Activity request = Robolectric.buildActivity(DexterActivity.class, shadowOf(nav).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(request).getLastRequestedPermission().requestedPermissions);
    }
}
