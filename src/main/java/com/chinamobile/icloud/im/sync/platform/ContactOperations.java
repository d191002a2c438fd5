/*
 * Turns a RawContact model into contacts-provider insert and delete operations queued on a shared
 * BatchOperation. An instance either inserts a new raw contact row and links each data row to it
 * through a back reference to that insert's batch index, or targets an existing raw contact id
 * directly. Each add method reuses one ContentValues buffer, clearing and refilling it for every
 * row before insertDataRow queues the insert, so calls on one instance must run one after another.
 * Nothing reaches the provider until the batch is executed, except in replaceContact, which
 * executes the batch itself.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Identity;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.ComingCallShowKind;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.EventKind;
import com.chinamobile.icloud.im.sync.model.GroupMembershipKind;
import com.chinamobile.icloud.im.sync.model.IdentityKind;
import com.chinamobile.icloud.im.sync.model.ImKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.RelationKind;
import com.chinamobile.icloud.im.sync.model.SipAddressKind;
import com.chinamobile.icloud.im.sync.model.StructuredNameKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.chinamobile.icloud.im.sync.model.WebsiteKind;
import com.chinamobile.icloud.im.sync.util.HttpUtils;

import java.util.List;

/**
 * 为用户的通讯录上执行的操作的帮助类,这是特定对于SyncAdapter。
 *  实际上SyncAdapter是在ContentResolver框架中。
 */
public class ContactOperations {

	// 设置属性的值
	private final ContentValues values;

	// BatchOperation 的对象
	private final BatchOperation batch;

	// Application context
	private final Context context;

	// 是否为新的联系人
	private boolean newRawContact;

	// RawContact 的 ID
	private long rawContactId;

	// Yield point，是否允许此批处理操作暂停到另一个进程
	private boolean yieldAllowed;

	// 操作的引用位置
	private int backRefIndex;

	// 是否以同步适配器的身份调用 content provider
	private boolean callerIsSyncAdapter;

	/**
	 * 生成插入联系人操作的帮助类
	 * 
	 * @param context
	 *            application context
	 * @param sourceId
	 *            source id of the raw contact
	 * @param accountName
	 *            account this contact is associated with
	 * @param isSyncOperation
	 *            whether caller is a sync adapter
	 * @param batchOperation
	 *            batch in which to add operations
	 */
	public ContactOperations(final Context context, final long sourceId,
			final String accountName, final boolean isSyncOperation,
			final BatchOperation batchOperation) {
		// backRefIndex is read before the raw contact insert is added, so it is exactly that
		// insert's position in the batch; with 3 operations already queued it is 3, and every
		// later data row takes its RAW_CONTACT_ID from result 3.
		this(context, isSyncOperation, batchOperation);
		this.backRefIndex = batch.getOperationCount();
		this.newRawContact = true;
		values.put(RawContacts.SOURCE_ID, sourceId);
		values.put(RawContacts.ACCOUNT_TYPE, "com.example.android.samplesync");
		values.put(RawContacts.ACCOUNT_NAME, accountName);
		// A null account name empties values, so the raw contact row is inserted with no source
		// id, account type or account name; insertContact always takes this path.
		if (accountName == null) {
			values.clear();
		}

		// The raw contact insert is always a yield point and uses the sync-adapter URI when
		// isSyncOperation is true.
		final ContentProviderOperation.Builder builder = newInsertBuilder(
				RawContacts.CONTENT_URI, this.callerIsSyncAdapter, true)
				.withValues(values);
		// The insert is queued at once, so every data row added later sits after it, as a back
		// reference to an earlier result requires.
		batch.addOperation(builder.build());
	}

	/**
	 * 更新/插入联系的助手类。
	 * 
	 * @param context
	 *            the Authenticators Context
	 * @param rawContactId
	 *            raw contact id of the contact being modified
	 * @param isSyncOperation
	 *            whether caller is a sync adapter
	 * @param batchOperation
	 *            batch in which to add operations
	 */
	public ContactOperations(final Context context, final long rawContactId,
			final boolean isSyncOperation,
			final BatchOperation batchOperation) {
		// For an existing contact, data rows carry rawContactId as an explicit value instead of a
		// back reference.
		this(context, isSyncOperation, batchOperation);
		this.newRawContact = false;
		this.rawContactId = rawContactId;
	}

