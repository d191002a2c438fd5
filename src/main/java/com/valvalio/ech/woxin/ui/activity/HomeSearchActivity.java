/*
 * Runs a search screen. The screen shows either hot words or three category tabs, plus a result
 * list and a saved search history. After onCreate lays out the views, initData requests hot words
 * through searchHandler, posts a history load on uiHandler and starts watching the input. Keyword
 * searches go through loadSearchResult and are answered on uiHandler. The same three buttons
 * switch between two roles: showCategoryButtons turns them into search-type tabs, and
 * updateHotWordButtons turns them into hot-word shortcuts. onClick tells the roles apart by the
 * button label.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.LocalHistoryRecord;
import com.valvalio.ech.woxin.model.ServiceInfo;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Each Handler field is created as an anonymous-style instance bound to this activity, which is
 * why the lint warning is suppressed.
 */
@SuppressLint("HandlerLeak")
public class HomeSearchActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TitleButtonListener {

	private com.valvalio.ech.woxin.ui.widget.title.TitleWidget titleWidget;

	com.valvalio.ech.woxin.ui.adapter.SearchAdapter searchAdapter;
	private ListView resultList;

	ImageView clearButtonIcon;

	private TextView hintText;
	Button businessTypeButton;
	private Button queryTypeButton;
	private Button activityTypeButton;

	LinearLayout hotWordLayout;

	LinearLayout historyLayout;

	RelativeLayout emptyLayout;

	android.app.Dialog confirmDialog;
	EditText searchInput;
	android.view.inputmethod.InputMethodManager inputMethodManager;

	private Button clearHistoryButton;

	private com.valvalio.ech.woxin.manager.UrlRouter productJumper;

	String keyword;
	/**
	 * Read by updateHotWordButtons, which casts its first three entries to ServiceInfo.
	 */
	List hotWords = new ArrayList();
	/**
	 * Guarded by its own monitor in clearHistory, where the in-memory list and the stored history
	 * are cleared together.
	 */
	List historyList = new ArrayList();
	List searchResults = new ArrayList();
	List categoryList = new ArrayList();
	List recordList = new ArrayList();
	/**
	 * Starts at 1, which is the value the business tab sets, and is sent as the searchType of each
	 * tab search.
	 */
	int searchType = 1;

	@Override
	public void doTitleBtnEvent(android.view.View v) {
		// The title bar calls back once for each id in the tapped slot; left_btn stands for the back slot.
		if (v.getId() == R.id.left_btn) {
			handleBack();
		}
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		this.titleWidget = (com.valvalio.ech.woxin.ui.widget.title.TitleWidget) findViewById(R.id.title_widget);
		this.titleWidget.setTitleButtonEvents(this);
		this.searchInput = (EditText) findViewById(R.id.edt_search_input);
		this.clearButtonIcon = (ImageView) findViewById(R.id.img_search_input_clear);
		this.clearButtonIcon
				.setImageResource(com.valvalio.ech.woxin.R.drawable.apps_search_clean);
		this.hintText = (TextView) findViewById(R.id.txt_title);
		this.businessTypeButton = (Button) findViewById(R.id.btn_1);
		this.queryTypeButton = (Button) findViewById(R.id.btn_2);
		this.activityTypeButton = (Button) findViewById(R.id.btn_3);
		this.resultList = (ListView) findViewById(R.id.qid_search_lv_resultlist);
		loadingLayout = ((com.valvalio.ech.woxin.ui.widget.UiLoadingLayout) findViewById(R.id.ui_loading_layout));
		loadingLayout.setOnClickListener(null, clearClickListener, null);
		hotWordLayout = ((LinearLayout) findViewById(R.id.ll_search_hottag_layout));
		clearHistoryButton = ((Button) findViewById(R.id.btn_search_clear_history));
		historyLayout = ((LinearLayout) findViewById(R.id.rl_search_history_lable));

		emptyLayout = ((RelativeLayout) findViewById(R.id.rl_empty_tips));
		this.businessTypeButton.setOnClickListener(this);
		this.queryTypeButton.setOnClickListener(this);
		this.activityTypeButton.setOnClickListener(this);
		this.clearButtonIcon.setOnClickListener(this);
		this.clearHistoryButton.setOnClickListener(this);
		this.resultList.setOnItemClickListener(this);

		searchAdapter = new com.valvalio.ech.woxin.ui.adapter.SearchAdapter(this);
		this.resultList.setAdapter(searchAdapter);

		// "input_method" is the string value of Context.INPUT_METHOD_SERVICE.
		this.inputMethodManager = (android.view.inputmethod.InputMethodManager) getSystemService("input_method");
		// A null button with true marks all three tabs selected at start.
		setSelectedTab(null, true);
	}

