/*
 * Tests of the navigation drawer. They check each page entry's URL and title, the Share and Rate
 * Us entries, the language switch with its labels and title alignment, and that a shown page
 * survives recreation. Each test stores only a language and builds NavActivity directly.
 */
package com.albeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class DrawerTest extends AppTestBase {

    @Test
    public void eachPageEntryLoadsItsUrlUnderItsLabel() {
        store("en");
        NavActivity nav = nav();
        String[][] entries = {
                {"Register New Residence", "https://register.residences.example/indexm.htm?IsApp=1"},
                {"About Us", "https://register.residences.example/aboutm.html?IsApp=1"},
                {"Privacy", "https://register.residences.example/privacym.html?IsApp=1"},
                {"Home", "https://register.residences.example/home.html?IsApp=1"},
        };
        for (String[] entry : entries) {
            tapDrawer(nav, entry[0]);
            assertEquals(entry[1], page(nav));
            // Home leaves the title empty, and every other entry shows its own label.
            assertEquals(entry[0].equals("Home") ? "" : entry[0], title(nav));
        }
    }

    @Test
    public void shareOffersTheStoreLinkAndRateAsksForAReview() {
        store("en");
        NavActivity nav = nav();
        tapDrawer(nav, "Share");
        Intent chooser = shadowOf(nav).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent, and its text must end with the store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.albeto"));

        // No Play Store here: the review request made at start fails, so Rate Us has nothing to launch.
        assertEquals("Review failed", ShadowToast.getTextOfLatestToast());
        tapDrawer(nav, "Rate Us");
        // Still only the toast from start: Rate Us adds none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void changingLanguageRebuildsTheDrawerAndIsStored() {
        store("en");
        NavActivity nav = nav();
        tapDrawer(nav, "Change Language");
        tapDialog("Francais");
        assertEquals("Menu Principale", drawer(nav).get(0));
        assertEquals("https://register.residences.example/homefr.html?IsApp=1", page(nav));
        // Masking with HORIZONTAL_GRAVITY_MASK drops the vertical bits. French keeps the title
        // left-aligned and Arabic turns it right.
        assertEquals(Gravity.LEFT, ((TextView) nav.findViewById(R.id.tv_test)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        tapDrawer(nav, "Changer de Langue");
        tapDialog("العربية");
        assertEquals("الصفحة الرئسية", drawer(nav).get(0));
        assertEquals(Gravity.RIGHT, ((TextView) nav.findViewById(R.id.tv_test)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // A newly built NavActivity still shows the Arabic label at drawer index 7, so the choice
        // was stored and not only applied to the open activity.
        assertEquals("تغيير اللغة", drawer(nav()).get(7));
    }

    @Test
    public void recreatingKeepsThePageShown() {
        store("en");
        ActivityController<NavActivity> controller = Robolectric.buildActivity(NavActivity.class).setup();
        tapDrawer(controller.get(), "About Us");
        // recreate destroys and rebuilds the activity, and the About Us URL must be loaded again
        // in the new one.
        controller.recreate();
        assertEquals("https://register.residences.example/aboutm.html?IsApp=1", page(controller.get()));
    }
}
