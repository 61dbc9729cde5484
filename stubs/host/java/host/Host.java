// Host stand-in, not app code: starts the app under Robolectric as a device would, and looks at it.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.internal.WebDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import wind.studio.sdk.ads.AdManager;
import wind.studio.sdk.config.AppConfig;
import wind.studio.sdk.config.ConfigManager;
import wind.studio.sdk.network.NetworkApplication;
import ws.video.hotgirl.clip.R;
import ws.video.hotgirl.clip.app.MainActivity;
import ws.video.hotgirl.clip.app.SplashActivity;

/**
 * What a device and its user do around the app: launch it, let its main thread run, open the
 * screens it starts, answer the Facebook login page, and read or draw what a screen shows.
 */
public final class Host {
  static final Map<Activity, ActivityController<? extends Activity>> SHOWN = new WeakHashMap<>();

  private Host() {
  }

  /**
   * Makes the device this one: the app freshly installed with the permissions it asks for (so no
   * login and no singleton left from an earlier run in this JVM), no Google Play services to bind
   * to, and the remote config setting pointed at the stand-in.
   */
  public static void prepare() {
    AccessToken.setCurrentAccessToken(null);
    ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
    ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
    ReflectionHelpers.setStaticField(NetworkApplication.class, "instance", null);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    AppConfig.configUrl = GraphServer.get().configUrl();
  }

  /** Prepares the device, then launches the app. */
  public static MainActivity start() {
    prepare();
    return launch();
  }

  /** Launches the app at its launcher and follows it to the main screen's first feed. */
  public static MainActivity launch() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // The main looper's clock jumps two seconds at once, so whatever the splash screen posted for
    // up to that delay runs now, with none of the real waiting a device would do.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    MainActivity main = (MainActivity) open(splash);
    idleUntil(() -> feed(main) != null && feed(main).getChildCount() > 0, 20000);
    return main;
  }

  /**
   * Runs the main thread until the condition holds, its clock keeping pace with the real one; the
   * network answers on other threads.
   */
  public static void idleUntil(BooleanSupplier done, long timeoutMs) {
    long end = System.currentTimeMillis() + timeoutMs;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
    // When the time runs out no error is raised: the loop just stops and one last idle runs what
    // is already due, so callers must check the state themselves.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Starts the activity that the given one asked for last, as the system would. */
  public static Activity open(Activity from) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    try {
      Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
      SHOWN.put(controller.get(), controller);
      return controller.get();
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The user leaves the screen for a moment and comes back to it. */
  public static void leaveAndReturn(Activity activity) {
    // Only activities started through open are in SHOWN; for any other activity this lookup gives
    // null.
    SHOWN.get(activity).pause().stop().restart().start().resume();
  }

  /** The feed list of the main screen's current fragment. */
  public static RecyclerView feed(Activity main) {
    return (RecyclerView) main.findViewById(R.id.rvFeed);
  }

  /**
   * Answers the Facebook login page that the app's LoginButton opened, as the user signing in
   * (with a user of the data file) or cancelling (user null) would, and hands the result back to
   * the app's screen.
   */
  public static void answerLogin(Activity app, String userId) throws Exception {
    Intent login = shadowOf(app).getNextStartedActivityForResult().intent;
    ActivityController<FacebookActivity> started = Robolectric.buildActivity(FacebookActivity.class, login);
    shadowOf(started.get()).setCallingActivity(app.getComponentName());
    Activity facebook = started.setup().get();
    idleUntil(() -> ShadowDialog.getLatestDialog() instanceof WebDialog, 5000);
    Dialog page = ShadowDialog.getLatestDialog();
    WebView web = find(page.getWindow().getDecorView(), WebView.class);
    String redirect = "fbconnect://cancel";
    if (userId != null) {
      JSONObject user = GraphServer.find(GraphServer.get().data().getJSONArray("users"), userId);
      String payload = new JSONObject().put("user_id", userId).put("algorithm", "HMAC-SHA256").toString();
      redirect = "fbconnect://success#access_token=" + user.getString("access_token") + "&expires_in=5183999&granted_scopes=public_profile"
          + "&signed_request=sig." + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
    // The page never loads; handing the redirect to the client's URL hook is what tells the
    // Facebook activity that the login ended.
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
    idleUntil(facebook::isFinishing, 5000);
    shadowOf(app).receiveResult(login, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
  }

  static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The texts a screen shows, one line per shown view that has text. */
  public static String describe(View view) {
    StringBuilder out = new StringBuilder();
    describe(view, "", out);
    return out.toString();
  }

  static void describe(View view, String indent, StringBuilder out) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.append(indent).append(((TextView) view).getText()).append('\n');
    }
    if (view instanceof ViewGroup) {
      boolean row = view.getParent() instanceof RecyclerView;
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        describe(((ViewGroup) view).getChildAt(i), row ? indent + "  " : indent, out);
      }
      if (row) {
        out.append('\n');
      }
    }
  }

  /** The drawer's items in order, the checked one marked. */
  public static String drawer(Activity main) {
    Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < menu.size(); i++) {
      out.append(menu.getItem(i).isChecked() ? "[x] " : "[ ] ").append(menu.getItem(i).getTitle()).append('\n');
    }
    return out.toString();
  }

  /** Draws one frame of the screen, as the display would, and lets 16 ms pass. */
  public static void drawFrame(Activity activity) {
    View decor = activity.getWindow().getDecorView();
    decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
  }

  /**
   * Draws the screen into a PNG file: a first frame starts the images' fade-in, a second one a
   * second later shows them.
   */
  public static File screenshot(Activity activity, File file) throws IOException {
    View decor = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    // The clock jumps a second with no real waiting, where a display would play the fade-in over
    // many frames in between.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    decor.draw(new Canvas(bitmap));
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }
}
