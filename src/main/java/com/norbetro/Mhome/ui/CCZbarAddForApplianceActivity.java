/*
 * Shows a live camera preview on a SurfaceView and passes frames to a ZBar ImageScanner to read
 * codes. The camera's lifetime follows the surface: it is opened in surfaceCreated, configured and
 * started in surfaceChanged, and released in surfaceDestroyed. The preview and autofocus
 * callbacks, the focus retry runnable, the decode task and the finish listener are each built with
 * this activity. They share its fields, such as the scanner, handler, scanDone flag and the two
 * serial lists filled from the intent.
 */
package com.norbetro.Mhome.ui;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.norbetro.Mhome.R;

import java.util.ArrayList;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;

public class CCZbarAddForApplianceActivity extends BaseActivity implements SurfaceHolder.Callback {
	private SurfaceView surfaceView;
	private Button finishButton;
	Camera camera;
	ImageScanner scanner;

	boolean previewRunning = false;
	SurfaceHolder surfaceHolder;
	Handler handler;
	DecodeTask decodeTask;
	
	boolean scanDone = false;
	ArrayList<String> secondarySnList = new ArrayList<String>();
	ArrayList<String> snList = new ArrayList<String>();
	Camera.PreviewCallback previewCallback = new CameraPreviewCallback(this);
	Camera.AutoFocusCallback autoFocusCallback = new CameraAutoFocusCallback(this);
	Runnable focusRetryTask = new FocusRetryRunnable(this);
	static {
		// Loaded once when the class initializes, before initViews creates any ImageScanner.
		System.loadLibrary("iconv");
	}

	// 初始化控件，创建拍照流处理对象
	private void initViews() {

		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);

		scanner = new ImageScanner();
		// A density of 3 on both axes makes ZBar scan every third pixel line instead of every
		// line, which trades thoroughness for speed.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);
		handler = new Handler();
		decodeTask = new DecodeTask(this);

		finishButton = (Button) findViewById(R.id.finish_scan);
		finishButton.setVisibility(View.VISIBLE);

		finishButton.setOnClickListener(new FinishClickListener(this)) ;
		secondarySnList.clear();
		snList.clear();
		if(this.getIntent().hasExtra("SN"))
			snList.addAll(this.getIntent().getStringArrayListExtra("SN"));
		if(this.getIntent().hasExtra("SN_1"))
			secondarySnList.addAll(this.getIntent().getStringArrayListExtra("SN_1"));
	}

	@Override
	protected View initTitleRightButton() {
		return null;
	}

	@Override
	protected String initTitleCenterString() {
		return "请扫描您的二维码";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ccadd_zbar);
		initViews();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (surfaceHolder.getSurface() == null) {
			// preview surface does not exist
			return;
		}

		// stop preview before making changes
		try {
			// Stopping can throw when no preview is running yet, so the failure is harmless and
			// ignored.
			camera.stopPreview();
		} catch (Exception e) {
			// ignore: tried to stop a non-existent preview
		}

		// rotate the display and start preview with new settings
		try {
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(surfaceHolder);
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
			// Autofocus is requested only after startPreview, because the camera can focus only
			// while it is previewing. If the camera failed to open, the call chain fails and ends
			// up in the catch below.
			camera.autoFocus(autoFocusCallback);

		} catch (Exception e) {
			Log.d("DBG", "Error starting camera preview: " + e.getMessage());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
		} catch (Exception e) {
			camera = null;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// Detaching the callback first stops frames from reaching it while the camera is being
			// released.
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}
}
