/*
 * Turns AdvanceViewFragment's radio buttons and checkboxes on with message code 0 and off with
 * code 1. Other codes change nothing.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.os.Handler;
import android.os.Message;

final class VisibilityHandler extends Handler {

    private AdvanceViewFragment fragment;

    /**
     * The implicit no-argument Handler constructor binds this handler to the Looper of the thread
     * that creates it.
     */
    VisibilityHandler (AdvanceViewFragment f) {
        fragment = f;
    }

    @Override public final void handleMessage (Message msg) {
        switch (msg.what) {
            case 0:
                fragment.setAllEnabled (true);
                break;
            case 1:
                fragment.setAllEnabled (false);
                break;
        }
        super.handleMessage (msg);
    }
}