	/**
	 * With false and a button, all three tabs are cleared and then only that button is selected,
	 * so exactly one tab shows as active.
	 */
	void setSelectedTab(Button btn, boolean selected) {
		businessTypeButton.setSelected(selected);
		queryTypeButton.setSelected(selected);
		activityTypeButton.setSelected(selected);
		if (btn != null)
			btn.setSelected(true);
	}

	/**
	 * 搜索结果
	 */
	void loadSearchResult(String searchWord, int pageNum) {
		// The loading state is set before the network check so the offline path also shows loading
		// until the error runnable fires.
		loadingLayout
				.setLoadingState(com.valvalio.ech.woxin.ui.widget.LoadingState.LOADING);
		if (com.valvalio.ech.woxin.net.NetworkUtils.isNetworkAvailable()) {
			// The second argument fills the @2 placeholder, which is the searchType request
			// parameter. The onClick callers pass searchType 1, 2 or 3 here. Responses may be
			// served from cache for 900000 ms, which is 15 minutes.
			com.valvalio.ech.woxin.net.HttpRequestClient
					.requestJsonCached(
							this,
							com.valvalio.ech.woxin.net.NetworkUtils
									.formatPlaceholders(
											"jsonParam=[{\"dynamicURI\":\"/search\",\"dynamicParameter\":{\"method\":\"doSearch\",\"keyword\":\"@1\",\"searchType\":\"@2\"},\"dynamicDataNodeName\":\"search_node\"}]",
											searchWord, String.valueOf(pageNum)),
							900000L, false,
							new com.valvalio.ech.woxin.ui.response.SearchHandler(
									uiHandler));
		} else {
			// When offline, the error state is posted one second later instead of being reported
			// at once.
			uiHandler.postDelayed(new SearchLoadErrorRunnable(this), 1000L);
		}
	}

	private void initData() {
		productJumper = new com.valvalio.ech.woxin.manager.UrlRouter(this);
		loadHotSearch();
		refreshHistory();
		// The watcher is added last, after the views and hot-word request are set up.
		this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
	}

	private View.OnClickListener clearClickListener = new SearchClickListener(this);

