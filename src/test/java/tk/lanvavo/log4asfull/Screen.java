package tk.lanvavo.log4asfull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Helpers shared by the screen tests. */
final class Screen {
    private Screen() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view on the activity's screen showing the text (also finds a Crouton), or null. */
    static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
