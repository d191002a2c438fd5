/*
 * Turns a JSON sync response into a VCardProperty of server-side contact changes, and updates the
 * Auth object with the sync token or the error details. parseResponse reads the result object,
 * stores sync_token, and sends a statistics text to ContactManager's listener. It then calls
 * parseProperty, which builds RawContact objects through parseContact, and parseSyncStates, which
 * builds SyncStateInfo records from four id maps. parseContact fills each contact from fixed JSON
 * keys; each list kind goes through an add...List helper that tags entries with an Android contact
 * data type. The opt helpers return null or 0 for keys that are missing or JSON null.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.EventKind;
import com.chinamobile.icloud.im.sync.model.GroupMembershipKind;
import com.chinamobile.icloud.im.sync.model.ImKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.StructuredNameKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.chinamobile.icloud.im.sync.model.SyncAction;
import com.chinamobile.icloud.im.sync.model.SyncStateInfo;
import com.chinamobile.icloud.im.sync.model.WebsiteKind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VCardParser {
	private static Pattern semicolonPattern = Pattern.compile(";");
	private static Pattern escapedSlashPattern = Pattern.compile("\\\\/");
	public static Pattern linePattern = Pattern.compile("(.*?):(.*?)\n");
	private static Pattern batchPattern = Pattern.compile("(?ms)(Add|Replace|Delete|Equal):(\\d++):?(\\d++)?(:?BEGIN:VCARD\n(.*?)END:VCARD)?");
	static Pattern resultPattern = Pattern.compile("result:(\\d)\n(sync_token:(.*?)\n)?.*\n");
	static Pattern sessionPattern = Pattern.compile("(?ms)auth:ok\n\nBEGIN:SESSION\nsession=(.*)\nEND:SESSION\n(BEGIN:MAP\n(.*)END:MAP\n\n?)?BEGIN:INFO\nresult:(\\d)\n(sync_token:(.*?)\n)?(.*)\nEND:INFO\n\n?(.*)");
	static Pattern authPattern = Pattern.compile("(?ms)BEGIN:AUTH\n(.*)\nEND:AUTH\n(BEGIN:MAP\n(.*)END:MAP\n\n?)?BEGIN:INFO\n(.*)\nEND:INFO\n\n?(.*)");
	
	/**
	 * Returns null when res is null or when the response carries an error instead of a result. A
	 * response with neither result nor error throws an Exception holding the raw text. JSON syntax
	 * errors and number format errors also propagate, unchecked.
	 */
	public static VCardProperty parseResponse(Context context, String res, Auth auth, int syncAction) {
		VCardProperty vCardProperty = null;
		try {
			if(null != res){
				System.err.println(res);
				JSONObject result = new JSONObject(res);
				JSONObject info = optJSONObject("result", result);
				if(null != info){
						// The token goes into Auth's server URL field before the changes are
						// parsed, so it is kept even if parsing below fails. SyncContentProducer
						// later sends it back as sync_token.
						auth.setServerUrl(optString("sync_token", info));
						StringBuffer extraInfo = new StringBuffer();
						appendSyncStats(extraInfo, info, syncAction);
						vCardProperty = parseProperty(context, info);
						vCardProperty.setSyncStates(parseSyncStates(info));
						// The listener is notified only after both parses succeed.
						ContactManager.getInstance().notifyListener(extraInfo.toString(), "1");
				}else {
					JSONObject error = optJSONObject("error", result);
					if(null == error)
					throw new Exception(res);
					// The code is read as text and then parsed. A missing code makes
					// Integer.parseInt throw NumberFormatException, while a numeric JSON code such
					// as 3 works because getString converts it to "3".
					auth.setErrorTip(optString("message", error));
					auth.setRetryCount(Integer.parseInt(optString("code", error)));
				}
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
		return vCardProperty;

	}

	
	

	/**
	 * Builds the added, replaced and deleted lists from the result object. The entries of
	 * server_add_ids and the keys of server_update_id_map name entries of server_items, so
	 * server_items must be present whenever either of them is. server_delete_id_map and
	 * shadow_delete_ids produce bare RawContacts that carry only ids.
	 */
	public static VCardProperty parseProperty(Context context, JSONObject info) throws JSONException{
		VCardProperty property = new VCardProperty();
		ArrayList addContacList = new ArrayList();
		ArrayList replaceContactList = new ArrayList();
		ArrayList deleteContactList = new ArrayList();
		ArrayList equalContactList = new ArrayList();
		
		JSONObject serverItems = optJSONObject("server_items", info);
		JSONArray serverAddIds = optJSONArray("server_add_ids", info);
		JSONObject serverUpdateIdMap = optJSONObject("server_update_id_map", info);
		JSONObject serverDeleteIdMap = optJSONObject("server_delete_id_map", info);
		JSONArray shadowDeleteIds = optJSONArray("shadow_delete_ids", info);
		if(serverAddIds != null)
		{
			for(int i=0; i<serverAddIds.length(); i++)
			{
				String id = serverAddIds.getString(i);
				// getJSONObject throws when the id has no entry, which aborts the whole parse. A
				// failure inside parseContact below only drops that one contact, after printing
				// its stack trace.
				JSONObject contactInfo = serverItems.getJSONObject(id);
				if(null != contactInfo)
				{
					try {
						RawContact rawContact = parseContact(context,contactInfo);
						rawContact.setSyncAction(SyncAction.ADD);
						addContacList.add(rawContact);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		if(serverUpdateIdMap != null)
		{
			JSONArray names = serverUpdateIdMap.names();
			for(int i=0; i<names.length();i++)
			{
				String id  = names.getString(i);
				// Each map entry pairs a server_items key with the value stored as the raw id:
				// {"12":"345"} parses server_items["12"] and sets raw id 345.
				String server_id = optString(id, serverUpdateIdMap);
				JSONObject contactInfo = serverItems.getJSONObject(id);
				if(null != contactInfo)
				{
					try {
						RawContact rawContact = parseContact(context,contactInfo);
						rawContact.setSyncAction(SyncAction.REP);
						rawContact.setRawId(Long.parseLong(server_id));
						replaceContactList.add(rawContact);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		if(serverDeleteIdMap != null)
		{
			JSONArray names = serverDeleteIdMap.names();
			for(int i=0; i<names.length();i++)
			{
				String id  = names.getString(i);
				// Here the key becomes the contact id and the value the raw id: {"7":"88"} yields
				// contact id 7 and raw id 88.
				String server_id = serverDeleteIdMap.getString(id);
				RawContact rawContact = new RawContact();			
				rawContact.setRawId(Long.parseLong(server_id));
				rawContact.setContactId(Long.parseLong(id));
				rawContact.setSyncAction(SyncAction.DEL);
				deleteContactList.add(rawContact);
			}
		}
		if(shadowDeleteIds != null) 
		{
			for(int i = 0;i<shadowDeleteIds.length();i++)
			{
				 String id = shadowDeleteIds.getString(i);
				 RawContact rawContact = new RawContact();
				 // Shadow deletions carry only a raw id; no contact id is set here.
				 rawContact.setRawId(Long.parseLong(id));
				 rawContact.setSyncAction(SyncAction.DEL);
				 deleteContactList.add(rawContact);
			}
		}
		// Empty categories are left unset, so getAdded, getReplaced and getDeleted return null
		// rather than an empty list. This is why readers check for null.
		if(!addContacList.isEmpty())
			property.setAdded(addContacList);
		if(!replaceContactList.isEmpty())
			property.setReplaced(replaceContactList);
		if(!deleteContactList.isEmpty())
			property.setDeleted(deleteContactList);
		if(!equalContactList.isEmpty()) {}
		return property;
	}

	/**
	 * Collects one SyncStateInfo per entry of add_id_map, update_id_map, delete_id_map and
	 * equal_id_map, in that map order. Each key becomes the raw id and each value the contact id:
	 * {"101":"5"} in add_id_map gives action SeverADD, raw id 101, contact id 5. Non-numeric ids
	 * make Long.parseLong throw. Missing maps add nothing, so the result is empty, never null.
	 */
	private static ArrayList parseSyncStates(JSONObject info) throws JSONException
	{
		ArrayList syncStates = new ArrayList();
		JSONObject addIdMap = optJSONObject("add_id_map", info);
		if(null != addIdMap)
		{
			Iterator i = addIdMap.keys();
			while(i.hasNext())
			{
				String next = (String)i.next();
				String value = addIdMap.getString(next);
				SyncStateInfo states = new SyncStateInfo();		
				states.setAction(SyncAction.SeverADD);
				states.setRawId(Long.parseLong(next));
				states.setContactId(Long.parseLong(value));
				syncStates.add(states);
			}
		}
		JSONObject updateIdMap = optJSONObject("update_id_map", info);
		if(null != updateIdMap)
		{
			Iterator i = updateIdMap.keys();
			while(i.hasNext())
			{
				String next = (String)i.next();
				String value = updateIdMap.getString(next);
				SyncStateInfo states = new SyncStateInfo();		
				states.setAction(SyncAction.SeverREP);
				states.setRawId(Long.parseLong(next));
				states.setContactId(Long.parseLong(value));
				syncStates.add(states);
			}
		}
		JSONObject deleteIdMap = optJSONObject("delete_id_map", info);
		if(null != deleteIdMap)
		{
			Iterator i = deleteIdMap.keys();
			while(i.hasNext())
			{
				String next = (String)i.next();
				String value = deleteIdMap.getString(next);
				SyncStateInfo states = new SyncStateInfo();		
				states.setAction(SyncAction.ServerDEL);
				states.setRawId(Long.parseLong(next));
				states.setContactId(Long.parseLong(value));
				syncStates.add(states);
			}
		}
		JSONObject equalIdMap = optJSONObject("equal_id_map", info);
		if(null != equalIdMap)
		{
			Iterator i = equalIdMap.keys();
			while(i.hasNext())
			{
				String next = (String)i.next();
				String value = equalIdMap.getString(next);
				SyncStateInfo states = new SyncStateInfo();		
				states.setAction(SyncAction.ServerEQUAL);
				states.setRawId(Long.parseLong(next));
				states.setContactId(Long.parseLong(value));
				syncStates.add(states);
			}
		}
		return syncStates;
	}

	/**
	 * Returns null for a missing key or a JSON null. Any other non-array value makes getJSONArray
	 * throw JSONException.
	 */
	public static JSONArray optJSONArray(String name ,JSONObject json) throws JSONException
	{
		if(json.isNull(name))
		{
			return null;
		}
		return json.getJSONArray(name);
	}
	/**
	 * Any Throwable during parsing, including from malformed text, yields null instead of
	 * propagating.
	 */
	public static JSONObject parseJson(String json)
	{
		JSONObject obj = null;
		try {
			obj = new JSONObject(json);
		} catch (Throwable t) {

		}
		return obj;

	}

	/**
	 * Adds one WebsiteKind per array element, all tagged with dataType; a null array adds nothing.
	 */
	public static void addWebsiteList (RawContact contact, JSONArray jsonArray,int dataType) throws JSONException {
		if(null == jsonArray)
			return ;
		for(int i=0; i<jsonArray.length();i++)
		{
			WebsiteKind rcwk = new WebsiteKind();
			String web = jsonArray.getString(i);
			rcwk.setValue(web);
			rcwk.setDataType(dataType);
			contact.getWebsites().add(rcwk);
		}
	}
	/**
	 * Four JSON keys map to four website types, and website is stored as a homepage.
	 */
	public static void addWebsites (RawContact contact, JSONObject info) throws JSONException {
		addWebsiteList(contact,optJSONArray("website", info),Website.TYPE_HOMEPAGE);
		addWebsiteList(contact,optJSONArray("work_website", info),Website.TYPE_WORK);
		addWebsiteList(contact,optJSONArray("home_website", info),Website.TYPE_HOME);
		addWebsiteList(contact,optJSONArray("other_website", info),Website.TYPE_OTHER);
	}
	/**
	 * Appends one label:value line per counter, and the labels differ from the JSON keys
	 * (input_count is labelled serverNotSync). Missing counters read as 0 through optInt, but a
	 * missing sync_id is appended as the text null. For example, {"add_count":3} gives
	 * serverAddIds:3 and sync_id:null.
	 */
	private static void appendSyncStats(StringBuffer extraInfo,
			JSONObject result, int syncType) throws JSONException {
		extraInfo.append("sync_id:").append(optString("sync_id",result)).append("\n");
		extraInfo.append("serverbefore:").append(optInt("before_count",result )).append("\n");
		extraInfo.append("serverafter:").append(optInt("after_count",result)).append("\n");
		extraInfo.append("serverskip:").append(optInt("skip_count", result)).append("\n");
		extraInfo.append("serverNotSync:").append(optInt("input_count", result)).append("\n");
		extraInfo.append("serverequal:").append(optInt("equal_count",result)).append("\n");
		extraInfo.append("serversuccess:").append(optInt("success_count", result)).append("\n");
		extraInfo.append("serverfail:").append(optInt("fail_count", result)).append("\n");
		extraInfo.append("serverAddIds:").append(optInt("add_count", result)).append("\n");
		extraInfo.append("serverUpdateIds:").append(optInt("update_count", result)).append("\n");
		extraInfo.append("serverDeleteIds:").append(optInt("delete_count",result)).append("\n");
		extraInfo.append("sync_mode:").append(syncType).append("\n");
		int add = optInt("server_add_count", result);
		int replace = optInt("server_update_count", result);
		int delete = optInt("server_delete_count", result);
		extraInfo.append("add:").append(add).append("\n");
		extraInfo.append("replace:").append(replace).append("\n");
		extraInfo.append("delete:").append(delete).append("\n");
	}

	/**
	 * Builds a RawContact from one server_items entry. Lists are appended in the order the keys
	 * are read here, and a key that is absent or JSON null adds nothing. A missing or empty
	 * contact_id gives contact id 0, and a non-numeric one throws NumberFormatException.
	 */
	public static RawContact parseContact(Context context, JSONObject json) throws JSONException{
		RawContact contact = new RawContact();
		String contactId = optString("contact_id", json);
		if(null != contactId && contactId.length()>0)
			contact.setContactId(Long.parseLong(json.getString("contact_id")));
		else
			contact.setContactId(0);
		JSONArray groups = optJSONArray("group_name", json);
		if(null != groups)
		{
			ArrayList rawGroup = new ArrayList();
			for(int i = 0; i<groups.length();i++)
			{
				GroupMembershipKind rcg = new GroupMembershipKind();
				rcg.setAccountName(groups.getString(i));
				// Each group name is resolved to a local group id through ContactAccessor, which
				// needs the Context passed in.
				rcg.setGroupId(ContactAccessor.getInstance().getOrCreateGroupId(context, groups.getString(i)));
				contact.getGroups().add(rcg);
			}
		}
		StructuredNameKind rcsn = contact.getStructuredName();
		rcsn.setDisplayName(optString("name", json));//all name
		rcsn.setFamilyName(optString("family_name",json));
		rcsn.setMiddleName(optString("given_name", json));
		rcsn.setGivenName(optString("middle_name",json));
		rcsn.setSuffix(optString("nick_name", json));
		rcsn.setPrefix(optString("prefix", json));
		rcsn.setPhoneticFamilyName(optString("suffix", json));
		
		addPhones(contact,json);
		addEmails(contact,json);		
		// birthday and anniversary values are stored as text events, without date parsing.
		final JSONArray birthday = optJSONArray("birthday", json);
		if(null != birthday)
		{
			for(int i=0; i<birthday.length();i++)
			{
				EventKind rce = new EventKind();
				rce.setValue(birthday.getString(i));
				rce.setDataType(Event.TYPE_BIRTHDAY);
				contact.getEvents().add(rce);
			}
		}
		final JSONArray anniversary = optJSONArray("anniversary", json);
		if(null != anniversary)
		{
			for(int i=0; i<anniversary.length();i++)
			{
				EventKind rce = new EventKind();
				rce.setValue(anniversary.getString(i));
				rce.setDataType(Event.TYPE_ANNIVERSARY);
				contact.getEvents().add(rce);
			}
		}
		// qq and msn arrays become IM entries with the matching Android protocol constant.
		final JSONArray qq = optJSONArray("qq", json);
		if(null != qq)
		{
			for(int i=0; i<qq.length();i++)
			{
				ImKind rci = new ImKind();
				rci.setValue(qq.getString(i));
				rci.setProtocol(Im.PROTOCOL_QQ);
				contact.getIms().add(rci);
			}
		}
		final JSONArray msn = optJSONArray("msn", json);
		if(null != msn)
		{
			for(int i=0; i<msn.length();i++)
			{
				ImKind rci = new ImKind();
				rci.setValue(msn.getString(i));
				rci.setProtocol(Im.PROTOCOL_MSN);
				contact.getIms().add(rci);
			}
		}
		final JSONArray org = optJSONArray("org", json);
		if(null != org)
		{
			for(int i=0; i<org.length();i++)
			{
				OrganizationKind rco = new OrganizationKind();
				// Each org element must be a JSON object; getJSONObject throws otherwise, which
				// fails the whole contact.
				JSONObject json2 = org.getJSONObject(i);
				if(null != json2)
				{
					rco.setValue(optString("company", json2));//set value -> company
					rco.setPosition(optString("position",json2));
					rco.setDepartment(optString("department", json2));
					contact.getOrganizations().add(rco);
				}
			}
		}
		final JSONArray note = optJSONArray("note", json);
		if(null != note)
		{
			for(int i=0; i<note.length();i++)
			{
				NoteKind rcn = new NoteKind();
				rcn.setNote(note.getString(i));
				contact.getNotes().add(rcn);
			}
		}
		addAddresses(contact, json);
		addWebsites(contact,json);
		return contact;
	}
	
	/**
	 * Same contract as optJSONArray: null for missing or JSON null keys, and JSONException for a
	 * value that is not an object.
	 */
	public static JSONObject optJSONObject(String name ,JSONObject json) throws JSONException
	{
		if(json.isNull(name))
		{
			return null;
		}
		return json.getJSONObject(name);
		
	}
	/**
	 * Adds one StructuredPostalKind per element, with the five address fields read through
	 * optString, so absent fields stay null. A non-object element throws.
	 */
	public static void addPostalList(RawContact contact, JSONArray jsonArray , int dataType) throws JSONException
	{
		if(null == jsonArray)
			return ;
		for(int i=0; i<jsonArray.length();i++)
		{
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			if(null != jsonObj)
			{
				StructuredPostalKind rcsp = new StructuredPostalKind();
				rcsp.setRegion(optString("state", jsonObj));
				rcsp.setCountry(optString("area", jsonObj));
				rcsp.setCity(optString("city", jsonObj));
				rcsp.setStreet(optString("street", jsonObj));
				rcsp.setPostalCode(optString("postal_code",jsonObj));
				rcsp.setDataType(dataType);
				contact.getPostalAddresses().add(rcsp);
			}
		}
	}
	/**
	 * address and other_address both map to TYPE_OTHER, so their entries cannot be told apart
	 * after parsing.
	 */
	public static void addAddresses (RawContact contact, JSONObject info) throws JSONException {
		addPostalList(contact,optJSONArray("address", info),StructuredPostal.TYPE_OTHER);
		addPostalList(contact,optJSONArray("home_address", info),StructuredPostal.TYPE_HOME);
		addPostalList(contact,optJSONArray("work_address", info),StructuredPostal.TYPE_WORK);
		addPostalList(contact,optJSONArray("other_address", info),StructuredPostal.TYPE_OTHER);
	}
	/**
	 * Returns null for a missing key or JSON null. Otherwise getString returns the value as text
	 * and converts numbers, so "contact_id": 42 yields "42".
	 */
	public static String optString(String name ,JSONObject json) throws JSONException
	{
		if(json.isNull(name))
			return null;
		return json.getString(name);
	}
	/**
	 * Adds one EmailKind per array element with the given type; a null array adds nothing.
	 */
	public static void addEmailList(RawContact contact, JSONArray jsonArray,
			int dataType) throws JSONException {
		if (null == jsonArray)
			return;
		for (int i = 0; i < jsonArray.length(); i++) {
			EmailKind rce = new EmailKind();
			rce.setAddress(jsonArray.getString(i));
			rce.setDataType(dataType);
			contact.getEmails().add(rce);
		}
	}
	/**
	 * email and other_mail both become TYPE_OTHER.
	 */
	public static void addEmails(RawContact contact, JSONObject info)
			throws JSONException {
		addEmailList(contact,optJSONArray("email", info),Email.TYPE_OTHER);
		addEmailList(contact,optJSONArray("work_mail", info),Email.TYPE_WORK);
		addEmailList(contact,optJSONArray("home_mail", info),Email.TYPE_HOME);
		addEmailList(contact,optJSONArray("other_mail", info),Email.TYPE_OTHER);
	}
	/**
	 * Returns 0 for a missing key or JSON null. getInt also accepts numeric strings such as "3"
	 * and throws JSONException for anything else.
	 */
	public static int optInt(String name ,JSONObject json) throws JSONException
	{
		if(json.isNull(name))
			return 0;
		return json.getInt(name);
	}
	/**
	 * Adds one PhoneKind per element, in array order, all with dataType.
	 */
	public static void addPhoneList(RawContact contact, JSONArray ja, int dataType) throws JSONException
	{
		if(null == ja )
			return ;
		for(int i=0; i < ja.length(); i++ ){
			PhoneKind rcc = new PhoneKind();
			rcc.setDataType(dataType);
			rcc.setValue(ja.getString(i));
			contact.getPhones().add(rcc);
		}
	}
	/**
	 * Fifteen JSON keys map onto fewer phone types. mobile, home_mobile, other_mobile and iphone
	 * all become TYPE_MOBILE; tel and home_tel become TYPE_HOME; fax and other_fax become
	 * TYPE_OTHER_FAX. Phones appear in the contact in the call order below.
	 */
	public static void addPhones(RawContact contact, JSONObject info) throws JSONException
	{
		addPhoneList(contact,optJSONArray("mobile", info),Phone.TYPE_MOBILE);
		addPhoneList(contact,optJSONArray("work_mobile", info),Phone.TYPE_WORK_MOBILE);
		addPhoneList(contact,optJSONArray("home_mobile", info),Phone.TYPE_MOBILE);
		addPhoneList(contact,optJSONArray("other_mobile", info),Phone.TYPE_MOBILE);
		addPhoneList(contact,optJSONArray("iphone", info),Phone.TYPE_MOBILE);
		addPhoneList(contact,optJSONArray("tel", info),Phone.TYPE_HOME);
		addPhoneList(contact,optJSONArray("work_tel", info),Phone.TYPE_WORK);
		addPhoneList(contact,optJSONArray("home_tel", info),Phone.TYPE_HOME);
		addPhoneList(contact,optJSONArray("other_tel", info),Phone.TYPE_OTHER);
		addPhoneList(contact,optJSONArray("car_tel", info),Phone.TYPE_CAR);
		addPhoneList(contact,optJSONArray("pager", info),Phone.TYPE_PAGER);
		addPhoneList(contact,optJSONArray("fax", info),Phone.TYPE_OTHER_FAX);
		addPhoneList(contact,optJSONArray("work_fax", info),Phone.TYPE_FAX_WORK);
		addPhoneList(contact,optJSONArray("home_fax", info),Phone.TYPE_FAX_HOME);
		addPhoneList(contact,optJSONArray("other_fax", info),Phone.TYPE_OTHER_FAX);
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Same erasure trick as in SyncContentProducer: the throwable leaves unchanged even though
		// parseResponse declares no exceptions.
		throw (T) thrown;
	}

}
