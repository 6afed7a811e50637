/* Stand-in for the notchtools library (notch helper, not served): its log helper. */
package notchtools.geek.com.notchtools.helper;

import android.util.Log;

public class LogTools {
    public static void sdkLog(String msg) {
        Log.d("NotchTools", msg);
    }
}
