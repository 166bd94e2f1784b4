/* Stand-in for Share2 (gdut.bsx.share2, not served here): shares a file through the system chooser. */
package gdut.bsx.share2;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtil {

    /** A content: uri for the file, served by the app's FileProvider. */
    public static Uri getFileUri(Context context, String shareContentType, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }
}
