package quatano;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import layaair.game.browser.ConchJNI;

/**
 * The README's start: the app as Android starts it, against the stand-in server, then the game's first calls.
 * Prints what shows and the scripts the app hands to the engine. Run: mvn -B test -Dtest=quatano.Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        MainActivity main = App.start();
        show(main);
        JHToolMySDK.login();
        // Each wait asks for one more script than the last: the first after login, the second
        // after pay, the third after logout.
        App.until(() -> ConchJNI.scripts.size() > 0);
        JHToolMySDK.submitExtraData("{\"dataType\":3,\"role_id\":\"r1\",\"role_name\":\"Ann\",\"level\":\"1\",\"server_id\":1,\"server_name\":\"S1\"}");
        JHToolMySDK.pay("{\"price\":600,\"productID\":\"p6\",\"productName\":\"60 gems\",\"roleID\":\"r1\",\"serverID\":\"1\",\"extra\":\"cp-1\"}");
        App.until(() -> ConchJNI.scripts.size() > 1);
        JHToolMySDK.logout();
        App.until(() -> ConchJNI.scripts.size() > 2);
        for (String js : ConchJNI.scripts) {
            System.out.println("JS   " + js);
        }
        // Resets App state so later tests in the same JVM do not see this run's login.
        App.reset();
    }

    private static void show(Activity activity) {
        // The first child of android.R.id.content is the view the activity set as its content. A
        // missing description prints as "null".
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("SHOW " + activity.getClass().getName() + ": "
                + (content.getChildCount() == 0 ? "(nothing)" : content.getChildAt(0).getContentDescription()));
    }
}