	// generic constructor
	public ContactOperations(final Context context,
			final boolean isSyncOperation, final BatchOperation batchOperation) {
		this.values = new ContentValues();
		// Starts true so that only the first data row queued by this instance is a yield point;
		// insertDataRow turns it off.
		this.yieldAllowed = true;
		this.callerIsSyncAdapter = isSyncOperation;
		this.context = context;
		this.batch = batchOperation;
	}

	/**
	 * Builds an insert on uri, marked as a sync-adapter call when isSyncOperation is set, with the
	 * given yield flag.
	 */
	public static ContentProviderOperation.Builder newInsertBuilder(final Uri uri,
			final boolean isSyncOperation, final boolean isYieldAllowed) {
		return ContentProviderOperation.newInsert(
				withSyncAdapter(uri, isSyncOperation)).withYieldAllowed(
				isYieldAllowed);
	}

	private static Uri withSyncAdapter(final Uri uri,
			final boolean isSyncOperation) {
		return (isSyncOperation ? uri.buildUpon()
				.appendQueryParameter(
						ContactsContract.CALLER_IS_SYNCADAPTER, "true")
				.build() : uri);
	}

	/**
	 * 创建原始联系人的助手类
	 * 
	 * @param context
	 *            用于访问资源的应用程序上下文
	 * @param sourceId
	 *            source id of the raw contact
	 * @param accountName
	 *            of the sync account
	 * @param isSyncOperation
	 *            whether operation is being carried out by a sync adapter
	 * @param batchOperation
	 *            batch operation
	 */
	public static ContactOperations createRawContact(final Context context,
			final long sourceId, final String accountName,
			final boolean isSyncOperation,
			final BatchOperation batchOperation) {
		// Construction itself queues the raw contact insert on the batch.
		return new ContactOperations(context, sourceId, accountName,
				isSyncOperation, batchOperation);
	}

	/**
	 * 更新现有联系人的帮助类
	 * 
	 * @param context
	 *            用于访问资源的应用程序上下文
	 * @param rawContactId
	 *            ID of raw contact to update
	 * @param isSyncOperation
	 *            whether operation is being carried out by a sync adapter
	 * @param batchOperation
	 *            batch operation
	 */
	public static ContactOperations createForExisting(final Context context,
			final long rawContactId, final boolean isSyncOperation,
			final BatchOperation batchOperation) {
		// Queues nothing by itself; only later add calls produce operations.
		return new ContactOperations(context, rawContactId, isSyncOperation,
				batchOperation);
	}

	/**
	 * Queues one Data insert from the current values. For an existing contact, RAW_CONTACT_ID is
	 * put into values. For a new one, it comes as a back reference to the raw contact insert at
	 * backRefIndex, which must still sit at that position when the batch runs.
	 */
	private void insertDataRow() {
		if (!newRawContact) {
			values.put(Data.RAW_CONTACT_ID, rawContactId);
		}
		final ContentProviderOperation.Builder builder = newInsertBuilder(
				Data.CONTENT_URI, callerIsSyncAdapter, yieldAllowed);
		// Values are attached first, and for a new contact the back reference then supplies
		// RAW_CONTACT_ID from the earlier result.
		builder.withValues(values);
		if (newRawContact) {
			builder.withValueBackReference(Data.RAW_CONTACT_ID, backRefIndex);
		}
		// Turned off after the first row so that later rows of the same contact are not yield
		// points; nothing turns it back on for this instance.
		yieldAllowed = false;
		batch.addOperation(builder.build());
	}

	/**
	 * 通过其ID来删除原始联系人
	 * 
	 * @param context
	 *            用于访问资源
	 * @param id
	 *            raw contact id
	 * @param batchOperation
	 *            运行在批量操作
	 */
	public static void deleteRawContactById(final Context context, long id,
			final BatchOperation batchOperation) {
		// Always issued as a sync-adapter delete with yield allowed; for id 42 the target is the
		// raw contact URI ending in /42.
		batchOperation
				.addOperation(newDeleteBuilder(
						ContentUris.withAppendedId(RawContacts.CONTENT_URI, id),
						true, true).build());
	}

