/*
 * First step of changing the service password. The user enters the old, new and confirmation
 * passwords. Each must be non-empty and at least six characters after trimming, and the new and
 * confirmation values must match. The old password is then encrypted with CipherUtils, Base64
 * encoded and sent with the user's mobile number to checkOldPwd; the reply goes to an
 * SmsPwdLoginHandler2 built around the activity's handler. openSecActivity passes both passwords
 * to PwdModiSecActivity with request code 300, and result code 301 closes this page and opens
 * LoginActivity.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.response.SmsPwdLoginHandler2;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Base64Codec;
import com.valvalio.ech.woxin.utils.CipherUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;

import java.io.UnsupportedEncodingException;

/**
 * 修改服务密码页面
 */
public class PwdModiAcitvity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, TitleButtonListener {

	public static final String TAG = PwdModiAcitvity.class.getSimpleName();

	/* 数据 */
	private UserInfo mobileInfo;
	/**
	 * Set by submitPwdChange before the check request is sent; not private, so other classes in
	 * the package can read them.
	 */
	String oldPwd;
	String newPwd;
	/* 组件 */
	private TitleWidget titleWidget;
	private Button submitButton;// 提交修改
	private EditText oldPwdEdit;// 原服务密码
	private EditText newPwdEdit;// 新服务密码
	private EditText confirmPwdEdit;// 再次输入新密码
	ImageView clearOldButton;// 清除原服务密码
	ImageView clearNewButton;// 清除新服务密码
	ImageView clearConfirmButton;// 清除确认新服务密码

	/* 处理 */
	Handler handler = new PwdModiHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setEnabled(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_modi_old);
		// May be null; checkOldPwd then sends nothing until onLoginSuccess supplies a user.
		mobileInfo = MainApplication.getInstance().getUserInfo();
		
		clearOldButton = (ImageView) findViewById(R.id.pwd_modi_old_clear);
		clearNewButton = (ImageView) findViewById(R.id.pwd_modi_new_clear);
		clearConfirmButton = (ImageView) findViewById(R.id.pwd_modi_confirm_clear);

		oldPwdEdit = (EditText) findViewById(R.id.pwd_modi_old_edit);
		newPwdEdit = (EditText) findViewById(R.id.pwd_modi_new_edit);
		confirmPwdEdit = (EditText) findViewById(R.id.pwd_modi_confirm_edit);
		titleWidget = (TitleWidget) findViewById(R.id.pwd_modi_title);
		submitButton = (Button) findViewById(R.id.pwd_modi_submit);

		clearOldButton.setOnClickListener(this);
		clearNewButton.setOnClickListener(this);
		clearConfirmButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		titleWidget.setTitleButtonEvents(this);

		oldPwdEdit.setOnFocusChangeListener(this);
		newPwdEdit.setOnFocusChangeListener(this);
		confirmPwdEdit.setOnFocusChangeListener(this);

