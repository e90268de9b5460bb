/*
 * Starts the activity the manifest marks as the launcher, using the launch intent the package
 * manager builds for this package, and checks the labels of the buttons visible in its window
 * against six expected labels in view order. It prints the screen's class name, title and button
 * labels so the run also shows what a user would see first.
 */
package tk.lanvavo.log4asfull;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start command: launches the manifest's launcher activity and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsTheHomeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER entry; the component's
        // class name is then loaded, so the test follows the manifest rather than naming an
        // activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so the window is laid out
        // before it is walked.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        List<String> buttons = new ArrayList<>();
        collectButtons(activity.getWindow().getDecorView(), buttons);
        System.out.println("Screen: " + launcher.getSimpleName() + " \"" + activity.getTitle() + "\"");
        System.out.println("Buttons: " + buttons);
        assertEquals(Arrays.asList("View", "Search", "Create", "Report", "Import", "Backup"), buttons);
    }

    private static void collectButtons(View view, List<String> buttons) {
        // A Button that is not shown is skipped entirely, because Button is not a ViewGroup. The
        // walk is depth-first, so labels appear in the order the view tree holds them.
        if (view instanceof Button && view.isShown()) {
            buttons.add(((Button) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectButtons(group.getChildAt(i), buttons);
            }
        }
    }
}
