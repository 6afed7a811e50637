package quatano;

/**
 * What the game's scripts reach on the Java side: the running game activity.
 */
public class JSBridge {
    /**
     * Set in MainActivity.onCreate; a later onCreate overwrites it.
     */
    public static MainActivity mMainActivity;
}
