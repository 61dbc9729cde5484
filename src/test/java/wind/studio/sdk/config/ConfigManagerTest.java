/*
 * Robolectric tests of ConfigManager against a local Graph server. A successful fetch saves the
 * served JSON under the CONFIG key of the WIND_STUDIO preferences and loads it. A failed fetch
 * falls back to the saved copy, or to defaults when nothing is saved. loadConfig keeps what it can
 * of a partial or broken copy. Host.prepare runs before each test.
 */
package wind.studio.sdk.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import host.GraphServer;
import host.Host;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wind.studio.sdk.ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    Context context;

    @Before
    public void freshInstall() {
        Host.prepare();
        context = RuntimeEnvironment.getApplication();
    }

    static void save(Context context, String config) {
        // Writes straight to the preferences ConfigManager reads, using commit so the value is
        // stored before the next call. Passing null removes the key.
        context.getSharedPreferences("WIND_STUDIO", 0).edit().putString("CONFIG", config).commit();
    }

    @Test
    public void fetchSavesTheServedConfigAndLoadsIt() throws Exception {
        ConfigManager config = ConfigManager.getInstance(context);
        // A fresh instance has an empty appId before any fetch.
        assertEquals("", config.appId);
        config.fetchConfig();
        // fetchConfig completes asynchronously, so the test keeps idling until versionCode reaches
        // the served 1, for at most 10000 ms.
        Host.idleUntil(() -> config.versionCode == 1, 10000);
        String base = GraphServer.get().base();
        JSONObject saved = new JSONObject(context.getSharedPreferences("WIND_STUDIO", 0).getString("CONFIG", null));
        assertEquals(base + "/img/banner.png", saved.getString("banner"));
        assertEquals("1520000000000001", AdManager.getInstance(context).getAppId());
        assertEquals(base + "/img/ad.png", config.manualAid);
        assertEquals(base + "/pages/ad", config.manualClick);
        assertEquals(base + "/img/banner.png", config.bannerUrl);
        assertEquals(0, config.manualRate);
    }

    @Test
    public void aFailedFetchLoadsTheSavedConfigOrNothing() {
        // Pointing the config URL at a file the server does not have makes the fetch fail.
        AppConfig.configUrl = GraphServer.get().base() + "/config/missing.txt";
        ConfigManager config = ConfigManager.getInstance(context);
        save(context, "{\"app_info\":{\"app_id\":\"42\",\"version_code\":7}}");
        config.fetchConfig();
        Host.idleUntil(() -> config.versionCode == 7, 10000);
        assertEquals("42", config.appId);

        // With nothing saved, a failed fetch resets everything to defaults: versionCode 0, empty
        // strings and zero rates.
        save(context, null);
        config.fetchConfig();
        Host.idleUntil(() -> config.versionCode == 0, 10000);
        assertEquals("", config.appId);
        assertEquals("", config.manualAid);
        assertEquals(0, config.networkRate);
    }

    /** Missing keys leave their values as they were, an empty aid gives a rate of 0, bad JSON loads nothing. */
    @Test
    public void loadingKeepsWhatItCanOfTheSavedConfig() {
        ConfigManager config = ConfigManager.getInstance(context);
        // The network aid is empty with rate 80, and the assertions show this becomes a network
        // rate of 0. The manual rate of 30 is kept.
        save(context, "{\"listads\":{\"network\":{\"aid\":\"\",\"rate\":80},\"manual\":{\"aid\":\"ad.png\",\"rate\":30}}}");
        config.loadConfig();
        assertEquals("", config.appId);
        assertEquals(0, config.versionCode);
        assertEquals(0, config.networkRate);
        assertEquals(30, config.manualRate);
        assertEquals("", config.manualClick);
        assertEquals("", config.bannerUrl);

        // After unparseable text, the values from the previous load are gone too: manualAid and
        // manualRate fall back to empty and 0.
        save(context, "{not json");
        config.loadConfig();
        assertEquals("", config.appId);
        assertEquals("", config.manualAid);
        assertEquals(0, config.manualRate);
    }
}
