package tk.lanvavo.log4asfull.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a photo with the device's camera app into /sdcard/log4as/pictures/ and returns the saved
 * file's path under the extra "data" (RESULT_OK), or RESULT_CANCELED when no photo was taken.
 */
public class CameraView extends Activity {

	private File photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File dir = new File("/sdcard/log4as/pictures/");
		dir.mkdirs();
		photo = new File(dir, "log4AS_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		try {
			startActivityForResult(capture, 1);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No camera application available", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, new Intent().putExtra("data", photo.getAbsolutePath()));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