	/**
	 * 新联系人数据
	 * 
	 * @param context
	 *            运行在环境
	 * @param rawContact
	 *            通讯录的数据
	 * @param batchOperation
	 *            op添加用这个批量的操作
	 */
	public static void insertContact(final Context context,
			final RawContact rawContact, final BatchOperation batchOperation) {
		// The source id comes from getContactId and the account name is null, so the queued raw
		// contact row carries no values; the call is always made as a sync adapter.
		ContactOperations contactOp = ContactOperations.createRawContact(
				context, rawContact.getContactId(), null, true,
				batchOperation);
		// All field rows are queued behind the raw contact insert and refer to it by its batch
		// index.
		addContactFields(rawContact, contactOp);
	}
	
	/**
	 * 用于添加从现有的通讯录添加联系人
	 * @param contact
	 * @param contactOp
	 */
	public static void addContactFields(RawContact contact,
			ContactOperations contactOp) {
		// 添加姓名
		contactOp.addStructuredName(contact.getStructuredName());
		// 添加所有邮件
		contactOp.addEmails(contact.getEmails());
		// 添加所有事件
		contactOp.addEvents(contact.getEvents());
		// 组(group)的成员
		contactOp.addGroupMemberships(contact.getGroups());
		// 添加所有别名
		contactOp.addIdentities(contact.getNicknames());
		// 添加所有IM地址
		contactOp.addImAddresses(contact.getIms());
		// 添加一个笔记
		contactOp.addNotes(contact.getNotes());
		// 添加所有的组织
		contactOp.addOrganizations(contact.getOrganizations());
		// 添加所有关系
		contactOp.addRelations(contact.getRelations());
		// 添加所有sip地址
		contactOp.addSipAddresses(contact.getExtras());
		// 添加所有邮政地址
		contactOp.addPostalAddresses(contact.getPostalAddresses());
		// 添加所有电话号码
		contactOp.addPhones(contact.getPhones());
		// 添加主页
		contactOp.addWebsites(contact.getWebsites());
		// 添加头像
		contactOp.addPhoto(contact.getAccountName());
		// Runs last, after the photo row. Every list getter used in this method must return a
		// non-null list, because each add method calls isEmpty on its argument; the name object
		// must be non-null too.
		contactOp.addComingCallShows(contact.getTags());
	}

	/**
	 * 删除构建器
	 */
	public static ContentProviderOperation.Builder newDeleteBuilder(final Uri uri,
			final boolean isSyncOperation, final boolean isYieldAllowed) {
		// Same URI and yield handling as newInsertBuilder, applied to deletes.
		return ContentProviderOperation.newDelete(
				withSyncAdapter(uri, isSyncOperation)).withYieldAllowed(
				isYieldAllowed);
	}

	/**
	 * 通过暴力创建修改现有用户的联系人数据。
	 * 
	 * @param context
	 *            应用程序上下文。
	 * @param rawContact
	 *            要修改的原始联系人。
	 * @param batchOperation
	 *            批量操作
	 */
	public static void replaceContact(final Context context,
			final RawContact rawContact, final BatchOperation batchOperation) {
		// Created before the delete, so its rows target the existing raw id directly and no back
		// reference is involved.
		final ContactOperations contactOp = createForExisting(context,
				rawContact.getRawId(), true, batchOperation);

		// Deletes every data row of the raw contact except the photo row, so the stored photo
		// survives the replacement.
		batchOperation.addOperation(ContentProviderOperation.newDelete(
				Data.CONTENT_URI
						.buildUpon()
						.appendQueryParameter(
								ContactsContract.CALLER_IS_SYNCADAPTER, "true")
						.build()).withSelection(
				Data.RAW_CONTACT_ID + "=? and " + Data.MIMETYPE + "!=?",
				new String[] { String.valueOf(rawContact.getRawId()),
						Photo.CONTENT_ITEM_TYPE }).build());
		// Runs the whole batch now, including any operations the caller queued earlier, and
		// empties it. execute never returns null, and it returns an empty list when applyBatch
		// threw.
		List l = batchOperation.execute();
		if(l!=null&&l.size()>0){
			// The new field rows are only queued here, so the caller must execute the batch again
			// for them to be written.
			addContactFields(rawContact, contactOp);
		}else{
			// On failure nothing is re-added, and the message goes to standard error only.
			System.err.print("List uri:无法删除");
		}
		
	}

