/*
 * Opens the picture at LinkViewFragment.picturePath in an installed viewer app, and shows a short
 * toast instead when no app can handle the request.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

final class PictureViewClickListener implements View.OnClickListener {
    private LinkViewFragment fragment;

    PictureViewClickListener(final LinkViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // The path is wrapped as a file URI with MIME type image/jpg. Request code 400 is not
        // handled by LinkViewFragment.onActivityResult.
        intent.setDataAndType(Uri.fromFile(new File(fragment.picturePath)), "image/jpg");
        try {
            fragment.startActivityForResult(intent, 400);
        } catch (final ActivityNotFoundException anf) {
            Toast.makeText(fragment.getActivity(), "No Application Available to View Picture",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
