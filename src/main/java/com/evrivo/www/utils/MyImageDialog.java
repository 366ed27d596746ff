/*
 * Shows a bitmap screen-wide in a dialog that closes on a tap. The five-argument constructor
 * styles and places the window through windowDeploy and keeps the bitmap. onCreate later inflates
 * the layout, puts the bitmap in the image view, sizes it and wires the dismiss clicks. show turns
 * on cancel-on-outside-touch before the dialog appears.
 */
package com.evrivo.www.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrivo.www.R;

public class MyImageDialog extends Dialog {
	private ImageView iv;
	private LinearLayout ly;
	private Window window = null;
	/**
	 * Bitmap shown in onCreate; only the five-argument constructor sets it.
	 */
	private Bitmap bms;
	private Activity activity ;
	public MyImageDialog(Activity context) {
		super(context);
		activity=context;
	}

	/**
	 * Window setup runs here, right after super(), so the animation, background and x/y position
	 * are already set when show is called.
	 */
	public MyImageDialog(Activity context, int theme,int x,int y,Bitmap bm) {
		super(context, theme);
		this.windowDeploy(x,y);
		bms=bm;
		activity=context;
	}

	public MyImageDialog(Activity context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		activity=context;
	}

	// 初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View loadingview = LayoutInflater.from(getContext()).inflate(
				R.layout.imagedialogview, null);
		iv = (ImageView) loadingview.findViewById(R.id.imageview_head_big);
		ly=(LinearLayout) loadingview.findViewById(R.id.ly);
		iv.setImageBitmap(bms);
		this.setContentView(loadingview);
		ViewGroup.LayoutParams layoutParams = iv.getLayoutParams(); 
		// Width and height both take the screen width, so the image is a square as wide as the
		// screen, e.g. 1080 by 1080 on a 1080-pixel-wide screen.
		layoutParams.width =ScreenUtil.getScreenWidth(activity);
		layoutParams.height=ScreenUtil.getScreenWidth(activity);
		iv.setLayoutParams(layoutParams);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyImageDialog.this.dismiss();
			}
		});
		// Tapping the surrounding layout dismisses too, so a tap on the image or around it closes
		// the dialog.
		ly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyImageDialog.this.dismiss();
			}
		});
		super.onCreate(savedInstanceState);
	}

	/** 窗口配制 */
	public void windowDeploy(int x, int y) {
		window = getWindow();
		// 设置窗口弹出动画
		window.setWindowAnimations(R.style.pop_style);
		// 设置窗口背景
		window.setBackgroundDrawableResource(R.color.black);
		// 设置窗口所在的位置坐标
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = x;
		wl.y = y;
		window.setAttributes(wl);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WindowManager.LayoutParams localLayoutParams = window.getAttributes();
			// OR keeps the flags already set and adds the translucent-status flag.
			localLayoutParams.flags = (localLayoutParams.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		      View  decor = window.getDecorView();
              int   ui = decor.getSystemUiVisibility();
              ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
              decor.setSystemUiVisibility(ui);
		}
	}

	// 展示
	@Override
	public void show() {
		// 点击窗口外部可取消
		this.setCanceledOnTouchOutside(true);
		super.show();
	}

	// 隐藏
	@Override
	public void dismiss() {
		super.dismiss();
	}
}
