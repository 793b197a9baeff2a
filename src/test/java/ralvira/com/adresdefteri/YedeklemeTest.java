/*
 * Checks the backup export and restore end to end: which sheets the workbook has and what is in
 * them, sharing the file, missing permissions, a file that cannot be written, recreating the
 * activity mid-export, and restoring deleted contacts. The export is started by tapping and is
 * then waited on by polling for a toast. Its workbook is read back with the POI library.
 */
package ralvira.com.adresdefteri;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class YedeklemeTest extends UygulamaTest {

    /** Taps yedekle on the backup page and waits, as the user does, until the export says it is done. */
    static File yedekle(MainActivity a) throws Exception {
        // The same id is tapped twice. The first tap, with idling, brings up the backup page, and
        // the second presses its export button.
        dokun(a, R.id.yedekle);
        a.findViewById(R.id.yedekle).performClick();
        return bitir(a);
    }

    static File bitir(MainActivity a) throws Exception {
        // The loop polls at most 200 times, 50 ms apart, for about ten seconds, until any toast
        // appears. It idles the main looper each time so results posted from the export's worker
        // can run.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            bekle();
        }
        // The path is returned whether or not the export wrote a file there.
        return new File(a.getExternalFilesDir(null), "RehberExcel.xls");
    }

    static String[] satir(Row row) {
        // getLastCellNum is one past the last cell index, so the array holds every cell up to the
        // last one. Missing cells become "".
        String[] h = new String[row.getLastCellNum()];
        for (int i = 0; i < h.length; i++) {
            h[i] = new DataFormatter().formatCellValue(row.getCell(i));
        }
        return h;
    }

    @Test
    public void yedekRehberGecmisVeMesajlariYazar() throws Exception {
        kisiVar("Zeynep Kaya", "05321112233", "02124445566", "zeynep@example.com", "Atatürk Cad. 5", "İzmir");
        kisiVar("Telefonsuz Kişi", "", "", "yok@example.com", "", "");
        IrtibatTest.aramaVar("05321112233", CallLog.Calls.INCOMING_TYPE, 1700000000000L, 30);
        ContentValues sms = new ContentValues();
        sms.put("thread_id", 7);
        sms.put("address", "05321112233");
        sms.put("date", 1700000000000L);
        sms.put("body", "Merhaba");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        MainActivity a = baslat();

        File dosya = yedekle(a);

        Workbook wb = new HSSFWorkbook(new FileInputStream(dosya));
        String[] kisi = satir(wb.getSheet("kayit").getRow(1));
        // Columns 2 to 8 are name, phone, type, second phone, type, e-mail and type. These are the
        // same places that ThreeFragment reads back.
        assertEquals(Arrays.asList("Zeynep Kaya", "05321112233", "2", "02124445566", "1", "zeynep@example.com", "1"),
                Arrays.asList(kisi).subList(2, 9));
        assertEquals("Atatürk Cad. 5", kisi[12]);
        assertEquals("İzmir", kisi[13]);
        // Only the title row and one contact are in kayit. The contact without a phone is left out
        // and listed after aktarimbittihata as "1 / name".
        assertEquals(2, wb.getSheet("kayit").getPhysicalNumberOfRows());
        assertEquals("1", satir(wb.getSheet("kayit").getRow(0))[17]);
        String[] arama = satir(wb.getSheet("logs").getRow(1));
        // In the logs sheet, column 1 holds the name found for the caller's number, and column 3
        // starts with the incoming-call label.
        assertEquals("Zeynep Kaya", arama[1]);
        assertTrue(arama[3].startsWith("Gelen / "));
        String[] mesaj = satir(wb.getSheet("sms").getRow(1));
        // Columns 4 to 6 of the sms sheet hold the sender's contact name, the address and the
        // message body.
        assertEquals(Arrays.asList("Zeynep Kaya", "05321112233", "Merhaba"), Arrays.asList(mesaj).subList(4, 7));
        String tv = ((TextView) a.findViewById(R.id.tv)).getText().toString();
        assertTrue(tv, tv.endsWith(a.getString(R.string.aktarimbittihata) + "\n----------------------------\n1 / Telefonsuz Kişi"));
    }

    @Test
    public void yedekPaylasilir() throws Exception {
        MainActivity a = baslat();
        File dosya = yedekle(a);

        a.findViewById(R.id.mailat).performClick();

        Intent secici = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, secici.getAction());
        // Sharing must start exactly one activity, the chooser, with the file wrapped inside it as
        // an ACTION_SEND stream with the konu subject.
        assertNull(shadowOf(a).getNextStartedActivity());
        Intent gonder = secici.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, gonder.getAction());
        assertEquals(Uri.fromFile(dosya), gonder.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(a.getString(R.string.konu), gonder.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void izinlerEksikkenYedekYineYazilirYaDaBeklemez() throws Exception {
        kisiVar("Zeynep Kaya", "05321112233", "", "", "", "");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS);
        MainActivity a = baslat();

        Workbook wb = new HSSFWorkbook(new FileInputStream(yedekle(a)));
        assertEquals("Zeynep Kaya", satir(wb.getSheet("kayit").getRow(1))[2]);
        // Without READ_SMS the sms sheet holds only its title row, but the contacts are still
        // written.
        assertEquals(1, wb.getSheet("sms").getPhysicalNumberOfRows());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        a.findViewById(R.id.yedekle).performClick();
        bekle();
        // With READ_CONTACTS denied, the export tap must not leave a dialog on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void yazilamayanYedekSoylenirDondurulenCokmez() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        bekle();
        File dosya = new File(c.get().getExternalFilesDir(null), "RehberExcel.xls");
        // A directory created at the file's path makes the export's write fail, and the failure
        // must show as the yazilamadi toast.
        dosya.mkdirs();
        yedekle(c.get());
        assertEquals(c.get().getString(R.string.yazilamadi), ShadowToast.getTextOfLatestToast());

        dosya.delete();
        // Resetting toasts makes bitir wait for the toast of the new export, not find the old one.
        ShadowToast.reset();
        c.get().findViewById(R.id.yedekle).performClick();
        // The activity is recreated while the export is running, and the file must still be
        // written as a regular file.
        c.recreate();
        bitir(c.get());
        assertTrue(dosya.isFile());
    }

    @Test
    public void yedektenGeriYuklenir() throws Exception {
        kisiVar("Zeynep Kaya", "05321112233", "02124445566", "zeynep@example.com", "Atatürk Cad. 5", "İzmir");
        kisiVar("Ali Demir", "05334445566", "", "", "", "Bursa");
        MainActivity a = baslat();
        yedekle(a);
        for (int id = 1; id <= 2; id++) {
            // The two contacts are expected to have ids 1 and 2 in the provider, and both are
            // deleted before the restore.
            a.getContentResolver().delete(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "" + id), null, null);
        }

        dokun(a, R.id.geriyukle);
        a.findViewById(R.id.yukle).performClick();
        // The count shown must be 2, one for each contact row in the backup.
        assertEquals(a.getString(R.string.geriyuklendi, 2), ((TextView) a.findViewById(R.id.tv)).getText().toString());

        dokun(a, R.id.kisiler);
        assertEquals(Arrays.asList("Ali Demir", "Zeynep Kaya"), satirlar((ListView) a.findViewById(R.id.liste)));
        Silme s = kisiyiAc(a, "Zeynep Kaya");
        assertEquals("02124445566", yazi(s, R.id.tel2));
        assertEquals("zeynep@example.com", yazi(s, R.id.mail1));
        assertEquals("Atatürk Cad. 5", yazi(s, R.id.cadde));
        // The second contact has only a phone and a city, and its city must come back even though
        // its street is empty.
        assertEquals("Bursa", yazi(kisiyiAc(a, "Ali Demir"), R.id.sehir));
    }
}
