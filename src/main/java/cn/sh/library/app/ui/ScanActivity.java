package cn.sh.library.app.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.library.utils.ToastUtil;

import java.io.IOException;

/**
 * Barcode scanner: decodes the camera's preview frames with zxing and opens the search screen with
 * the first code found as the "ISBN" extra.
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "ScanActivity";

    private SurfaceView mSurfaceView;
    private Camera mCamera;
    private boolean mHasSurface;
    private final MultiFormatReader mReader = new MultiFormatReader();

    @Override
    public int initContentView() {
        return R.layout.activity_scan;
    }

    @Override
    public void initUiAndListener() {
        initTitleBar(getString(R.string.title_scan));
        mSurfaceView = findViewById(R.id.surface_scan);
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            // The camera is missing, held by another app, or not permitted (the home tab asks).
            mCamera = null;
        }
        if (mCamera == null) {
            ToastUtil.showToast(getString(R.string.txt_camera_error));
            return;
        }
        // The screen is portrait and the sensor landscape.
        mCamera.setDisplayOrientation(90);
        mCamera.setPreviewCallback(this);
        if (mHasSurface) {
            startPreview(mSurfaceView.getHolder());
        }
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "startPreview: " + e.getMessage());
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        if (mCamera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String code = decode(data, size.width, size.height);
        if (code == null) {
            return;
        }
        // Stops the frames first, so the search screen opens once.
        closeCamera();
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("ISBN", code);
        startActivity(intent);
        finish();
    }

    /**
     * Decodes one NV21 preview frame, as it comes and turned a quarter, since a barcode held
     * level on the portrait screen lies across the landscape frame. Returns the code's text, or
     * null when the frame holds none.
     */
    String decode(byte[] data, int width, int height) {
        Result result = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
        if (result == null) {
            // Only the luminance plane, the first width * height bytes, is read.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            result = decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
        }
        return result == null ? null : result.getText();
    }

    private Result decode(LuminanceSource source) {
        try {
            return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }
}
