/*
 * Checks the call-history page against a known call log. aramaVar writes call rows straight into
 * the call-log provider. The test then creates one contact, two calls and opens the history tab.
 * It builds the expected rows with the same date pattern as the page, so the check holds in any
 * time zone.
 */
package ralvira.com.adresdefteri;

import android.content.ContentValues;
import android.provider.CallLog;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class IrtibatTest extends UygulamaTest {

    static void aramaVar(String numara, int tip, long tarih, int sure) {
        ContentValues c = new ContentValues();
        c.put(CallLog.Calls.NUMBER, numara);
        c.put(CallLog.Calls.TYPE, tip);
        c.put(CallLog.Calls.DATE, tarih);
        c.put(CallLog.Calls.DURATION, sure);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, c);
    }

    @Test
    public void gecmisYenidenEskiyeGorunur() throws Exception {
        kisiVar("Zeynep Kaya", "05321112233", "", "", "", "");
        // The missed call is 600000 ms (ten minutes) later than the outgoing one, so it must come
        // first in the newest-first list.
        aramaVar("05321112233", CallLog.Calls.OUTGOING_TYPE, 1700000000000L, 65);
        aramaVar("05550001122", CallLog.Calls.MISSED_TYPE, 1700000600000L, 0);
        MainActivity a = baslat();

        dokun(a, R.id.gecmis);

        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yy / HH:mm", new Locale("tr"));
        // The missed call's number has no contact, so its name is "?". Its duration 0 and the 65
        // seconds of the other call show as plain numbers.
        assertEquals(Arrays.asList(
                "?\n05550001122\nCevapsız / " + f.format(new Date(1700000600000L)) + " / 0",
                "Zeynep Kaya\n05321112233\nGiden / " + f.format(new Date(1700000000000L)) + " / 65"),
                satirlar((ListView) a.findViewById(R.id.liste)));
    }
}
