/*
 * Robolectric tests of SettingActivity that need the server: the update check and logout. The
 * logout test first logs in and registers the device. It then reroutes RxJava's io scheduler so
 * that no background request starts before the dialog click has returned. Finally it checks that
 * the token is cleared, checks the result code and waits for the unbinding's log line.
 */
package cn.sh.library.app.net;

import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import cn.sh.library.app.App;
import cn.sh.library.app.R;
import cn.sh.library.app.TestServer;
import cn.sh.library.app.ui.SettingActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Settings' update check, and logout with its unbinding of the device. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends TestServer {

    @Test
    public void updateCheckFindsTheServersNewerVersion() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The label shows the version the app itself carries, while the server reports a newer
        // one.
        assertEquals("当前版本V1.0", ((TextView) a.findViewById(R.id.tv_current_version)).getText().toString());
        click(a.findViewById(R.id.ll_check_update));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("发现新版本V2.1.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutUnbindsTheDeviceWithTheTokenItHad() throws Exception {
        // The login and the blocking registration give logout a registered device to unbind.
        login("31000000001", "123456");
        App.getApi().deviceRegister().blockingFirst();
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(a.findViewById(R.id.ll_logout));
        // As on a device, background requests start once the tap's handler has returned.
        CountDownLatch tapped = new CountDownLatch(1);
        // Each io task runs on its own new thread that first waits on the latch, so nothing queued
        // by the click can run until the click has returned; an interrupted thread drops its task.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(task -> new Thread(() -> {
            try {
                tapped.await();
            } catch (InterruptedException e) {
                return;
            }
            task.run();
        }).start()));
        try {
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            // Releases every delayed request now that the click handler has returned.
            tapped.countDown();
            // Logout clears the token and sets result code 10009, whether or not the unbind has
            // completed.
            assertEquals("", App.getSputil().getUAT());
            assertEquals(10009, shadowOf(a).getResultCode());
            await(() -> ShadowLog.getLogsForTag("SettingActivity").size() > 0);
        } finally {
            // Restores the default schedulers even on failure, so the delaying handler cannot leak
            // into other tests.
            RxJavaPlugins.reset();
        }
        // The first SettingActivity log line is the unbind's success, so the request that ran
        // after logout was still accepted by the server.
        assertEquals("onHandleSuccess: 推送设备注销成功", ShadowLog.getLogsForTag("SettingActivity").get(0).msg);
    }
}
