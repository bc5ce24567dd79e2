// Stand-in for the LayaAir engine: runs no game; its view is a plain panel that shows the game's address.
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

import java.util.HashMap;
import java.util.Map;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    private final Context context;
    private final Map<String, String> options = new HashMap<>();
    private IPluginRuntimeProxy proxy;
    private TextView view;

    public GameEngine(Context context) {
        this.context = context;
    }

    /**
     * The proxy is only stored; the real engine calls back through it, but nothing here does.
     */
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    /**
     * threadMode is ignored here, while the real engine uses it to choose how it runs its threads.
     */
    public void game_plugin_init(int threadMode) {
        Log.d(TAG, "init " + options);
        view = new TextView(context);
        view.setBackgroundColor(Color.rgb(20, 40, 70));
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText("Game engine stand-in\n" + options.get("gameUrl"));
    }

    public View game_plugin_get_view() {
        return view;
    }

    public void game_plugin_onPause() {
        Log.d(TAG, "onPause");
    }

    public void game_plugin_onResume() {
        Log.d(TAG, "onResume");
    }

    public void game_plugin_onDestory() {
        Log.d(TAG, "onDestroy");
    }
}
