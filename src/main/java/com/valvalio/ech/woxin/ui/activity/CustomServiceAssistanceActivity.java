package com.valvalio.ech.woxin.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.response.ResultStatusResolver;
import com.valvalio.ech.woxin.ui.response.ResultValueResolver;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DialogUtils;

/**
 * 客服协助：申请或取消极简服务（由客服代为办理）。申请状态按号码保存在本地。
 */
public class CustomServiceAssistanceActivity extends BaseActivity {

	private TextView statusText;
	private Button actionButton;
	private SharedPreferences prefs;

	/** 当前号码是否已申请 */
	boolean applied;

	private Handler applyHandler = new CustomServiceApplyHandler(this);
	private Handler cancelHandler = new CustomServiceCancelHandler(this);

	private String stateKey() {
		return MainApplication.getInstance().getMobile2() + "_jiJian";
	}

	/**
	 * 未申请时发送申请，已申请时发送取消。
	 */
	final void submitRequest() {
		if (!NetworkUtils.isNetworkAvailable()) {
			showToast(getString(R.string.str_com_netfail));
			return;
		}
		actionButton.setEnabled(false);
		String method = applied ? "cancelJiJian" : "applyJiJian";
		String requestUrl = "jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":"
				+ "{\"method\":\"" + method + "\"},\"dynamicDataNodeName\":\"jiJian_node\"}]";
		if (applied) {
			HttpRequestClient.requestJson(this, requestUrl, new ResultStatusResolver(cancelHandler, this));
		} else {
			HttpRequestClient.requestJson(this, requestUrl, new ResultValueResolver(applyHandler));
		}
	}

	final void onApplySucceeded(String oper) {
		setApplied(true);
		showDialog(TextUtils.isEmpty(oper) ? "申请成功，客服人员将尽快与您联系！" : oper);
	}

	final void onApplyFailed() {
		actionButton.setEnabled(true);
		showToast("申请失败，请稍后再试！");
	}

	final void onCancelSucceeded() {
		setApplied(false);
		showDialog("已取消客服协助。");
	}

	final void onCancelFailed(String resultDesc) {
		actionButton.setEnabled(true);
		showToast(TextUtils.isEmpty(resultDesc) ? "取消失败，请稍后再试！" : resultDesc);
	}

	private void setApplied(boolean value) {
		applied = value;
		prefs.edit().putBoolean(stateKey(), value).commit();
		showState();
	}

	private void showState() {
		actionButton.setEnabled(true);
		statusText.setText(applied ? "您已申请客服协助" : "您尚未申请客服协助");
		actionButton.setText(applied ? "取消协助" : "申请协助");
	}

	private void showDialog(String message) {
		ConfirmDialog dialog = new ConfirmDialog(message, "确定");
		dialog.setConfirmListener(new ConfirmDialogClickListener(this, dialog));
		DialogUtils.showDialog(this, dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnabled(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_service_layout);
		TitleWidget titleWidget = (TitleWidget) findViewById(R.id.custom_service_title);
		titleWidget.setTitle("客服协助");
		titleWidget.setTitleButtonEvents(new TitleButtonListener() {
			@Override
			public void doTitleBtnEvent(View v) {
				if (v.getId() == R.id.title_btn_left) {
					finish();
				}
			}
		});
		statusText = (TextView) findViewById(R.id.custom_service_status);
		actionButton = (Button) findViewById(R.id.custom_service_button);
		actionButton.setOnClickListener(new CustomServiceClickListener(this));
		prefs = getSharedPreferences("custom_service", Context.MODE_PRIVATE);
		applied = prefs.getBoolean(stateKey(), false);
		showState();
	}
}
