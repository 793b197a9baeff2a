// Stand-in base for the device's providers that Robolectric lacks: in-memory SQLite tables, each with an
// _id. Unless a provider says otherwise, every URI of its authority reads and adds to the first table.
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public abstract class TableProvider extends ContentProvider {

    private final String[] tableColumns;
    protected SQLiteDatabase db;

    /** tableColumns: a table's name, its columns, the next table's name, its columns ... */
    protected TableProvider(String... tableColumns) {
        this.tableColumns = tableColumns;
    }

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (int i = 0; i < tableColumns.length; i += 2) {
                    db.execSQL("CREATE TABLE " + tableColumns[i] + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + tableColumns[i + 1] + ")");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(tableColumns[0], projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(tableColumns[0], null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
