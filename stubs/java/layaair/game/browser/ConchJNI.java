/* Stand-in for the LayaAir engine bridge (LayaNative, not served): keeps the scripts handed to RunJS so a run can print them. */
package layaair.game.browser;

import java.util.ArrayList;
import java.util.List;

public class ConchJNI {
    /** Scripts the app ran in the engine, oldest first. */
    public static final List<String> scripts = new ArrayList<>();

    public static void RunJS(String script) {
        synchronized (scripts) {
            scripts.add(script);
        }
    }
}
