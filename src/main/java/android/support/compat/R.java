/*
 * Not a resource class: the app's report file helpers, which ReportGeneratorActivity calls as
 * R.a_2 (support-compat ships no resources, so aapt makes no android.support.compat.R).
 */
package android.support.compat;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class R {
    public static final class a_2 {
        /** Reads a whole asset file (a report template) as UTF-8 text. */
        public static String b(Context context, String fileName) throws IOException {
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
        public static void a(String dir, String name, String html) throws IOException {
            File folder = new File(dir);
            folder.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(folder, name + ".html"));
            try {
                out.write(html.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
    }
}
