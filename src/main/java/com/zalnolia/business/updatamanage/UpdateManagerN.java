/*
 * Runs an update in steps. checkUpdateInfo shows the version and description. Confirming opens a
 * progress dialog and starts a thread that streams apkurl into update_<edition>.apk in the app's
 * external files directory. The thread reports to mHandler on the main looper, which moves the
 * bar, installs on DOWN_OVER or shows a toast on DOWN_FAIL. The cancel button sets interceptFlag,
 * which stops the loop so no install follows.
 */
package com.zalnolia.business.updatamanage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnolia.business.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tells of a newer version; on "update" downloads the apk from apkurl with a progress dialog and
 * hands the file to the package installer.
 */
public class UpdateManagerN {
	/**
	 * These are the message codes the download thread sends; DOWN_UPDATE carries the percent in
	 * arg1.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;

	private Context mContext;
	private String edition;
	private String apkurl;
	private String description;
	private AlertDialog downloadDialog;
	private ProgressBar mProgress;
	private TextView tv_progress;
	private File apkFile;
	/** Set by the cancel button; the download thread stops at its next read. */
	private volatile boolean interceptFlag = false;

	/**
	 * Bound to the main looper, so the progress views and dialogs are touched only on the UI
	 * thread, whichever thread sends the message.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(msg.arg1);
				tv_progress.setText(msg.arg1 + "%");
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				// The dialog is closed before the installer is started with the written file.
				installApk();
				break;
			case DOWN_FAIL:
				downloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	public UpdateManagerN(Context context, String edition, String apkurl, String description) {
		this.mContext = context;
		this.edition = edition;
		this.apkurl = apkurl;
		this.description = description;
	}

	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext).setTitle("发现新版本 " + edition)
				.setMessage(description)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		tv_progress = (TextView) v.findViewById(R.id.tv_update_progress);
		// setCancelable(false) keeps back from closing the dialog, so the download stops only
		// through the cancel button.
		downloadDialog = new AlertDialog.Builder(mContext).setTitle("正在下载新版本")
				.setView(v).setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						interceptFlag = true;
					}
				}).show();
		// apkFile is set before the thread starts; both the thread and installApk read it.
		apkFile = new File(mContext.getExternalFilesDir(null), "update_" + edition + ".apk");
		new Thread(downApkRunnable).start();
	}

	private Runnable downApkRunnable = new Runnable() {
		public void run() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(apkurl).openConnection();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(apkFile);
				byte[] buf = new byte[8192];
				int count = 0, read, last = -1;
				// The flag is checked before each read, so a cancel takes effect at the next block
				// of at most 8192 bytes.
				while (!interceptFlag && (read = is.read(buf)) != -1) {
					fos.write(buf, 0, read);
					count += read;
					// Percent uses long math: 30,000,000 of 60,000,000 bytes gives 3,000,000,000 /
					// 60,000,000 = 50, where the int product would overflow. With an unknown
					// length (-1) it stays 0. A message is sent only when the whole percent
					// changes.
					int progress = length > 0 ? (int) (count * 100L / length) : 0;
					if (progress != last) {
						last = progress;
						mHandler.sendMessage(mHandler.obtainMessage(DOWN_UPDATE, progress, 0));
					}
				}
				fos.close();
				is.close();
				conn.disconnect();
				// A cancelled download sends nothing, because its button already dismissed the
				// dialog.
				if (!interceptFlag) {
					mHandler.sendEmptyMessage(DOWN_OVER);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception in the thread becomes DOWN_FAIL, which is handled on the main
				// thread.
				mHandler.sendEmptyMessage(DOWN_FAIL);
			}
		}
	};

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets the start work when the kept context is not an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
