/*
 * Shows a full-width popup built from the alert_dialog layout with three buttons. The caller's
 * listener handles take photo and pick photo, while cancel just dismisses. Only showAtLocation and
 * dismiss of the wrapped PopupWindow are exposed.
 */
package com.zalnolia.business.settingActivity.uploadpic;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalnolia.business.R;

/**
 * 选择图片的弹出窗口: 拍照、从相册选择、取消.
 * 包装一个PopupWindow而不继承它: android-all 中隐藏的 showAtLocation(IBinder,..) 会让
 * 调用处的 showAtLocation(findViewById(..),..) 产生二义性.
 */
public class SelectPicPopupWindow {
	private PopupWindow popupWindow;

	public SelectPicPopupWindow(Context context, OnClickListener itemsOnClick) {
		View mMenuView = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
		// The same listener receives clicks from both item buttons, and these clicks do not
		// dismiss the popup here.
		mMenuView.findViewById(R.id.takePhotoBtn).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.pickPhotoBtn).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// The last argument makes the window focusable, so it takes key events such as back.
		popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点击窗口外部即关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		popupWindow.setOutsideTouchable(true);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
