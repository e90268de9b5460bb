package tk.lanvavo.log4asfull.ui.entry;

import android.os.Handler;
import android.os.Message;

final class VisibilityHandler extends Handler {

    @Override public final void handleMessage (Message msg) {
        switch (msg.what) {
            case 0:
                AdvanceViewFragment.setAllEnabled (true);
                break;
            case 1:
                AdvanceViewFragment.setAllEnabled (false);
                break;
        }
        super.handleMessage (msg);
    }
}
