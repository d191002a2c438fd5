/*
 * Runs the address book backup screen, which uploads phone contacts to the cloud or downloads them
 * to the phone through the shared ContactSyncHelper. On create it wires up the views, registers
 * itself as the helper's progress listener and shows the last saved sync date. It requests a
 * session id over HTTP; once the id arrives it is handed to the helper and further state is loaded
 * on worker threads. A button tap asks for confirmation first, and the `syncing` flag blocks new
 * taps until onProgress reports the end code 2. At that point the counts and sync date are
 * refreshed on success, the spinner is stopped and a result screen is opened.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.sync.ContactSyncHelper;
import com.valvalio.ech.woxin.sync.SyncProgressListener;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.util.AuthChecker;
import com.valvalio.ech.woxin.ui.response.MyCenterHandler;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.ui.widget.OverlaysCircleView;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.BitmapUtils;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DateUtil;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.SyncAction;

import java.util.HashMap;

/**
 * Acts as its own click, title-bar and sync-progress listener, so one instance both starts a sync
 * and receives its progress.
 */
public class AddressBookActivity extends BaseActivity implements View.OnClickListener, SyncProgressListener, TitleButtonListener {

	private ImageView backgroundImage;

	/**
	 * Circular progress view that is filled from the percent passed to onProgress.
	 */
	private OverlaysCircleView syncProgressView;

	TextView localContactCount;
	TextView remoteContactCount;

	TextView localCountLabel;
	TextView remoteCountLabel;

	TextView localAddLabel;
	TextView remoteAddLabel;

	/**
	 * Image that spins while a sync runs; startSync starts the spin and postAnimation clears it.
	 */
	ImageView syncAnimationView;

	private TextView downloadButton;
	private TextView uploadButton;

	private TitleWidget titleWidget;

	Context context;

	ContactSyncHelper syncManager;

	/**
	 * Set true only after startSync hands the action to the helper, and cleared in onProgress when
	 * the end code arrives; onClick refuses new work while it is set.
	 */
	boolean syncing = false;

	/**
	 * Last sync date as "yyyy/MM/dd", or "" when no sync has been saved yet.
	 */
	String syncTime;

	// background bitmap
	private Bitmap backgroundBitmap;

	// local contact number
	int localContactNum;
	// remote contact number
	int remoteContactNum;

	/**
	 * Sync type from the dialog, 0 for upload and 1 for download; it is passed on to the result
	 * screen.
	 */
	private int syncAction;
	private boolean syncResult;

	/**
	 * Created on the thread that builds the activity (the main thread), so runnables posted to it
	 * can touch views.
	 */
	Handler uiHandler = new Handler();

	/**
	 * init the views
	 */
	private void initViews() {
		backgroundImage = (ImageView) findViewById(R.id.background);

		titleWidget = (TitleWidget) findViewById(R.id.addressbook_titlebar);
		loadingLayout = (UiLoadingLayout) findViewById(R.id.loading_layout);

		downloadButton = (TextView) findViewById(R.id.contacts_download);
		uploadButton = (TextView) findViewById(R.id.contacts_upload);

		localContactCount = (TextView) findViewById(R.id.local_contact_count);
		remoteContactCount = (TextView) findViewById(R.id.remote_contact_count);

		syncProgressView = (OverlaysCircleView) findViewById(R.id.progress_view);
		syncAnimationView = (ImageView) findViewById(R.id.circle_sync_view);

		localCountLabel = (TextView) findViewById(R.id.local_contact_text);

		remoteCountLabel = (TextView) findViewById(R.id.remote_contact_text);

		localAddLabel = (TextView) findViewById(R.id.new_local_contact);

		remoteAddLabel = (TextView) findViewById(R.id.new_remote_contact);

		context = this;

		// The decoded bitmap is kept in a field so onDestroy can recycle it.
		backgroundBitmap = BitmapUtils.readBitmap(context, R.drawable.addressbook_background);

		backgroundImage.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
	}

	/**
	 * 旋转动画
	 */
	private void startRotateAnimation(View view) {

		if (view != null) {
			Animation rotation = AnimationUtils.loadAnimation(context, R.anim.addressbook_rotate);

			// Android plays an animation once plus its repeat count, so one sync start gives 11
			// turns of addressbook_rotate.
			rotation.setRepeatCount(10);
			// A linear interpolator keeps the speed even, so the spin has no visible slow-down
			// where each turn meets the next.
			rotation.setInterpolator(new LinearInterpolator());

			view.startAnimation(rotation);
		}

	}

