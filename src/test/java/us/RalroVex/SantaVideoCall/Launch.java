/*
 * Opens every launcher activity of this app's package and dumps what it shows. It asks the package
 * manager for MAIN/LAUNCHER entries, loads each activity class by name, builds it through
 * Robolectric's setup lifecycle with an intent naming that exact component, and then prints the
 * entry's label followed by a depth-first listing of the screen's leaf views.
 */
package us.RalroVex.SantaVideoCall;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: opens each launcher entry of the manifest as a phone's launcher does and
 * prints what each screen shows. Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // setPackage limits the query to this application's own entries.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo entry : pm.queryIntentActivities(launcher, 0)) {
            // The cast is unchecked, hence the suppression; Class.forName needs the activity class
            // to be on the classpath.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(entry.activityInfo.name);
            // Copying the launcher intent keeps its action and category, and setClassName pins the
            // component, so each screen gets the intent a launcher would send it.
            Activity activity = Robolectric.buildActivity(screen,
                    new Intent(launcher).setClassName(entry.activityInfo.packageName, entry.activityInfo.name)).setup().get();
            System.out.println(entry.loadLabel(pm) + " (" + screen.getSimpleName() + "):");
            // android.R.id.content is the frame that holds the layout given to setContentView, so
            // the dump starts at the screen's own views.
            print(activity.findViewById(android.R.id.content));
        }
    }

    /**
     * Walks children in index order and prints only leaves, never a ViewGroup itself. An EditText
     * counts as a TextView, so a view with text "Hi" and hint "Name" prints "  EditText:
     * Hi[Name]"; other leaves print their content description, which shows as "null" when none is
     * set.
     */
    private static void print(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getHint() != null ? "[" + text.getHint() + "]" : ""));
        } else {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + view.getContentDescription());
        }
    }
}