	/**
	 * 向提供者添加新的姓名行。
	 * 
	 * @param structuredName
	 *            具体的联系姓名
	 */
	public ContactOperations addStructuredName(
			final StructuredNameKind structuredName) {
		// Clears leftovers from any earlier row before name parts are collected.
		values.clear();

		// MIMETYPE is put only alongside a non-empty part, so values stays empty and no row is
		// queued when every part is empty; a null structuredName fails at this first getter call.
		if (!TextUtils.isEmpty(structuredName.getValue())) {
			values.put(StructuredName.DISPLAY_NAME,
					structuredName.getValue());
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		}
		if (!TextUtils.isEmpty(structuredName.getMiddleName())) {
			values.put(StructuredName.GIVEN_NAME,
					structuredName.getMiddleName());
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		}
		if (!TextUtils.isEmpty(structuredName.getFamilyName())) {
			values.put(StructuredName.FAMILY_NAME,
					structuredName.getFamilyName());
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		}
		if (!TextUtils.isEmpty(structuredName.getPrefix())) {
			values.put(StructuredName.PREFIX,
					structuredName.getPrefix());
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		}
		if (!TextUtils.isEmpty(structuredName.getGivenName())) {
			values.put(StructuredName.MIDDLE_NAME,
					structuredName.getGivenName());
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		}
		if (!TextUtils.isEmpty(structuredName.getPhoneticFamilyName())) {
			values.put(StructuredName.SUFFIX,
					structuredName.getPhoneticFamilyName());
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		}
		if (!TextUtils.isEmpty(structuredName.getPhoneticGivenName())) {
			values.put(StructuredName.PHONETIC_GIVEN_NAME,
					structuredName.getPhoneticGivenName());
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		}
		if (!TextUtils.isEmpty(structuredName.getPhoneticMiddleName())) {
			values.put(StructuredName.PHONETIC_MIDDLE_NAME,
					structuredName.getPhoneticMiddleName());
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		}
        if (!TextUtils.isEmpty(structuredName.getPhoneticSuffix())) {
            values.put(StructuredName.PHONETIC_FAMILY_NAME,
            		structuredName.getPhoneticSuffix());
            values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        }
		// At most one name row is queued, and it holds every non-empty part collected above.
		if (values.size() > 0) {
			insertDataRow();
		}
		// The suffix value goes into a separate Nickname row, queued after the name row, even when
		// no name row was queued.
		if (!TextUtils.isEmpty(structuredName.getSuffix())) {
			addNickname(structuredName);
		}

		return this;
	}

	/**
	 * 添加头像的联系人操作。 
	 * 
	 * @param url
	 *            头像的地址
	 */
	public ContactOperations addPhoto(String url) {
		// A null url, or a null result from HttpUtils.getBytes, queues no photo row.
		if (url != null) {
			byte[] variablePng = HttpUtils.getBytes(url);
			if (variablePng != null) {
				values.clear();
				// The bytes are stored as they were received, with no resizing or format check in
				// this method.
				values.put(Photo.PHOTO, variablePng);
				values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
				if (values.size() > 0) {
					insertDataRow();
				}
			}
		}
		return this;
	}

	/**
	 * 向联系人添加邮件操作。
	 * 
	 * @param emails
	 *            所有联系人的邮件地址
	 */
	public ContactOperations addEmails(final List emails) {
		// A null list throws NullPointerException, and an empty list queues nothing. Each entry
		// with a non-empty address gives one row, so three emails with one blank address yield two
		// rows.
		if (!emails.isEmpty()) {
			final int length = emails.size();
			for (int i = 0; i < length; i++) {
				EmailKind email = (EmailKind) emails
						.get(i);
				this.values.clear();
				if (!TextUtils.isEmpty(email.getAddress())) {
					values.put(Email.ADDRESS, email.getAddress());
					values.put(Email.TYPE, email.getDataType());
					values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
					insertDataRow();
				}
			}
		}
		return this;
	}