	/**
	 * 弹出同步确认框
	 * 
	 * @param syncAction
	 *            同步动作
	 * @param type
	 *            0 上传（通讯录），1 下载（通讯录）
	 */
	private void showSyncConfirmDialog(SyncAction syncAction, int type) {

		ConfirmDialog confirmDialog = new ConfirmDialog();

		String title = "";
		String message = "";
		// Type 0 means upload and 1 means download. Any other value gets the download wording.
		if (type == 0) {
			title = "上传通讯录";
			message = "将手机通讯录上传到云端，覆盖云端通讯录。确定上传吗？";
		} else {
			title = "下载通讯录";
			message = "将云端通讯录下载到手机，覆盖手机通讯录。确定下载吗？";
		}
		confirmDialog.setTitle(title);
		confirmDialog.setMessage(message);

		confirmDialog.setPositiveText("确定");
		confirmDialog.setNegativeText("取消");

		// The confirm listener is given the action, the type and the dialog, so it can start the
		// chosen sync and close the dialog.
		confirmDialog.setConfirmListener(new SyncActionClickListener(this, syncAction, type, confirmDialog));
		confirmDialog.setCancelListener(new DialogCancelClickListener(this, confirmDialog));

		DialogUtils.showDialog(context, confirmDialog);

	}

	/**
	 * 错误时处理
	 * 
	 * @param response
	 *            请求响应内容
	 */
	void handleLoadFailure(Object response) {

		// A null response puts the loading layout in its error state, where its retry listener can
		// reload. Any other response is taken to be a string map, and its "errorMessage" entry is
		// shown in a dialog.
		if (response == null) {
			loadingLayout.setLoadingState(LoadingState.ERROR);
		} else {
			HashMap<String, String> errorResponse = (HashMap<String, String>) response;
			String message = errorResponse.get("errorMessage");
			showErrorDialog(message);
		}
	}

	private void initData() {

		// The helper is initialised before getInstance is called, and this activity is registered
		// as its listener so sync progress comes back to onProgress.
		ContactSyncHelper.init(context);

		syncManager = ContactSyncHelper.getInstance();
		syncManager.setListener(this);

		syncTime = getLastSyncTime();

		// A saved date exists only after a successful sync, so the result runnable is posted only
		// in that case.
		if (!"".equals(syncTime)) {
			postSyncUpdate();
		}

		loadSyncState();

		// The loading state stays up until handleTokenResponse gets a non-empty token.
		loadingLayout.setLoadingState(LoadingState.LOADING);
		requestSessionUId();

	}

	void postAnimation(View view) {
		if (view != null) {
			// The clear is posted to uiHandler, so the animation is always stopped on the thread
			// that owns the view.
			uiHandler.post(new ClearAnimationRunnable(this, view));
		}
	}

	/**
	 * 开始同步并播放同步动画
	 */
	final void startSync(SyncAction action, int syncType) {
		// The helper is asked to sync only when AuthChecker says the session is authenticated;
		// otherwise only a toast is shown and `syncing` stays false.
		if (AuthChecker.isAuthenticated(context)) {
			syncManager.startSync(context, action);
			syncing = true;
			startRotateAnimation(syncAnimationView);
			// The type is stored only here, so the result screen reports the action that was
			// actually started.
			syncAction = syncType;
		} else {
			showToast("身份验证超时,请检查网络设置!");
		}

	}

