/*
 * Scans a code from the camera preview. onResume opens the camera and registers this activity as
 * the preview callback, and the preview starts once both the camera and the surface exist,
 * whichever comes last. Each frame goes to decode. A frame with no code is dropped, while the
 * first success closes the camera and finishes with RESULT_OK, returning the text and a thumbnail
 * bitmap as extras. onPause releases the camera.
 */
package com.zalnolia.business.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zalnolia.business.R;

/**
 * 扫码界面: 相机预览的每一帧交给zxing解码, 成功后返回 codedContent(文字) 和 codedBitmap(图片)
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
			int rotation = getWindowManager().getDefaultDisplay().getRotation();
			// Turns the preview to match the screen. Rotation 0 gives (450 - 0) % 360 = 90,
			// rotation 1 gives 0, rotation 2 gives 270 and rotation 3 gives 180.
			camera.setDisplayOrientation((450 - rotation * 90) % 360);
			camera.setPreviewCallback(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
			// On failure camera stays null, so startPreview and closeCamera skip it and only the
			// toast shows.
			camera = null;
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
		// Called here and from surfaceCreated because either may come first; the null checks make
		// the earlier call do nothing.
		startPreview();
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	private void startPreview() {
		if (camera == null || surfaceHolder == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before stopping, so no frame reaches decode after the
			// release.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that a later onResume does not attach the preview to a destroyed surface;
		// surfaceCreated sets it again.
		surfaceHolder = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		decode(data, size.width, size.height);
	}

	/** 解码一帧NV21预览数据, 成功则带结果返回 */
	public boolean decode(byte[] data, int width, int height) {
		// The luminance source reads the first width × height bytes, the Y plane of an NV21 frame.
		// The crop covers the whole frame and is not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0,
				0, width, height, false);
		Result rawResult;
		try {
			rawResult = multiFormatReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return false;
		} finally {
			// The reader is reset after every attempt, success or not, so no state carries over to
			// the next frame.
			multiFormatReader.reset();
		}
		int[] pixels = source.renderThumbnail();
		int w = source.getThumbnailWidth();
		int h = source.getThumbnailHeight();
		Bitmap bitmap = Bitmap.createBitmap(pixels, 0, w, w, h, Bitmap.Config.ARGB_8888);
		// The camera is closed first, so no further frames call decode after the result is set.
		closeCamera();
		// The result reuses the intent that started the screen, so its extras come back along with
		// codedContent and codedBitmap.
		Intent intent = getIntent();
		intent.putExtra("codedContent", rawResult.getText());
		intent.putExtra("codedBitmap", bitmap);
		setResult(RESULT_OK, intent);
		finish();
		return true;
	}
}
