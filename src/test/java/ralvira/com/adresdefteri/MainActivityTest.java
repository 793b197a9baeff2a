/*
 * Checks MainActivity's start state, its dial menu item, its reaction to refused permissions and
 * its back-button navigation. Each test starts the activity through UygulamaTest.baslat and acts
 * on it with Robolectric shadows.
 */
package ralvira.com.adresdefteri;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ralvira.com.adresdefteri.arama.FragmentArama;
import ralvira.com.adresdefteri.irtibat.FragmentIrtibat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends UygulamaTest {

    /**
     * These six permissions are the ones the denial test refuses and answers as denied in a single
     * result.
     */
    static final String[] IZINLER = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS};

    @Test
    public void kisilerSayfasiVeReklamlaBaslar() {
        MainActivity a = baslat();

        assertTrue(sayfa(a) instanceof FragmentArama);
        assertNotNull(a.findViewById(R.id.navigation));
        assertTrue(((LinearLayout) a.findViewById(R.id.ll)).getChildAt(0) instanceof AdView);
        // No permission request is expected at start, because none has been recorded when the
        // activity finishes setting up.
        assertNull(shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void tusMenusuTelefonuAcar() {
        MainActivity a = baslat();

        shadowOf(a).clickMenuItem(R.id.tus);

        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The dial item opens ACTION_VIEW on the bare "tel:" URI, with no number.
        assertEquals("tel:", intent.getDataString());
    }

    @Test
    public void izinReddedilinceSorupYenidenIster() {
        MainActivity a = baslat();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(IZINLER);
        int[] ret = new int[IZINLER.length];
        for (int i = 0; i < IZINLER.length; i++) {
            // The rationale flag is set for every permission, so the activity takes the path that
            // explains before asking again.
            shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(IZINLER[i], true);
            ret[i] = PackageManager.PERMISSION_DENIED;
        }

        // Request code 200 is passed in with every result denied. The dialog's message must be
        // tostmesaj, and its positive button must re-request with the same code 200.
        a.onRequestPermissionsResult(200, IZINLER, ret);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.tostmesaj), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        bekle();

        assertEquals(200, shadowOf(a).getLastRequestedPermission().requestCode);
    }

    @Test
    public void geriTusuOncekiSayfayaDonerKisilerdeKapatir() {
        MainActivity a = baslat();
        dokun(a, R.id.gecmis);
        assertTrue(sayfa(a) instanceof FragmentIrtibat);

        // Back from the history page returns to the contacts page. A second back there finishes
        // the activity instead of leaving an empty container.
        a.onBackPressed();
        bekle();

        assertTrue(sayfa(a) instanceof FragmentArama);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