		oldPwdEdit.addTextChangedListener(new OldPwdWatcher(this));
		newPwdEdit.addTextChangedListener(new NewPwdWatcher(this));
		confirmPwdEdit.addTextChangedListener(new ConfirmPwdWatcher(this));

	}

	@Override
	protected void onLoginSuccess(UserInfo result) {
		super.onLoginSuccess(result);
		if (result != null) {
			mobileInfo = result;
		}
	}

	@Override
	public void doTitleBtnEvent(View v) {
		switch (v.getId()) {
		case R.id.title_toggle_btn:
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pwd_modi_old_clear:
			clearText(oldPwdEdit);
			break;
		case R.id.pwd_modi_new_clear:
			clearText(newPwdEdit);
			break;
		case R.id.pwd_modi_confirm_clear:
			clearText(confirmPwdEdit);
			break;
		case R.id.pwd_modi_submit:
			submitPwdChange();
			break;
		}

	}

	/**
	 * 提交服务密码修改
	 */
	private void submitPwdChange() {
		// isRapidRepeat comes from utils.NetworkUtils, not the imported net.NetworkUtils; a tap it
		// reports as a repeat is dropped.
		if (com.valvalio.ech.woxin.utils.NetworkUtils.isRapidRepeat()) {
			return;
		}
		// 原服务密码
		oldPwd = oldPwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(oldPwd)) {
			showToast("原服务密码为空，请重新输入！");
			return;
		}
		// Length is measured after trim, so " 12345 " counts as 5 characters and is rejected.
		if (oldPwd.length() < 6) {
			showToast("原服务密码不足6位，请重新输入！");
			return;
		}
		// 新服务密码
		newPwd = newPwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(newPwd)) {
			showToast("新服务密码为空，请重新输入！");
			return;
		}
		if (newPwd.length() < 6) {
			showToast("新服务密码不足6位，请重新输入！");
			return;
		}
		// 再次输入的新服务密码
		final String confirmPwd = confirmPwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(confirmPwd)) {
			showToast("再次输入的新服务密码为空，请重新输入！");
			return;
		}
		if (confirmPwd.length() < 6) {
			showToast("再次输入的新服务密码不足6位，请重新输入！");
			return;
		}
		// 两次密码不一致
		if (!newPwd.equals(confirmPwd)) {
			showToast("两次输入的新密码不一致，请重新输入！");
			return;
		}
		// 确认添加
		checkOldPwd(oldPwd);
	}

	/**
	 * 清空 EditText
	 */
	private void clearText(EditText edit) {
		if (edit != null) {
			edit.setText("");
		}
	}

	/**
	 * 验证原服务密码
	 * 
	 */
	private void checkOldPwd(final String oldPwd) {
		// With no user or an empty mobile number, no request is made and no message is shown.
		if (mobileInfo != null) {
			String mobile = mobileInfo.getMobile();
			if (!TextUtils.isEmpty(mobile)) {
				try {
					final String jsonParam = "jsonParam=[{\"dynamicURI\":\"/pwdModify\",\"dynamicParameter\":{\"method\":\"checkOldPwd\",\"mobile\":\"@1\",\"oldPwd\":\"@2\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
					// @1 and @2 in the JSON are filled in that order with the mobile number and
					// the encoded old password.
					final String reformatJson = NetworkUtils.formatPlaceholders(
							jsonParam, mobile,
							Base64Codec.encode(CipherUtils.encrypt("YOUR_KEY", oldPwd.getBytes("UTF-8"))));
					
					HttpRequestClient.requestJson(this, reformatJson,
							new SmsPwdLoginHandler2(handler));
				} catch (UnsupportedEncodingException e) {
					// Only getBytes("UTF-8") can throw here; the failure is logged and no request
					// is sent.
					LogUtils2.error(TAG, e.getLocalizedMessage());
				}
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.pwd_modi_old_edit:
			setViewVisibility(hasFocus, clearOldButton, oldPwdEdit);
			break;
		case R.id.pwd_modi_new_edit:
			setViewVisibility(hasFocus, clearNewButton, newPwdEdit);
			break;
		case R.id.pwd_modi_confirm_edit:
			setViewVisibility(hasFocus, clearConfirmButton, confirmPwdEdit);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 301 is acted on, whatever the request code; any other result leaves
		// this page open.
		if (resultCode == 301) {
			finish();
			openActivity(this, LoginActivity.class);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}

	}

	/**
	 * 跳转到 PwdModiSecActivity
	 */
	void openSecActivity(String oldPwd, String newPwd){
		Intent intent = new Intent();
		intent.setClass(PwdModiAcitvity.this, PwdModiSecActivity.class);
		intent.putExtra("oldPwd", oldPwd);
		intent.putExtra("newPwd", newPwd);
		// Request code 300; onActivityResult does not check it and looks only at the result code.
		startActivityForResult(intent, 300);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
