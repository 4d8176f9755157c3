/*
 * Robolectric tests of screen behaviour that needs no server; helpers come statically from
 * TestServer. The open helper builds a screen and idles the main looper once, so work posted
 * during startup has run before the checks. The tests go through the manifest's activities, the
 * splash-to-main flow, empty login input, floor maps, the settings cache and feedback dialog,
 * scanning, the nested radio group and dialling. The scan test builds its own NV21 camera frame
 * with frame and passes it to the camera shadow's preview callback.
 */
package cn.sh.library.app.offline;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.sh.library.app.R;
import cn.sh.library.app.ui.LibraryMapActivity;
import cn.sh.library.app.ui.LoginActivity;
import cn.sh.library.app.ui.MainActivity;
import cn.sh.library.app.ui.PhoneCallActivity;
import cn.sh.library.app.ui.ScanActivity;
import cn.sh.library.app.ui.SearchActivity;
import cn.sh.library.app.ui.SettingActivity;
import cn.sh.library.app.ui.SplashActivity;
import cn.sh.library.app.ui.widget.MyRadioGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import static cn.sh.library.app.TestServer.click;
import static cn.sh.library.app.TestServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the other screens that need no server, and every screen of the manifest opening. */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(0);
        return activity;
    }

    /**
     * Reads the shared title view, so the screen must have a tv_title.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void everyActivityOfTheManifestOpensWithItsLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // The manifest declares exactly 21 activities; adding or removing one changes this count.
        assertEquals(21, activities.length);
        for (ActivityInfo info : activities) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
            Activity activity = Robolectric.buildActivity(cls).setup().get();
            idle(0);
            // Neither finishing at once nor an empty content view is allowed for any screen.
            assertFalse(info.name, activity.isFinishing());
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertTrue(info.name, content.getChildCount() > 0);
        }
    }

    @Test
    public void splashOpensMainWhoseTabsSwitch() {
        SplashActivity splash = open(SplashActivity.class, null);
        // Lets the splash's delayed step run, which starts MainActivity and finishes the splash.
        idle(1000);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = open(MainActivity.class, next);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        // The home tab's events button asks for tab 3: past the end, the last one, the events tab.
        click(main.findViewById(R.id.img_function_3));
        // Index 1 is the events tab, checked by rb_activity.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_activity)).isChecked());
        click(main.findViewById(R.id.rb_home));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void loginWithAnEmptyFieldIsRefused() {
        // A null intent gives the login screen no extras.
        LoginActivity login = open(LoginActivity.class, null);
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入您的读者证卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_user)).setText("31000000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("   ");
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入您的密码", ShadowToast.getTextOfLatestToast());
        // No dialog and no finishing show that neither refusal got as far as a request.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(login.isFinishing());
    }

    @Test
    public void floorMapsShowTheTitleOfTheirPage() {
        // With no position extra the map opens on the page titled 4F.
        assertEquals("4F", title(open(LibraryMapActivity.class, null)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibraryMapActivity.class);
        LibraryMapActivity maps = open(LibraryMapActivity.class, intent.putExtra("position", 2));
        ViewPager pager = maps.findViewById(R.id.viewpager);
        // Five floor pages; position 2 is titled 2F and index 4, the last, is titled GF.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("2F", title(maps));
        pager.setCurrentItem(4);
        idle(0);
        assertEquals("GF", title(maps));
    }

    @Test
    public void settingsClearBothCacheFoldersOnly() throws Exception {
        SettingActivity settings = open(SettingActivity.class, null);
        // One file sits in a subfolder of the internal cache, one in the external cache and one in
        // the files folder; only the two cache entries must go.
        File dir = new File(settings.getCacheDir(), "img");
        File external = new File(settings.getExternalCacheDir(), "a.png");
        File kept = new File(settings.getFilesDir(), "kept");
        assertTrue(dir.mkdirs() && new File(dir, "a.png").createNewFile());
        assertTrue(external.createNewFile() && kept.createNewFile());
        click(settings.findViewById(R.id.ll_clear_chache));
        assertFalse(dir.exists() || external.exists());
        assertTrue(kept.exists());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsShowTheFeedbackDialog() {
        SettingActivity settings = open(SettingActivity.class, null);
        click(settings.findViewById(R.id.ll_feedback));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.getCustomView());
    }

    @Test
    public void scanSearchesTheDecodedIsbn() throws Exception {
        ScanActivity scan = open(ScanActivity.class, null);
        // The activity's camera is read from its private field to reach the preview size it set.
        Camera camera = ReflectionHelpers.getField(scan, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame must match the preview size, so the decoder reads it with the same width and
        // height.
        shadowOf(camera).invokePreviewCallback(frame("9787020002207", size.width, size.height));
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9787020002207", next.getStringExtra("ISBN"));
        // Decoding an ISBN opens the search with it as the ISBN extra and finishes the scanner.
        assertTrue(scan.isFinishing());
    }

    /** An NV21 preview frame: white, with the EAN-13 barcode of code across its middle. */
    private static byte[] frame(String code, int width, int height) throws Exception {
        // NV21 holds width*height luminance bytes followed by half as many interleaved chroma
        // bytes: a 640x480 preview needs 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, (byte) 255);
        // The barcode is three quarters of the width and a third of the height, leaving margins on
        // both sides.
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, width * 3 / 4, height / 3);
        int left = (width - bars.getWidth()) / 2;
        int top = (height - bars.getHeight()) / 2;
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                if (bars.get(x, y)) {
                    // Only luminance bytes are written, at row (top + y) and column (left + x), so
                    // the chroma part stays as filled.
                    data[(top + y) * width + left + x] = 0;
                }
            }
        }
        return data;
    }

    /** Book detail's filter popup: one type checked among the group's nested rows. */
    @Test
    public void myRadioGroupKeepsOneCheckedAcrossNestedRows() {
        // Inflated with no parent, so the group is tested without showing any popup.
        View pop = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.pop_detail_collection, null);
        MyRadioGroup group = pop.findViewById(R.id.gp_col_status);
        RadioButton all = pop.findViewById(R.id.rb_col_status_all);
        RadioButton first = pop.findViewById(R.id.rb_col_status_1);
        RadioButton third = pop.findViewById(R.id.rb_col_status_3);
        group.check(R.id.rb_col_status_all);
        // The buttons sit in nested rows, where a plain RadioGroup would only handle its direct
        // child buttons; clicking the third still clears all.
        third.performClick();
        assertEquals("false false true", all.isChecked() + " " + first.isChecked() + " " + third.isChecked());
        first.performClick();
        assertEquals("false true false", all.isChecked() + " " + first.isChecked() + " " + third.isChecked());
        // Checking by button, as well as by id, clears the others too.
        group.checkRadioButton(all);
        assertEquals("true false false", all.isChecked() + " " + first.isChecked() + " " + third.isChecked());
    }

    @Test
    public void phoneEntryDialsTheEnquiryNumber() {
        MainActivity main = open(MainActivity.class, null);
        // The home screen's sixth function button opens PhoneCallActivity.
        click(main.findViewById(R.id.img_function_6));
        PhoneCallActivity phone = open(PhoneCallActivity.class, shadowOf(main).getNextStartedActivity());
        click(phone.findViewById(R.id.tv_phone));
        Intent dial = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent takes its tel: number from the library_phone string.
        assertEquals("tel:" + phone.getString(R.string.library_phone), dial.getDataString());
    }
}
