package tk.lanvavo.log4asfull.ui.entry;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {

    @Override
    public final void handleMessage(final Message msg) {

        switch (msg.what) {
        case 0:
            RecordEditActivity.updateProgress(true);
            break;
        case 1:
            RecordEditActivity.updateProgress(false);
            break;
        }
        super.handleMessage(msg);
    }
}
