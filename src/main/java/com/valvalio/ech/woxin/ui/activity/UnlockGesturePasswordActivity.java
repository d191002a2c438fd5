/*
 * Lock screen for a gesture pattern. onWrongPattern shows the number of tries left, shakes the
 * message and clears the pattern after two seconds. onInvalidPattern either shows an
 * expired-gesture dialog or deletes the stored gesture and logs out through LogoutManager.
 * AppConfig.debugMode is switched on in initData and back off in onDestroy.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.sso.LogoutManager;
import com.valvalio.ech.woxin.ui.widget.LockPatternView;
import com.valvalio.ech.woxin.ui.widget.ResultState;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.FileCache;
import com.valvalio.ech.woxin.utils.PreferenceStore;

public class UnlockGesturePasswordActivity extends Activity {
	private TextView messageText;
	LockPatternView patternView;
	int invalidState = 0;
	PreferenceStore preferenceStore;
	LogoutManager gestureLockManager;
	int errorCount;
	private Animation shakeAnimation;

	/** 忘记手势密码 */
	private TextView forgotText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_password_unlock);

		initViews();
		initData();
		initListeners();
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		messageText = (TextView) findViewById(R.id.header_text);
		patternView = (LockPatternView) findViewById(R.id.gesture_pattern_view);
		forgotText = (TextView) findViewById(R.id.forgot_password);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		AppConfig.debugMode = true;
		preferenceStore = MainApplication.getInstance().getAppHelper();
		// resetHandler is a field initializer, so it is already built here; Java runs every field
		// initializer before onCreate, wherever the field sits in the class.
		gestureLockManager = new LogoutManager(resetHandler, this);
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
	}

	/**
	 * 初始化事件监听
	 */
	private void initListeners() {
		patternView.setOnPatternListener(new UnlockPatternListener(this));
		forgotText.setOnClickListener(new UnlockClickListener(this));
	}

	/**
	 * 手势密码失效
	 */
	final void onInvalidPattern() {
		// State 1 only shows the dialog and then drops back to 0, so the next call takes the else
		// branch.
		if (invalidState == 1) {
			ConfirmDialog dialog = new ConfirmDialog(
					"请重新登录客户端，登录后可在我的-设置之中管理手势。", null, null, "手势密码已失效");
			dialog.setConfirmListener(new ClickDispatchListener(this, dialog));
			DialogUtils.showDialog(UnlockGesturePasswordActivity.this, dialog)
					.setOnDismissListener(new UnlockDismissListener(this));
			invalidState = 0;

		} else {
			// 删除本地的手势密码
			patternView.disableInput();
			// The stored gesture and the cached mobile + _secretPwd entry are both keyed by
			// getMobile2, and input was disabled just before, so no further pattern is taken while
			// logging out.
			preferenceStore.clearGesturePassword(MainApplication.getInstance()
					.getMobile2());
			FileCache.getDefault(this).remove(
					MainApplication.getInstance().getMobile2()
							+ "_secretPwd");
			gestureLockManager.logout();
		}
	}

	/**
	 * 手势密码错误
	 */
	final void onWrongPattern() {
		// With errorCount 1 the message reads 还可以再输入2次; errorCount is not changed here.
		int remainedTry = 3 - errorCount;
		messageText.setText("密码错误,还可以再输入" + remainedTry + "次");
		messageText.startAnimation(shakeAnimation);
		patternView.setDisplayMode(ResultState.Wrong);
		scheduleReset();
	}

	private Runnable clearPatternTask = new PatternClearRunnable(this);

	private void scheduleReset() {
		// Removing any pending clear first keeps a single timer, so a second wrong pattern within
		// two seconds restarts the delay instead of clearing early.
		patternView.removeCallbacks(clearPatternTask);
		patternView.postDelayed(clearPatternTask, 2000L);
	}

	private Handler resetHandler = new UnlockHandler(this);

	@Override
	public void onBackPressed() {
		// Back launches the home screen instead of finishing, so this lock screen stays in its
		// task.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConfig.debugMode = false;
	}
}
