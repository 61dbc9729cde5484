/*
 * Volley success handler for the config GET. It logs the URL and body, saves the JSON through
 * saveConfig and then reloads it, so the ConfigManager fields change only after the new config has
 * been stored.
 */
package wind.studio.sdk.config;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class ConfigResponseListener implements Response.Listener<JSONObject> {
    final ConfigManager configManager;final String url;

    ConfigResponseListener(ConfigManager configManager_,String url_) {
        configManager = configManager_;
        url = url_;

    }
    @Override
    public void onResponse(JSONObject response) {

        Log.d("[NETLOG]",
                ":" +
                        "\n=============================================" +
                        "\n"+url+"" +
                        "\n"+response);

        ConfigManager.getInstance(configManager.context).saveConfig(response);
        ConfigManager.getInstance(configManager.context).loadConfig();
    }
}
