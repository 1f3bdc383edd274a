/*
 * Drives app start-up through the shared test base and checks where each start lands. A first
 * start with nothing stored saves English, registers the push token and opens the home page with
 * the full drawer. Stored accounts get their status from the web service's allowed set. One
 * allowed account opens its login page, and one refused account shows a toast and falls back to
 * home.
 */
package com.albeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SplashTest extends AppTestBase {

    @Test
    public void firstStartStoresEnglishAndRegistersTheDeviceOnce() throws Exception {
        NavActivity nav = start();
        assertEquals("en", db().getLang());
        assertEquals(Arrays.asList(ApiCallbacks.getCurrentToken(context)), webService.registrations);
        assertEquals("", title(nav));
        assertEquals("https://register.residences.example/home.html?IsApp=1", page(nav));
        assertEquals(Arrays.asList("Home", "My Accounts", "Register New Residence", "Share", "Rate Us",
                "About Us", "Privacy", "Change Language"), drawer(nav));

        // A second start, with accounts whose stored status the web service contradicts.
        webService.allowed.add("7");
        store("en", "7", "Sam Reed", "Palm Court", "false", "8", "Ann Lee", "Oak House", "true");
        nav = start();
        // Stored statuses are replaced by the service's answer: 7 is allowed, so false becomes
        // true; 8 is not, so true becomes false.
        assertEquals("true", status("7"));
        assertEquals("false", status("8"));
        // Gives any registration from the second start time to reach the service, so the count of
        // one shows the device was not registered again.
        Thread.sleep(300);
        assertEquals(1, webService.registrations.size());
        assertEquals("My Accounts", title(nav));
        assertEquals(2, rows((RecyclerView) nav.findViewById(R.id.acc_recycler)).size());
    }

    @Test
    public void oneAllowedAccountOpensItsLoginPage() throws Exception {
        webService.allowed.add("7");
        store("en", "7", "Sam Reed", "Palm Court", null);
        NavActivity nav = start();
        assertEquals("https://cpanel.residences.example/dLogin.aspx?Code=C7&LoginID=7&IsApp=1&Lgg=en", page(nav));
        assertEquals("Palm Court", title(nav));
    }

    @Test
    public void oneRefusedAccountShowsNotAllowedAndHome() throws Exception {
        webService.allowed.remove("8");
        store("en", "8", "Ann Lee", "Oak House", "true");
        NavActivity nav = start();
        assertTrue(ShadowToast.showedToast("This account is not allowed on Mobile App. Contact administrator."));
        assertEquals("https://register.residences.example/home.html?IsApp=1", page(nav));
    }
}
