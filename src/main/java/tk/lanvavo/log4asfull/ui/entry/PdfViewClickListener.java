/*
 * A click asks the system for an app that shows the file at the fragment's pdfPath as a PDF. When
 * no installed app handles that request, a short toast appears instead.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

// Opens the linked PDF in a viewer app
final class PdfViewClickListener implements View.OnClickListener {
    private LinkViewFragment fragment;

    PdfViewClickListener(final LinkViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(fragment.pdfPath)), "application/pdf");
        try {
            fragment.startActivity(intent);
        } catch (final ActivityNotFoundException anf) {
            Toast.makeText(fragment.getActivity(), "No Application Available to View PDF",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
