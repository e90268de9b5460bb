/*
 * Opens PdfManager for a result with request code 300. LinkViewFragment.onActivityResult stores
 * that result's "data" string extra as pdfPath and enables the PDF view button.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.content.Intent;
import android.view.View;

import tk.lanvavo.log4asfull.ui.PdfManager;

final class PdfClickListener implements View.OnClickListener {
    private LinkViewFragment fragment;

    PdfClickListener(final LinkViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(fragment.getActivity(), PdfManager.class);
        fragment.startActivityForResult(intent, 300);

    }
}
