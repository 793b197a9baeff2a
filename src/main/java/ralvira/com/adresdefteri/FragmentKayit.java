/*
 * Adds a contact typed into a form to the phone's contacts. onCreateView finds the five fields and
 * the save button, and the button's listener reads the fields when tapped. It checks the name,
 * hands the values to kisiEkle and then switches the activity back to the contacts page. kisiEkle
 * is static and public because the backup restore and the tests call it with their own arrays;
 * satirEkle builds each data row it needs.
 */
package ralvira.com.adresdefteri;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The new-contact form with the fields that Silme shows. kaydet adds the contact to the phone's
 * contacts and goes back to the contacts page.
 */
public class FragmentKayit extends Fragment {

    /**
     * These fields are set in onCreateView and read only when the button is tapped, so they hold
     * whatever the user typed at that moment.
     */
    EditText isim, tel, mail, cadde, sehir;
    Button kaydet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kayit, container, false);
        isim = view.findViewById(R.id.isim);
        tel = view.findViewById(R.id.tel1);
        mail = view.findViewById(R.id.mail1);
        cadde = view.findViewById(R.id.cadde);
        sehir = view.findViewById(R.id.sehir);
        kaydet = view.findViewById(R.id.kaydet);

        kaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the name is trimmed and checked; phone, e-mail, street and city are passed
                // exactly as typed, and kisiEkle drops the empty ones.
                String ad = isim.getText().toString().trim();
                if (ad.isEmpty()) {
                    Toast.makeText(getContext(), R.string.isimbos, Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    // The form has one phone and one e-mail field, so each array has one element.
                    // The types go in as strings because satirEkle takes only String values.
                    kisiEkle(getContext().getContentResolver(), ad,
                            new String[]{tel.getText().toString()}, new String[]{String.valueOf(Phone.TYPE_MOBILE)},
                            new String[]{mail.getText().toString()}, new String[]{String.valueOf(Email.TYPE_HOME)},
                            cadde.getText().toString(), sehir.getText().toString());
                    Toast.makeText(getContext(), R.string.eklendi, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // When the batch fails, the stack trace is printed and the success toast is
                    // skipped, but the line below still returns to the contacts page.
                    e.printStackTrace();
                }

                // kişiler sayfasına dönülür
                ((MainActivity) getActivity()).ilk();
            }
        });

        return view;
    }

    /**
     * Adds one contact as a phone does: a raw contact, then its name, phone, e-mail and address rows
     * in one batch. Empty phones and e-mails are left out, and the address when both parts are empty.
     */
    public static void kisiEkle(ContentResolver cr, String ad, String[] tel, String[] telTip, String[] mail,
                                String[] mailTip, String cadde, String sehir) throws Exception {

        // The order of operations matters: the raw-contact insert must be at index 0, because
        // every row that satirEkle adds back-references result 0 for its RAW_CONTACT_ID.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).build());
        // The name row is added even when ad is empty, because only phones, e-mails and the
        // address are filtered.
        satirEkle(ops, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, ad);

        // telTip is read at the same index as tel, so it must be at least as long. With tel
        // {"0532…", ""} and telTip {"2", "1"}, only one phone row of type "2" is added.
        for (int i = 0; i < tel.length; i++) {
            if (!TextUtils.isEmpty(tel[i])) {
                satirEkle(ops, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, tel[i], Phone.TYPE, telTip[i]);
            }
        }
        for (int i = 0; i < mail.length; i++) {
            if (!TextUtils.isEmpty(mail[i])) {
                satirEkle(ops, Email.CONTENT_ITEM_TYPE, Email.DATA, mail[i], Email.TYPE, mailTip[i]);
            }
        }
        // One address row holds both parts. With street "" and city "Bursa", the row is still
        // added and STREET is set to "".
        if (!TextUtils.isEmpty(cadde) || !TextUtils.isEmpty(sehir)) {
            satirEkle(ops, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.STREET, cadde, StructuredPostal.CITY, sehir);
        }

        // All rows go in one applyBatch call on the contacts authority. Any failure there is
        // thrown to the caller, and the caller decides what to show.
        cr.applyBatch(ContactsContract.AUTHORITY, ops);
    }

    // alanDeger: column, value, column, value ...; the row belongs to the raw contact of the first operation
    private static void satirEkle(ArrayList<ContentProviderOperation> ops, String mimetype, String... alanDeger) {
        // withValueBackReference(…, 0) fills RAW_CONTACT_ID with the id returned by operation 0 of
        // the same batch, so the new row joins the raw contact that was just created.
        ContentProviderOperation.Builder satir = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimetype);
        // The loop reads the values two at a time, as column then value, so alanDeger must have an
        // even length; an odd one throws ArrayIndexOutOfBoundsException at i + 1.
        for (int i = 0; i < alanDeger.length; i += 2) {
            satir.withValue(alanDeger[i], alanDeger[i + 1]);
        }
        ops.add(satir.build());
    }
}
