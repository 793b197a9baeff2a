package ralvira.com.adresdefteri;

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
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class YedeklemeTest extends UygulamaTest {

    /** Taps yedekle on the backup page and waits, as the user does, until the list of names shows. */
    static File yedekle(MainActivity a) throws Exception {
        dokun(a, R.id.yedekle);
        a.findViewById(R.id.yedekle).performClick();
        for (int i = 0; i < 200 && a.findViewById(R.id.tv).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            bekle();
        }
        return new File(a.getExternalFilesDir(null), "RehberExcel.xls");
    }

    static String[] satir(Row row) {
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
        assertEquals(Arrays.asList("Zeynep Kaya", "05321112233", "2", "02124445566", "1", "zeynep@example.com", "1"),
                Arrays.asList(kisi).subList(2, 9));
        assertEquals("Atatürk Cad. 5", kisi[12]);
        assertEquals("İzmir", kisi[13]);
        assertEquals(2, wb.getSheet("kayit").getPhysicalNumberOfRows());
        assertEquals("1", satir(wb.getSheet("kayit").getRow(0))[17]);
        String[] arama = satir(wb.getSheet("logs").getRow(1));
        assertEquals("Zeynep Kaya", arama[1]);
        assertTrue(arama[3].startsWith("Gelen / "));
        String[] mesaj = satir(wb.getSheet("sms").getRow(1));
        assertEquals(Arrays.asList("Zeynep Kaya", "05321112233", "Merhaba"), Arrays.asList(mesaj).subList(4, 7));
        String tv = ((TextView) a.findViewById(R.id.tv)).getText().toString();
        assertTrue(tv, tv.endsWith(a.getString(R.string.aktarimbittihata) + "\n----------------------------\n1 / Telefonsuz Kişi"));
    }

    @Test
    public void yedekPaylasilir() throws Exception {
        MainActivity a = baslat();
        File dosya = yedekle(a);

        a.findViewById(R.id.mailat).performClick();

        Intent secici;
        do {
            secici = shadowOf(a).getNextStartedActivity();
        } while (!Intent.ACTION_CHOOSER.equals(secici.getAction()));
        Intent gonder = secici.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, gonder.getAction());
        assertEquals(Uri.fromFile(dosya), gonder.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(a.getString(R.string.konu), gonder.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void yedektenGeriYuklenir() throws Exception {
        kisiVar("Zeynep Kaya", "05321112233", "02124445566", "zeynep@example.com", "Atatürk Cad. 5", "İzmir");
        kisiVar("Ali Demir", "05334445566", "", "", "", "Bursa");
        MainActivity a = baslat();
        yedekle(a);
        for (int id = 1; id <= 2; id++) {
            a.getContentResolver().delete(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "" + id), null, null);
        }

        dokun(a, R.id.geriyukle);
        a.findViewById(R.id.yukle).performClick();
        assertEquals(a.getString(R.string.geriyuklendi, 2), ((TextView) a.findViewById(R.id.tv)).getText().toString());

        dokun(a, R.id.kisiler);
        assertEquals(Arrays.asList("Ali Demir", "Zeynep Kaya"), satirlar((ListView) a.findViewById(R.id.liste)));
        Silme s = kisiyiAc(a, "Zeynep Kaya");
        assertEquals("02124445566", yazi(s, R.id.tel2));
        assertEquals("zeynep@example.com", yazi(s, R.id.mail1));
        assertEquals("Atatürk Cad. 5", yazi(s, R.id.cadde));
        assertEquals("Bursa", yazi(kisiyiAc(a, "Ali Demir"), R.id.sehir));
    }
}
