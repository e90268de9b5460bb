/*
 * Lets the user attach a picture path and a PDF path to a record. onCreate loads the record when
 * the arguments give an id above zero. onCreateView wires five buttons and fills the two view
 * buttons from the saved state or from that record. The picking buttons start activities for
 * results, and onActivityResult stores the returned path in picturePath or pdfPath by request
 * code: 100 for the camera, 200 for an image URI, 300 for the PDF. The view buttons stay disabled
 * until a path is known, and onSaveInstanceState parcels both paths so they survive recreation.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.data.DatabaseHelper;
import tk.lanvavo.log4asfull.data.Record;

public final class LinkViewFragment extends Fragment {

    private Button pictureButton;
    private Button pdfButton;

    /**
     * Read by PictureViewClickListener when the picture is opened. It is empty until a path is
     * chosen or loaded, and it can become null when copied from a record.
     */
    public String picturePath = "";
    public String pdfPath = "";

    /**
     * Stays null unless onCreate got an id above zero, and it is read only in onCreateView.
     */
    private Record record = null;

    public static LinkViewFragment newInstance(final int recordId) {
        final LinkViewFragment f = new LinkViewFragment();

        // Supply the record id as an argument.
        final Bundle args = new Bundle();
        args.putInt("record", recordId);
        f.setArguments(args);

        return f;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            final int id = args.getInt("record", -1);
            // The default of -1 and an id of zero both skip loading.
            if (id > 0) {
                // if there is an ID then load the record from the database
                final DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
                // The helper is opened, queried once and closed again within this call.
                dbHelper.open();
                record = dbHelper.getRecord(id);
                dbHelper.close();

            }

        }

    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_links, container,
                false);

        final Button cameraButton = (Button) view.findViewById(R.id.btnVideo);
        cameraButton.setOnClickListener(new CameraClickListener(this));

        final Button galleryButton = (Button) view.findViewById(R.id.btnPicture);
        galleryButton.setOnClickListener(new PictureGalleryClickListener(this));

        pictureButton = (Button) view.findViewById(R.id.btnPictureView);
        pictureButton.setOnClickListener(new PictureViewClickListener(this));
        // The button starts disabled so that no viewer is opened for an empty path.
        pictureButton.setEnabled(false);

        final Button pdfFileButton = (Button) view.findViewById(R.id.btnPDF);
        pdfFileButton.setOnClickListener(new PdfClickListener(this));

        pdfButton = (Button) view.findViewById(R.id.btnPDFView);
        pdfButton.setOnClickListener(new PdfViewClickListener(this));
        pdfButton.setEnabled(false);

        if (record != null || savedInstanceState != null) {

            // after a recreation the paths chosen before it, else the stored record's
            final Record saved = savedInstanceState != null
                    ? (Record) savedInstanceState.getParcelable("obj") : record;

            if (saved != null) {
                picturePath = saved.picturePath;
                pdfPath = saved.pdfPath;

                // Paths of five characters or fewer, including empty or null ones, leave the view
                // button disabled.
                if (picturePath != null && picturePath.length() > 5) {
                    pictureButton.setText(picturePath);
                    pictureButton.setEnabled(true);
                }
                if (pdfPath != null && pdfPath.length() > 5) {
                    pdfButton.setText(pdfPath);
                    pdfButton.setEnabled(true);
                }
            }
        }

        return view;

    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the two paths are stored, and the rest of this Record is left as constructed.
        final Record toSave = new Record();
        toSave.picturePath = this.picturePath;
        toSave.pdfPath = this.pdfPath;

        outState.putParcelable("obj", toSave);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {

        // Cancelled results and other request codes, such as 400 from PictureViewClickListener,
        // fall through all three branches.
        if (requestCode == 100
                && resultCode == Activity.RESULT_OK) {
            final String filePath = data.getStringExtra("data");
            Log.d("LinkViewFragment", "Get=" + filePath);
            picturePath = filePath;
            pictureButton.setText(picturePath);
            // Results enable the view button regardless of the length check used in onCreateView.
            pictureButton.setEnabled(true);
        }
        if (requestCode == 200
                && resultCode == Activity.RESULT_OK) {

            final Uri photo = data.getData();
            String filePath = null;
            final String[] filePathColumn = {
                    android.provider.MediaStore.Images.Media.DATA
            };

            // Resolves a content URI to a file path through the MediaStore DATA column.
            final Cursor cursor = getActivity().managedQuery(photo, filePathColumn, null,
                    null, null);
            if (cursor != null) {
                final int columnIndex = cursor.getColumnIndex(android.provider.MediaStore.Images.Media.DATA);
                if (columnIndex >= 0 && cursor.moveToFirst()) {
                    filePath = cursor.getString(columnIndex);
                }
            }
            // If there is no cursor, no DATA column or no row, the URI's own path is used instead.
            if (filePath == null) {
                filePath = photo.getPath();
            }
            picturePath = filePath;
            pictureButton.setText(picturePath);
            pictureButton.setEnabled(true);
        }
        if (requestCode == 300
                && resultCode == Activity.RESULT_OK) {
            pdfPath = data.getStringExtra("data");
            pdfButton.setText(pdfPath);
            pdfButton.setEnabled(true);
        }
    }
}
