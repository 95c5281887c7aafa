package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's media store (authority "media"), for tests under Robolectric: it keeps the
 * inserted rows in memory, deletes them by the "_data=?" selection and gives a row's MIME type.
 * Nothing else of the real provider is here.
 */
public class MediaStoreProvider extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (ContentValues row : rows) {
            if (row.size() > 0 && row.getAsString(MediaStore.MediaColumns.DATA).equals(selectionArgs[0])) {
                row.clear();
                count++;
            }
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        int id = (int) ContentUris.parseId(uri);
        return id < 1 || id > rows.size() ? null : rows.get(id - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