	/**
	 * Shown or hidden alongside history changes; clearHistory hides it after emptying the list.
	 */
	void setClearHistoryVisible(boolean visible) {
		this.clearHistoryButton.setVisibility(visible ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * 显示分类按钮
	 */
	final void showCategoryButtons() {
		this.hintText.setVisibility(View.GONE);
		this.businessTypeButton.setVisibility(View.VISIBLE);
		this.queryTypeButton.setVisibility(View.VISIBLE);
		this.activityTypeButton.setVisibility(View.VISIBLE);
		this.businessTypeButton.setText("业务类");
		this.queryTypeButton.setText("查询类");
		this.activityTypeButton.setText("活动类");
	}

	/**
	 * 热词
	 */
	final void updateHotWordButtons() {
		// Everything is hidden first, so with two hot words the third button stays gone. The hint
		// appears only when there is at least one word.
		hintText.setVisibility(View.GONE);
		businessTypeButton.setVisibility(View.GONE);
		queryTypeButton.setVisibility(View.GONE);
		activityTypeButton.setVisibility(View.GONE);
		if (hotWords != null) {
			if (hotWords.size() > 0) {
				hintText.setVisibility(View.VISIBLE);
				businessTypeButton.setVisibility(View.VISIBLE);
				businessTypeButton
						.setText(((ServiceInfo) hotWords.get(0)).getName());
			}
			if (hotWords.size() > 1) {
				queryTypeButton.setVisibility(View.VISIBLE);
				queryTypeButton
						.setText(((ServiceInfo) hotWords.get(1)).getName());
			}
			if (hotWords.size() > 2) {
				activityTypeButton.setVisibility(View.VISIBLE);
				activityTypeButton
						.setText(((ServiceInfo) hotWords.get(2)).getName());
			}
		}
	}

	/**
	 * 加载热词
	 */
	final void loadHotSearch() {
		loadingLayout
				.setLoadingState(com.valvalio.ech.woxin.ui.widget.LoadingState.LOADING);
		if (com.valvalio.ech.woxin.net.NetworkUtils.isNetworkAvailable()) {
			com.valvalio.ech.woxin.net.HttpRequestClient
					.requestJsonCached(
							this,
							"jsonParam=[{\"dynamicURI\":\"/search\",\"dynamicParameter\":{\"method\":\"queryHOTSearch\" },\"dynamicDataNodeName\":\"hot_search_node\"}]",
							900000L, false,
							new com.valvalio.ech.woxin.ui.response.HotSearchResolver(
									searchHandler));
		} else {
			// The offline retry runnable is posted on searchHandler, the same handler that
			// receives hot-search results.
			searchHandler.postDelayed(new SearchLoadErrorRetryRunnable(this), 1000L);
		}
	}

	private void showClearHistoryDialog() {
		com.valvalio.ech.woxin.utils.ConfirmDialog dialog = new com.valvalio.ech.woxin.utils.ConfirmDialog(
				"确定要清空历史搜索吗？", "取消", "确定", "清空历史记录");
		dialog.setConfirmListener(new SearchPopupConfirmListener(this));
		dialog.setCancelListener(new SearchPopupDismissListener(this));
		// The returned dialog is kept in confirmDialog so the confirm and cancel listeners can
		// reach it.
		confirmDialog = com.valvalio.ech.woxin.utils.DialogUtils
				.showDialog(this, dialog);
	}

	@SuppressLint("HandlerLeak")
	private Handler searchHandler = new SearchResultHandler(this);

	final void clearHistory() {
		// The in-memory list and the persisted store are cleared inside one lock on historyList.
		synchronized (historyList) {
			historyList.clear();
			com.valvalio.ech.woxin.db.history.HistoryManager.getInstance()
					.clearHistory();
		}
		setClearHistoryVisible(false);
	}

	private void clearInput() {
		if (searchInput.getText().toString().trim().length() > 0)
			this.searchInput.setText("");
	}

	/**
	 * 保存搜索历史
	 */
	final void saveSearchHistory() {
		// A null or empty keyword is never saved.
		if (!TextUtils.isEmpty(this.keyword)) {
			LocalHistoryRecord lr = new LocalHistoryRecord();
			lr.setKeyword(keyword);
			// The boolean passed to addHistory reflects whether the keyword is already stored.
			if (!com.valvalio.ech.woxin.db.history.HistoryManager.getInstance()
					.existsKey(keyword))
				com.valvalio.ech.woxin.db.history.HistoryManager.getInstance()
						.addHistory(lr, false);
			else {
				com.valvalio.ech.woxin.db.history.HistoryManager.getInstance()
						.addHistory(lr, true);
			}
		}
	}

	Handler uiHandler = new SearchStateHandler(this);

	/**
	 * 刷新搜索历史
	 */
	final void refreshHistory() {
		// The history load is posted rather than run inline, so it executes on a later pass of the
		// main thread's queue.
		uiHandler.post(new LoadHistoryRunnable(this));
	}

	private void handleBack() {
		// Input that is only spaces counts as empty. For example, "  " trims to length 0, so the
		// activity finishes instead of clearing.
		if (this.searchInput.getText().toString().trim().length() > 0)
			this.searchInput.setText("");
		else
			finish();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.img_search_input_clear:
			clearInput();
			break;
		case R.id.btn_search_clear_history:
			showClearHistoryDialog();
			break;
		case R.id.btn_1:
			// A label equal to the category text from showCategoryButtons means tab mode, which
			// selects the tab and searches with type 1. Any other label is a hot word, which is
			// copied into the input with the cursor placed at the end.
			if (businessTypeButton.getText().equals("业务类")) {
				setSelectedTab(businessTypeButton, false);
				searchType = 1;
				loadSearchResult(this.keyword, searchType);
				break;
			}
			String word_1 = businessTypeButton.getText().toString();
			this.searchInput.setText(word_1);
			this.searchInput.setSelection(word_1.length());
			break;
		case R.id.btn_2:
			if (queryTypeButton.getText().equals("查询类")) {
				setSelectedTab(queryTypeButton, false);
				searchType = 2;
				loadSearchResult(this.keyword, searchType);
				break;
			}
			String word_2 = queryTypeButton.getText().toString();
			this.searchInput.setText(word_2);
			this.searchInput.setSelection(word_2.length());
			break;
		case R.id.btn_3:
			if (activityTypeButton.getText().equals("活动类")) {
				setSelectedTab(activityTypeButton, false);
				searchType = 3;
				loadSearchResult(this.keyword, searchType);
				break;
			}
			String word_3 = activityTypeButton.getText().toString();
			this.searchInput.setText(word_3);
			this.searchInput.setSelection(word_3.length());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		initViews();
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// History or hot-word entries that are Strings refill the input. ServiceInfo entries pass
		// their description and name to productJumper.openUrl.
		Object selectedItem = parent.getAdapter().getItem(position);
		if ((selectedItem instanceof String)) {
			String input = (String) selectedItem;
			searchInput.setText(input);
			searchInput.setSelection(input.length());
		} else if ((selectedItem instanceof ServiceInfo)) {
			ServiceInfo product = (ServiceInfo) selectedItem;
			if (product != null)
				productJumper.openUrl(product.getDescription(),
						product.getName(), null, true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For back, super.onKeyDown is skipped, so handleBack alone decides between clearing the
		// input and finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
