/*
 * The report files: reads a report template from the assets, writes a finished report, and turns
 * the file:// address of a generated report into the Uri that is attached to the e-mail.
 */
package tk.lanvavo.log4asfull.util;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReportFileHelper {
    /** Reads a whole asset file (a report template) as UTF-8 text. */
    public static String readAsset(Context context, String fileName) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Writes a finished report to dir/name.html, making the folder when needed. */
    public static void writeReport(String dir, String name, String html) throws IOException {
        File folder = new File(dir);
        folder.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(folder, name + ".html"));
        try {
            out.write(html.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** The app targets API 22, so another app may be handed a plain file:// Uri. */
    public Uri getFileUri(Context context, String fileUrl) {
        return Uri.fromFile(new File(Uri.parse(fileUrl).getPath()));
    }
}
