/*
 * Forwards a tap on the create button to the handler of the current CreateActivity instance as
 * message code 0.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.os.Message;
import android.view.View;

import tk.lanvavo.log4asfull.ui.CreateActivity;

final class CreateClickListener implements View.OnClickListener {

    @Override public final void onClick (View v) {
        // Message.obtain takes a message from the system pool; only its what code is set.
        Message msg = Message.obtain ();
        msg.what = 0;
        CreateActivity.getInstance ().handler.sendMessage (msg);
    }
}
