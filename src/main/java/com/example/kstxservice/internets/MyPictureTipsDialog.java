/*
 * Shows a tips dialog at the top of the screen that explains how media storage is used, through
 * one shared static dialog. showDialog fetches the dialog from getMyDialog, which throws away and
 * rebuilds the shared builder and dialog when a different activity owns the current one.
 * cancelDilog clears both static fields, so the next call builds them again.
 */
package com.example.kstxservice.internets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

public class MyPictureTipsDialog extends AlertDialog{
	public static AlertDialog.Builder builder; 
	public static AlertDialog dialog;
	protected MyPictureTipsDialog(final Context context) {
		super(context);
		
	}

	public static void showDialog(final Activity act, String content){

		AlertDialog dialog = getMyDialog(act);
		View view = LayoutInflater.from(act).inflate(R.layout.dialog_picture_use_desc_tips_view, null);
		final TextView textView = (TextView)view.findViewById(com.luck.picture.lib.R.id.my_pickture_set);
		// Null or empty content falls back to the built-in description.
		textView.setText(StrUtil.isEmpty(content)?"多媒体存储读写使用说明：\n实现图片或视频的缓存和使用，帮你降低流量消耗":content);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// The view is set after show() so that AlertDialog's own layout, installed when it is
		// first shown, does not replace it.
		dialog.getWindow().setContentView(view);
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.alpha=1.0f;//设置透明度 1.0为完全不透明
		p.dimAmount = 0.9f;//设置黑暗度
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setGravity(Gravity.TOP);	//	在顶部
		dialog.getWindow().setWindowAnimations(R.style.DialogPicktureAnimation);
	}

	/**
	 * Builder and dialog are created once per Activity and are cleared when that Activity's
	 * window goes away. A different activity gets a new dialog.
	 */
	public static AlertDialog getMyDialog(final Activity act) {
		// A dialog owned by another activity is discarded; cancelDilog also nulls builder, so a
		// fresh one is built for act below.
		if(dialog!=null&&dialog.getOwnerActivity()!=act)
			cancelDilog();
		if(builder==null) {
			builder = new Builder(act, R.style.HighlightedDialog);
			// The listener is registered only when a new builder is made, and it removes itself on
			// detach. It clears the shared dialog only if act still owns it, so a dialog that
			// belongs to a newer activity is kept.
			act.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					v.removeOnAttachStateChangeListener(this);
					if(dialog!=null&&dialog.getOwnerActivity()==act)
						cancelDilog();
				}
			});
		}
		if(dialog==null) {
			dialog = builder.create();
			dialog.setOwnerActivity(act);
		}
		return dialog;
	}

	public static void cancelDilog(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
			dialog.cancel();
		}
		if(builder!=null){
			builder = null;
		}
		if(dialog!=null){
			dialog = null;
		}
	}
}
