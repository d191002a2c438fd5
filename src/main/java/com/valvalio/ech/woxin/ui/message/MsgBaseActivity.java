/*
 * Shared base for the message screens. It inflates one layout holding a list view and a loading
 * layout, asks the subclass for an adapter and attaches it to the list. It also keeps a progress
 * dialog that subclasses open and this class dismisses. The TaskCallback methods are empty
 * defaults.
 */
package com.valvalio.ech.woxin.ui.message;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.download.TaskCallback;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.utils.DialogUtils;

public abstract class MsgBaseActivity extends BaseActivity implements
		TaskCallback {
	protected Dialog dialog;
	protected ListView listView;
	protected BaseAdapter adapter;

	protected void dismissDialog() {
		// The field is cleared only after a shown dialog is dismissed, so a dialog that is not
		// showing stays referenced.
		if (dialog != null && dialog.isShowing()) {
			DialogUtils.dismiss(dialog);
			dialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_mystoreshelves);
		initViews();
		// createAdapter is called once for this check and again for the value that is kept, so it
		// must return non-null on every call.
		if (createAdapter() == null) {
			throw new IllegalStateException("the adapter must be not null!");
		}
		adapter = createAdapter();
		listView.setAdapter(adapter);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		loadingLayout = (UiLoadingLayout) findViewById(R.id.loading_layout);
	}

	protected abstract BaseAdapter createAdapter();

	@Override
	protected void onDestroy() {
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// closed before the base teardown.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onFailure(Object result, Throwable throwable) {

	}

	@Override
	public void onStart2() {

	}

	@Override
	public void onSuccess(Object result) {

	}
}
