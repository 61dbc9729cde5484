/*
 * Static settings: the URL that ConfigManager.fetchConfig requests, and a timeout of 60 * 1000 ms,
 * which is 60 seconds.
 */
package wind.studio.sdk.config;

public class AppConfig {
    public static String configUrl = "https://sdk-config.example/ads/sdk/sdk-hotgirls.txt";
    public static int timeoutMs = 60 * 1000;
}
