/*
 * The start, with Robolectric as the host (no device here): runs the backend stand-in over a data file
 * (-Ddata=..., default stubs/server/data.json), opens the launcher activity the manifest names, follows
 * the activities it starts, and prints what the screen it reaches shows. See README.md, "Start".
 */
package stub.server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0, new File(System.getProperty("data", "stubs/server/data.json")));
        System.setProperty("api.base_url", "http://localhost:" + server.port() + "/");
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = null;
            long quietSince = System.currentTimeMillis();
            long end = quietSince + 30000;
            while (System.currentTimeMillis() < end && (intent != null || System.currentTimeMillis() - quietSince < 3000)) {
                if (intent != null) {
                    Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    activity = Robolectric.buildActivity(screen, intent).setup().get();
                    System.out.println("started " + screen.getSimpleName());
                    quietSince = System.currentTimeMillis();
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                intent = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("screen " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\" shows:");
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
