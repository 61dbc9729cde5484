/*
 * Holds the ad and update settings parsed from a JSON config, in a singleton created with the
 * first context passed. fetchConfig sends a GET through NetworkApplication's Volley queue. On
 * success, ConfigResponseListener stores the JSON with saveConfig and reparses it with loadConfig;
 * on error, ConfigErrorListener reparses the stored copy. The public fields are set only in
 * loadConfig, so they follow the last saved JSON.
 */
package wind.studio.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import wind.studio.sdk.network.NetworkApplication;

public class ConfigManager {

    public String appId;
    public int networkRate, manualRate;
    public String networkAid, manualAid, manualClick;
    public String bannerUrl;
    public int versionCode;
    Context context;


    static ConfigManager instance = null;

    // methods
    public static ConfigManager getInstance(Context context)
    {
        if(instance == null) {
            instance = new ConfigManager();
            // Only the first context is kept; later getInstance calls ignore their argument.
            instance.context = context;
            // Fields are filled from the stored config at once, so callers see cached values
            // before any fetch completes.
            instance.loadConfig();
        }

        return instance;
    }

    public void fetchConfig()
    {
        if(AppConfig.configUrl.length()==0)
            throw new RuntimeException("config url empty");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
        String utc = sdf.format(new Date());
        // Appending the current local time (format yyyyMMdd-HHmmss) makes the URL change every
        // second, so a cache keyed by URL does not return an older response.
        String urlString = AppConfig.configUrl + "?rnd=" + utc;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                urlString, null, new ConfigResponseListener(this,urlString), new ConfigErrorListener(this));
        NetworkApplication.getInstance(context).addToRequestQueue(jsObjRequest, "CHECK_APP_UPDATE");
    }

    public void saveConfig(JSONObject jsonObject)
    {
        SharedPreferences prefs = context.getSharedPreferences("WIND_STUDIO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // write new config
        editor.putString("CONFIG", jsonObject.toString());
        // apply writes to disk in the background, but SharedPreferences updates its in-memory copy
        // at once, so a loadConfig right after still reads the new string.
        editor.apply();
    }

    public void loadConfig()
    {
        // load config
        JSONObject configJson = null;
        SharedPreferences prefs = context.getSharedPreferences("WIND_STUDIO", Context.MODE_PRIVATE);
        String configString = prefs.getString("CONFIG", null);
        // When no config is stored or the string is not valid JSON, configJson stays null and the
        // defaults branch runs.
        if(configString != null) {
            try {
                configJson = new JSONObject(configString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(configJson != null)
        {
            // Each field group has its own try block, so a missing key leaves only that group at
            // its previous value while the others still load.
            try {
                appId = configJson.getJSONObject("app_info").getString("app_id");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                versionCode = configJson.getJSONObject("app_info").getInt("version_code");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                networkAid = configJson.getJSONObject("listads").getJSONObject("network").getString("aid");
                // An empty aid forces the rate to 0, so showAd never picks that ad type; for
                // example, an empty aid with rate 40 still gives rate 0.
                networkRate = networkAid.length() > 0
                        ? configJson.getJSONObject("listads").getJSONObject("network").getInt("rate") : 0;
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                manualAid = configJson.getJSONObject("listads").getJSONObject("manual").getString("aid");
                manualRate = manualAid.length() > 0
                        ? configJson.getJSONObject("listads").getJSONObject("manual").getInt("rate") : 0;
                // If the aid or rate lookup throws, this line is skipped and manualClick keeps its
                // previous value.
                manualClick = configJson.getJSONObject("listads").getJSONObject("manual").getString("click");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                bannerUrl = configJson.getString("banner");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            // With no stored config, every rate is zero, so the random rolls in showAd never pass
            // and checkForUpdate is skipped.
            appId = "";
            networkAid = manualAid = manualClick = bannerUrl = "";
            manualRate = networkRate = versionCode = 0;
        }
    }

}
