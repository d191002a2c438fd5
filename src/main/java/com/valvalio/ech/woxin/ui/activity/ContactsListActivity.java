/*
 * Lists the phone's contacts with a search box and a side letter index. Contacts are loaded by a
 * background task into `contacts`, and every edit of the search text starts a new search task over
 * them. Touching a letter in the index calls onResult, which moves the list to the first contact
 * whose name starts with that letter. It also shows the letter in a hint that hides 1.5 s after
 * the last touch.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.friend.FriendInfo;
import com.valvalio.ech.woxin.ui.activity.alipay.adapter.VoucherContactAdapter;
import com.valvalio.ech.woxin.ui.activity.alipay.view.MyLetterView;
import com.valvalio.ech.woxin.ui.activity.alipay.view.ResultCallback;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 通讯录列表页面
 * 
 */
public class ContactsListActivity extends BaseActivity implements TextWatcher, ResultCallback, TitleButtonListener {

	/**
	 * Column projection pairing each phone entry's display name with its number.
	 */
	static final String[] CONTACT_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER };
	Context context;
	private TitleWidget titleWidget;
	private EditText searchEditText;

	ListView contactListView;
	TextView letterHintView;
	private MyLetterView letterView;
	TextView letterHint;

	private ContactsHintHideRunnable hideHintTask;// 弹出提示框消失的线程

	/**
	 * Starts as an empty list in initData and is filled by the load task; findPositionByLetter
	 * reads it.
	 */
	ArrayList contacts;

	private VoucherContactAdapter contactAdapter;

	/**
	 * Holds the current search matches, kept apart from the full contact list.
	 */
	List filteredContacts;

	/**
	 * Both handlers are created with the activity on the main thread, so work posted to them runs
	 * there.
	 */
	Handler loadHandler = new ContactsLoadHandler(this);
	Handler hintHandler = new ContactsRefreshHandler(this);

	/**
	 * 去掉字符串中的非数字字符
	 * 
	 * @param sourceStr
	 * @return 只含数字的字符串
	 */
	public String extractDigits(String sourceStr) {
		// Every character that is not an ASCII digit is removed; for example "(010) 12-34" becomes
		// "0101234". A string with no digits gives "".
		Pattern p = Pattern.compile("[^0-9]");
		Matcher m = p.matcher(sourceStr);
		return m.replaceAll("").trim();
	}

	/**
	 * 设置通讯录列表的适配器
	 * 
	 * @param data
	 */
	void showContacts(List data) {

		// A new adapter is created on each call, so the list replaces its data instead of merging
		// it.
		contactAdapter = new VoucherContactAdapter(this, data);
		contactListView.setAdapter(contactAdapter);

	}

	/**
	 * 初始化View控制（包括绑定事件）
	 */
	private void initViews() {

		titleWidget = (TitleWidget) findViewById(R.id.contacts_list_titlebar);
		contactListView = (ListView) findViewById(R.id.contacts_list);
		// Text filtering is turned on for the list view, but the search box's own filtering is
		// done by ContactsSearchTask in onTextChanged.
		contactListView.setTextFilterEnabled(true);

		letterHintView = (TextView) findViewById(R.id.contacts_list_splitview);
		searchEditText = (EditText) findViewById(R.id.contacts_search);
		letterView = (MyLetterView) findViewById(R.id.letterListView);
		letterHint = (TextView) findViewById(R.id.textDialog);
		// The letter hint starts hidden and is shown only while the index is being touched.
		letterHint.setVisibility(View.INVISIBLE);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		context = this;

		hideHintTask = new ContactsHintHideRunnable(this);

		// The list is set before loading starts, so a letter touch during loading scans an empty
		// list and returns 0.
		contacts = new ArrayList();

		loadContacts();
	}

	/**
	 * 绑定事件
	 */
	private void bindListeners() {

		titleWidget.setTitleButtonEvents(this);

		letterView.setOnTouchingLetterChangedListener(this);

		searchEditText.addTextChangedListener(this);
	}

	/**
	 * 启动线程加载通讯录
	 */
	private void loadContacts() {
		// Loads the contacts off the main thread; the empty array means no parameters are passed.
		new ContactsLoadTask(this).execute(new String[0]);
	}

	/**
	 * 汉字匹配,跳到第几个字母
	 * 
	 * @param letter
	 * @return 匹配到的位置，未匹配返回0
	 */
	public int findPositionByLetter(String letter) {

		// Readings are upper case and have no tone marks, which matches capital index letters such
		// as "Z".
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);

		for (int i = 0; i < contacts.size(); i++) {
			FriendInfo friend = (FriendInfo) contacts.get(i);

			if (friend.getFriendName() == null) {
				continue;
			}

			// Only the first character of each name is checked.
			char firstCh = friend.getFriendName().charAt(0);
			String firstStr = String.valueOf(firstCh);

			// pinyin4j gives no reading (null or empty) for a character that is not Chinese. Then the raw
			// first character is compared instead, ignoring case.
			String[] pinyins;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(firstCh, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				pinyins = null;
			}

			if (pinyins != null && pinyins.length > 0) {
				// Only the first reading of the character is compared. For example, "张" reads
				// "ZHANG", so letter "Z" returns that index.
				if (pinyins[0].startsWith(letter)) {
					return i;
				}
			} else {
				// Case is ignored for a non-Chinese start, so "alice" matches letter "A".
				if (firstStr.regionMatches(true, 0, letter, 0, letter.length())) {
					return i;
				}
			}

		}
		// No match also returns 0, so the list then jumps to the first item just as it would for a
		// match at the top.
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contacts_list);
		initViews();
		initData();
		bindListeners();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		String filter = s.toString();

		// A new search task runs for every text change and gets the full current text, not just
		// the changed part.
		ContactsSearchTask searchContactsTask = new ContactsSearchTask(this, filter);
		searchContactsTask.execute(new String[0]);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onResult(String letter) {

		if (findPositionByLetter(letter) > 0 || findPositionByLetter(letter) == 0) {// 如果找到的字符对于contactList的项数列表位置大于等于0
			int position = findPositionByLetter(letter);
			// The list is scrolled to the match or, with no match, to the top.
			contactListView.setSelection(position);
			letterHint.setText(letter);
			letterHint.setVisibility(View.VISIBLE);
			// Any pending hide is removed before a new one is posted, so the hint disappears 1500
			// ms after the last letter touch rather than the first.
			hintHandler.removeCallbacks(hideHintTask);
			hintHandler.postDelayed(hideHintTask, 1500L);
		}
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
		default:
			break;
		}
	}

}
