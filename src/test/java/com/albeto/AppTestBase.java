/*
 * Base for the Robolectric tests. Before each test it clears the DatabaseAccess and Dexter
 * singletons by reflection, restores Globalvars, and starts the local PortalWebService once per
 * JVM, emptying its token and registration maps. The helpers seed and read the database, wait for
 * network answers by running the main looper in rounds, and drive NavActivity through its drawer,
 * lists, WebView and dialogs. start() goes through the launcher activity instead, so the startup
 * requests are covered.
 */
package com.albeto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albeto.models.Accounts;
import com.karumi.dexter.Dexter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import webservice.PortalWebService;

/**
 * Starts the web-service stand-in once, gives each test a fresh app process state, and drives the
 * screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so one server serves every test class in the JVM; freshProcess creates it on first
     * use and nothing here stops it.
     */
    static PortalWebService webService;

    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() throws Exception {
        // A new process: no DatabaseAccess bound to an earlier test's files, no permission request
        // of Dexter's under way, Globalvars as loaded.
        for (Class<?> singleton : new Class<?>[]{DatabaseAccess.class, Dexter.class}) {
            // Each of the two classes must hold a static field named instance, or getDeclaredField
            // throws NoSuchFieldException and every test fails. The first argument of set is
            // ignored for a static field.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Globalvars.newAccAdded = false;
        Globalvars.language = "en";
        if (webService == null) {
            // The system property webservice.allowed is passed to the server's constructor and
            // defaults to an empty string.
            webService = new PortalWebService(System.getProperty("webservice.allowed", ""));
            webService.start();
        }
        // The maps outlive each test along with the server, so clearing them keeps one test's
        // tokens and registrations out of another's checks.
        webService.tokens.clear();
        webService.registrations.clear();
    }

    /** Runs the main thread's work until done holds, while the network answers. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms allow about ten seconds before the test fails. Each round first runs
        // queued main-thread work, so callbacks posted by network answers get to run before done
        // is tested.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Returns an opened instance without closing it, so tests can read from it directly.
     */
    DatabaseAccess db() {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(context);
        databaseAccess.open();
        return databaseAccess;
    }

    /**
     * Takes groups of four: ID, person name, residency name, status. For example, store("en", "7",
     * "Sam Reed", "Palm Court", "true") adds account 7 with code C7 and status "true". A count not
     * divisible by four throws ArrayIndexOutOfBoundsException.
     */
    void store(String lang, String... idNameResidencyStatus) {
        DatabaseAccess databaseAccess = db();
        databaseAccess.saveLang(lang);
        for (int i = 0; i < idNameResidencyStatus.length; i += 4) {
            String id = idNameResidencyStatus[i];
            databaseAccess.addAccounts(new Accounts(id, "C" + id, idNameResidencyStatus[i + 1], "true", "0",
                    idNameResidencyStatus[i + 2], null, null));
            // The status is written after the insert, and status() reads it back through
            // getIsFree.
            databaseAccess.updateAccountStatus(id, idNameResidencyStatus[i + 3]);
        }
        databaseAccess.close();
    }

    /**
     * Linear search that returns null when no stored account has that ID.
     */
    String status(String accountId) {
        DatabaseAccess databaseAccess = db();
        for (Accounts account : databaseAccess.getAccounts()) {
            if (account.getAccountID().equals(accountId)) {
                return account.getIsFree();
            }
        }
        return null;
    }

    /**
     * Starts the app from its launcher, as a user's tap would, waits for the web service's
     * answers, then follows it to NavActivity.
     */
    NavActivity start() throws Exception {
        // The launcher class is taken from the package's launch intent, so the test starts
        // whatever activity the manifest declares as the entry point.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        SharedPreferences registration = context.getSharedPreferences("registration", Context.MODE_PRIVATE);
        // Waits until both registered is "true" and a token is saved in the registration
        // preferences.
        await(() -> "true".equals(registration.getString("registered", null)) && registration.contains("token"));
        for (Accounts account : db().getAccounts()) {
            // The expected status is "true" when webService.allowed holds the ID and "false"
            // otherwise. For example, allowed {7} gives "true" for 7 and "false" for 8.
            String answer = String.valueOf(webService.allowed.contains(account.getAccountID()));
            await(() -> answer.equals(status(account.getAccountID())));
        }
        // NavActivity is built from the intent the launcher actually started, so it receives what
        // a real launch would pass.
        NavActivity nav = Robolectric.buildActivity(NavActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        return nav;
    }

    /**
     * Builds NavActivity directly, so the launcher and its network requests are skipped.
     */
    static NavActivity nav() {
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return nav;
    }

    static String title(NavActivity nav) {
        return ((TextView) nav.findViewById(R.id.tv_test)).getText().toString();
    }

    static String page(NavActivity nav) {
        shadowOf(getMainLooper()).idle();
        // Returns the last URL passed to the WebView's loadUrl. Idling first lets a pending
        // fragment transaction load its page.
        return shadowOf((WebView) nav.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The rows of a list, all laid out. */
    static List<View> rows(RecyclerView list) {
        shadowOf(getMainLooper()).idle();
        // Measuring and laying out at 800 by 4000 px makes the RecyclerView create a child for
        // each item that fits. Only laid-out children are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static List<String> drawer(NavActivity nav) {
        List<String> labels = new ArrayList<>();
        for (View row : rows(nav.findViewById(R.id.recyclerView))) {
            labels.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        }
        return labels;
    }

    static void tapDrawer(NavActivity nav, String label) {
        RecyclerView list = nav.findViewById(R.id.recyclerView);
        // indexOf returns -1 for a missing label, so get throws instead of tapping some other row.
        rows(list).get(drawer(nav).indexOf(label)).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the button of the dialog on show that reads text. */
    static void tapDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // Matching by FIND_VIEWS_WITH_TEXT ignores case and accepts substrings, so the exact
        // Button text check below picks the right view.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
                view.performClick();
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        fail("no button " + text);
    }
}
