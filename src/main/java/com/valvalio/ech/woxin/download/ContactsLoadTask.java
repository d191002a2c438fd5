/*
 * Reads phone-book names and numbers off the main thread and hands them to a Handler.
 * doInBackground calls loadContacts, which queries phone rows sorted by sort_key and keeps only
 * trimmed numbers that pass isValidPhone. It then sends one message carrying the kept list and the
 * contact count from countContacts; when the query gives no rows it sends an empty message
 * instead. The task's own result is always null.
 */
package com.valvalio.ech.woxin.download;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.valvalio.ech.woxin.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ContactsLoadTask extends AsyncTask {
	private Context context;   

	private  static final String[] PROJECTION = { 
		android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, 
		android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER };

	private List contacts =null;
	
	private Handler handler;
	
	public ContactsLoadTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * Counts rows of the contacts table, not phone rows, so a contact with several numbers adds
	 * one here while it may add several entries to the list.
	 */
	public int countContacts() {
		int count = 0;
		Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, null);
		while (cursor.moveToNext()) {
			count++;
		}
		cursor.close();
		return count;
	}

	protected String loadContacts(String... paramVarArgs){
		//读取通讯录中的姓名、号码
		Cursor cursor =context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, "sort_key asc"); 
		try {
		// A null cursor or zero rows takes the else branch; with rows present the list can still
		// end up empty when no number passes the filter.
		if(cursor!=null && cursor.getCount()>0){
			contacts =new ArrayList();
		    while(cursor.moveToNext()){ 
			ContactInfo contact = new ContactInfo();
			//取出电话号码
			String phone = cursor.getString(1);
			if(phone!=null){
				phone = phone.trim();
			}else{
				// Rows with a null number are skipped before trim and the pattern check run.
				continue;
			}
			if(TextUtils.isEmpty(phone) || !isValidPhone(phone)){
				continue;
			}
			contact.setPhone(phone);      
			//取出联系人名字
			contact.setName(cursor.getString(0));
			contacts.add(contact);
		       
		    }
		    int getCount = countContacts();
		    System.out.println("getCount=="+getCount);
		    // Closed here once counting is done; the finally block checks isClosed, so the cursor
		    // is not closed a second time.
		    cursor.close();
		    Message msg = new Message();
		    // The message carries the count in arg1 and the filtered list in obj.
		    msg.what = 256;
		    msg.arg1 = getCount;
		    msg.obj = contacts;
		    handler.sendMessage(msg);
		     
		}else{
			handler.sendEmptyMessage(257);
		}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}
	
	protected void postResult(String result) {
	    super.onPostExecute(result);
	}
	
	// 验证手机号码是否正确
	public boolean isValidPhone(String phone) {
		// The whole string must match: a 1, a two-digit prefix from the listed sets, then exactly
		// eight digits, 11 characters in all. A 1 followed by 38 and eight digits matches; a 1
		// followed by 30 fails, because after 3 only 4 to 9 are allowed. Spaces or dashes inside
		// the number also fail, since only the ends are trimmed.
		Pattern p = Pattern.compile("^1((3[4-9])|(5[012789])|(4[7])|(8[23478]))\\d{8}$");
		return p.matcher(phone).matches();
	}

	@Override
	protected Object doInBackground(Object[] params) {		
		return loadContacts();
	}
	
	
	@Override
	protected void onPostExecute(Object result) {
	    // loadContacts always returns null, so postResult always receives null.
	    postResult((String)result);
	}


}
