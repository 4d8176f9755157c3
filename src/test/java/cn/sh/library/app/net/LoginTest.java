/*
 * Robolectric tests that drive LoginActivity against the server that TestServer provides, using
 * its inherited click and await helpers. Each test first builds the screen through open, which
 * passes the toLogin extra. It then acts through enter or tap and checks what followed: the next
 * started intent, the latest toast or dialog, the stored token and the log lines. Responses arrive
 * asynchronously, so every check on a server result waits with await first.
 */
package cn.sh.library.app.net;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.sh.library.app.App;
import cn.sh.library.app.R;
import cn.sh.library.app.TestServer;
import cn.sh.library.app.ui.DealCardActivity;
import cn.sh.library.app.ui.HelpActivity;
import cn.sh.library.app.ui.InboxActivity;
import cn.sh.library.app.ui.LoginActivity;
import cn.sh.library.app.ui.QRcodeActivity;
import cn.sh.library.app.utils.AccountErrorDiaog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login: the error dialog, the tokens, the toLogin target, the QR code, the device registration and the links. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends TestServer {

    /**
     * The screen under test, replaced by open at the start of each test; tap and enter act on it.
     */
    private LoginActivity login;

    /**
     * Builds, starts and resumes the activity with toLogin set; in these tests 4 leads to
     * InboxActivity after login, 1 to QRcodeActivity, and -1 is used where only the links are
     * exercised.
     */
    private void open(int toLogin) {
        login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("toLogin", toLogin))
                .setup().get();
    }

    /**
     * Getting the next started activity also removes it from the shadow's queue, so a later call
     * sees only newer intents; it returns null if the click started nothing.
     */
    private Intent tap(int id) {
        click(login.findViewById(id));
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Only submits the form and does not wait, so callers await whatever result they check.
     */
    private void enter(String card, String password) {
        ((EditText) login.findViewById(R.id.et_user)).setText(card);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        click(login.findViewById(R.id.btn_login));
    }

    /** A wrong password: its failed code reaches BaseObserver's error path (toast) and the dialog. */
    @Test
    public void wrongPasswordThenLogin() throws Exception {
        // Opened with toLogin 4, so the successful login at the end must start InboxActivity.
        open(4);
        enter("31000000001", "000000");
        // The dialog appears only once the failed response comes back, hence the wait before
        // casting it.
        await(() -> ShadowDialog.getLatestDialog() instanceof AccountErrorDiaog);
        AccountErrorDiaog dialog = (AccountErrorDiaog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login leaves the stored token empty.
        assertEquals("", App.getSputil().getUAT());
        // The dialog's password button both closes the dialog and starts DealCardActivity, as the
        // next two checks show.
        dialog.findViewById(R.id.btn_password).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(DealCardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The same screen takes a second, correct attempt after the dialog has been dismissed.
        enter("31000000001", "123456");
        // A successful login finishes the screen, so finishing marks the point where the token
        // must already be stored.
        await(login::isFinishing);
        assertFalse(App.getSputil().getUAT().isEmpty());
        assertEquals(InboxActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Device registration is reported in the LoginActivity log only after login, so it gets
        // its own wait.
        await(() -> ShadowLog.getLogsForTag("LoginActivity").stream()
                .anyMatch(log -> log.msg.contains("推送设备注册成功")));
    }

    @Test
    public void qrCodeAfterLoginHoldsTheCardNumber() throws Exception {
        // toLogin 1 sends a successful login on to the QR code screen.
        open(1);
        enter("31000000003", "abc123");
        await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(QRcodeActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent, so the QR screen gets exactly the extras login passed
        // on.
        QRcodeActivity qr = Robolectric.buildActivity(QRcodeActivity.class, next).setup().get();
        assertEquals("31000000003", ((TextView) qr.findViewById(R.id.tv_card_no)).getText().toString());
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        // The drawable's pixels become a luminance source, HybridBinarizer turns it black and
        // white and QRCodeReader decodes it, so the check proves the image itself encodes the card
        // number, not just the label.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals("31000000003", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void helpForgottenPasswordLossAndClose() throws Exception {
        // No login target is needed to follow the help, forgotten-password, loss and close links.
        open(-1);
        Intent help = tap(R.id.ly_help);
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        TextView text = Robolectric.buildActivity(HelpActivity.class, help).setup().get().findViewById(R.id.tv_help);
        assertTrue(text.getText().toString().contains("读者证卡号"));
        // The forgotten-password link carries its title and the padding10 flag as extras.
        Intent page = tap(R.id.tv_forget);
        assertEquals(login.getString(R.string.title_forget_pwd), page.getStringExtra("title"));
        assertTrue(page.getBooleanExtra("padding10", false));
        // This link starts its activity only after a delay, so the test waits with peek, which
        // leaves the intent queued for the get that follows.
        login.findViewById(R.id.tv_loss).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        page = shadowOf(login).getNextStartedActivity();
        assertEquals(DealCardActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(login.getString(R.string.title_report_loss), page.getStringExtra("title"));
        assertEquals("https://passport.reader-portal.example:4430/rs/loss/index", page.getStringExtra("url"));
        // The close button finishes the login screen.
        tap(R.id.img_close);
        assertTrue(login.isFinishing());
    }
}
