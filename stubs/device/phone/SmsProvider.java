// Stand-in for the phone's SMS provider (authority sms, content://sms/inbox). Like the phone's, it
// refuses to read without READ_SMS.
package phone;

import android.Manifest;
import android.database.Cursor;
import android.net.Uri;

public class SmsProvider extends TableProvider {

    public SmsProvider() {
        super("inbox", "thread_id INTEGER, address TEXT, date INTEGER, body TEXT");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        getContext().enforceCallingOrSelfPermission(Manifest.permission.READ_SMS, null);
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
