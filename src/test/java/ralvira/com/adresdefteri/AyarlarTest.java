/*
 * Checks that the settings screen stores the chosen theme and text size, and that new activities
 * apply them. It picks entries through the preference dialogs, then builds a fresh settings screen
 * and the main screen from the intent that leaving settings starts. Finally it checks the primary
 * colour, the navigation bar background and the search field's text size.
 */
package ralvira.com.adresdefteri;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AyarlarTest extends UygulamaTest {

    /** Taps the preference in row satir of the settings screen, then the choice secim in its dialog. */
    static void sec(SettingsActivity s, int satir, int secim) {
        ListView liste = s.findViewById(android.R.id.list);
        // Clicking a row of the preference list opens that preference's choice dialog, and the
        // looper is idled so the dialog is actually shown before the latest one is read.
        liste.performItemClick(null, satir, 0);
        bekle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, secim, 0);
        bekle();
    }

    /**
     * resolveAttribute with resolveRefs set to true follows references, so renk.data holds the
     * colour value that the activity's theme gives colorPrimary.
     */
    static int renk(android.app.Activity a) {
        TypedValue renk = new TypedValue();
        a.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, renk, true);
        return renk.data;
    }

    @Test
    public void secilenRenkVeYaziBoyutuUygulanir() {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        bekle();

        // Row 0 is the theme preference and row 1 the text size. Choice indexes 1 and 6 are the
        // ones whose stored values the asserts below expect as "1" and "6".
        sec(s, 0, 1);
        sec(s, 1, 6);
        s.onBackPressed();

        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(s).getString("theme", null));
        assertEquals("6", PreferenceManager.getDefaultSharedPreferences(s).getString("yazi", null));
        assertEquals(0xFFD32F2F, renk(Robolectric.buildActivity(SettingsActivity.class).setup().get()));
        // Leaving settings starts the main screen again, and that intent is used so the new
        // activity reads the saved preferences.
        Intent yeni = shadowOf(s).getNextStartedActivity();
        MainActivity a = Robolectric.buildActivity(MainActivity.class, yeni).setup().get();
        bekle();
        assertEquals(0xFFD32F2F, renk(a));
        assertEquals(0xFFD32F2F, ((ColorDrawable) a.findViewById(R.id.navigation).getBackground()).getColor());
        // The text size is divided by scaledDensity to get it back in sp; 26 sp is what yazi "6"
        // must give, within 0.01.
        assertEquals(26f, ((TextView) a.findViewById(R.id.ara)).getTextSize() / a.getResources().getDisplayMetrics().scaledDensity, 0.01);
    }
}