	/**
	 * 保存同步时间到Preference
	 */
	private void saveSyncTime() {

		SharedPreferences preferences = getSharedPreferences("address_book_sync_time", MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();

		// Only the day is kept, so two syncs on the same day store the same value.
		syncTime = DateUtil.formatDate("yyyy/MM/dd");
		editor.putString("sync_time", syncTime);

		// commit writes synchronously on the calling thread, so the date is on disk before the
		// next step runs.
		editor.commit();
	}

	/**
	 * 提取保存同步时间
	 * 
	 * @return 同步时间
	 */
	private String getLastSyncTime() {

		SharedPreferences preferences = getSharedPreferences("address_book_sync_time", MODE_PRIVATE);

		// The default "" is the "never synced" marker that initData checks.
		return preferences.getString("sync_time", "");
	}

	/**
	 * 获取同步页面参数信息（同步id）
	 */
	final void requestSessionUId() {

		// Builds a single-entry JSON array that asks the "/pub" endpoint to run getSessionUId; the
		// reply is read under the "myCenter_node" data node.
		String params = "jsonParam=[" + "{" + "\"dynamicURI\":\"/pub\"," + "\"dynamicParameter\":" + "{"
				+ "\"method\":\"getSessionUId\"" + "}," + "\"dynamicDataNodeName\":\"myCenter_node\"" + "}" + "]";

		// The response goes through MyCenterHandler to syncHandler, which is created when the
		// activity is constructed and so exists before this first request.
		HttpRequestClient.requestJsonCached(context, params, 900000L, false,
				new MyCenterHandler(syncHandler));

	}

	/**
	 * 同步id请求结果处理
	 */
	private Handler syncHandler = new AddressBookHandler(this);

	/**
	 * 处理同步id请求结果
	 */
	void handleTokenResponse(Object response) {

		HashMap<String, String> myRespMap = null;

		// A null response shows the error state. A missing or empty "token" returns early and
		// leaves the loading state showing.
		if (response == null) {
			loadingLayout.setLoadingState(LoadingState.ERROR);
			return;
		}
		myRespMap = (HashMap<String, String>) response;

		String sessionUid = myRespMap.get("token");

		if (sessionUid == null || "".equals(sessionUid)) {
			return;
		}

		loadingLayout.setLoadingState(LoadingState.FINISH);

		// The helper must have the session id before the token load starts on the next line.
		syncManager.setSyncId(sessionUid);

		loadSyncToken();
	}

	/**
	 * 打开同步完成页面
	 */
	private void openSyncFinishActivity() {

		Bundle bundle = new Bundle();
		// Contact counts are read from the helper after the sync has finished, so the result
		// screen gets the numbers from after the sync.
		bundle.putInt("local_contact_num", syncManager.getLocalContactCount());
		bundle.putInt("remote_contact_num", syncManager.getAuthResult());
		bundle.putInt("sync_action", syncAction);
		bundle.putBoolean("sync_result", syncResult);

		Intent intent = new Intent();
		// All values travel in one bundle under "sync_result_data" and not as separate extras.
		intent.putExtra("sync_result_data", bundle);

		intent.setClass(context, SyncFinishActivity.class);

		startActivity(intent);

	}

	/**
	 * 显示新增联系人数量
	 */
	private void postSyncCounts() {

		ContentValues values = syncManager.getResultValues();

		// Helper returns no values, nothing is shown; otherwise the raw values of "key_local_add"
		// and "key_remote_add" are passed to the UI runnable as they are.
		if (values != null) {

			Object localObj = values.get("key_local_add");

			Object remoteObj = values.get("key_remote_add");

			uiHandler.post(new ShowCountsRunnable(this, localObj, remoteObj));
		}
	}

	private void postSyncUpdate() {
		uiHandler.post(new ShowResultRunnable(this));
	}

	/**
	 * 报错对话框
	 * 
	 * @param errMsg
	 *            错误信息
	 */
	private void showErrorDialog(String errMsg) {

		ConfirmDialog confirmDialog = new ConfirmDialog();

		confirmDialog.setMessage(errMsg);

		confirmDialog.setConfirmListener(new CloseDialogClickListener(this, confirmDialog));

		DialogUtils.showDialog(context, confirmDialog);
	}

	private void loadSyncToken() {

		// Runs on a new thread on every call, so repeated calls can overlap.
		new Thread(new SignalLoader(this)).start();
	}

	private void bindListeners() {

		titleWidget.setTitleButtonEvents(this);
		titleWidget.setMenuIconVisable(View.VISIBLE);

		downloadButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);

		// The same listener is passed for two of the loading layout's click slots, so either retry
		// action reloads the screen.
		loadingLayout.setOnClickListener(null, loadingClickListener, loadingClickListener);

	}

	/**
	 * 刷新按钮的监听事件
	 */
	private View.OnClickListener loadingClickListener = new RefreshClickListener(this);

	private void reloadState() {
		// Reloads the sync state and starts another token load; onProgress calls this after a
		// successful sync.
		loadSyncState();
		loadSyncToken();
	}

	private void loadSyncState() {
		new Thread(new NetworkInfoLoader(this)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.address_book_layout);
		// The views must exist before initData, because initData sets the loading state and may
		// post UI updates.
		initViews();
		initData();
		bindListeners();

	}

	@Override
	protected void onDestroy() {
		// The background bitmap is released before the superclass tears down the activity.
		BitmapUtils.recycle(backgroundBitmap);

		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The sync state is reloaded whenever the screen becomes visible again, for example when
		// returning from the result screen.
		loadSyncState();
	}

	/*
	 * 点击事件
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0) {

		// Taps are refused until the current sync has reported its end.
		if (syncing) {
			showToast("上次任务尚未完成，请稍后再试！");
			return;
		}

		switch (arg0.getId()) {

		// 上传按钮
		case R.id.contacts_upload:
			showSyncConfirmDialog(SyncAction.CONTACT_UPLOAD, 0);
			break;

		// 下载按钮
		case R.id.contacts_download:
			showSyncConfirmDialog(SyncAction.CONTACT_DOWNLOAD, 1);
			break;
		default:
			break;
		}

	}

	// 进度条显示
	@Override
	public void onProgress(int what, int percent) {

		// The progress view is updated on every callback, before the end check.
		syncProgressView.setProgress(percent);

		// 2: 同步结束
		if (what == 2) {

			syncing = false;

			syncResult = syncManager.isSuccess();

			if (syncResult) {

				reloadState();

				postSyncCounts();

				saveSyncTime();

				postSyncUpdate();

			}

			// The animation is stopped and the result screen opened whether or not the sync
			// succeeded.
			postAnimation(syncAnimationView);

			openSyncFinishActivity();
		}
	}

	@Override
	public void onError(String errMsg) {
		// The error text is handed to a runnable posted on the UI handler, not handled directly.
		uiHandler.post(new LoadContactRunnable(this, errMsg));
	}

	/**
	 * 标题按钮返回按钮监听事件
	 */
	@Override
	public void doTitleBtnEvent(View view) {
		switch (view.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.title_btn_right:
			// The right title button opens the screen that groups contacts sharing a name.
			startActivity(new Intent(this, ArrangeAddressBookActivity.class));
			break;
		default:
			break;
		}

	}

}
