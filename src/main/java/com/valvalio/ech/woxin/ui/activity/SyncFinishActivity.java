/*
 * Displays the outcome of a contact sync between this device and the cloud, taken from the
 * sync_result_data bundle in the launch intent: both contact counts, a success or failure icon and
 * the matching word. onCreate binds the views first because showSyncResult writes into them, then
 * hooks up the title bar so its left button closes the page.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

/**
 * 云端与本机通讯录同步校验页面
 * 
 * 
 */
public class SyncFinishActivity extends BaseActivity implements
		TitleButtonListener {

	private TitleWidget titleWidget;
	/** 本机联系人数 */
	private TextView localContactText;
	/** 云端联系人数*/
	private TextView cloudContactText;
	private ImageView resultIcon;
	/** 结果提示 */
	private TextView resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sync_finish_activity);
		bindViews();
		showSyncResult();
		setupTitleBar();
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		titleWidget = (TitleWidget) findViewById(R.id.sync_title_widget);
		localContactText = (TextView) findViewById(R.id.local_contact_num);
		cloudContactText = (TextView) findViewById(R.id.cloud_contact_num);
		resultIcon = (ImageView) findViewById(R.id.sync_result_icon);
		resultText = (TextView) findViewById(R.id.sync_result_text);
	}

	/**
	 * 显示同步结果
	 */
	private void showSyncResult() {

		// 解析对应的结果数据
		Intent intent = getIntent();
		if (intent != null) {
			Bundle resultData = intent.getBundleExtra("sync_result_data");
			// Without the bundle, the views keep whatever the layout declares.
			if (resultData != null) {
				// Missing keys read as 0 or false, which shows zero counts, the fail icon and 失败.
				int localContactNum = resultData.getInt("local_contact_num");
				int remoteContactNum = resultData.getInt("remote_contact_num");
				int syncAction = resultData.getInt("sync_action");
				boolean syncResult = resultData.getBoolean("sync_result");
				// For example, local_contact_num 120 shows as 本机当前    120.
				localContactText.setText("本机当前    " + localContactNum);
				cloudContactText.setText("云端当前    " + remoteContactNum);
				// The icon and the text both follow sync_result.
				resultIcon.setBackgroundDrawable(syncResult ? getResources().getDrawable(R.drawable.sync_success_img) : getResources()
						.getDrawable(R.drawable.sync_fail_img));
				resultText.setText(syncResult ? "成功" : "失败");

			}
		}

	}

	/**
	 * 设置标题
	 */
	private void setupTitleBar() {

		// 对标题事件进行监听
		titleWidget.setTitleButtonEvents(this);
	}

	@Override
	public void doTitleBtnEvent(View button) {

		switch (button.getId()) {
		// Any other title button is ignored.
		case R.id.button_left:
			finish();
			break;
		default:
			break;
		}
	}
}
