/*
 * Turns the file:// address of a generated report into the Uri that is attached to the e-mail.
 */
package tk.lanvavo.log4asfull.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class ReportFileHelper {
    /** The app targets API 22, so another app may be handed a plain file:// Uri. */
    public Uri getFileUri(Context context, String fileUrl) {
        return Uri.fromFile(new File(Uri.parse(fileUrl).getPath()));
    }
}
