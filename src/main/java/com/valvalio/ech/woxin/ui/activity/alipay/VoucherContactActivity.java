/*
 * Lets the user pick a contact from a list, with a search box and a letter sidebar for jumping
 * through it. onCreate binds the views and registers the activity as the search box's text watcher
 * and the sidebar's callback. It then starts ContactLoadTask, and showContacts installs a new
 * adapter for whatever list it is given. Each edit of the search text starts a ContactSearchTask.
 * Touching a sidebar letter calls onResult, which uses findPosition on the shared contacts list to
 * scroll, and shows the letter in hintText until hideHintTask hides it 1.5 s later.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.os.Bundle;
import android.os.Handler;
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
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class VoucherContactActivity extends BaseActivity
        implements TextWatcher, ResultCallback {

    /**
     * Column names for a contacts query: the display name and the data1 column.
     */
    static final String[] CONTACT_PROJECTION = new String[]{
            "display_name", "data1"};

    TitleWidget titleWidget;
    ListView contactList;
    TextView overlayText;
    EditText searchEdit;
    private MyLetterView letterView;
    TextView hintText;
    private VoucherContactAdapter adapter;
    List allContacts;
    /**
     * List that findPosition scans by index; onCreate creates it empty, so a letter touched before
     * it is filled scrolls to row 0.
     */
    ArrayList contacts;

    /**
     * One shared instance, so onResult can cancel a hide that is still pending before posting a
     * new one.
     */
    private HideEmptyViewRunnable hideHintTask = new HideEmptyViewRunnable(this);

    Handler hintHandler = new ContactLoadHandler(this);
    Handler searchHandler = new ContactSearchHandler(this);

    /**
     * Static field, so the callback is shared by every instance of this activity and stays set
     * until setListener replaces it.
     */
    static RefreshCallback listener;
    public static void setListener(RefreshCallback listen) {
        listener = listen;
    }

    /**
     * Each call builds a new adapter, replacing the one the list showed before.
     */
    void showContacts(List contactList) {
        adapter = new VoucherContactAdapter(this, contactList);
        this.contactList.setAdapter(adapter);
    }

    private void loadContacts() {
        new ContactLoadTask(this).execute();
    }

    /**
     * 返回姓名首字拼音（无拼音时为首字符）以指定字母开头的第一个联系人位置，
     * 找不到时返回0。
     */
    public int findPosition(String cn) {
        // Uppercase pinyin without tone marks, so a name starting with a character read "zhang"
        // yields "ZHANG" and can match a sidebar letter such as "Z".
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        for (int i = 0; i < contacts.size(); i++) {
            if (((FriendInfo) contacts.get(i)).getFriendName() != null) {
                char c = ((FriendInfo) contacts.get(i)).getFriendName().charAt(0);
                String[] py;
                try {
                    // Characters with no pinyin, such as Latin letters, give null. A thrown
                    // exception is treated the same way, so both fall through to the
                    // plain-character check.
                    py = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (Exception e) {
                    py = null;
                }
                if (py != null) {
                    // Only the first reading of a character with several readings is compared.
                    if (py[0].startsWith(cn))
                        return i;
                } else if (String.valueOf(c).startsWith(cn)) {
                    return i;
                }
            }
        }
        // No match gives 0, the same as a match on the first row, so the list then jumps to the
        // top.
        return 0;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onResult(String c) {
        if(findPosition(c) > 0 || findPosition(c) == 0) {
            int position = findPosition(c);
            this.contactList.setSelection(position);
            hintText.setText(c);
            hintText.setVisibility(View.VISIBLE);
            // Cancelling before posting means quick letter changes keep the hint visible until 1.5
            // s after the last touch.
            hintHandler.removeCallbacks(hideHintTask);
            hintHandler.postDelayed(hideHintTask, 1500L);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String constraint = s.toString();
        // Every change starts a separate task with the whole current text, not just the typed
        // characters.
        new ContactSearchTask(this, constraint).execute();
    }

    /**
     * Drops every character that is not 0–9; for example "+86 138-0000" becomes "861380000".
     */
    public String extractDigits(String text) {
        String numberExp = "[^0-9]";
        Pattern ptn = Pattern.compile(numberExp);
        Matcher mch = ptn.matcher(text);
        String digits = mch.replaceAll("");
        return digits.trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_contact);

        titleWidget = (TitleWidget) findViewById(R.id.title);
        titleWidget.setTitleButtonEvents(new ContactTitleListener(this));

        contactList = (ListView) findViewById(R.id.contactList);
        contactList.setTextFilterEnabled(true);
        overlayText = (TextView) findViewById(R.id.overlay);
        searchEdit = (EditText) findViewById(R.id.eTSearch);
        letterView = (MyLetterView) findViewById(R.id.sideBar);
        letterView.setOnTouchingLetterChangedListener(this);
        hintText = (TextView) findViewById(R.id.hintText);
        // INVISIBLE rather than GONE, so the hint keeps its layout space while hidden.
        hintText.setVisibility(View.INVISIBLE);

        // Created before the listeners are attached, so findPosition has a list to iterate as soon
        // as the sidebar can call back.
        contacts = new ArrayList();

        contactList.setOnItemClickListener(new ContactSelectListener(this));
        searchEdit.addTextChangedListener(this);
        // Loading starts last, after every view and listener the results depend on is in place.
        loadContacts();
    }
}
