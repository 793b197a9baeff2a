// Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric lacks:
// an in-memory SQLite database serving the URIs and columns that the app uses. Here one raw contact is
// one contact, so a data row's contact_id is its raw_contact_id.
package phone;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

public class ContactsProvider extends TableProvider {

    private static final int CONTACTS = 1, CONTACT = 2, PHOTO = 3, DATA = 4, PHONES = 5, EMAILS = 6,
            LOOKUP = 7, RAW_CONTACTS = 8;
    private static final UriMatcher uris = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uris.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        uris.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
        uris.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", PHOTO);
        uris.addURI(ContactsContract.AUTHORITY, "data", DATA);
        uris.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        uris.addURI(ContactsContract.AUTHORITY, "data/emails", EMAILS);
        uris.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", LOOKUP);
        uris.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
    }

    public ContactsProvider() {
        super("contacts", "display_name TEXT, has_phone_number INTEGER DEFAULT 0",
                "data", "raw_contact_id INTEGER, contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT,"
                        + " data4 TEXT, data7 TEXT, data15 BLOB");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = uris.match(uri);
        switch (match) {
            case CONTACTS:
                return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
            case PHOTO:
                return db.query("data", projection, "contact_id = ? AND mimetype = ?",
                        new String[]{uri.getPathSegments().get(1), Photo.CONTENT_ITEM_TYPE}, null, null, null);
            case LOOKUP:
                // The number is matched by exact text against data1, whereas the real phone_lookup
                // compares numbers loosely, so a differently formatted number finds nothing here.
                return db.query("contacts", projection, "_id IN (SELECT contact_id FROM data WHERE mimetype = ? AND data1 = ?)",
                        new String[]{Phone.CONTENT_ITEM_TYPE, uri.getLastPathSegment()}, null, null, null);
            case DATA:
                return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
            case PHONES:
            case EMAILS:
                String mimetype = match == PHONES ? Phone.CONTENT_ITEM_TYPE : Email.CONTENT_ITEM_TYPE;
                return db.query("data", projection, DatabaseUtils.concatenateWhere(selection, "mimetype = ?"),
                        DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{mimetype}), null, null, sortOrder);
        }
        // An unknown URI gives null here, unlike the real provider, which throws
        // IllegalArgumentException.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (uris.match(uri)) {
            case RAW_CONTACTS:
                // The values passed in are ignored here: each raw_contacts insert adds a blank
                // contact row, unlike the real provider, which stores the given columns.
                return ContentUris.withAppendedId(uri, db.insert("contacts", "display_name", new ContentValues()));
            case DATA:
                String contactId = values.getAsString(ContactsContract.Data.RAW_CONTACT_ID);
                values.put("contact_id", contactId);
                long id = db.insert("data", null, values);
                ContentValues contact = new ContentValues();
                if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
                    contact.put("display_name", values.getAsString(StructuredName.DISPLAY_NAME));
                } else if (Phone.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
                    contact.put("has_phone_number", 1);
                }
                if (contact.size() > 0) {
                    db.update("contacts", contact, "_id = ?", new String[]{contactId});
                }
                return ContentUris.withAppendedId(uri, id);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only contacts/# deletes anything in this stub; every other URI deletes nothing and
        // returns 0.
        if (uris.match(uri) != CONTACT) {
            return 0;
        }
        String[] id = {uri.getLastPathSegment()};
        db.delete("data", "contact_id = ?", id);
        return db.delete("contacts", "_id = ?", id);
    }
}
