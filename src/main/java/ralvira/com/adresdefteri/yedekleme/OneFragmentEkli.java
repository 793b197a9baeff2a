/*
 * Exports the device's contacts, call log and SMS inbox into a three-sheet .xls workbook, and lets
 * the user send that file with a share intent. A click on the export button resets the per-run
 * state, shows a progress dialog and checks the contacts permission. Once that permission is
 * granted, exportContacts starts BackgroundProcessor, whose doInBackground calls processContacts
 * off the main thread. processContacts fills the sheets, posts progress text to the dialog through
 * updateBarHandler, writes the file to the app's external files directory and returns the numbered
 * list of exported names, while skipped names collect in the shared skippedNames field.
 * onPostExecute then shows both lists in the text view, and the share button attaches the file
 * written under the same name.
 */
package ralvira.com.adresdefteri.yedekleme;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ralvira.com.adresdefteri.R;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class OneFragmentEkli extends Fragment {
    Button excelaktar;
    Button mailat;
    private TextView tv;
    private File root;
    /**
     * Numbered lines for contacts left out of the contacts sheet; it is filled by processContacts
     * on the worker thread and read by onPostExecute on the main thread.
     */
    StringBuilder skippedNames;
    Cursor addrCur, pCur, emailCur,cur;
    /**
     * street1 and city1 keep the last non-null street and city read, and they are not cleared
     * between contacts; name is also overwritten by getContactDisplayNameByNumber.
     */
    String street, city, street1, city1, id, name;
    Context context;
    ContentResolver resolver;
    String telno1, telno2;
    private String[] em;
    String[] ph;
    private String[] phType;
    private String[] emType;
    ProgressDialog pDialog;
    /**
     * counter numbers the progress messages, and skipcounter and exportcounter number the skipped
     * and exported lists; these three start at 1 and are reset on each export click. phcounter,
     * emcounter and extraCols place the phone and mail cells within a row.
     */
    int counter = 1,skipcounter=1,exportcounter=1, phcounter, emcounter, addcounter, extraCols;
    private final int REQUEST_CONTACTS = 1;
    private Handler updateBarHandler;
    /**
     * Size of the phone and mail buffers; because each loop breaks after two accepted entries,
     * only indexes 0 and 1 are ever written.
     */
    private static final int MAX_NUMBER_ENTRIES = 15;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        // The application context is kept in the field and used by getContactDisplayNameByNumber,
        // checkExternalMedia, paylasExcelFile and onPostExecute.
        context = getActivity().getApplicationContext();
        excelaktar = view.findViewById(R.id.yedekle);
        mailat = view.findViewById(R.id.mailat);
        tv = view.findViewById(R.id.tv);

        excelaktar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each run starts with fresh buffers and counters, so an earlier run's names and
                // numbering do not carry into this one.
                skippedNames = new StringBuilder();
                em = new String[MAX_NUMBER_ENTRIES];
                emType = new String[MAX_NUMBER_ENTRIES];
                ph = new String[MAX_NUMBER_ENTRIES];
                phType = new String[MAX_NUMBER_ENTRIES];
                counter = 1;
                skipcounter = 1;
                exportcounter = 1;

                // The user cannot dismiss the dialog; it is closed by checkRuntimePermissions when
                // permission is missing, by processContacts after the file is written, or by
                // onPostExecute on failure.
                pDialog = new ProgressDialog(getActivity());
                pDialog.setCancelable(false);
                pDialog.show();
                // The handler is created here on the main thread, so runnables that the worker
                // posts through it run where pDialog may be touched.
                updateBarHandler = new Handler();
                checkRuntimePermissions();
            }
        });

        mailat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever file the last export left under this name; this handler does not
                // check that an export has run.
                paylasExcelFile("RehberExcel.xls");
            }
        });

        return view;
    }

    public OneFragmentEkli() {
    }

    /**
     * Returns true only for the read-write mounted state; a read-only mount is a separate state
     * string, tested by isExternalStorageReadOnly.
     */
    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
    public static boolean isExternalStorageReadOnly() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }
    /************* check runtime permission *********/
    public void exportContacts(){
        // Only stores the external files directory in root; the export goes ahead whatever the
        // storage state.
        checkExternalMedia();
        // A new task instance is needed on every call, since an AsyncTask can be executed only
        // once.
        new BackgroundProcessor().execute();
    }
    public void checkRuntimePermissions(){
        // Without READ_CONTACTS, this asks for the permission and closes the progress dialog; the
        // export does not start in this call, so it runs only on a later click after permission is
        // granted.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.READ_CONTACTS }, REQUEST_CONTACTS);
            pDialog.cancel();
        } else{
            exportContacts();
        }
    }
    /**
     * Builds the workbook and returns the exported names as numbered lines, or null when the file
     * cannot be opened or written. Sheet kayit gets one row per exported contact, logs one row per
     * call log entry and sms one row per inbox message; the last two keep only their titles
     * without their read permission. Skipped contacts go to the skippedNames field instead of the
     * return value.
     */
    private String processContacts(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        try {
            Workbook workbook = new HSSFWorkbook();
            // One style is shared by every title cell of all three sheets.
            CellStyle titleStyle = workbook.createCellStyle();
            titleStyle.setFillForegroundColor(IndexedColors.RED.getIndex());

            Sheet sheet1 = workbook.createSheet("kayit");
            Row row = sheet1.createRow(0);

            Cell cell = row.createCell(0);
                 cell.setCellValue(context.getString(R.string.numara));
                cell.setCellStyle(titleStyle);
                cell = row.createCell(1);
                cell.setCellValue(context.getString(R.string.knumara));
                cell.setCellStyle(titleStyle);
                cell = row.createCell(2);
                cell.setCellValue(context.getString(R.string.isim));
                cell.setCellStyle(titleStyle);
                cell = row.createCell(3);
                cell.setCellValue(context.getString(R.string.ceptel));
                cell.setCellStyle(titleStyle);
                cell = row.createCell(4);
                cell.setCellValue(context.getString(R.string.tip));
                cell.setCellStyle(titleStyle);
                cell = row.createCell(5);
                cell.setCellValue(context.getString(R.string.ceptel));
                cell.setCellStyle(titleStyle);
                cell = row.createCell(6);
                cell.setCellValue(context.getString(R.string.tip));
                cell.setCellStyle(titleStyle);
                cell = row.createCell(7);
                cell.setCellValue(context.getString(R.string.mail));
                cell.setCellStyle(titleStyle);
                cell = row.createCell(8);
                cell.setCellValue(context.getString(R.string.tip));
                cell.setCellStyle(titleStyle);
                cell = row.createCell(9);
                cell.setCellValue(context.getString(R.string.mail));
                cell.setCellStyle(titleStyle);
                cell = row.createCell(10);
                cell.setCellValue(context.getString(R.string.tip));
                cell.setCellStyle(titleStyle);
                // Column 11 gets no title; the address fields sit in columns 12 and 13.
                cell = row.createCell(12);
                cell.setCellValue(context.getString(R.string.cadde));
                cell.setCellStyle(titleStyle);
                cell = row.createCell(13);
                cell.setCellValue(context.getString(R.string.sehir));
                cell.setCellStyle(titleStyle);

                row = sheet1.getRow(0);
                // Columns 16 and 17 hold a count label and its value; the value written here is
                // the starting exportcounter, and it is replaced after the contact loop.
                cell = row.createCell(16);
                cell.setCellValue("Kayıt Sayısı");
                cell = row.createCell(17);
                cell.setCellValue(exportcounter);
                ContentResolver cr = context.getContentResolver();

                 cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                        null, null, null, null);
                // r is the next data row and also the number written in column 0; it advances only
                // when a contact is exported.
                int r=1;
                if (cur.getCount() > 0) {
                    int kisisayi=cur.getCount();

                    while (cur.moveToNext()) {
                         id = cur.getString(
                                cur.getColumnIndex(ContactsContract.Contacts._ID));
                         name = cur.getString(cur.getColumnIndex(
                                ContactsContract.Contacts.DISPLAY_NAME));
                        // The runnable runs later on the main thread, and counter is incremented
                        // there, so the messages count up in posting order while the loop has
                        // already moved on.
                        updateBarHandler.post(new Runnable() {

                            public void run() {
                                pDialog.setMessage(context.getString(R.string.aktarimvar) + "  " + (counter++) + " / "+kisisayi);
                            }
                        });
                        pCur = null;

                        // A contact whose HAS_PHONE_NUMBER is 0 is listed as skipped and gets no
                        // row.
                        if (Integer.parseInt(cur.getString(cur.getColumnIndex(
                                ContactsContract.Contacts.HAS_PHONE_NUMBER))) == 0) {
                            skippedNames.append("\n" + skipcounter++ + " / " + name);
                        } else {
                             // These reset per contact; telno2 holds this contact's previous
                             // accepted number for the repeat check below.
                             phcounter = 0;
                             extraCols = 0;
                             telno2 = null;
                            // a skipped contact leaves r unchanged, so its row is reused by the next one
                            row = sheet1.createRow(r);
                            cell = row.createCell(0);
                            cell.setCellValue(r);

                            cell = row.createCell(1);
                            cell.setCellValue(id);
                            cell = row.createCell(2);
                            cell.setCellValue(name);
                            if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                                try {

                                    pCur = cr.query(
                                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                            new String[]{id}, null);
                                    // Reads phone rows until two valid numbers are written. The
                                    // first goes to columns 3 and 4 (phcounter 0, extraCols 0) and
                                    // the second to columns 5 and 6 (phcounter 1, extraCols 1);
                                    // phcounter then reaches 2 and the loop breaks.
                                    while (pCur.moveToNext()) {
                                        ph[phcounter] = pCur.getString(
                                                pCur.getColumnIndex(
                                                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        phType[phcounter] = pCur.getString(
                                                pCur.getColumnIndex(
                                                        ContactsContract.CommonDataKinds.Phone.TYPE));
                                        row.createCell(extraCols + 1);

                                        telno1=ph[phcounter];

                                        // Empty numbers, and numbers that do not match
                                        // Patterns.PHONE, are passed over without taking a column.
                                        if (isValidPhoneNo(telno1)) {
                                            telno1 = telno1.replaceAll("-", "");
                                            telno1=telno1.replaceAll(" ","");

                                            // Only a repeat of the immediately previous accepted
                                            // number is dropped, and the comparison is made after
                                            // removing dashes and spaces: 555-12 34 and 5551234
                                            // both become 5551234, so the second is skipped when
                                            // it comes right after the first.
                                            if (!telno1.equalsIgnoreCase(telno2)){
                                                telno2 = telno1;
                                                cell = row.createCell(phcounter + 3 + extraCols);
                                                cell.setCellValue(telno1);
                                                cell = row.createCell(phcounter + 4 + extraCols);
                                                // The type code is stored as a number; a type that
                                                // does not parse as a byte throws, and the empty
                                                // catch then ends the phone loop with the numbers
                                                // already written.
                                                cell.setCellValue(Byte.parseByte(phType[phcounter]));
                                                phcounter++;
                                                extraCols++;

                                                if (phcounter > 1) {

                                                    break;
                                                }
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                } finally {
                                    if (pCur != null) {
                                        pCur.close();
                                    }
                                    // This runs whether or not the query threw. A contact with no
                                    // accepted number is listed as skipped, and the continue
                                    // leaves out its mail, its address and the r++.
                                    if (phcounter == 0) {
                                        skippedNames.append("\n" + skipcounter++ + " / " + name);
                                        continue;
                                    }
                                }
                            }
                            // Only contacts that reach this point count as exported, and
                            // exportcounter numbers them from 1.
                            stringBuilder.append("\n" + exportcounter++ + " / " + name);
                            /******* Email info **************/
                            emcounter = 0;
                            // extraCols is reset so the mail cells start at column 7: the first
                            // address goes to 7 and 8, the second to 9 and 10.
                            extraCols = 0;
                            emailCur =null;
                            try {
                                emailCur = cr.query(
                                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                                        new String[]{id}, null);

                                // Same two-entry limit as the phones but with no repeat check;
                                // empty or invalid addresses take no column.
                                while (emailCur.moveToNext()) {
                                    em[emcounter] = emailCur.getString(
                                            emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                    emType[emcounter] = emailCur.getString(
                                            emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));

                                    if (isValidEmail(em[emcounter])) {
                                        if (!em[emcounter].equalsIgnoreCase("")) {

                                            cell = row.createCell(emcounter + 7 + extraCols);
                                            cell.setCellValue(em[emcounter]);

                                            cell = row.createCell(emcounter + 8 + extraCols);
                                            // A type that does not parse as a byte throws, which
                                            // ends the mail loop through the empty catch.
                                            cell.setCellValue(Byte.parseByte(emType[emcounter]));
                                            emcounter++;
                                            extraCols++;
                                            if (emcounter > 1) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            } finally {
                                if (emailCur != null) {
                                    emailCur.close();
                                }

                            }
                            /****************** Address info **********************/
                            addcounter =0;
                            try {

                                // Picks this contact's postal address rows out of the generic Data
                                // table by MIME type.
                                String addrWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " +
                                        ContactsContract.Data.MIMETYPE + " = ?";
                                String[] addrWhereParams = new String[]{id,
                                        ContactsContract.CommonDataKinds.StructuredPostal
                                                .CONTENT_ITEM_TYPE};
                                 addrCur = cr.query(ContactsContract.Data.CONTENT_URI,
                                        null, addrWhere, addrWhereParams, null);
                                // When a contact has several addresses, the last non-null street
                                // and the last non-null city are kept, and they may come from
                                // different rows.
                                while (addrCur.moveToNext()) {
                                    street = addrCur.getString(addrCur.getColumnIndex(
                                            ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                                    if (street !=null) {
                                        street1 =street;
                                    }
                                    city = addrCur.getString(addrCur.getColumnIndex(
                                            ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                                    if (city!=null) {
                                        city1 =city;
                                    }
                                    addcounter++;
                                }
                            } catch (Exception e) {
                            }finally {
                                if (addrCur != null) {
                                    addrCur.close();
                                }
                            }
                            // addcounter counts the address rows, so any row at all causes columns
                            // 12 and 13 to be written from street1 and city1, which still hold
                            // earlier values when this contact's fields are null.
                            if (addcounter >0) {

                                cell = row.createCell(12);
                                cell.setCellValue(street1);
                                cell = row.createCell(13);
                                cell.setCellValue(city1);
                            }
                            System.out.println(r + " / id " + id + " / " + name);

                            // The phone loop's createCell(extraCols + 1) replaces column 1 or 2
                            // with an empty cell, so the id and name are written again here.
                            cell = row.createCell(1);
                            cell.setCellValue(id);
                            cell = row.createCell(2);
                            cell.setCellValue(name);
                            r++;
                        }
                    }
                }
                cur.close();
            // Widths are in units of 1/256 of a character, so 1200 is about 4.7 characters and
            // 4050 about 15.8.
            sheet1.setColumnWidth(0, 1200);
            sheet1.setColumnWidth(1, 2250);
            sheet1.setColumnWidth(2, 4500);
            sheet1.setColumnWidth(3, 4050);
            sheet1.setColumnWidth(4, 1200);
            sheet1.setColumnWidth(5, 4050);
            sheet1.setColumnWidth(6, 1200);
            sheet1.setColumnWidth(7, 4050);
            sheet1.setColumnWidth(8, 1200);
            sheet1.setColumnWidth(9, 4050);
            sheet1.setColumnWidth(10, 1200);
            sheet1.setColumnWidth(11, 4050);
            sheet1.setColumnWidth(12, 4050);
            sheet1.setColumnWidth(13, 4050);

                row = sheet1.getRow(0);
                cell = row.createCell(16);
                cell.setCellValue("Kayıt sayısı");
                cell = row.createCell(17);
                // exportcounter started at 1 and went up once per exported contact, so with 3
                // exported it holds 4 and the count written is 3.
                cell.setCellValue(exportcounter - 1);
            // Tells the user the call log phase has started; it is posted because pDialog belongs
            // to the main thread.
            updateBarHandler.post(new Runnable() {

                public void run() {

                    pDialog.setMessage(context.getString(R.string.gecmiskonusma));
                }
            });

            // Second sheet with the call log, one row per call.
            Sheet sheet2 = workbook.createSheet("logs");
            Row row2 = sheet2.createRow(0);

            Cell cs = row2.createCell(0);
                cs.setCellValue(context.getString(R.string.numara));
                cs.setCellStyle(titleStyle);
                cs = row2.createCell(1);
                cs.setCellValue(context.getString(R.string.isim));
                cs.setCellStyle(titleStyle);
                cs = row2.createCell(2);
                cs.setCellValue(context.getString(R.string.telNo));
                cs.setCellStyle(titleStyle);
                cs = row2.createCell(3);
                cs.setCellValue(context.getString(R.string.bilgi));
                cs.setCellStyle(titleStyle);


                // Cell styles are shared by index, so adding the solid fill pattern here also
                // fills the kayit title cells, which got the style before the pattern was set.
                titleStyle.setFillForegroundColor(IndexedColors.RED.getIndex());
                titleStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
                // Newest calls come first, so row 1 is the most recent call.
                String strOrder = CallLog.Calls.DATE + " DESC";

                // without call log access the logs sheet keeps only its titles
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                    Cursor managedCursor = cr.query(CallLog.Calls.CONTENT_URI,
                            null, null, null, strOrder);
                    int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
                    int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
                    int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
                    int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
                    int callcounter = 0;
                    while (managedCursor.moveToNext()) {
                        callcounter++;
                        String phNum = managedCursor.getString(number);
                        // Looks the number up in the contacts, giving ? when it is not found. This
                        // local name shadows the field, but the helper still overwrites the field.
                        String name = getContactDisplayNameByNumber(phNum);
                        String callTypeCode = managedCursor.getString(type);
                        // Formats the date as two-digit day, month and year, then the 24-hour
                        // time.
                        SimpleDateFormat tarihFormati2 = new SimpleDateFormat("dd-MM-yy / HH:mm", new Locale("tr"));
                        // The DATE column holds epoch milliseconds.
                        Date callDayTime = new Date(Long.valueOf(managedCursor.getString(date)));
                        String callDate = tarihFormati2.format(callDayTime);
                        String callDuration = managedCursor.getString(duration);
                        // Type codes other than outgoing, incoming and missed leave callType null,
                        // and the concatenation below then writes the text null in its place.
                        String callType = null;
                        int callcode = Integer.parseInt(callTypeCode);
                        switch (callcode) {
                            case CallLog.Calls.OUTGOING_TYPE:
                                callType = context.getString(R.string.giden);
                                break;
                            case CallLog.Calls.INCOMING_TYPE:
                                callType = context.getString(R.string.gelen);
                                break;
                            case CallLog.Calls.MISSED_TYPE:
                                callType = context.getString(R.string.cevapsız);
                                break;
                        }
                        // callcounter starts at 1 for the first call, so data rows follow the
                        // title row directly.
                        row2 = sheet2.createRow(callcounter);
                            cs = row2.createCell(0);
                            cs.setCellValue(callcounter);
                            cs = row2.createCell(1);
                            cs.setCellValue(name);
                            cs = row2.createCell(2);
                            cs.setCellValue(phNum);
                            cs = row2.createCell(3);
                            cs.setCellValue(callType + " / " + callDate + " / " + callDuration);
                        }
                        managedCursor.close();
                }
                    sheet2.setColumnWidth(0, 1200);
                    sheet2.setColumnWidth(1, 4500);
                    sheet2.setColumnWidth(2, 4500);
                    sheet2.setColumnWidth(3, 10500);


                /**********sms log *****************/
                Sheet sheet3 = workbook.createSheet("sms");
                // Third sheet with the SMS inbox, one row per message.
                Row row3 = sheet3.createRow(0);
                Cell smsCell = row3.createCell(0);
                smsCell.setCellValue(context.getString(R.string.numara));
                smsCell.setCellStyle(titleStyle);
                smsCell = row3.createCell(1);
                smsCell.setCellValue(context.getString(R.string.id));
                smsCell.setCellStyle(titleStyle);
                smsCell = row3.createCell(2);
                smsCell.setCellValue(context.getString(R.string.thread_id));
                smsCell.setCellStyle(titleStyle);
                smsCell = row3.createCell(3);
                smsCell.setCellValue(context.getString(R.string.date));
                smsCell.setCellStyle(titleStyle);
                smsCell = row3.createCell(4);
                smsCell.setCellValue(context.getString(R.string.isim));
                smsCell.setCellStyle(titleStyle);
                smsCell = row3.createCell(5);
                smsCell.setCellValue(context.getString(R.string.kisiler));
                smsCell.setCellStyle(titleStyle);
                smsCell = row3.createCell(6);
                smsCell.setCellValue(context.getString(R.string.body));
                smsCell.setCellStyle(titleStyle);

                SimpleDateFormat tarihFormati = new SimpleDateFormat("dd-MM-yy / HH:mm", new Locale("tr"));
                // without SMS access the sms sheet keeps only its titles
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
                    // Reads through the inbox content URI, so only received messages appear;
                    // columns are found by name with getColumnIndexOrThrow.
                    Uri uri = Uri.parse("content://sms/inbox");
                    Cursor c = cr.query(uri, null, null, null, null);
                    final int mesajsayi = c.getCount();
                    if (c.moveToFirst()) {
                        // The loop runs count times while the moveToNext at the end of each pass
                        // moves the cursor, so sheet row i + 1 holds the provider's i-th message.
                        for (int i = 0; i < mesajsayi; i++) {
                            // A final copy of i is needed so the posted runnable can capture it.
                            final int finalI = i;
                            updateBarHandler.post(new Runnable() {

                                public void run() {
                                    pDialog.setMessage(context.getString(R.string.gecmismesaj) + " " + (finalI + 1) + " / " + mesajsayi);
                                }
                            });
                            String id = c.getString(c.getColumnIndexOrThrow("_id")).toString();
                            String thread_id = c.getString(c.getColumnIndexOrThrow("thread_id")).toString();
                            String address = c.getString(c.getColumnIndexOrThrow("address")).toString();
                            String tarih = c.getString(c.getColumnIndexOrThrow("date")).toString();
                            // The date column holds epoch milliseconds, formatted the same way as
                            // the call times.
                            Date smsDayTime = new Date(Long.valueOf(tarih));
                            String smsDate = tarihFormati.format(smsDayTime);
                            String body = c.getString(c.getColumnIndexOrThrow("body")).toString();
                            row3 = sheet3.createRow(i + 1);
                            smsCell = row3.createCell(0);
                            smsCell.setCellValue(i + 1);
                            smsCell = row3.createCell(1);
                            smsCell.setCellValue(id);
                            smsCell = row3.createCell(2);
                            smsCell.setCellValue(thread_id);
                            smsCell = row3.createCell(3);
                            smsCell.setCellValue(smsDate);

                            smsCell = row3.createCell(4);
                            // The name cell stays empty when the sender address has no matching
                            // contact.
                            String isim = getContactDisplayNameByNumber(address);
                            if (!isim.equalsIgnoreCase("?")) {
                                smsCell.setCellValue(isim);
                            }
                            smsCell = row3.createCell(5);
                            smsCell.setCellValue(address);

                            smsCell = row3.createCell(6);
                            smsCell.setCellValue(body);

                            c.moveToNext();

                        }
                    }
                    c.close();
                }
                sheet3.setColumnWidth(0, 1200);
                sheet3.setColumnWidth(1, 1800);
                sheet3.setColumnWidth(2, 1800);
                sheet3.setColumnWidth(3, 4500);
                sheet3.setColumnWidth(4, 4500);
                sheet3.setColumnWidth(5, 6000);
                sheet3.setColumnWidth(6, 22500);

                // Same directory and file name that paylasExcelFile attaches, so sharing picks up
                // the latest export.
                File file = new File(context.getExternalFilesDir(null), fileName);

                    // Opening an existing file this way truncates it, so each export replaces the
                    // previous workbook.
                    FileOutputStream out = new FileOutputStream(file);
                    workbook.write(out);
                    if (out != null) {
                        out.close();
                    }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // Closes the dialog half a second later on the main thread; when writing fails, the early
        // return skips this and onPostExecute closes the dialog instead.
        updateBarHandler.postDelayed(new Runnable() {

            public void run() {
                pDialog.cancel();
            }
        }, 500);

        return stringBuilder.toString();
    }
    /**
     * Returns the display name of the first contact whose phone matches number through
     * PhoneLookup, or ? when nothing matches or the query gives null. The result is also left in
     * the shared name field, and the _ID read is discarded.
     */
    public String getContactDisplayNameByNumber(String number) {
        // The number is encoded so that characters such as + or # do not break the lookup URI
        // path.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        name = "?";
        resolver =context.getContentResolver();
        Cursor contactLookup = resolver.query(uri, new String[] {
                ContactsContract.Contacts._ID,
                ContactsContract.PhoneLookup.DISPLAY_NAME
        }, null, null, null);

        try {
            if (contactLookup != null && contactLookup.getCount() > 0) {
                contactLookup.moveToNext();
                name = contactLookup.getString(contactLookup.getColumnIndex(
                        ContactsContract.Data.DISPLAY_NAME));
                contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.Data._ID));
            }

        } finally {
            if (contactLookup != null) {
                contactLookup.close();
            }
        }
        return name;
    }

    private void checkExternalMedia(){

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
        }
        root = context.getExternalFilesDir(null);
    }
    /**
     * Returns silently when storage is missing or mounted read-only. Otherwise it builds a send
     * intent with the exported file as a file stream, the Excel MIME type, and a subject and text
     * from resources.
     */
    private void paylasExcelFile(String filename) {
        if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
            return;
        }
        File file = new File(context.getExternalFilesDir(null), filename);
        Environment.getExternalStorageDirectory().getAbsolutePath();

        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.konu));
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.icerik));
        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        i.setType("application/vnd.ms-excel");

        // If no chooser can be started, the bare intent is tried; a second
        // ActivityNotFoundException there is not caught.
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            startActivity(i);
        }
    }

    /**
     * Null or empty gives false without running the pattern; otherwise the whole string must match
     * Patterns.PHONE.
     */
    private boolean isValidPhoneNo(String phoneNo) {
        return !TextUtils.isEmpty(phoneNo) ? Patterns.PHONE.
                matcher(phoneNo).matches() : false;
    }
    /**
     * Same rule as isValidPhoneNo, checked against Patterns.EMAIL_ADDRESS.
     */
    private boolean isValidEmail(String mail) {
        return !TextUtils.isEmpty(mail) ? Patterns.EMAIL_ADDRESS.
                matcher(mail).matches() : false;
    }
    /**
     * Runs processContacts on a worker thread and hands its result to onPostExecute on the main
     * thread.
     */
    private class BackgroundProcessor extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            // The activity serves as the context for resource strings and content queries inside
            // processContacts.
            return processContacts(getActivity(), "RehberExcel.xls");
        }

        @Override
        protected void onPostExecute(String s) {

            if (s == null) {
                // the workbook could not be written
                pDialog.cancel();
                Toast.makeText(context, context.getString(R.string.yazilamadi), Toast.LENGTH_SHORT).show();
                return;
            }
            // Appends instead of replacing, so the text view builds up the reports of every run;
            // the first section is the returned list and the second is the skippedNames field.
            tv.append(context.getString(R.string.aktarimbitti)+"\n--------------------------"+s+"\n\n"+context.getString(R.string.aktarimbittihata)+"\n----------------------------"+skippedNames);
            tv.setVisibility(View.VISIBLE);
            Toast.makeText(context, context.getString(R.string.aktarimbittitel), Toast.LENGTH_SHORT).show();
            // Refreshes the stored context from the current activity when one is attached.
            if (getActivity() != null) {
                context = getActivity().getApplicationContext();
            }

        }
    }
}
