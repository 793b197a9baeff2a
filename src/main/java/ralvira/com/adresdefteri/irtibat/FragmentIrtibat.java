/*
 * Builds the call-history list once, when the view is created. It reads the call log newest first
 * and turns each call into one three-line string. For each number it runs a separate contact
 * lookup in kisiAdi to get the name. Nothing is read again later, so calls made while the page is
 * open appear only when the view is created again.
 */
package ralvira.com.adresdefteri.irtibat;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ralvira.com.adresdefteri.R;

/**
 * The call history: one row a call, newest first, with the name of the contact that owns the number
 * ("?" where none does), the number, the call type, the date and the duration in seconds.
 */
public class FragmentIrtibat extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_irtibat, container, false);
        ListView liste = view.findViewById(R.id.liste);
        // Without READ_CALL_LOG the list stays empty, and the page shows an empty list instead of
        // failing.
        ArrayList<String> aramalar = new ArrayList<>();

        // geçmiş, dışa aktarmadaki gibi yalnız izin varsa okunur
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            ContentResolver cr = getContext().getContentResolver();
            // The pattern gives a two-digit day, month and year, then hour and minute on a 24-hour
            // clock, formatted with Turkish locale data.
            SimpleDateFormat tarihFormati = new SimpleDateFormat("dd-MM-yy / HH:mm", new Locale("tr"));
            // A null projection returns all columns, and sorting by DATE DESC puts the newest call
            // first.
            Cursor c = cr.query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");
            while (c.moveToNext()) {
                String numara = c.getString(c.getColumnIndex(CallLog.Calls.NUMBER));
                // Call types other than the three cases below leave tip as "", so such a row reads
                // " / date / duration".
                String tip = "";
                switch (c.getInt(c.getColumnIndex(CallLog.Calls.TYPE))) {
                    case CallLog.Calls.OUTGOING_TYPE:
                        tip = getString(R.string.giden);
                        break;
                    case CallLog.Calls.INCOMING_TYPE:
                        tip = getString(R.string.gelen);
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        tip = getString(R.string.cevapsız);
                        break;
                }
                String tarih = tarihFormati.format(new Date(c.getLong(c.getColumnIndex(CallLog.Calls.DATE))));
                // Each row is name, number, then "type / date / duration" on separate lines. The
                // duration is the DURATION column as text, in seconds.
                aramalar.add(kisiAdi(cr, numara) + "\n" + numara + "\n" + tip + " / " + tarih + " / "
                        + c.getString(c.getColumnIndex(CallLog.Calls.DURATION)));
            }
            c.close();
        }

        liste.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, aramalar));
        return view;
    }

    private String kisiAdi(ContentResolver cr, String numara) {
        // The number is URI-encoded before it is appended to PhoneLookup's filter URI, so
        // characters such as '+' or '#' stay part of the path.
        Cursor kisi = cr.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(numara)),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        // The name stays "?" when the query returns null or finds no contact for the number.
        String ad = "?";
        if (kisi != null) {
            if (kisi.moveToFirst()) {
                // Only the first matching contact's name is used when several contacts share the
                // number.
                ad = kisi.getString(0);
            }
            kisi.close();
        }
        return ad;
    }
}
