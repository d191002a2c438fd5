/*
 * Reads every phone contact through ContactReader, finds the names held by more than one contact
 * and lists those contacts grouped by name. collectDuplicateNames must run before
 * buildDuplicateGroups, because the second method only walks the names gathered by the first. The
 * adapter gets one list per repeated name, with the groups in the order in which each name was
 * first seen again.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.manager.ContactReader;
import com.valvalio.ech.woxin.model.Contact;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.ArrangeAddressBookAdapter;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.LogUtils2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 合并通讯录页面
 * 
 */
public class ArrangeAddressBookActivity extends BaseActivity implements TitleButtonListener {

	// 上下文
	private Context context;

	private TitleWidget titleWidget;

	private ListView listView;

	/**
	 * Every contact from ContactReader, in reader order; both passes scan this list.
	 */
	private List contacts;
	// 重名的联系成分组
	private List duplicateGroups;

	// 重名的联系人Name
	private List duplicateNames;

	private ArrangeAddressBookAdapter adapter;

	/**
	 * 初始化Views
	 */
	private void initViews() {

		titleWidget = (TitleWidget) findViewById(R.id.menus_info_titlebar);

		listView = (ListView) findViewById(R.id.arrange_addressbook_listview);
	}

	/**
	 * 初始化参数
	 */
	private void initData() {

		context = this;

		// The contacts are read synchronously on the creating thread before the list is filled.
		contacts = ContactReader.getInstance(context).readAllContacts();
		duplicateGroups = new ArrayList();
		duplicateNames = new ArrayList();


		collectDuplicateNames();

		// 组装重名的联系分组
		buildDuplicateGroups();

		// The adapter gets a list of lists: each inner list holds all contacts sharing one name.
		adapter = new ArrangeAddressBookAdapter(context, duplicateGroups);

		listView.setAdapter(adapter);
	}

	/**
	 * 初始化顶部按钮
	 */
	private void initTitleBar() {
		titleWidget.setTitleButtonEvents(this);

	}

	/**
	 * 收集通讯录中重名的联系人
	 */
	private void collectDuplicateNames() {
		// Example: for names [Li, Wang, Li, Li, Wang] the set holds Li and Wang after their first
		// sighting, and duplicateNames ends as [Li, Wang].
		if (contacts.size() > 0) {
			Set itemSet = new HashSet();

			for (int i = 0; i < contacts.size(); i++) {
				Contact contact = (Contact) contacts.get(i);
				String name = contact.getName();
LogUtils2.debug("tester", "name ============ " + name);	
				// Only repeat sightings are recorded, each name once, so a name held by three
				// contacts makes one group.
				if (itemSet.contains(name)) {
					if (!duplicateNames.contains(name)) {
						duplicateNames.add(name);
					}
				} else {
					itemSet.add(name);
				}

			}
		}

	}

	/**
	 * 组装重名的联系分组
	 */
	private void buildDuplicateGroups() {
LogUtils2.debug("tester", "sameNameList.size() === "+ duplicateNames.size());		
		// Every contact is scanned once per repeated name, so the cost is contacts × repeated
		// names. Contacts inside a group keep reader order.
		if (duplicateNames.size() > 0) {

			for (int i = 0; i < duplicateNames.size(); i++) {

				String sameName = (String) duplicateNames.get(i);

				List groupList = new ArrayList();

				for (int j = 0; j < contacts.size(); j++) {

					Contact contact = (Contact) contacts.get(j);
					String name = contact.getName();

					// Names must match exactly with equals; no trimming and no case folding.
					if (sameName.equals(name)) {
						groupList.add(contact);
					}

				}

				duplicateGroups.add(groupList);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.arrange_addressbook);

		// initViews runs first because initData sets the adapter on the list view.
		initViews();
		initData();
		initTitleBar();
		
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
