/*
 * Lets the user turn emailed bills on or off for one address. loadData queries the current setting
 * through BillManager into dataHandler. applyBundle turns the returned Bundle's isCustomBill and
 * email values into the form's state: either an editable address with the activate label, or a
 * locked address with the unsubscribe label. From then on the button's label is the only record of
 * that state, and handleAction reads it to choose between saving a validated address and
 * confirming an unsubscribe, with results going to EmailOrderResultHandler.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.manager.BillManager;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

@SuppressLint("HandlerLeak")
public class EmailOrderEnactActivity extends BaseActivity implements View.OnClickListener, TitleButtonListener {

	/**
	 * Created afresh by each online call of loadData and used later by handleAction for
	 * validation, saving and unsubscribing.
	 */
	private BillManager enactService;

	EditText emailInput;
	Button actionButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_order_enact_layout);

		initViews();

		loadData();
	}

	final void loadData() {
		loadingLayout.setLoadingState(LoadingState.LOADING);
		if (NetworkUtils.isNetworkAvailable()) {
			enactService = new BillManager(EmailOrderEnactActivity.this);
			enactService.queryBill(dataHandler);
		} else {
			// Offline, only a delayed task is posted through dataHandler; after one second it
			// shows the error state without going through handleMessage.
			dataHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadingLayout.setLoadingState(LoadingState.ERROR);
				}
			}, 1000);
		}
	}

	/**
	 * Refreshes the form from a Bundle without touching the loading layout.
	 */
	Handler actionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			applyBundle(msg.obj);
		};
	};

	/**
	 * Treats any Bundle as success, even one that applyBundle finds nothing to apply from; any
	 * other object shows the error state.
	 */
	Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			applyBundle(msg.obj);
			if (msg.obj instanceof Bundle) {
				loadingLayout.setLoadingState(LoadingState.FINISH);
			} else {
				loadingLayout.setLoadingState(LoadingState.ERROR);
			}
		};
	};

	/**
	 * Only isCustomBill 0, or 1 together with a non-empty email, changes the form; a missing flag,
	 * any other value, or 1 without an email leaves the input and the label as they were.
	 */
	void applyBundle(Object bundle) {
		if (bundle != null && bundle instanceof Bundle) {
			Bundle infoBundle = (Bundle) bundle;
			String isCustomBill = infoBundle.getString("isCustomBill");
			String email = infoBundle.getString("email");
			if (!TextUtils.isEmpty(isCustomBill)) {
				// 如果没有定制
				if ("0".equals(isCustomBill)) {
					emailInput.setEnabled(true);
					actionButton.setText("开通");
				}
				// 已经定制,email正确发
				else if ("1".equals(isCustomBill) && !TextUtils.isEmpty(email)) {
					emailInput.setText(email);
					// Moves the cursor to the end of the filled-in address.
					emailInput.setSelection(email.length());
					emailInput.setEnabled(false);
					actionButton.setText("退订");
				}
			}
		}
	}

	private void initViews() {
		emailInput = (EditText) findViewById(R.id.email_inputview);
		actionButton = (Button) findViewById(R.id.btn_email_exact);
		loadingLayout = (UiLoadingLayout) findViewById(R.id.email_loadinglayout);
		// Only the second slot gets a listener, and that listener reruns loadData.
		loadingLayout.setOnClickListener(null, retryListener, null);
		
		actionButton.setOnClickListener(this);
		((TitleWidget) findViewById(R.id.title_action)).setTitleButtonEvents(this);
	}
	
	private View.OnClickListener retryListener=  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loadData();
		}
	};
	
	@Override
	public void doTitleBtnEvent(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_email_exact:
			handleAction();
			break;

		default:
			break;
		}
	}

	/**
	 * Decides from the button's current text: the unsubscribe label asks to confirm the
	 * unsubscribe, any label other than the two known ones does nothing, and only the activate
	 * label goes on to check the typed address.
	 */
	private void handleAction() {
		// 开通
		if (!actionButton.getText().equals("开通")) {
			if (actionButton.getText().equals("退订")) {
				enactService.confirmUnsubscribe(new EmailOrderResultHandler(this));
			}
			return;
		}
		// 输入邮箱合法性
		String emailText = emailInput.getText().toString().trim();

		// The address is trimmed first, so input made only of spaces counts as empty.
		if (TextUtils.isEmpty(emailText)) {
			showToast("亲,邮箱地址不能为空!");
		} else if (!enactService.isValidEmail(emailText)) {
			showToast("亲,请输入正确的邮箱地址!");
		} else {
			// Saves only after both checks pass, sending the trimmed address.
			enactService.confirmSaveSettings(new EmailOrderResultHandler(this), emailText);
		}

	}
}
