/*
 * Base class for the app tests: it runs them under Robolectric and prepares the device with
 * Device.setUp before each test. Its static helpers start MainActivity, tap views and read list
 * rows. kisiyiAc opens a contact's Silme screen from the contacts page, and kisiVar writes a
 * contact through the app's own FragmentKayit.kisiEkle. Most helpers call bekle after acting, so
 * any work posted to the main looper, such as fragment switches and dialogs, has run before the
 * test checks anything.
 */
package ralvira.com.adresdefteri;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import phone.Device;

import static org.robolectric.Shadows.shadowOf;

/** The device with its stand-ins, and what a user does on it: start the app, tap, read lists. */
@RunWith(RobolectricTestRunner.class)
public abstract class UygulamaTest {

    @Before
    public void cihaz() {
        Device.setUp();
    }

    static void bekle() {
        // Idling runs every task queued on the main looper, such as pending fragment transactions
        // and dialog showing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity baslat() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        bekle();
        return a;
    }

    static Fragment sayfa(MainActivity a) {
        // contaner is the container that MainActivity swaps pages into, so the fragment found
        // there is the page being shown.
        return a.getSupportFragmentManager().findFragmentById(R.id.contaner);
    }

    static void dokun(MainActivity a, int id) {
        a.findViewById(id).performClick();
        bekle();
    }

    static List<String> satirlar(ListView liste) {
        List<String> satirlar = new ArrayList<>();
        ListAdapter adapter = liste.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh view is built for each position, and each row is assumed to be a TextView,
            // as simple_list_item_1 rows are.
            satirlar.add(((TextView) adapter.getView(i, null, liste)).getText().toString());
        }
        return satirlar;
    }

    /** Taps the named contact on the contacts page and opens the Silme that the tap starts. */
    static Silme kisiyiAc(MainActivity a, String ad) {
        ListView liste = a.findViewById(R.id.liste);
        // If ad is not listed, indexOf gives -1 and the click below is made at that position.
        int i = satirlar(liste).indexOf(ad);
        // The click passes the adapter's item id, the contact's _ID, which is what FragmentArama
        // sends to Silme.
        liste.performItemClick(null, i, liste.getItemIdAtPosition(i));
        Intent intent = shadowOf(a).getNextStartedActivity();
        return Robolectric.buildActivity(Silme.class, intent).setup().get();
    }

    /** A contact already on the phone. */
    static void kisiVar(String ad, String tel1, String tel2, String mail, String cadde, String sehir) throws Exception {
        FragmentKayit.kisiEkle(RuntimeEnvironment.getApplication().getContentResolver(), ad,
                new String[]{tel1, tel2}, new String[]{"2", "1"}, new String[]{mail}, new String[]{"1"}, cadde, sehir);
    }

    static String yazi(Silme s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }
}
