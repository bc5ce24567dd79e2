// Stand-in for the LayaAir engine's native bridge: there is no script engine here, so scripts are only logged.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String code) {
        Log.d("ConchJNI", "RunJS " + code);
    }
}
