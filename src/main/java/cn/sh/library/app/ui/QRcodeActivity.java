/*
 * Reads the saved card number and shows it under the code. When the number is not empty, zxing
 * encodes it as a square QR code 240dp wide. Each cell of the BitMatrix becomes one black or white
 * ARGB pixel, and the pixels become the bitmap for iv_qrcode. If encoding fails, the error is
 * logged and the image is left unset.
 */
package cn.sh.library.app.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sh.library.app.App;
import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * The card number of the reader who logged in, as a QR code with the number under it.
 */
public class QRcodeActivity extends BaseActivity {

    @Override
    public int initContentView() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void initUiAndListener() {
        initTitleBar(getString(R.string.title_qrcode));
        String cardNo = App.getSputil().getCardNo();
        ((TextView) findViewById(R.id.tv_card_no)).setText(cardNo);
        // Before any login there is no number to draw.
        if (TextUtils.isEmpty(cardNo)) {
            return;
        }
        // 240dp in pixels: a density of 2.0 asks zxing for a 480 by 480 matrix.
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(cardNo, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    // Row-major order: pixel (x, y) goes to index y * width + x, which matches the
                    // layout Bitmap.createBitmap reads with a stride of width.
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            ((ImageView) findViewById(R.id.iv_qrcode)).setImageBitmap(Bitmap.createBitmap(pixels,
                    matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            Log.w("QRcodeActivity", "encode", e);
        }
    }
}
