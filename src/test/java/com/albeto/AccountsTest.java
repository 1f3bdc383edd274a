/*
 * Robolectric tests of the My Accounts screen. They cover listing stored accounts, opening one,
 * deleting with a confirmation dialog, ignoring taps on a row being removed, cursor closing in
 * DatabaseAccess, the screen with no account, and the demo dialog. Each test seeds the database
 * with store(), builds NavActivity with nav(), and then checks the account rows, the title, the
 * WebView's last URL or the fragment shown. The deletion test also waits on the local
 * PortalWebService to see the removed account's token disappear.
 */
package com.albeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;

public class AccountsTest extends AppTestBase {

    /**
     * rows() lays the list out at 800 by 4000 px, so every stored account has a child view to
     * inspect.
     */
    private static List<View> accountRows(NavActivity nav) {
        return rows((RecyclerView) nav.findViewById(R.id.acc_recycler));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Fragment shown(NavActivity nav) {
        // Runs pending main-thread work first, so a fragment transaction just committed is in
        // place before the lookup.
        shadowOf(getMainLooper()).idle();
        return nav.getSupportFragmentManager().findFragmentById(R.id.flcontent);
    }

    @Test
    public void myAccountsListsTheAccountsAndOpensTheTappedOne() {
        // Accounts 7 and 8 are stored in that order, and row 1 must be the second one, Ann Lee's,
        // with a count of 0.
        store("en", "7", "Sam Reed", "Palm Court", "true", "8", "Ann Lee", "Oak House", "true");
        NavActivity nav = nav();
        assertEquals("My Accounts", title(nav));
        List<View> rows = accountRows(nav);
        assertEquals(2, rows.size());
        assertEquals("Ann Lee", text(rows.get(1), R.id.tv_personname));
        assertEquals("Oak House", text(rows.get(1), R.id.tv_resname));
        assertEquals("0", text(rows.get(1), R.id.tv_num));

        rows.get(1).performClick();
        // The trailing '&' keeps ID 8 from matching a longer ID such as 80.
        assertTrue(page(nav).contains("LoginID=8&"));
        assertEquals("Oak House", title(nav));
    }

    @Test
    public void deletingAnAccountAsksThenRemovesItEverywhere() throws Exception {
        store("en", "7", "Sam Reed", "Palm Court", "true", "8", "Ann Lee", "Oak House", "true");
        // A real device token is fetched and registered under account 8, so removing the account
        // shows up as key 8 leaving webService.tokens.
        ApiCallbacks.getToken(context);
        await(() -> ApiCallbacks.getCurrentToken(context) != null);
        webService.tokens.put("8", ApiCallbacks.getCurrentToken(context));
        NavActivity nav = nav();

        accountRows(nav).get(1).findViewById(R.id.iv_delete).performClick();
        // Cancel must leave both the list and the database untouched, with account 8 still second.
        tapDialog("Cancel");
        assertEquals(2, accountRows(nav).size());
        assertEquals("8", db().getAccounts().get(1).getAccountID());

        accountRows(nav).get(1).findViewById(R.id.iv_delete).performClick();
        tapDialog("Remove");
        // Removal of the server-side token arrives asynchronously, so the test waits for it before
        // checking local state.
        await(() -> !webService.tokens.containsKey("8"));
        assertEquals(1, db().getAccounts().size());
        assertEquals(1, accountRows(nav).size());
        List<String> drawer = drawer(nav);
        // The drawer must drop only the removed account's entry.
        assertTrue(drawer.contains("Sam Reed, \nPalm Court"));
        assertFalse(drawer.contains("Ann Lee, \nOak House"));
    }

    @Test
    public void aTapOnARowBeingRemovedIsIgnored() {
        store("en", "7", "Sam Reed", "Palm Court", "true", "8", "Ann Lee", "Oak House", "true");
        NavActivity nav = nav();
        // The row view is kept after its account is removed. A later click on it must neither open
        // an account nor disturb the list, so AccountSettingsFragment stays and Oak House becomes
        // row 0.
        View removed = accountRows(nav).get(0);
        removed.findViewById(R.id.iv_delete).performClick();
        tapDialog("Remove");
        removed.performClick();
        assertTrue(shown(nav) instanceof AccountSettingsFragment);
        assertEquals("Oak House", text(accountRows(nav).get(0), R.id.tv_resname));
    }

    @Test
    public void readsCloseTheirCursorsWhetherOrNotARowMatches() {
        store("en", "7", "Sam Reed", "Palm Court", "true");
        DatabaseAccess databaseAccess = db();
        databaseAccess.getLang();
        assertTrue(databaseAccess.cursor.isClosed());
        databaseAccess.getAccounts();
        assertTrue(databaseAccess.cursor.isClosed());
        // ID 7 is stored and 9 is not, so each read is checked both with a matching row and with
        // an empty result.
        for (String id : new String[]{"7", "9"}) {
            databaseAccess.checkStatus(id);
            assertTrue(databaseAccess.cursor.isClosed());
            databaseAccess.getToken(id);
            assertTrue(databaseAccess.cursor.isClosed());
        }
    }

    @Test
    public void deletingTheLastAccountOpensHomeInTheStoredLanguage() {
        store("en", "7", "Sam Reed", "Palm Court", "true");
        NavActivity nav = nav();
        tapDrawer(nav, "Change Language");
        // The language is changed to French before the only account is deleted, so the home page
        // loaded afterwards must use the stored language, giving homefr.html.
        tapDialog("Francais");
        tapDrawer(nav, "Mes Comptes");
        accountRows(nav).get(0).findViewById(R.id.iv_delete).performClick();
        tapDialog("Remove");
        assertEquals("https://register.residence-portal.example/homefr.html", page(nav));
        assertEquals(0, db().getAccounts().size());
    }

    @Test
    public void withNoAccountMyAccountsOffersAddDemoAndRegister() {
        store("en");
        NavActivity nav = nav();
        tapDrawer(nav, "My Accounts");
        assertTrue(shown(nav) instanceof EmptyAccountFragment);

        nav.findViewById(R.id.btn_demo).performClick();
        assertEquals(AccountSettingsFragment.DEMO_LOGIN_URL + "en", page(nav));
        assertEquals("Demo Account", title(nav));

        tapDrawer(nav, "My Accounts");
        nav.findViewById(R.id.btn_register).performClick();
        assertEquals("https://register.residences.example/indexm.htm?IsApp=1", page(nav));
        assertEquals("Register New Residence", title(nav));

        tapDrawer(nav, "My Accounts");
        nav.findViewById(R.id.btn_addaccount).performClick();
        assertTrue(shown(nav) instanceof QrFragment);
        // The QR screen keeps the My Accounts title passed by the add-account button.
        assertEquals("My Accounts", title(nav));
    }

    @Test
    public void demoDialogOpensTheDemoOnOkOnly() {
        // With accounts stored, the demo button sits on AccountSettingsFragment and asks first.
        // Cancel keeps that fragment, and OK loads the demo URL with "en".
        store("en", "7", "Sam Reed", "Palm Court", "true", "8", "Ann Lee", "Oak House", "true");
        NavActivity nav = nav();
        nav.findViewById(R.id.btn_demo).performClick();
        tapDialog("Cancel");
        assertTrue(shown(nav) instanceof AccountSettingsFragment);

        nav.findViewById(R.id.btn_demo).performClick();
        tapDialog("OK");
        assertEquals(AccountSettingsFragment.DEMO_LOGIN_URL + "en", page(nav));
        assertEquals("Demo Account", title(nav));
    }
}