	/**
	 * Unlike addStructuredName, this method does not check the suffix, so a direct call with an
	 * empty suffix still queues a Nickname row.
	 */
	public ContactOperations addNickname(
			final StructuredNameKind structuredName) {
		values.clear();
		values.put(Nickname.NAME, structuredName.getSuffix());
		values.put(Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE);
		if (values.size() > 0) {
			insertDataRow();
		}
		return this;
	}

	/**
	 * 将事件添加到这个联系人
	 * 
	 * @param events
	 *            所有联系人的事件
	 */
	public ContactOperations addEvents(final List events) {
		// Entries with an empty value are skipped; the value is stored as the start date without
		// any date parsing.
		if (!events.isEmpty()) {
			final int length = events.size();
			for (int i = 0; i < length; i++) {
				EventKind event = (EventKind) events
						.get(i);
				this.values.clear();
				if (!TextUtils.isEmpty(event.getValue())) {
					values.put(Event.START_DATE, event.getValue());
					values.put(Event.TYPE, event.getDataType());
					values.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
					if (values.size() > 0) {
						insertDataRow();
					}
				}
			}
		}
		return this;
	}

	/**
	 * Rows use a custom MIME type outside ContactsContract, with the tag value in DATA1 and a
	 * fixed "0" in DATA2; entries with an empty value are skipped.
	 */
	public ContactOperations addComingCallShows(final List tags) {
		if (!tags.isEmpty()) {
			final int length = tags.size();
			for (int i = 0; i < length; i++) {
				ComingCallShowKind tag = (ComingCallShowKind) tags.get(i);
				this.values.clear();
				if (!TextUtils.isEmpty(tag.getValue())) {
					values.put(Data.DATA1, tag.getValue());
					values.put(Data.DATA2, "0");
					values.put(Data.MIMETYPE,
							"vnd.android.cursor.item/comingcall.style");
					if (values.size() > 0) {
						insertDataRow();
					}
				}
			}
		}
		return this;
	}

	/**
	 * 将别名添加到这个联系人
	 * 
	 * @param identities
	 *            别名的列表
	 */
	public ContactOperations addIdentities(final List identities) {
		// An identity row needs a non-empty value. NAMESPACE is added only when getNumber is also
		// non-empty, so a row may have no namespace.
		if (!identities.isEmpty()) {
			final int length = identities.size();
			for (int i = 0; i < length; i++) {
				IdentityKind identity = (IdentityKind) identities.get(i);
				this.values.clear();
				if (!TextUtils.isEmpty(identity.getValue())) {
					values.put(Identity.IDENTITY, identity.getValue());
					if (!TextUtils.isEmpty(identity.getNumber())) {
						values.put(Identity.NAMESPACE, identity.getNumber());
					}
					values.put(Data.MIMETYPE, Identity.CONTENT_ITEM_TYPE);
					if (values.size() > 0) {
						insertDataRow();
					}
				}
			}
		}
		return this;
	}

