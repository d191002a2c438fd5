/*
 * Shows a success image and hands 1244 back to its caller whether the user presses a title button
 * or the back key, so NewUserActivity marks the claim done either way. The image bitmap is read in
 * onCreate and recycled in onDestroy.
 */
package com.valvalio.ech.woxin.ui.activity.newuser;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.utils.BitmapUtils;

/**
 * 
 * 文件名称：NewUserResultActivity.java 
 * 类描述： 新人有礼领取成功界面
 * 
 */
public class NewUserResultActivity extends BaseActivity implements TitleButtonListener {

	private ImageView imageView;
	private Bitmap bitmap;

	/**
	 * Any title button ends the screen, because v is not checked.
	 */
	@Override
	public void doTitleBtnEvent(View v) {
		// result code checked by NewUserActivity
		setResult(1244);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);// 注意super放到前面
		this.setContentView(R.layout.newuser_result_activity);
		imageView = (ImageView) findViewById(R.id.newuser_result_image);
		bitmap = BitmapUtils.readBitmap(this, R.drawable.guide_123);
		imageView.setImageBitmap(bitmap);
		TitleWidget titleWidget = (TitleWidget) findViewById(R.id.newuser_result_title_widget);
		titleWidget.setTitleButtonEvents(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BitmapUtils.recycle(bitmap);
	}

	/**
	 * 手机物理返回按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// setResult must come before finish so the caller receives 1244; the key event still
			// goes on to super.onKeyDown.
			setResult(1244);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
