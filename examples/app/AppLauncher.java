/*
 * Drives the app inside Robolectric from the splash screen to the home tab and prints what that
 * tab shows. TestServer is started first and stopped in the finally block, so it is stopped even
 * when a step throws. The splash is set up and the main looper is advanced past its delay. The
 * intent the splash started is then reused to build MainActivity, so the main screen receives
 * whatever extras the splash put into it. The view tree is printed recursively by print.
 */
package app;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.sh.library.app.BannerResult;
import cn.sh.library.app.R;
import cn.sh.library.app.TestServer;
import cn.sh.library.app.ui.MainActivity;
import cn.sh.library.app.ui.SplashActivity;
import cn.sh.library.app.ui.fragment.FirstFragment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric: starts the stand-in server, launches SplashActivity (the
 * manifest's launcher), waits past the splash, opens the screen that it starts, waits for the first
 * requests and prints that screen and the texts it shows.
 * Run: mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        TestServer.start();
        try {
            // The user allows what the home tab asks for.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Advancing the main looper by 1100 ms runs the messages posted for that span; if the
            // splash waits longer, no activity has been started yet, next is null and the next
            // line throws NullPointerException.
            shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
            // getNextStartedActivity removes the intent it returns, so a second call here would
            // not see the same intent.
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("Splash finished: " + splash.isFinishing() + ", opened " + next.getComponent().getShortClassName());

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ViewPager tabs = main.findViewById(R.id.viewpager);
            // The casts assume a FragmentPagerAdapter whose item 0 is a FirstFragment; any other
            // arrangement throws ClassCastException.
            FirstFragment home = (FirstFragment) ((android.support.v4.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(0);
            // The banner pager is the first child of the R.id.banner container.
            ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
            // The condition is polled until the banner pager has an adapter, so the texts and
            // banner count below are read only after that point.
            TestServer.await(() -> banner.getAdapter() != null);

            System.out.println("Screen: " + main.getClass().getSimpleName() + ", tab " + tabs.getCurrentItem()
                    + " (" + home.getClass().getSimpleName() + ")");
            System.out.println("Texts:");
            // home.getView() is null if the fragment has no view yet, and print would then throw
            // NullPointerException.
            print(home.getView());
            print(main.findViewById(R.id.rg_tab));
            // The private field is read by reflection, so renaming bannerInfos breaks this at run
            // time, not at compile time.
            List<BannerResult.BannerInfo> infos = ReflectionHelpers.getField(home, "bannerInfos");
            System.out.println("Banners (" + banner.getAdapter().getCount() + "):");
            for (BannerResult.BannerInfo info : infos) {
                System.out.println("  " + info.getV4() + "  " + info.getV5() + " -> " + info.getV6());
            }
        } finally {
            // Stopping here keeps a failed run from leaving the server running.
            TestServer.stop();
        }
    }

    /**
     * Walks the tree depth first and prints each non-empty TextView text, indented by two spaces;
     * buttons and edit fields count because they extend TextView.
     */
    private static void print(View view) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