	/**
	 * 将IM地址添加到这个联系人
	 * 
	 * @param imAddresses
	 *            IM地址的列表
	 */
	public ContactOperations addImAddresses(final List imAddresses) {
		// Entries with an empty value are skipped; the protocol is stored exactly as getProtocol
		// returns it.
		if (!imAddresses.isEmpty()) {
			final int length = imAddresses.size();
			for (int i = 0; i < length; i++) {
				ImKind imAddress = (ImKind) imAddresses
						.get(i);
				this.values.clear();
				if (!TextUtils.isEmpty(imAddress.getValue())) {
					values.put(Im.DATA, imAddress.getValue());
					values.put(Im.PROTOCOL, imAddress.getProtocol());
					values.put(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
					// Adding insert operation to operations list.
					if (values.size() > 0) {
						insertDataRow();
					}
				}
			}
		}
		return this;
	}

	/**
	 * 将笔记添加到这个联系人.
	 * 
	 * @param notes
	 *            列表
	 */
	public ContactOperations addNotes(final List notes) {
		// One note row per non-empty note; blank notes are dropped.
		if (!notes.isEmpty()) {
			final int length = notes.size();
			for (int i = 0; i < length; i++) {
				NoteKind note = (NoteKind) notes.get(i);
				this.values.clear();
				if (!TextUtils.isEmpty(note.getValue())) {
					values.put(Note.NOTE, note.getValue());
					values.put(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
					if (values.size() > 0) {
						insertDataRow();
					}
				}
			}
		}
		return this;
	}

	/**
	 * 多数组织添加到联系
	 * 
	 * @param organizations
	 *            组织的列表
	 */
	public ContactOperations addOrganizations(final List organizations) {
		if (!organizations.isEmpty()) {
			final int length = organizations.size();
			for (int i = 0; i < length; i++) {
				OrganizationKind organization = (OrganizationKind) organizations
						.get(i);
				this.values.clear();
				// Unlike most add methods, this one requires no field: company, MIME type and type
				// are always put, so every entry yields a row even when all its fields are empty.
				values.put(Organization.COMPANY, organization.getCompany());
				values.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
				if (!TextUtils.isEmpty(organization.getName())) {
					values.put(Organization.LABEL,
							organization.getName());
				}
				values.put(Organization.TYPE, organization.getDataType());
				if (!TextUtils.isEmpty(organization.getPosition())) {
					values.put(Organization.TITLE,
							organization.getPosition());
				}
				if (!TextUtils.isEmpty(organization.getDepartment())) {
					values.put(Organization.DEPARTMENT,
							organization.getDepartment());
				}
				if (!TextUtils.isEmpty(organization.getTitle())) {
					values.put(Organization.JOB_DESCRIPTION,
							organization.getTitle());
				}
				if (!TextUtils.isEmpty(organization.getSymbol())) {
					values.put(Organization.SYMBOL,
							organization.getSymbol());
				}
				if (!TextUtils.isEmpty(organization.getPhoneticName())) {
					values.put(Organization.PHONETIC_NAME,
							organization.getPhoneticName());
				}
				if (!TextUtils.isEmpty(organization.getLocation())) {
					values.put(Organization.OFFICE_LOCATION,
							organization.getLocation());
				}
				if (!TextUtils.isEmpty(organization.getDescription())) {
					values.put("phonetic_name_style",
							organization.getDescription());
				}
				if (values.size() > 0) {
					insertDataRow();
				}
			}
		}
		return this;
	}

	/**
	 * 将关系添加到这个联系人
	 * 
	 * @param relations
	 *            关系列表
	 */
	public ContactOperations addRelations(final List relations) {
		// Each non-empty value becomes one relation row with only the name column set.
		if (!relations.isEmpty()) {
			final int length = relations.size();
			for (int i = 0; i < length; i++) {
				RelationKind relation = (RelationKind) relations.get(i);
				this.values.clear();
				if (!TextUtils.isEmpty(relation.getValue())) {
					values.put(Relation.NAME, relation.getValue());
					values.put(Data.MIMETYPE, Relation.CONTENT_ITEM_TYPE);
					if (values.size() > 0) {
						insertDataRow();
					}
				}
			}
		}
		return this;
	}

	/**
	 * 添加SIP地址以备此联络人
	 * 
	 * @param sipAddresses
	 *            SIP的地址列表
	 */
	public ContactOperations addSipAddresses(final List sipAddresses) {
		// Each non-empty value gives one SIP row carrying its data type.
		if (!sipAddresses.isEmpty()) {
			final int length = sipAddresses.size();
			for (int i = 0; i < length; i++) {
				SipAddressKind sipAddress = (SipAddressKind) sipAddresses
						.get(i);
				this.values.clear();
				if (!TextUtils.isEmpty(sipAddress.getValue())) {
					values.put(SipAddress.SIP_ADDRESS, sipAddress.getValue());
					values.put(SipAddress.TYPE, sipAddress.getDataType());
					values.put(Data.MIMETYPE, SipAddress.CONTENT_ITEM_TYPE);
					if (values.size() > 0) {
						insertDataRow();
					}
				}
			}
		}
		return this;
	}

	/**
	 * 添加邮政地址
	 * 
	 * @param addresses
	 *            地址的列表
	 */
	public ContactOperations addPostalAddresses(final List addresses) {
		if (!addresses.isEmpty()) {
			final int length = addresses.size();
			for (int i = 0; i < length; i++) {
				StructuredPostalKind address = (StructuredPostalKind) addresses
						.get(i);
				this.values.clear();
				if (!TextUtils.isEmpty(address.getValue())) {
					values.put(StructuredPostal.FORMATTED_ADDRESS,
							address.getValue());
				}
				if (!TextUtils.isEmpty(address.getPOBox())) {
					values.put(StructuredPostal.LABEL,
							address.getPOBox());
				}
				if (!TextUtils.isEmpty(address.getStreet())) {
					values.put(StructuredPostal.STREET,
							address.getStreet());
				}
				if (!TextUtils.isEmpty(address.getNeighborhood())) {
					values.put(StructuredPostal.POBOX,
							address.getNeighborhood());
				}
				if (!TextUtils.isEmpty(address.getDistrict())) {
					values.put(StructuredPostal.NEIGHBORHOOD, address.getDistrict());
				}
				if (!TextUtils.isEmpty(address.getCity())) {
					values.put(StructuredPostal.CITY, address.getCity());
				}
				if (!TextUtils.isEmpty(address.getCountry())) {
					values.put(StructuredPostal.COUNTRY, address.getCountry());
				}
				if (!TextUtils.isEmpty(address.getPostalCode())) {
					values.put(StructuredPostal.POSTCODE,
							address.getPostalCode());
				}
				if (!TextUtils.isEmpty(address.getRegion())) {
					values.put(StructuredPostal.REGION, address.getRegion());
				}
				if (!TextUtils.isEmpty(address.getValue())) {

				}
				// Type and MIME type are put for every entry, so a row is queued even when every
				// address part is empty.
				values.put(StructuredPostal.TYPE, address.getDataType());
				values.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
				if (values.size() > 0) {
					insertDataRow();
				}
			}
		}
		return this;
	}

	/**
	 * 添加网站网址
	 * 
	 * @param websites
	 *            website的列表
	 */
	public ContactOperations addWebsites(final List websites) {
		// Entries without a URL are skipped.
		if (!websites.isEmpty()) {
			final int length = websites.size();
			for (int i = 0; i < length; i++) {
				WebsiteKind website = (WebsiteKind) websites.get(i);
				this.values.clear();
				if (!TextUtils.isEmpty(website.getUrl())) {
					values.put(Website.URL, website.getUrl());
					values.put(Website.TYPE, website.getDataType());
					values.put(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
					if (values.size() > 0) {
						insertDataRow();
					}
				}
			}
		}
		return this;
	}

	/**
	 * 添加电话号码
	 * 
	 * @param phones
	 *            电话号码的列表
	 */
	public ContactOperations addPhones(final List phones) {
		// A null list throws; one row is queued per entry whose number is non-empty.
		if (!phones.isEmpty()) {
			final int length = phones.size();
			for (int i = 0; i < length; i++) {
				PhoneKind phone = (PhoneKind) phones.get(i);
				this.values.clear();
				if (!TextUtils.isEmpty(phone.getNumber())) {
					values.put(Phone.NUMBER, phone.getValue());
					values.put(Phone.TYPE, phone.getDataType());
					values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
					// isPrimary is stored as 1 or 0 in the generic DATA10 column.
					values.put(Data.DATA10, phone.isPrimary() ? 1 : 0);
					if (values.size() > 0) {
						insertDataRow();
					}
				}
			}
		}
		return this;
	}

	/**
	 * 添加attaches到组的联系人。
	 * 
	 * @param groupIds
	 *            服务器ids 添加到一个组
	 */
	public ContactOperations addGroupMemberships(final List groupIds) {
		if (!groupIds.isEmpty()) {
			final int length = groupIds.size();
			for (int i = 0; i < length; i++) {
				GroupMembershipKind groupId = (GroupMembershipKind) groupIds
						.get(i);
				this.values.clear();
				// A group id of -1 marks an entry with no group and is skipped; any other id,
				// including 0, queues a membership row by group row id.
				if (groupId.getGroupId() != -1L) {
					values.clear();
					values.put(GroupMembership.GROUP_ROW_ID,
							groupId.getGroupId());
					values.put(Data.MIMETYPE,
							GroupMembership.CONTENT_ITEM_TYPE);
					if (values.size() > 0) {
						insertDataRow();
					}
				}
			}
		}
		return this;
	}

}
