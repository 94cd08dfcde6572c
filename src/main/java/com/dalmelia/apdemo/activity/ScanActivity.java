/*
 * Runs a camera preview on the layout's SurfaceView and tries to decode a QR code from every
 * frame. On the first success it closes the camera, sends the text as a local broadcast with the
 * extra result, and finishes. The camera opens only once the activity is resumed and the surface
 * exists, whichever comes last, and it closes in onPause. Cancelling by button, back key or camera
 * failure calls the static WifiCallback before finishing.
 */
package com.dalmelia.apdemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.dalmelia.apdemo.R;
import com.dalmelia.apdemo.service.DalmeliaService;
import com.dalmelia.apdemo.util.LogMgr;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫描机器人二维码：相机预览的每一帧按二维码解析，解析出的内容以SEND_QR_MESSAGE广播交给DalmeliaService
 */
public class ScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Static, so all instances share it; it stays set until setWifiCallback replaces it.
	 */
	private static WifiCallback wifiCallback;

	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * Tells onResume whether the preview surface already exists; surfaceCreated sets it and
	 * surfaceDestroyed clears it.
	 */
	private boolean hasSurface = false;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		findViewById(R.id.btn_cancel_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancelScan();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 预览界面还在时直接打开相机，否则等surfaceCreated
		if (hasSurface) {
			openCamera();
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		cancelScan();
	}

	private void openCamera() {
		// Guards against opening twice, since both onResume and surfaceCreated call this.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			LogMgr.e("打开相机失败:" + e);
			// Releases whatever was acquired before the failure, such as a camera that opened but
			// could not start its preview.
			closeCamera();
			Toast.makeText(this, R.string.msg_camera_framework_bug, Toast.LENGTH_LONG).show();
			cancelScan();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The preview callback is removed first, so no frame arrives for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 取消扫码，结束连接流程
	 */
	private void cancelScan() {
		if (wifiCallback != null) {
			wifiCallback.nextBack();
		}
		finish();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// 预览帧为NV21格式，前 width*height 个字节即亮度
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Uses the whole frame as the crop area; the final false means no horizontal mirroring.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		String text;
		try {
			text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return;// 这一帧没有二维码，等下一帧
		} finally {
			// Runs on both paths, including the early return, so no reader state carries into the
			// next frame.
			reader.reset();
		}
		LogMgr.d("二维码内容:" + text);
		// Closing the camera here stops further frames, so only the first decoded code is
		// broadcast.
		closeCamera();
		Intent intent = new Intent(DalmeliaService.SEND_QR_MESSAGE);
		intent.putExtra("result", text);
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public static void setWifiCallback(WifiCallback callback) {
		wifiCallback = callback;
	}

	/**
	 * 扫码界面的回调，DalmeliaService实现
	 */
	public interface WifiCallback {
		void nextBack();
	}
}
