// Host stand-in, not app code: the start. Runs the app under Robolectric and shows its first screen.
package host;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import ws.video.hotgirl.clip.app.MainActivity;

/**
 * Launches the app at SplashActivity against the Graph stand-in, follows it to MainActivity, then
 * prints what the first screen shows and saves a picture of it. Run by JUnitCore from the README's
 * start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FirstScreen {
  @Test
  public void show() throws Exception {
    MainActivity main = Host.start();
    Host.idleUntil(() -> false, 3000);
    android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) main.findViewById(ws.video.hotgirl.clip.R.id.toolbar);
    System.out.println("\n=== Toolbar: title \"" + (toolbar.getTitle() == null ? "" : toolbar.getTitle())
        + "\", button \"" + toolbar.getNavigationContentDescription() + "\"");
    System.out.println("=== Drawer");
    System.out.print(Host.drawer(main));
    System.out.println("\n=== Screen");
    System.out.print(Host.describe(main.getWindow().getDecorView()));
    System.out.println("=== Feed rows loaded: " + Host.feed(main).getAdapter().getItemCount());
    File png = Host.screenshot(main, new File("target/first-screen.png"));
    System.out.println("=== Screenshot: " + png.getAbsolutePath());
  }
}
