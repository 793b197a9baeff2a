/*
 * Shows one contact, chosen by the contact id in the "numara" extra, and deletes it from the
 * device contacts when the sil button is pressed. onCreate loads the photo, then calls
 * getNameUsingContactId. That method queries the contacts provider for the name, postal street and
 * city, up to two phone numbers and up to two e-mail addresses, and writes them into the
 * detail_fragment views. It also assigns the shared resolver field that the delete handler uses,
 * so it must run before the button can be pressed.
 */
package ralvira.com.adresdefteri;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class Silme extends AppCompatActivity {
    /**
     * Assigned in getNameUsingContactId and reused by the sil click handler for the delete.
     */
    ContentResolver resolver;
    ImageView pic;
    TextView isim, tel1, tel2, mail1, mail2, cadde, sehir;
    /**
     * The last phone number shown, with dashes and spaces removed; each new number is compared
     * with it to skip a repeat of the one just before.
     */
    String teln1;


    String contact_id;
    String name;

    /**
     * cadde1 and sehir1 hold the current postal row's street and city; cadde2 and sehir2 keep the
     * latest non-null value seen across all rows.
     */
    String cadde1;
    String sehir1;
    String cadde2;
    String sehir2;

    String id1;

    Button sil;


    String phoneNumber = null;

    Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;


    String _ID = ContactsContract.Contacts._ID;
    String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;


    String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;


    Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
    String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.detail_fragment);

        // getExtras() must be non-null and "numara" must hold a decimal contact _ID; otherwise new
        // Long(id) below throws NumberFormatException.
        String id = getIntent().getExtras().getString("numara");

        id1 = id;

        pic = findViewById(R.id.pic);
        isim = findViewById(R.id.isim);
        tel1 = findViewById(R.id.tel1);
        tel2 = findViewById(R.id.tel2);
        mail1 = findViewById(R.id.mail1);
        mail2 = findViewById(R.id.mail2);
        cadde = findViewById(R.id.cadde);
        sehir = findViewById(R.id.sehir);



        sil = findViewById(R.id.sil);


        ContentResolver contentResolver = getContentResolver();
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(id));
        // Returns null when the contact has no photo, which selects the placeholder icon below.
        InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, uri);

        if (inputStream != null) {

            Bitmap photo = BitmapFactory.decodeStream(inputStream);
            pic.setImageBitmap(photo);


            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            pic.setImageResource(R.drawable.ic_contacts);
        }


        getNameUsingContactId(id);

        // sil butonuna basınca


        sil.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Deletes the Contacts row for this id, using the resolver set by
                // getNameUsingContactId during onCreate. If no contact matched, name is still null
                // and the toast reads "null deleted".
                Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id1);
                resolver.delete(uri, null, null);
                Toast.makeText(getApplicationContext(), name + " deleted", Toast.LENGTH_SHORT).show();


                // Opens a new MainActivity and closes this screen, so the deleted contact is no
                // longer shown.
                Intent i = new Intent(Silme.this, MainActivity.class);
                startActivity(i);

                finish();

            }
        });

    }

    /**
     * Looks the contact up by _ID and, for the matching row, fills the name, address, phone and
     * e-mail views from four provider queries.
     */
    public void getNameUsingContactId(String contactId) {

        String veriler = "";
        Cursor addrCur = null;

        String selection = _ID + " = ? ";
        String[] selectionArgs = {contactId};


        resolver = getContentResolver();
        Cursor cursor = resolver.query(CONTENT_URI, null, selection, selectionArgs, null);




        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            // contact_id is read once from the first row, and the loop compares contactId with it
            // on every pass; with the _ID selection, the result normally holds that single row.
            contact_id = cursor.getString(cursor.getColumnIndex(_ID));


            while (cursor != null && !cursor.isAfterLast()) {

                if (cursor.getColumnIndex(_ID) >= 0) {


                    if (contactId.equals(contact_id)) {

                        name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
                        isim.setText(name);

                        // adres bilgilerini almak için
                        try {

                            String addrWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " +
                                    ContactsContract.Data.MIMETYPE + " = ?";

                            String[] addrWhereParams = new String[]{contact_id, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};

                            // Postal rows are found in the Data table by CONTACT_ID and the
                            // StructuredPostal MIME type; DATA4 and DATA7 are that type's street
                            // and city columns.
                            addrCur = resolver.query(ContactsContract.Data.CONTENT_URI, null, addrWhere, addrWhereParams, null);

                            // With several addresses, the last non-null street and city win: rows
                            // (street A, city X) then (street B, no city) show B and X.
                            while (addrCur.moveToNext()) {


                                // cadde
                                cadde1 = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA4));

                                if (cadde1 != null) {

                                    cadde2 = cadde1;

                                }

                                // cadde bitiş

                                // şehir

                                sehir1 = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA7));

                                if (sehir1 != null) {

                                    sehir2 = sehir1;
                                }

                                System.out.println("**** sehir1" + sehir1);
                                // şehir bitiş
                            }

                        } catch (Exception e) {
                        } finally {
                            // Any exception while reading addresses is swallowed; the cursor is
                            // still closed here, and the views get whatever values were collected.
                            if (addrCur != null) {
                                addrCur.close();
                            }
                        }
                        cadde.setText(cadde2);
                        sehir.setText(sehir2);

                        // bitiş
                        int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex(HAS_PHONE_NUMBER)));


                        int k = 0;

                        // HAS_PHONE_NUMBER is "1" or "0". Phones are read only when it is positive;
                        // e-mails are read either way.
                        if (hasPhoneNumber > 0) {

                            // Reads every phone row for the contact; tel1 gets the first number
                            // and tel2 the next one that differs from its predecessor.
                            Cursor phoneCursor = resolver.query(PhoneCONTENT_URI, null, Phone_CONTACT_ID + " = ?", new String[]{contact_id}, null);


                            while (phoneCursor.moveToNext()) {

                                phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(NUMBER));

                                // An empty number stops the whole phone loop, so later rows are
                                // not read.
                                if (phoneNumber.equalsIgnoreCase("") == true) {

                                    break;
                                }

                                phoneNumber = phoneNumber.replaceAll("-", "");
                                phoneNumber = phoneNumber.replaceAll(" ", "");

                                // Only consecutive repeats are skipped. Example: "555-1234", "555
                                // 1234", "5559999" normalise to 5551234, 5551234, 5559999. The
                                // first goes to tel1, the second equals teln1 and is skipped, the
                                // third goes to tel2, and k ends at 2.
                                if (k == 0 || phoneNumber.equalsIgnoreCase(teln1) == false) {


                                    teln1 = phoneNumber;

                                    if (teln1.equalsIgnoreCase("") == false) {

                                        veriler = veriler + teln1 + "\n\n";
                                    }


                                    if (k == 0) {

                                        tel1.setText(teln1);
                                    }


                                    if (k == 1) {

                                        tel2.setText(teln1);
                                    }


                                    k++;
                                }
                            }

                            // Resets the counter so the e-mail slots start at mail1.
                            k = 0;

                            phoneCursor.close();
                        }


                        Cursor emailCur = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?", new String[]{contact_id}, null);


                        while (emailCur.moveToNext()) {

                            String mail = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));


                            // This check runs before the empty test, so the loop stops once two
                            // addresses are shown, and empty addresses are skipped without using a
                            // slot. Example: "", a, b, c puts a in mail1, b in mail2 and stops at
                            // c.
                            if (k > 1) break;

                            if (mail.equalsIgnoreCase("") == false) {


                                if (k == 0) {

                                    mail1.setText(mail);
                                }


                                if (k == 1) {

                                    mail2.setText(mail);
                                }

                                k++;
                            }
                        }
                        emailCur.close();
                    }

                    // bitiş

                }

                // Advances the outer cursor; the loop ends once it moves past the last row.
                cursor.moveToNext();
            }
        }
        cursor.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }



}
