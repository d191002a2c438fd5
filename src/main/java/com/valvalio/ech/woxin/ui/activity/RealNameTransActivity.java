/*
 * Collects real-name registration data (name, certificate type, certificate number, address and
 * phone) plus an SMS code, checks the inputs locally and sends them to the server. The certificate
 * type is picked from a popup list fed by certTypes; choosing an entry stores its code in certType
 * and shows its label. Submitting first requires all six inputs to be non-empty, then sends the
 * SMS code check for the stored mobile to CheckSmsCodeHandler. submitRealName sends the
 * registration itself to RealNameCheckTask, whose replies go to the separate realNameHandler. The
 * countdown timer started by the send button is cancelled in onDestroy.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherListView;
import com.valvalio.ech.woxin.ui.adapter.ZJTypeAdapter;
import com.valvalio.ech.woxin.ui.response.CheckSmsCodeHandler;
import com.valvalio.ech.woxin.ui.response.RealNameCheckTask;
import com.valvalio.ech.woxin.ui.response.SmsLoginResultHandler;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

public class RealNameTransActivity extends BaseActivity  implements View.OnClickListener {
	/**
	 * Receives the replies to the SMS send and SMS check requests; registration replies go to
	 * realNameHandler instead.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new RealNameHandler(this);
	private Handler realNameHandler = new RealNameResultHandler(this);
	/**
	 * Defaults to "0", the code of the first certTypes entry, so the certificate-type check in
	 * validateInputs passes even if the popup is never used.
	 */
	private String certType = "0";
	/**
	 * Each entry has the form "code#label"; onCertTypeSelected splits it on '#' and keeps part 0
	 * as the code sent as psptTypeCode and part 1 as the label shown.
	 */
	static final String[] certTypes = {
		"0#身份证",
		"A#护照",
		"B#学生证",
		"C#军官证",
		"D#集团客户证件",
		"E#营业执照",
		"Z#其他"
	};
	
	private EditText nameInput;
	private EditText idInput;
	private EditText addressInput;
	private EditText phoneInput;
	private EditText smsCodeInput;
	
	private RelativeLayout certTypeSelector;
	private TextView certTypeText;
	
	Button sendCodeButton;
	private Button submitButton;
	
	private LinearLayout nameErrorLayout;
	private LinearLayout certTypeErrorLayout;
	private LinearLayout idErrorLayout;
	private LinearLayout addressErrorLayout;
	private LinearLayout phoneErrorLayout;
	private LinearLayout codeErrorLayout;
	
	// popup
	private PopupWindow certTypePopup;
	/**
	 * Lives inside the popup layout and gets a new adapter each time the selector is tapped.
	 */
	private VoucherListView certTypeList;
	private CountDownTimer countDownTimer;
	
	private void setupTitle(TitleWidget titleBar) {
		titleBar.setTitleButtonEvents(new RealNameTitleListener(this));
	}
	
	private void bindClickListeners() {
		certTypeSelector.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	/**
	 * Builds the popup once in onCreate; changeMobile uses certTypePopup and certTypeList without
	 * a null check, so both must exist before any selector tap.
	 */
	private void initPopup() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	LinearLayout myLayout = (LinearLayout) layoutInflater.inflate(R.layout.popup_voucherlistview, null);
    	
    	certTypePopup = new PopupWindow(myLayout,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);  
    	// The MATCH_PARENT width given to the constructor is replaced by the width computed in
    	// getPopupWidth.
    	certTypePopup.setWidth(getPopupWidth());
    	// Focusable, so the popup takes key and touch input while it is shown.
    	certTypePopup.setFocusable(true);  
    	certTypePopup.setBackgroundDrawable(new BitmapDrawable());//设置空的背景才能点击外部关掉popwindow
    	certTypePopup.setOutsideTouchable(true);

    	certTypeList = (VoucherListView)myLayout.findViewById(R.id.voucherlist);
    	certTypeList.setOnItemClickListener(new RealNameItemClickListener(this));
	}
	
	private void findViews() {
		nameInput = (EditText) findViewById(R.id.name);
		idInput = (EditText) findViewById(R.id.cert_no);
		addressInput = (EditText) findViewById(R.id.address);
		phoneInput = (EditText) findViewById(R.id.phone_no);
		smsCodeInput = (EditText) findViewById(R.id.smscode);
		
		certTypeSelector = (RelativeLayout) findViewById(R.id.cert_type_selector);
		certTypeText = (TextView) findViewById(R.id.cert_type_text);
		
		sendCodeButton =(Button) findViewById(R.id.send_code);
		submitButton = (Button) findViewById(R.id.submit);
		
		nameErrorLayout = (LinearLayout) findViewById(R.id.name_error_layout);
		certTypeErrorLayout = (LinearLayout) findViewById(R.id.cert_type_error_layout);
		idErrorLayout = (LinearLayout) findViewById(R.id.cert_no_error_layout);
		addressErrorLayout = (LinearLayout) findViewById(R.id.address_error_layout);
		phoneErrorLayout = (LinearLayout) findViewById(R.id.phone_no_error_layout);
		codeErrorLayout = (LinearLayout) findViewById(R.id.code_error_layout);
		
		// Passing -1 hides every error hint at start, so the form opens with none shown.
		setErrorHintVisible(false, -1);
	}
	
	/**
	 * Every field is checked even after one fails, so all missing inputs get their hint in one
	 * pass and fields that are now filled lose theirs; returns true only if all six checks pass.
	 */
	private boolean validateInputs() {
		boolean validated = true;
		String name = nameInput.getText().toString();
		certTypeText.getText().toString();
		String idNo = idInput.getText().toString();
		String address = addressInput.getText().toString();
		String phone = phoneInput.getText().toString();
		String smscode = smsCodeInput.getText().toString();
		
		if (TextUtils.isEmpty(name)) {
			setErrorHintVisible(true, nameErrorLayout.getId());
			validated = false;
		} else {
			setErrorHintVisible(false, nameErrorLayout.getId());
		}
		
		// Checks the stored code, not the label text.
		if (TextUtils.isEmpty(this.certType)) {
			setErrorHintVisible(true, certTypeErrorLayout.getId());
			validated = false;
		} else {
			setErrorHintVisible(false, certTypeErrorLayout.getId());
		}
		
		if (TextUtils.isEmpty(idNo)) {
			setErrorHintVisible(true, idErrorLayout.getId());
			validated = false;
		} else {
			setErrorHintVisible(false, idErrorLayout.getId());
		}
		
		if (TextUtils.isEmpty(address)) {
			setErrorHintVisible(true, addressErrorLayout.getId());
			validated = false;
		} else {
			setErrorHintVisible(false, addressErrorLayout.getId());
		}
		
		if (TextUtils.isEmpty(phone)) {
			setErrorHintVisible(true, phoneErrorLayout.getId());
			validated = false;
		} else {
			setErrorHintVisible(false, phoneErrorLayout.getId());
		}
		
		if (TextUtils.isEmpty(smscode)) {
			setErrorHintVisible(true, codeErrorLayout.getId());
			validated = false;
		} else {
			setErrorHintVisible(false, codeErrorLayout.getId());
		}
		
		return validated;
	}
	
	private void startCountDown() {
		// Starts the 30-second timer with a one-second tick only when a mobile is stored;
		// otherwise the tap does nothing.
		if (!TextUtils.isEmpty(MainApplication.getInstance().getMobile2())) {
			countDownTimer = new RealNameResendTimer(RealNameTransActivity.this, 30000L, 1000L);
			countDownTimer.start();
		}
	}
	
	/**
	 * Sends the registration fields without the SMS code; RealNameCheckTask gets both
	 * realNameHandler and this activity.
	 */
	final void submitRealName() {
		String name = nameInput.getText().toString();
		String idNo = idInput.getText().toString();
		String address = addressInput.getText().toString();
		String phone = phoneInput.getText().toString();

		// Arguments fill @1 to @5 in order: the certificate type code, name, certificate number,
		// address and phone.
		HttpRequestClient.requestJson(
				this,
				NetworkUtils.formatPlaceholders(
						"jsonParam=[{\"dynamicURI\":\"/realNameRegistration\",\"dynamicParameter\":{\"method\":\"transRealName\",\"psptTypeCode\":\"@1\",\"custName\":\"@2\",\"psptId\":\"@3\",\"psptAddr\":\"@4\",\"phone\":\"@5\"},\"dynamicDataNodeName\":\"realname_node\"}]",
						certType, name, idNo, address, phone),
				new RealNameCheckTask(realNameHandler, this));
		
	}
	
	/**
	 * viewId is either the id of one error layout, which toggles only that hint, or -1, which
	 * toggles all six; any other id changes nothing. Hidden hints use INVISIBLE, so they keep
	 * their space and the form does not shift when one appears.
	 */
	private void setErrorHintVisible(boolean isVisible, int viewId) {
		switch (viewId) {
		case R.id.name_error_layout:
			nameErrorLayout.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
			
			break;
		case R.id.cert_type_error_layout:
			certTypeErrorLayout.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
			break;
		case R.id.cert_no_error_layout:
			idErrorLayout.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
			break;
		case R.id.address_error_layout:
			addressErrorLayout.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
			break;
		case R.id.phone_no_error_layout:
			phoneErrorLayout.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
			break;
		case R.id.code_error_layout:
			codeErrorLayout.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
			break;
		case -1:
			nameErrorLayout.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
			certTypeErrorLayout.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
			idErrorLayout.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
			addressErrorLayout.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
			phoneErrorLayout.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
			codeErrorLayout.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Package-visible request for an SMS code to the given mobile; its reply goes to
	 * SmsLoginResultHandler on the RealNameHandler.
	 */
	void sendSmsCode(String mobile) {		
		HttpRequestClient.requestJson(
				this,
				NetworkUtils.formatPlaceholders("jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"sendSmsCode\",\"mobile\":\"@1\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]",
						mobile),
				new SmsLoginResultHandler(handler));
	}
	
	private int getPopupWidth() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The width is 0.6153846153846154 of the screen width, rounded, minus 15 dp; for example,
		// 1080 px at density 3.0 gives round(664.6) = 665, minus 45 px, which is 620 px.
		return (int) Math.round(0.6153846153846154
				* displayMetrics.widthPixels)
				- dpToPx(this, 15.0F);
	}
	
	public int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel; for example, 15 dp at
		// density 3.0 is 45.5, cast to 45, and at density 1.5 it is 23.0, giving 23.
		return (int) (scale * dp + 0.5f);
	}
	
	public void dismissPopup() {
		// Only dismisses a popup that exists and is showing; any exception from dismiss is printed
		// and swallowed.
		if (certTypePopup != null && certTypePopup.isShowing()) {
			try {
				certTypePopup.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing unless the popup is showing, as it is while a list item is tapped; for example,
	 * a "B#" entry sets certType to "B" and shows the text after '#'.
	 */
	public void onCertTypeSelected(String certType) {
		if (certTypePopup != null && certTypePopup.isShowing()) {
			try {
				certTypePopup.dismiss();
				this.certType = certType.split("#")[0];
				certTypeText.setText(certType.split("#")[1]);				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void showPopupWindow(View parentView) {
		// Shows the list anchored below the tapped selector, and only when it is not already
		// showing.
		if (certTypePopup != null && !certTypePopup.isShowing()) {
			try {
				certTypePopup.showAsDropDown(parentView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Toggles the certificate-type popup under the tapped view and rebuilds the list adapter from
	 * certTypes on every tap.
	 */
	public void changeMobile(View v) {
		// 填充证件类型列表
		ZJTypeAdapter zjAdapter = new ZJTypeAdapter(this, certTypes);
		certTypeList.setAdapter(zjAdapter);
		// 显示/隐藏popupWindow
		if (certTypePopup.isShowing()) {
			dismissPopup();
		} else {
			showPopupWindow(v);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cert_type_selector:
			changeMobile(v);
			break;
		case R.id.send_code:
			startCountDown();
			break;
		case R.id.submit:
			// Nothing is sent unless every field passes; the SMS code is then checked against the
			// mobile stored in MainApplication, not the phone number typed into the form.
			if (validateInputs()) {
				String mobile = (MainApplication.getInstance().getMobile2());
				checkSmsCode(mobile, smsCodeInput.getText().toString());
			}
			break;
		default:
			break;
		}
	}
	
	private void checkSmsCode(String mobile, String code) {
		// Offline, only a toast is shown and no request is made.
		if (NetworkUtils.isNetworkAvailable()) {
			// Fills m with the mobile and p with the entered code; CheckSmsCodeHandler gets both
			// the shared handler and this activity.
			HttpRequestClient.requestJson(
					this,
					NetworkUtils.formatPlaceholders(
							"jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"ckeckSmsCode\",\"m\":\"@1\",\"p\":\"@2\",},\"dynamicDataNodeName\":\"ckeckSmsCode_node\"}]",
							mobile, code),
					new CheckSmsCodeHandler(handler, this));
		} else {
			Toast.makeText(this, "网络异常！", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setupTitle and findViews look up their views.
		setContentView(R.layout.real_name_trans_layout);
		setupTitle((TitleWidget) findViewById(R.id.real_name_title_bar));
		findViews();
		bindClickListeners();
		initPopup();
	}

	@Override
	protected void onDestroy() {
		// Cancelled before super.onDestroy, so the timer stops ticking once the activity is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}

}
