/*
 * Lets the user pick several phone contacts, optionally up to a cap passed in the launching
 * intent, and hands the chosen numbers to a static callback. Async tasks load the list and
 * re-filter it on each search edit, filling the shared contacts field and signalling handlers that
 * rebuild the adapter. Taps update selectedMap, keyed by normalized number, which the adapter
 * reads to draw check marks. A letter side bar scrolls to the first contact whose name's pinyin
 * starts with the touched letter.
 */
package com.valvalio.ech.woxin.ui.activity.address;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.view.MyLetterView;
import com.valvalio.ech.woxin.ui.activity.alipay.view.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 通讯录选择人员
 */
@SuppressLint("HandlerLeak")
public class MutilContactActivity extends BaseActivity implements TextWatcher ,ResultCallback{

	/**
	 * Column order matters: the tasks read the name at index 0 and the number at index 1, and the
	 * filter task matches on index 0.
	 */
	static final String[] PROJECTION = new String[] { Phone.DISPLAY_NAME,Phone.NUMBER };

	/**
	 * Shared by the tasks, handlers, adapter and click listener; indexes in it are the list's row
	 * positions.
	 */
	ArrayList contacts;

	ListView contactList;

	MutilContactAdapter adapter;

	private EditText searchInput;

	TextView emptyView;

	TextView countView;

	private ImageView backButton;
	
	
	private MyLetterView letterView;//A-Z侧边选择
	
	TextView hintView;//显示当前选择的字母
	
	private HideHintRunnable hideHintRunnable = new HideHintRunnable(this);

	/**
	 * Maps a normalized number to "number,name"; only the keys are handed back on submit.
	 */
	Map selectedMap =  new HashMap();  

	int maxCount = -1; // 可选联系人最大数目

	static SelectionCallback selectionCallback; // 联系人选择回调
	/**
	 * Static, so it must be set before the activity is launched and stays set across instances
	 * until replaced.
	 */
	public static void setSelectionCallback(SelectionCallback callback) {
		selectionCallback = callback;
	}

	/**
	 * Both handlers are created during field initialization on the UI thread, so their messages
	 * and posted runnables run there.
	 */
	Handler loadHandler = new LoadResultHandler(this);

	Handler filterHandler = new FilterResultHandler(this);

	/**
	 * Builds a fresh adapter over the given list and the shared selection map each time a load or
	 * filter completes.
	 */
	void showContacts(List contacts) {
		adapter = new MutilContactAdapter(MutilContactActivity.this , contacts ,selectedMap);
		contactList.setAdapter(adapter);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.add_contact);
		countView = (TextView) findViewById(R.id.person_count);
		contactList = (ListView) findViewById(R.id.contact_list);
		contactList.setTextFilterEnabled(true);
		emptyView = (TextView) findViewById(R.id.empty);
		searchInput = (EditText) findViewById(R.id.search_input);
		
		letterView = (MyLetterView) findViewById(R.id.letter_view);
		letterView.setOnTouchingLetterChangedListener(this);
		
		hintView = (TextView) findViewById(R.id.hint_view);
		hintView.setVisibility(View.INVISIBLE);

	}
	
	/**
	 * Returns the index of the first named contact whose first character's uppercase, toneless
	 * pinyin (e.g. ZHANG for 张) starts with hit. Characters with no pinyin reading, or that throw,
	 * are compared raw and case-sensitively. Only a character's first reading is checked, and 0 is
	 * returned when nothing matches.
	 */
	public int findPosition(String hit){
		int position = 0;
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		for (int i = 0; i < contacts.size(); i++) {
			if(((ContactInfo) contacts.get(i)).getName()!= null){
				char word = ((ContactInfo) contacts.get(i)).getName().charAt(0);
				String[] result;
				try {
					result = PinyinHelper.toHanyuPinyinStringArray(word, format);
				} catch (Exception e) {
					result = null;
				}
				if(result != null){
					if(result[0].startsWith(hit)){
						position = i;
						return position;
					}
				} else {
					if((String.valueOf(word)).startsWith(hit)){
						position = i;
						return position;
					}
				}
			}

		}
		return position;
	}
	

	private void initData() {

		contacts = new ArrayList();
		// A missing "count" extra yields -1, meaning no cap, and hides the count label.
		maxCount = getIntent().getIntExtra("count" ,-1);

		if (maxCount == -1) {
			countView.setVisibility(View.GONE);
		} else {
			countView.setVisibility(View.VISIBLE);
			countView.setText("0" + "/" + maxCount);
			countView.setEnabled(false);
		}

		// Runs after countView is configured; contacts must already exist before the task appends
		// to it.
		loadContacts();
	}

	private void loadContacts() {
		ContactLoadTask task = new ContactLoadTask(this);
		// 开始异步线程执行联系人加载工作
		task.execute(new String[0]);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		searchInput.addTextChangedListener(this);
		contactList.setOnItemClickListener(new ContactItemClickListener(this));

		countView.setOnClickListener(new SubmitClickListener(this));
		backButton.setOnClickListener(new CancelClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mult_contact);
		// Views must be found before listeners are bound and before initData touches countView.
		initViews();
		bindListeners();
		initData();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

    /**
     * Removes every character other than 0-9, e.g. "(010) 123-45" gives "01012345".
     */
    public String extractDigits(String numberString) {
        return Pattern.compile("[^0-9]").matcher(numberString).replaceAll("").trim();
    }

	
	@Override
	public void afterTextChanged(Editable s) {
		// Each edit starts a new filter task; clearing the box gives the pattern "*", which
		// matches every name again.
		String filterStr = s.toString();
		ContactFilterTask task = new ContactFilterTask(this,filterStr);
		task.execute(new String[0]);

	}

	@Override
	public void onResult(String selectLetter) {
		// Scrolls to the matched row, or to the top when no name matches.
		if(findPosition(selectLetter) > 0 || findPosition(selectLetter) == 0 ){
			int position = findPosition(selectLetter);
			contactList.setSelection(position);
			hintView.setText(selectLetter);
			hintView.setVisibility(View.VISIBLE);
			// Cancelling the pending hide before reposting keeps the hint visible until 1.5
			// seconds after the last letter touch.
			filterHandler.removeCallbacks(hideHintRunnable);
			filterHandler.postDelayed(hideHintRunnable , 1500);

		}
		
	}
}
