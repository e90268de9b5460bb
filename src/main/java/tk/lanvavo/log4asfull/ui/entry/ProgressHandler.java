/*
 * Forwards message 0 to RecordEditFragment.updateProgress(true) and message 1 to
 * updateProgress(false) on this handler's thread. Other message codes are ignored.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {

    @Override
    public final void handleMessage(final Message msg) {

        switch (msg.what) {
        case 0:
            RecordEditFragment.updateProgress(true);
            break;
        case 1:
            RecordEditFragment.updateProgress(false);
            break;
        }
        super.handleMessage(msg);
    }
}
