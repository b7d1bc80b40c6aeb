// Stand-in for the LayaAir runtime's ConchJNI, not the real engine: no JavaScript runs here.
// RunJS writes the script to the Android log, where a run or a test sees what the game would receive.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
