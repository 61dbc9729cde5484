/*
 * Volley failure handler for the config download. It logs the error and reparses the last saved
 * config from SharedPreferences, so the fields keep the previously stored values.
 */
package wind.studio.sdk.config;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

class ConfigErrorListener implements Response.ErrorListener {
    final ConfigManager configManager;
    ConfigErrorListener(ConfigManager configManager_)
    {
        configManager = configManager_;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.e("[NETLOG]", error.getMessage());

        ConfigManager.getInstance(configManager.context).loadConfig();
    }
}
