/*
 * Turns a Uri into a filesystem path: a file: URI gives its own path, and any other scheme is
 * looked up through the content resolver's _data column.
 */
package supersonic.rullah.fbvideouploader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class FileUtils {

    /** The file path behind a file: URI or a content: URI's _data column, or null. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources accepts a null cursor and then simply skips closing it.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
