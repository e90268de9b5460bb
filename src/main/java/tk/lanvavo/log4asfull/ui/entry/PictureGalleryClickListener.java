/*
 * A click starts the system picker over the external store's images and asks for a result. The
 * picked image therefore arrives later in the fragment's result callback, not here.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

// Picks a picture from the gallery; LinkViewFragment takes the result (request 200)
final class PictureGalleryClickListener implements View.OnClickListener {
    private LinkViewFragment fragment;

    PictureGalleryClickListener(final LinkViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The request code is how the fragment's result handler tells this pick apart from other
        // results.
        fragment.startActivityForResult(intent, 200);
    }
}
