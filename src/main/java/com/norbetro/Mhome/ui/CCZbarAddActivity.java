/*
 * Opens the camera when the preview surface appears and feeds each preview frame to a ZBar scanner
 * on a background task. surfaceCreated opens the camera, and surfaceChanged binds the surface and
 * starts both the preview and an autofocus loop that repeats every second. Only one decode runs at
 * a time: previewCallback starts a new AsyncDecode only while the last one's stoped flag is true,
 * and onPostExecute sets that flag back on the main thread, so frames arriving in between are
 * dropped. A decode of four or more characters stops the preview and passes the text, minus its
 * first four characters, to CCHandAddActivity. surfaceDestroyed detaches the frame callback and
 * releases the camera.
 */
package com.norbetro.Mhome.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.norbetro.Mhome.R;

import java.util.Iterator;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * 添加CC，扫描二维码，sn码
 */
public class CCZbarAddActivity extends BaseActivity implements SurfaceHolder.Callback {

    private SurfaceView surface_view;
    private Camera mCamera;
    private ImageScanner scanner;
    private Handler autoFocusHandler;
    private int barWidth;
    private boolean barcodeScanned = false;
    private boolean previewing = true;
    private SurfaceHolder mHolder;

    private AsyncDecode asyncDecode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccadd_zbar);
        init();
    }

    private void init() {
        surface_view = (SurfaceView) findViewById(R.id.surface_view);
        mHolder = surface_view.getHolder();
        mHolder.addCallback(this);
        scanner = new ImageScanner();
        // Symbol type 0 applies the setting to every symbology; a density of 3 makes ZBar scan
        // every third pixel row and column instead of all of them, which trades some accuracy for
        // speed.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);
        autoFocusHandler = new Handler();
        // This first task is never executed; its stoped flag starts true, so the first preview
        // frame passes the check in previewCallback and starts a real decode.
        asyncDecode = new AsyncDecode();
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    protected String initTitleCenterString() {
        return "请扫描您的二维码";
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {

        // surfaceChanged can be called without a usable surface, and there is nothing to bind the
        // preview to.
        if (mHolder.getSurface() == null) {
            return;
        }

        try {
            // Any running preview is stopped before the display and callbacks are rebound; a
            // failure here is ignored so the restart below still runs.
            mCamera.stopPreview();
        } catch (Exception e) {
        }

        try {
            // Rotates only the on-screen preview for portrait; the bytes passed to onPreviewFrame
            // keep the sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(previewCallback);
            mCamera.startPreview();
            // Starts the autofocus loop; each completion reschedules itself through
            // autoFocusHandler and doAutoFocus.
            mCamera.autoFocus(autoFocusCallback);

        } catch (Exception e) {
            Log.d("DBG", "Error starting camera preview: " + e.getMessage());
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() opens the first back-facing camera; if it throws, mCamera stays null.
            mCamera = Camera.open();
        } catch (Exception e) {
            mCamera = null;
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            // The frame callback is removed before release so no frame is delivered for a released
            // camera.
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }





    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {

            if (asyncDecode.isStoped()) {
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size size = parameters.getPreviewSize();
                // "Y800" is 8-bit grayscale; the default NV21 preview buffer starts with a
                // full-size luminance plane, which is the part ZBar reads.
                Image barcode = new Image(size.width, size.height, "Y800");
                barcode.setData(data);
                // An AsyncTask can run only once, so each frame that gets through needs a fresh
                // instance.
                asyncDecode = new AsyncDecode();
                asyncDecode.stoped = false;
                asyncDecode.execute(barcode);

            }
        }
    };

    // Mimic continuous auto-focusing
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };

    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            if (null == mCamera || null == autoFocusCallback) return;
            mCamera.autoFocus(autoFocusCallback);
        }
    };


    static {
        System.loadLibrary("iconv");
    }

    private class AsyncDecode extends AsyncTask<Image, Void, String> {
        private boolean stoped = true;
        @Override
        protected String doInBackground(Image... params) {
            // The flag is already cleared on the main thread before execute, so frames that come
            // before this worker starts are dropped too.
            stoped = false;
            Image barcode = params[0];
            // scanImage returns the number of symbols found; 0 leaves resultStr null, which
            // onPostExecute ignores.
            int result = scanner.scanImage(barcode);
            String resultStr = null;
            if (result != 0) {
                SymbolSet syms = scanner.getResults();
                System.out.println(syms);
                // Only the first decoded symbol is used
                Iterator<Symbol> iterator = syms.iterator();
                if (iterator.hasNext()) {
                    Symbol sym = iterator.next();
                    resultStr = sym.getData();
                }
            }
            return resultStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Reopening the gate here lets the next preview frame start a new decode, even when
            // this one found nothing.
            stoped = true;
            if (null != result && result.length() >= 4){
                if (null != mCamera) {
                    // Detaching the callback and stopping the preview keeps further frames from
                    // starting decodes while the next screen opens.
                    mCamera.setPreviewCallback(null);
                    mCamera.stopPreview();
                    Intent intent = new Intent(CCZbarAddActivity.this, CCHandAddActivity.class);
                    // Drops the first four characters of the scanned text and passes the rest on
                    // as the id; shorter text is not taken and the scan goes on.
                    intent.putExtra("ccId", result.substring(4));
                    startActivity(intent);
                    finish();
                }
            }
        }

        public boolean isStoped() {
            return stoped;
        }
    }
}
