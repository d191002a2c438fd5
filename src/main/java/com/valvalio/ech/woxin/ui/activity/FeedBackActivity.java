/*
 * Collects a feedback text with an optional two-level category and sends it to the server. On
 * create, loadFeedbackOptions hides the form and issues two requests, one for the user's reward
 * status and one for the category tree. userHandler shows the form and fills the status text from
 * a status response, and classHandler fills provinces (top-level category names) and classMap
 * (each name mapped to its subcategory names). The category picked in the wheel popup is kept as
 * "category|subcategory" text in selectedClass, which submitFeedback later splits to build the
 * request. Submit stays disabled until the input has more than five characters.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.response.FeedbackCategoryHandler;
import com.valvalio.ech.woxin.ui.response.FeedbackGiftHandler;
import com.valvalio.ech.woxin.ui.response.FeedbackNewHandler;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.select.wheel.WheelChangeListener;
import com.valvalio.ech.woxin.ui.widget.select.wheel.WheelView;
import com.valvalio.ech.woxin.ui.widget.select.wheel.adapter.WheelListAdapter;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, WheelChangeListener,
		TitleButtonListener {

	private TitleWidget titleWidget;
	private EditText contentInput;
	Button submitButton;
	RelativeLayout resultLayout;
	TextView selectedClass, statusText;
	private RelativeLayout pickerLayout;
	private ScrollView formScroll;
	UiLoadingLayout loadingLayout2;

	// 分类选择器
	PopupWindow popupWindow;
	/**
	 * provinces holds top-level names in server order, cities holds the subcategories of the top
	 * wheel's current item, and classMap links the two; both indices stay -1 until a category is
	 * preselected or confirmed.
	 */
	WheelView provinceWheel, cityWheel;
	Map classMap = new HashMap();
	List provinces = new ArrayList();
	List cities = new ArrayList();
	int provinceIndex = -1, cityIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnabled(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);

		contentInput = (EditText) findViewById(R.id.fd_content);
		titleWidget = (TitleWidget) findViewById(R.id.fd_title);
		titleWidget.setTitleButtonEvents(this);
		submitButton = (Button) findViewById(R.id.fd_submit);
		resultLayout = (RelativeLayout) findViewById(R.id.fd_result);
		submitButton.setOnClickListener(this);
		// Stays disabled until afterTextChanged sees more than five characters.
		submitButton.setEnabled(false);
		contentInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String input = String.valueOf(s);
				// Going over 300 characters only shows a toast on each change; the text itself is
				// not cut.
				if (input.length() > 300) {
					showToast("您已经超过最大字数！");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String questionText = s.toString();
				if (!TextUtils.isEmpty(questionText)) {
					// Counts the untrimmed text: five characters keep the button off, and a sixth
					// turns it on.
					if (questionText.length() > 5) {
						submitButton.setEnabled(true);
					} else {
						submitButton.setEnabled(false);
					}
				} else {
					submitButton.setEnabled(false);
				}
			}

		});

		statusText = (TextView) findViewById(R.id.fd_statustip);
		// Starts empty and not selected; userHandler later fills it, shows it and selects it.
		statusText.setText("");
		statusText.setSelected(false);

		loadingLayout2 = (UiLoadingLayout) findViewById(R.id.fd_loadinglayout);
		// Both non-null retry slots reload the options.
		loadingLayout2.setOnClickListener(null, retryListener, retryListener);

		formScroll = (ScrollView) findViewById(R.id.fd_scrollview);
		pickerLayout = (RelativeLayout) findViewById(R.id.fd_picker);
		pickerLayout.setOnClickListener(this);
		selectedClass = (TextView) findViewById(R.id.fd_class);

		// 加载数据
		loadFeedbackOptions();
	}

	/**
	 * 提交反馈意见
	 */
	private void submitFeedback() {
		// Trimmed, so text made only of whitespace sends nothing even if spaces enabled the
		// button.
		String questionText = contentInput.getText().toString().trim();
		if (!TextUtils.isEmpty(questionText)) {
			// 取出分类
			String classText = selectedClass.getText().toString();
			// split takes a regular expression, so the pipe is escaped; text such as A|B gives two
			// parts.
			String[] classes = classText.split("\\|");
			String json;
			// Anything other than exactly two parts sends the content with no categories.
			if (classes.length == 2) {
				json = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addFeedbackNew\",\"content\":\"@1\",\"firstClass\":\"@2\",\"secondClass\":\"@3\"},\"dynamicDataNodeName\":\"feedbackNew_node\"}]";
				// The question text and the two names fill the @1, @2 and @3 markers.
				json = NetworkUtils.formatPlaceholders(json, questionText, classes[0], classes[1]);
			} else {
				json = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addFeedbackNew\",\"content\":\"@1\"},\"dynamicDataNodeName\":\"feedbackNew_node\"}]";
				json = NetworkUtils.formatPlaceholders(json, questionText);
			}

			HttpRequestClient.requestJson(FeedBackActivity.this, json, new FeedbackNewHandler(new FeedBackResultHandler(this)));
			// The form switches to the result view at once, without waiting for the server's
			// answer.
			submitButton.setVisibility(View.GONE);
			resultLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Parses a JSON string and shows a toast only when statusCode is 0; other codes and parse
	 * errors pass silently.
	 */
	Handler submitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			if (!TextUtils.isEmpty(result)) {
				JSONTokener jsonParser = new JSONTokener(result);
				try {
					JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
					if (jsonObject != null) {
						String code = jsonObject.optString("statusCode");
						if ("0".equals(code)) {
							showToast("提交成功！");
						}
					}
				} catch (JSONException e) {
				}
			}
		}
	};

	View.OnClickListener retryListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			loadFeedbackOptions();
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler userHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The form is shown before parsing, so it appears even when the response can't be
			// read.
			setContentVisible(true);
			loadingLayout2.setLoadingState(LoadingState.FINISH);
			String result = (String) msg.obj;
			JSONTokener jsonParser = new JSONTokener(result);
			try {
				JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
				if (jsonObject != null) {
					String code = jsonObject.optString("statusCode");
					if ("0".equals(code)) {
						JSONObject jsonNode = jsonObject.optJSONObject("feedbackUser_node");
						if (jsonNode != null) {
							JSONObject jsonDetail = jsonNode.optJSONObject("detail");
							if (jsonDetail != null) {
								String pzName = jsonDetail.optString("pzName");
								String pzTime = jsonDetail.optString("pzTime");
								String description = "";
								// An empty pzTime gives the message for no reward yet; otherwise
								// its dash-separated parts are shown dot-separated inside the
								// reward message.
								if (TextUtils.isEmpty(pzTime)) {
									description = "尊敬的客户，由于您使用" + pzName + " 套餐时间较短，暂未享受到您的实物奖励";
								} else {
									pzTime = pzTime.replaceAll("-", ".");
									description = "尊敬的客户，您于" + pzTime + " 使用" + pzName
											+ " 套餐，已享受实物奖励，请发表对该套餐的体验感受";
								}
								statusText.setText(description);
								statusText.setVisibility(View.VISIBLE);
								statusText.setSelected(true);

								String status = jsonDetail.optString("status");
								// Any status other than Y reopens the input with empty text; Y
								// locks it and swaps the submit button for the result view, the
								// same state a submission leaves.
								if (!"Y".equals(status)) {
									contentInput.setEnabled(true);
									contentInput.setText("");
									contentInput.setHint("请输入意见进行反馈...");
								} else {
									contentInput.setEnabled(false);
									contentInput.setHint("");
									submitButton.setVisibility(View.GONE);
									resultLayout.setVisibility(View.VISIBLE);
								}

							}
						}
					}
				}
			} catch (JSONException e) {
			}
		}
	};

	/**
	 * Parses the category tree: each entry in the detail array adds its complaint_desc to
	 * provinces and maps it to the complaint_desc values of its own nested detail array.
	 */
	@SuppressLint("HandlerLeak")
	private Handler classHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			JSONTokener jsonParser = new JSONTokener(result);
			try {
				JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
				if (jsonObject != null) {
					String code = jsonObject.optString("statusCode");
					if ("0".equals(code)) {
						JSONObject node = jsonObject.optJSONObject("feedbackUser_node");
						if (node != null) {
							JSONArray classArray = node.optJSONArray("detail");
							if (classArray != null && classArray.length() > 0) {
								for (int i = 0; i < classArray.length(); i++) {
									// 取出意见分类
									JSONObject classObject = classArray.optJSONObject(i);
									if (classObject != null) {
										String className = classObject.optString("complaint_desc");
										provinces.add(className);

										// 取出意见子分类
										List clazzList = new ArrayList();
										// A category with no nested detail array still maps to an
										// empty list.
										JSONArray subClazzArray = classObject.optJSONArray("detail");
										if (subClazzArray != null) {
											for (int j = 0; j < subClazzArray.length(); j++) {
												JSONObject subClazzObject = subClazzArray.optJSONObject(j);
												if (subClazzObject != null) {
													clazzList.add(subClazzObject.optString("complaint_desc"));
												}
											}
										}
										classMap.put(className, clazzList);
									}
								}
								// Preselects the first category and its first subcategory only
								// when nothing has been picked yet and that category has
								// subcategories; otherwise selectedClass keeps its existing text.
								if (provinceIndex == -1 && !provinces.isEmpty()) {
									List firstList = (List) classMap.get(provinces.get(0));
									if (firstList != null && !firstList.isEmpty()) {
										provinceIndex = 0;
										cityIndex = 0;
										selectedClass.setText(provinces.get(provinceIndex) + "|" + firstList.get(cityIndex));
									}
								}
							}
						}
					}
				}
			} catch (JSONException e) {

			}
		}
	};

	/**
	 * 加载分类
	 */
	final void loadFeedbackOptions() {
		// The form stays hidden until a response shows it; both requests are sent together, each
		// through its own handler chain.
		setContentVisible(false);
		loadingLayout2.setLoadingState(LoadingState.LOADING);
		if (NetworkUtils.isNetworkAvailable()) {
			String json = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"getFeedbackUser\"},\"dynamicDataNodeName\":\"feedbackUser_node\"}]";
			HttpRequestClient.requestJson(FeedBackActivity.this, json, new FeedbackGiftHandler(new FeedBackTextHandler(this)));
			String clazzUrl = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"getFeedbackClass\"},\"dynamicDataNodeName\":\"feedbackUser_node\"}]";
			HttpRequestClient.requestJson(FeedBackActivity.this, clazzUrl, new FeedbackCategoryHandler(new FeedBackCategoryHandler(this)));
		} else {
			// Offline, the error state shows at once, with the status text hidden and deselected.
			statusText.setVisibility(View.GONE);
			loadingLayout2.setLoadingState(LoadingState.ERROR);
			statusText.setSelected(false);
		}
	}

	/**
	 * Shows either the loading layout or the form, never both.
	 */
	void setContentVisible(boolean visible) {
		if (visible) {
			loadingLayout2.setVisibility(View.GONE);
			formScroll.setVisibility(View.VISIBLE);
		} else {
			loadingLayout2.setVisibility(View.VISIBLE);
			formScroll.setVisibility(View.GONE);
		}
	}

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
		case R.id.fd_submit:
			submitFeedback();
			break;

		case R.id.fd_picker:
			showPicker();
			break;

		default:
			break;
		}
	}

	/**
	 * Only changes on the top-category wheel rebuild the subcategory wheel; changes on the
	 * subcategory wheel need no action until confirm.
	 */
	@Override
	public void onChanged(WheelView wheelView, int oldValue, int newValue) {
		switch (wheelView.getId()) {
		case R.id.wheelview_province:
			updateCityList();
			break;

		default:
			break;
		}

	}

	/**
	 * 弹出选择器窗口
	 */
	private void showPicker() {
		// Returns early if the popup is already showing, so repeated taps don't stack popups.
		if (popupWindow != null && popupWindow.isShowing()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View pickerView = inflater.inflate(R.layout.dialog_area_select_wheel, null);
		popupWindow = new PopupWindow(pickerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Not focusable, so key events reach the activity and onKeyDown can close the popup on
		// back.
		popupWindow.setFocusable(false);
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		popupWindow.showAtLocation((View) findViewById(R.id.fd_bottom), Gravity.BOTTOM, 0, 0);
		// Dims the window to half opacity; the dismiss listener set below restores full opacity.
		setBackgroundAlpha(0.5f);

		TextView cancelText = (TextView) pickerView.findViewById(R.id.btn_cancel);
		TextView confirmText = (TextView) pickerView.findViewById(R.id.btn_confirm);
		provinceWheel = (WheelView) pickerView.findViewById(R.id.wheelview_province);
		cityWheel = (WheelView) pickerView.findViewById(R.id.wheelview_city);

		// 取消事件
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		// 确定
		confirmText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v) {
				// Reads both wheels; the index check skips the update when the top category has no
				// subcategories, which leaves the previous selection text.
				provinceIndex = provinceWheel.getCurrentItem();
				cityIndex = cityWheel.getCurrentItem();
				if (cityIndex < cities.size()) {
					selectedClass.setText(provinces.get(provinceIndex) + "|" + cities.get(cityIndex));
				}
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		provinceWheel.setViewAdapter(new WheelListAdapter(FeedBackActivity.this, provinces));
		provinceWheel.setVisibleItems(7);
		cityWheel.setVisibleItems(7);
		// Fills the subcategory wheel for the top wheel's current item before the user touches it.
		updateCityList();
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}
		});
	}

	/**
	 * 更新子分类列表
	 */
	private void updateCityList() {
		// This local index shadows the field, which changes only on confirm; an index out of range
		// gives a null key, and a missing entry falls back to an empty list so the wheel always
		// gets a list.
		int provinceIndex = provinceWheel.getCurrentItem();
		String province = provinceIndex >= 0 && provinceIndex < provinces.size() ? (String) provinces.get(provinceIndex) : null;
		cities = (List) classMap.get(province);
		if (cities == null) {
			cities = new ArrayList();
		}
		cityWheel.setViewAdapter(new WheelListAdapter(FeedBackActivity.this, cities));
		// Resets to the first subcategory whenever the top category changes.
		cityWheel.setCurrentItem(0);
	}

	/**
	 * 设置背景
	 */
	public void setBackgroundAlpha(float ratio) {
		// An alpha below 1 dims the whole activity window behind the popup.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = ratio;
		getWindow().setAttributes(lp);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back closes an open popup first and finishes the activity only when none is showing;
		// returning true marks the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键效果
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onLoginSuccess(UserInfo userInfo) {
		super.onLoginSuccess(userInfo);
	}
}
