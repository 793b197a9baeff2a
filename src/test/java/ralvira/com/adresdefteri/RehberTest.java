/*
 * Walks through the contacts features as a user would: listing, searching, opening a contact,
 * deleting and adding one. The contacts are written beforehand with kisiVar. UygulamaTest's
 * helpers then tap through the pages and read the list rows, and Silme's fields are read through
 * yazi.
 */
package ralvira.com.adresdefteri;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import ralvira.com.adresdefteri.arama.FragmentArama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RehberTest extends UygulamaTest {

    @Test
    public void kisilerListelenirVeAramaDaraltir() throws Exception {
        kisiVar("Zeynep Kaya", "05321112233", "", "", "", "");
        kisiVar("Ali Demir", "05334445566", "", "", "", "");
        MainActivity a = baslat();
        ListView liste = a.findViewById(R.id.liste);
        // The rows come out in name order because FragmentArama sorts its query by DISPLAY_NAME.
        assertEquals(Arrays.asList("Ali Demir", "Zeynep Kaya"), satirlar(liste));

        ((EditText) a.findViewById(R.id.ara)).setText("zey");

        // Typing "zey" keeps a name that begins with an upper-case "Z", so the LIKE filter has to
        // ignore ASCII case. Changing the text re-runs the query through the TextWatcher.
        assertEquals(Collections.singletonList("Zeynep Kaya"), satirlar(liste));
    }

    @Test
    public void dokununcaKisininBilgileriGorunur() throws Exception {
        kisiVar("Zeynep Kaya", "05321112233", "02124445566", "zeynep@example.com", "Atatürk Cad. 5", "İzmir");
        // A contact with no phone numbers still has to open and show its e-mail, because kisiEkle
        // adds no phone rows for empty strings.
        kisiVar("Telefonsuz Kişi", "", "", "yok@example.com", "", "");
        MainActivity a = baslat();

        Silme s = kisiyiAc(a, "Zeynep Kaya");

        assertEquals("Zeynep Kaya", yazi(s, R.id.isim));
        assertEquals("05321112233", yazi(s, R.id.tel1));
        assertEquals("02124445566", yazi(s, R.id.tel2));
        assertEquals("zeynep@example.com", yazi(s, R.id.mail1));
        assertEquals("Atatürk Cad. 5", yazi(s, R.id.cadde));
        assertEquals("İzmir", yazi(s, R.id.sehir));
        // The picture view must show the ic_contacts drawable for a contact opened this way.
        assertEquals(R.drawable.ic_contacts, shadowOf(((android.widget.ImageView) s.findViewById(R.id.pic)).getDrawable()).getCreatedFromResId());
        assertEquals("yok@example.com", yazi(kisiyiAc(a, "Telefonsuz Kişi"), R.id.mail1));
    }

    @Test
    public void silKisiyiSiler() throws Exception {
        kisiVar("Zeynep Kaya", "05321112233", "", "", "", "");
        kisiVar("Ali Demir", "05334445566", "", "", "", "");
        Silme s = kisiyiAc(baslat(), "Zeynep Kaya");

        // Deleting from Silme must start MainActivity, and the new activity's list must no longer
        // hold the deleted contact.
        s.findViewById(R.id.sil).performClick();

        Intent yeni = shadowOf(s).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), yeni.getComponent().getClassName());
        MainActivity a = Robolectric.buildActivity(MainActivity.class, yeni).setup().get();
        bekle();
        assertEquals(Collections.singletonList("Ali Demir"), satirlar((ListView) a.findViewById(R.id.liste)));
    }

    @Test
    public void yeniKisiEklenir() {
        MainActivity a = baslat();
        shadowOf(a).clickMenuItem(R.id.ekle);
        bekle();
        // Saving with an empty name shows isimbos and stays on the form, so the fields below are
        // still there to fill in.
        a.findViewById(R.id.kaydet).performClick();
        assertEquals(a.getString(R.string.isimbos), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.isim)).setText("Can Yılmaz");
        ((EditText) a.findViewById(R.id.tel1)).setText("05001234567");
        ((EditText) a.findViewById(R.id.mail1)).setText("can@example.com");
        ((EditText) a.findViewById(R.id.cadde)).setText("Gül Sok. 3");
        ((EditText) a.findViewById(R.id.sehir)).setText("Ankara");
        a.findViewById(R.id.kaydet).performClick();
        // Idling lets the switch back to the contacts page finish before the page type and list
        // are checked.
        bekle();

        assertEquals(a.getString(R.string.eklendi), ShadowToast.getTextOfLatestToast());
        assertTrue(sayfa(a) instanceof FragmentArama);
        // Only the new contact is listed, because the test starts with no contacts.
        assertEquals(Collections.singletonList("Can Yılmaz"), satirlar((ListView) a.findViewById(R.id.liste)));
        Silme s = kisiyiAc(a, "Can Yılmaz");
        assertEquals("05001234567", yazi(s, R.id.tel1));
        assertEquals("can@example.com", yazi(s, R.id.mail1));
        assertEquals("Gül Sok. 3", yazi(s, R.id.cadde));
        assertEquals("Ankara", yazi(s, R.id.sehir));
    }
}
