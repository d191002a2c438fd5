/*
 * Holds one raw contact's ids, sync action, name and lists of detail rows (emails, phones,
 * addresses and more), and renders them two ways: vCard 2.1 style text from toString and a
 * JSONObject from toJson. Each list field is created on demand by its getter, so callers fill the
 * contact by adding to the list the getter returns. The render methods read the fields directly
 * and skip any list still null. Both renderers visit the sections in the same fixed order, and
 * each helper groups entries by their numeric type into one text line or one JSON array per group.
 * toSyncString and toKeyValueJson give short forms built from the sync action and the two ids.
 */
package com.chinamobile.icloud.im.sync.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RawContact {
	/**
	 * Written after the action word in toString and toSyncString, and stored under "value" in
	 * toKeyValueJson.
	 */
	private long rawId;
	/**
	 * Chooses the leading word in toString and toSyncString; null or any value other than the four
	 * compared there gives no word.
	 */
	private SyncAction syncAction;
	/**
	 * Zero counts as unset: toJson leaves out contact_id when it is 0L. toKeyValueJson still
	 * writes it under "key".
	 */
	private long contactId;
	/**
	 * Kept on the object, but neither toString nor toJson outputs starred, deleted or accountName.
	 */
	private boolean starred;
	private boolean deleted;
	private String accountName;
	/**
	 * Null until getStructuredName is first called; both renderers leave out the name section
	 * while it is null.
	 */
	private StructuredNameKind structuredName;
	/**
	 * The list fields are untyped, and each one holds only the Kind class that its append and put
	 * methods cast to. Adding any other object makes those casts throw ClassCastException at
	 * render time.
	 */
	private List emails;
	private List events;
	private List groups;
	private List nicknames;
	private List ims;
	private List notes;
	private List organizations;
	private List phones;
	private List relations;
	private List extras;
	private List postalAddresses;
	private List websites;
	private List tags;
	
	/**
	 * @return the syncAction
	 */
	public SyncAction getSyncAction() {
		return syncAction;
	}
	/**
	 * @param rawId the rawId to set
	 */
	public void setRawId(long rawId) {
		this.rawId = rawId;
	}
	/**
	 * @param syncAction the syncAction to set
	 */
	public void setSyncAction(SyncAction syncAction) {
		this.syncAction = syncAction;
	}
	/**
	 * Writes at most one vCard line per email group and joins several addresses in the same group
	 * with a backslash-slash separator. For example, types 1, 1, 2 with values a, b, c give
	 * "EMAIL;HOME:a\/b" and then "EMAIL;WORK:c".
	 */
	public void appendEmails(StringBuffer buffer,List emails){
		if(emails!=null){
			int emailCount = emails.size();
			StringBuffer home = null;
			StringBuffer work = null;
			StringBuffer other = null;
			StringBuffer car = null;
			StringBuffer company = null;
			for(int i=0;i<emailCount;i++){
				EmailKind email = (EmailKind)emails.get(i);
				// A type outside 0 to 4 matches no case, so its address is dropped from the text.
				switch(email.getDataType()){
				case 1:{
					if(home==null){
						home = new StringBuffer();
						home.append("EMAIL;HOME:").append(email.value);
					}else{
						home.append("\\/").append(email.value);
					}
					break;
				}
				case 2:{
					if(work==null){
						work = new StringBuffer();
						work.append("EMAIL;WORK:").append(email.value);
					}else{
						work.append("\\/").append(email.value);
					}
					break;
				}
					
				// Types 0, 3 and 4 all share the single OTHER line.
				case 0:
				case 3:
				case 4:{
					if(other==null){
						other = new StringBuffer();
						other.append("EMAIL;OTHER:").append(email.value);
					}else{
						other.append("\\/").append(email.value);
					}
					break;
				}
				}
			}
			// Lines always come out home, then work, then other, whatever order the list is in.
			if(home!=null){
				buffer.append(home.toString()).append("\n");
			}
			if(work!=null){
				buffer.append(work.toString()).append("\n");
			}
			if(other!=null){
				buffer.append(other.toString()).append("\n");
			}
			if(car!=null){
				buffer.append(car.toString()).append("\n");
			}
			if(company!=null){
				buffer.append(company.toString()).append("\n");
			}
		}
	}
	public void putNicknames(JSONObject contact, List nicknames) {
		
	}
	/**
	 * @param starred the starred to set
	 */
	public void setStarred(boolean starred) {
		this.starred = starred;
	}
	public long getRawId() {
		return rawId;
	}
	/**
	 * @param contactId the contactId to set
	 */
	public void setContactId(long contactId) {
		this.contactId = contactId;
	}
	/**
	 * Keeps only the first anniversary (type 1) and the first birthday (type 3). Later entries of
	 * the same type are ignored, where the other sections would join them. Any other event type is
	 * dropped.
	 */
	public void appendEvents(StringBuffer buffer, List events){
		if(events!=null){
			int eventCount = events.size();
			StringBuffer anniversary = null;
			StringBuffer birthday = null;
			for(int i=0;i<eventCount;i++){
				EventKind event = (EventKind)events.get(i);
				switch(event.getDataType()){
				case 1:{
					if(anniversary==null){
						anniversary = new StringBuffer();
						anniversary.append("X-ANNIV:").append(event.value);
					}
					break;
				}
				case 3:{
					if(birthday==null){
						birthday = new StringBuffer();
						birthday.append("BDAY:").append(event.value);
					}
					break;
				}
				}
			}
			// The anniversary line is written before the birthday line.
			if(anniversary!=null){
				buffer.append(anniversary.toString()).append("\n");
			}
			if(birthday!=null){
				buffer.append(birthday.toString()).append("\n");
			}
		}
	}
	
	/**
	 * Sorts addresses into JSON arrays by type: 1 goes to home_mail, 2 to work_mail, 4 to "email",
	 * and 3 or any unknown type to other_mail. Type 0 entries are discarded. For example, types 4,
	 * 0, 9 with values a, b, c give email ["a"] and other_mail ["c"].
	 */
	public void putEmails(JSONObject contact, List emails){
		if(emails!=null){
			JSONArray home = new JSONArray();
			JSONArray work = new JSONArray();
			JSONArray mobile = new JSONArray();
			JSONArray other = new JSONArray();
			int emailCount = emails.size();
			for(int i=0;i<emailCount;i++){
				EmailKind email = (EmailKind)emails.get(i);
				switch(email.getDataType()){
				case 0:{
					break;
				}
				case 1:{
					home.put(email.value);
					break;
				}
				case 2:{
					work.put(email.value);
					break;
				}
				case 4:{
					mobile.put(email.value);
					break;
				}
				case 3:
				default:{
					// Only this group checks for null, so a null value in another group becomes an
					// array slot.
					if(email.value!=null)
						other.put(email.value);
					break;
				}
				}
			}
			// A key is added only when its array has entries, so an empty list leaves the object
			// unchanged. A JSONException is only printed, and keys put before it stay in place.
			try {
				if(mobile.length()>0){
					contact.put("email", mobile);
				}
				if(home.length()>0){
					contact.put("home_mail", home);
				}
				if(work.length()>0){
					contact.put("work_mail", work);
				}
				if(other.length()>0){
					contact.put("other_mail", other);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * @param deleted the deleted to set
	 */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
	public long getContactId() {
		return contactId;
	}
	public void appendNicknames(StringBuffer buffer, List nicknames){
		// nicknames are not written to the vCard
		if(nicknames!=null){
			int size = nicknames.size();
			for(int i=0;i<size;i++){
			}
		}
	}
	/**
	 * Iterates the events field rather than the argument; toJson passes that same field. Unlike
	 * appendEvents, every birthday and every anniversary is kept, each in its own array.
	 */
	public void putEvents(JSONObject contact, List events){
		if(this.events!=null){
			JSONArray anniversary = new JSONArray();
			JSONArray birthday = new JSONArray();
			int eventCount = this.events.size();
			for(int i=0;i<eventCount;i++){
				EventKind event = (EventKind)this.events.get(i);
				switch(event.getDataType()){
				case 1:{
					anniversary.put(event.value);
					break;
				}
				case 3:{
					birthday.put(event.value);
					break;
				}
				}
			}
			try {
				if(birthday.length()>0){
					contact.put("birthday", birthday);
				}
				if(anniversary.length()>0){
					contact.put("anniversary", anniversary);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * @return the accountName
	 */
	public String getAccountName() {
		return accountName;
	}
	/**
	 * Protocol 4 values go to the X-QQ line and protocol 1 values to X-MSN, with repeats joined by
	 * the backslash-slash separator. Any other protocol is dropped. The MSN line is written before
	 * the QQ line.
	 */
	public void appendIms(StringBuffer buffer, List ims){
		if(ims!=null){
			int imCount = ims.size();
			StringBuffer msn =  null;
			StringBuffer qq = null;
			for(int i=0;i<imCount;i++){
				ImKind im = (ImKind)ims.get(i);
				if(im.getProtocol()==4){
					if(qq==null){
						qq = new StringBuffer();
						qq.append("X-QQ:").append(im.value);
					}else{
						qq.append("\\/").append(im.value);
					}
				}else if(im.getProtocol()==1){
					if(msn==null){
						msn = new StringBuffer();
						msn.append("X-MSN:").append(im.value);
					}else{
						msn.append("\\/").append(im.value);
					}
				}
			}
			if(msn!=null){
				buffer.append(msn.toString()).append("\n");
			}
			if(qq!=null){
				buffer.append(qq.toString()).append("\n");
			}
		}
	}
	/**
	 * Collects each membership's account name into group_name and skips null or empty names. A
	 * list made up only of such entries adds no key.
	 */
	public void putGroups(JSONObject contact, List groups){
		if(groups!=null){
			JSONArray groupNames = new JSONArray();
			int count = groups.size();
			for(int i=0;i<count;i++){
				GroupMembershipKind group = (GroupMembershipKind)groups.get(i);
				if(group.getAccountName()!=null && !group.getAccountName().equals("")){
					groupNames.put(group.getAccountName());
				}
			}
			try {
				if(groupNames.length()>0){
					contact.put("group_name", groupNames);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * @return the structuredName
	 */
	public StructuredNameKind getStructuredName() {
		// Creating the name on first access means later toString and toJson calls include a name
		// section, even when nothing was ever set on it.
		if(structuredName==null){
			structuredName = new StructuredNameKind();
		}
		return structuredName;
	}
	
	/**
	 * Skips null or empty note values and joins the rest into one NOTE line. Notes "a", "", "b"
	 * give "NOTE:a\/b".
	 */
	public void appendNotes(StringBuffer buffer, List notes){
		if(notes!=null){
			StringBuffer note = null;
			int count = notes.size();
			for(int i=0;i<count;i++){
				NoteKind noteKind = (NoteKind)notes.get(i);
				if(noteKind.getValue()!=null && !noteKind.getValue().equals("")){
					if(note==null){
						note = new StringBuffer();
						note.append("NOTE:").append(noteKind.value);
					}else{
						note.append("\\/").append(noteKind.value);
					}
				}
			}
			if(note!=null){
				buffer.append(note.toString()).append("\n");
			}
		}
		
	}
	/**
	 * Reads the ims field, which toJson also passes, and uses the same protocol split as
	 * appendIms: 4 goes to "qq" and 1 to "msn".
	 */
	public void putIms(JSONObject contact, List ims){
		if(this.ims!=null){
			JSONArray qq = new JSONArray();
			JSONArray msn = new JSONArray();
			int imCount = this.ims.size();
			for(int i=0;i<imCount;i++){
				ImKind im = (ImKind)this.ims.get(i);
				if(im.getProtocol()==4){
					qq.put(im.value);
				}else if(im.getProtocol()==1){
					msn.put(im.value);
				}
			}
			try {
				if(qq.length()>0)
					contact.put("qq", qq);
				if(msn.length()>0)
					contact.put("msn", msn);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Returns the live field rather than a copy, so entries added by the caller appear in later
	 * renders. The other list getters below work the same way.
	 */
	public List getEmails(){
		if(this.emails==null){
			this.emails = new ArrayList();
		}
		return emails;
	}
	/**
	 * Joins every non-empty group account name into one X-GID line. Null or empty names are
	 * skipped, just as in putGroups.
	 */
	public void appendGroups(StringBuffer buffer, List groups){
		if(groups!=null){
			StringBuffer group = null;
			int count = groups.size();
			for(int i=0;i<count;i++){
				GroupMembershipKind groupKind = (GroupMembershipKind)groups.get(i);
				if(groupKind.getAccountName()!=null && !groupKind.getAccountName().equals("")){
					if(group==null){
						group = new StringBuffer();
						group.append("X-GID:").append(groupKind.getAccountName());
					}else{
						group.append("\\/").append(groupKind.getAccountName());
					}
				}
			}
			if(group!=null){
				buffer.append(group.toString()).append("\n");
			}
		}
	}
	
	/**
	 * Reads the notes field and keeps only non-empty values, so a list of only blank notes adds no
	 * "note" key.
	 */
	public void putNotes(JSONObject contact, List notes){
		if(this.notes!=null){
			JSONArray note = new JSONArray();
			int nc = this.notes.size();
			for(int i=0;i<nc;i++){
				NoteKind nk = (NoteKind)this.notes.get(i);
				if(nk.getValue()!=null && !nk.getValue().equals(""))
					note.put(nk.value);
			}
			try {
				if(note.length()>0){
					contact.put("note", note);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public List getEvents(){
		if(this.events==null){
			this.events = new ArrayList();
		}
		return events;
	}
	/**
	 * Does not filter by type: every organization's toString result is joined into one ORG line,
	 * in list order.
	 */
	public void appendOrganizations(StringBuffer buffer, List organizations){
		if(organizations!=null){
			StringBuffer owner = null;
			int count = organizations.size();
			for(int i=0;i<count;i++){
				OrganizationKind kind = (OrganizationKind)organizations.get(i);
				if(owner==null){
					owner = new StringBuffer();
					owner.append("ORG:").append(kind.toString());
				}else{
					owner.append("\\/").append(kind.toString());
				}
			}
			if(owner!=null){
				buffer.append(owner.toString()).append("\n");
			}
		}
	}
	/**
	 * Unlike the other put methods, this sets "org" even when the list is empty, as long as the
	 * field is non-null. So a bare call to getOrganizations makes toJson emit an empty org array.
	 * Each entry comes from the organization's toJson.
	 */
	public void putOrganizations(JSONObject contact, List organizations){
		if(this.organizations!=null){
			JSONArray org = new JSONArray();
			int oc = this.organizations.size();
			for(int i=0;i<oc;i++){
				OrganizationKind ok = (OrganizationKind)this.organizations.get(i);
				org.put(ok.toJson());
			}
			try {
				contact.put("org", org);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	public List getGroups(){
		if(this.groups==null){
			this.groups = new ArrayList();
		}
		return groups;
	}
	
	/**
	 * Sorts numbers into ten TEL groups by dataType. Repeats in a group are joined by the
	 * backslash-slash separator; two mobiles x and y give "TEL;CELL:x\/y". A type above 20 or
	 * below 0 matches no case and is dropped.
	 */
	public void appendPhones(StringBuffer buffer, List phones){
		if(phones!=null){
			int phoneCount = phones.size();
			StringBuffer homeBuffer = null;
			StringBuffer mobileBuffer = null;
			StringBuffer workBuffer = null;
			StringBuffer faxWorkBuffer = null;
			StringBuffer faxHomeBuffer = null;
			StringBuffer pagerBuffer = null;
			StringBuffer otherBuffer = null;
			StringBuffer carBuffer = null;
			StringBuffer faxOtherBuffer = null;
			StringBuffer workMobileBuffer = null;
			for(int i=0;i<phoneCount;i++){
				PhoneKind phone = (PhoneKind)phones.get(i);
				switch(phone.dataType){
				// These twelve types all share the single TEL;VOICE;OTHER line.
				case 0:
				case 7:
				case 8:
				case 10:
				case 11:
				case 12:
				case 14:
				case 15:
				case 16:
				case 18:
				case 19:
				case 20:{
					if(otherBuffer==null){
						otherBuffer = new StringBuffer();
						otherBuffer.append("TEL;VOICE;OTHER:").append(phone.value);
					}else{
						otherBuffer.append("\\/").append(phone.value);
					}
					break;
				}
				case 1:{
					if(homeBuffer==null){
						homeBuffer = new StringBuffer();
						homeBuffer.append("TEL;VOICE;HOME:").append(phone.value);
					}else{
						homeBuffer.append("\\/").append(phone.value);
					}
					break;
				}
				case 2:{
					if(mobileBuffer==null){
						mobileBuffer = new StringBuffer();
						mobileBuffer.append("TEL;CELL:").append(phone.value);
					}else{
						mobileBuffer.append("\\/").append(phone.value);
					}
					break;
				}
				case 3:{
					if(workBuffer==null){
						workBuffer = new StringBuffer();
						workBuffer.append("TEL;VOICE;WORK:").append(phone.value);
					}else{
						workBuffer.append("\\/").append(phone.value);
					}
					break;
				}
				case 4:{
					if(faxWorkBuffer==null){
						faxWorkBuffer = new StringBuffer();
						faxWorkBuffer.append("TEL;FAX;WORK:").append(phone.value);
					}else{
						faxWorkBuffer.append("\\/").append(phone.value);
					}
					break;
				}
				case 5:{
					if(faxHomeBuffer==null){
						faxHomeBuffer = new StringBuffer();
						faxHomeBuffer.append("TEL;FAX;HOME:").append(phone.value);
					}else{
						faxHomeBuffer.append("\\/").append(phone.value);
					}
					break;
				}
				case 6:{
					if(pagerBuffer==null){
						pagerBuffer = new StringBuffer();
						pagerBuffer.append("TEL;PAGER:").append(phone.value);
					}else{
						pagerBuffer.append("\\/").append(phone.value);
					}
					break;
				}
				case 9:{
					if(carBuffer==null){
						carBuffer = new StringBuffer();
						carBuffer.append("TEL;CAR:").append(phone.value);
					}else{
						carBuffer.append("\\/").append(phone.value);
					}
					break;
				}
				case 13:{
					if(faxOtherBuffer==null){
						faxOtherBuffer = new StringBuffer();
						faxOtherBuffer.append("TEL;FAX;OTHER:").append(phone.value);
					}else{
						faxOtherBuffer.append("\\/").append(phone.value);
					}
					break;
				}
				case 17:{
					if(workMobileBuffer==null){
						workMobileBuffer = new StringBuffer();
						workMobileBuffer.append("TEL;CELL;WORK:").append(phone.value);
					}else{
						workMobileBuffer.append("\\/").append(phone.value);
					}
					break;
				}
				}
			}
			// Output order is fixed: home, mobile, work, work fax, home fax, pager, work mobile,
			// other, other fax, car.
			if(homeBuffer!=null){
				buffer.append(homeBuffer.toString()).append("\n");
			}
			if(mobileBuffer!=null){
				buffer.append(mobileBuffer.toString()).append("\n");
			}
			if(workBuffer!=null){
				buffer.append(workBuffer.toString()).append("\n");
			}
			if(faxWorkBuffer!=null){
				buffer.append(faxWorkBuffer.toString()).append("\n");
			}
			if(faxHomeBuffer!=null){
				buffer.append(faxHomeBuffer.toString()).append("\n");
			}
			if(pagerBuffer!=null){
				buffer.append(pagerBuffer.toString()).append("\n");
			}
			if(workMobileBuffer!=null){
				buffer.append(workMobileBuffer).append("\n");
			}
			if(otherBuffer!=null){
				buffer.append(otherBuffer).append("\n");
			}
			if(faxOtherBuffer!=null){
				buffer.append(faxOtherBuffer).append("\n");
			}
			if(carBuffer!=null){
				buffer.append(carBuffer).append("\n");
			}
		}
	}
	public void putRelations(JSONObject contact, List relations) {
		
	}
	/**
	 * Tags are created and returned here, but neither toString nor toJson outputs them.
	 */
	public List getTags(){
		if(this.tags==null){
			this.tags = new ArrayList();
		}
		return tags;
	}

	
	
	/**
	 * Only relation type 3 (X-CHILD) and type 14 (X-SPOUSE) are written; every other type is
	 * dropped. The child line comes before the spouse line.
	 */
	public void appendRelations(StringBuffer buffer, List relations){
		if(relations!=null){
			int count = relations.size();
			StringBuffer child = null;
			StringBuffer spouse = null;
			for(int i=0;i<count;i++){
				RelationKind relationKind = (RelationKind)relations.get(i);
				switch(relationKind.getDataType()){
				case 3:{
					if(child==null){
						child = new StringBuffer();
						child.append("X-CHILD:").append(relationKind.value);
					}else{
						child.append("\\/").append(relationKind.value);
					}
					break;
				}
				case 14:{
					if(spouse==null){
						spouse = new StringBuffer();
						spouse.append("X-SPOUSE:").append(relationKind.value);
					}else{
						spouse.append("\\/").append(relationKind.value);
					}
					break;
				}
				}
			}
			if(child!=null){
				buffer.append(child).append("\n");
			}
			if(spouse!=null){
				buffer.append(spouse).append("\n");
			}
		}
	}
	/**
	 * Reads the phones field and uses the same type grouping as appendPhones. Each group maps to
	 * its own key, for example type 4 to work_fax and type 17 to work_mobile. Empty groups add no
	 * key.
	 */
	public void putPhones(JSONObject contact, List phones){
		if(this.phones!=null){
			JSONArray home = new JSONArray();
			JSONArray mobile = new JSONArray();
			JSONArray work = new JSONArray();
			JSONArray fax = new JSONArray();
			JSONArray fax_home = new JSONArray();
			JSONArray pager = new JSONArray();
			JSONArray other = new JSONArray();
			JSONArray car = new JSONArray();
			JSONArray other_fax = new JSONArray();
			JSONArray work_mobile = new JSONArray();
			int pc = this.phones.size();
			for(int i=0;i<pc;i++){
				PhoneKind pk = (PhoneKind)this.phones.get(i);
				switch(pk.dataType){
				case 0:
				case 7:
				case 8:
				case 10:
				case 11:
				case 12:
				case 14:
				case 15:
				case 16:
				case 18:
				case 19:
				case 20:{
					other.put(pk.value);
					break;
				}
				case 1:{
					home.put(pk.value);
					break;
				}
				case 2:{
					mobile.put(pk.value);
					break;
				}
				case 3:{
					work.put(pk.value);
					break;
				}
				case 4:{
					fax.put(pk.value);
					break;
				}
				case 5:{
					fax_home.put(pk.value);
					break;
				}
				case 6:{
					pager.put(pk.value);
					break;
				}
				case 9:{
					car.put(pk.value);
					break;
				}
				case 13:{
					other_fax.put(pk.value);
					break;
				}
				case 17:{
					work_mobile.put(pk.value);
					break;
				}
				}
			}
			try {
				if(mobile.length()>0){
					contact.put("mobile", mobile);
				}
				if(work_mobile.length()>0){
					contact.put("work_mobile", work_mobile);
				}
				if(home.length()>0){
					contact.put("home_tel", home);
				}
				if(work.length()>0){
					contact.put("work_tel", work);
				}
				if(other.length()>0){
					contact.put("other_tel", other);
				}
				if(car.length()>0){
					contact.put("car_tel", car);
				}
				if(fax_home.length()>0){
					contact.put("home_fax", fax_home);
				}
				if(fax.length()>0){
					contact.put("work_fax", fax);
				}
				if(other_fax.length()>0){
					contact.put("other_fax", other_fax);
				}
				if(pager.length()>0){
					contact.put("pager", pager);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	public List getNicknames(){
		if(this.nicknames==null){
			this.nicknames = new ArrayList();
		}
		return nicknames;
	}
	/**
	 * Each address is rendered with its own toString. Types 0 and 3 share the OTHER line, 1 is
	 * HOME and 2 is WORK, and any other type is dropped. Lines are written home, work, other.
	 */
	public void appendPostalAddresses(StringBuffer buffer, List postalAddresses){
		if(postalAddresses!=null){
			StringBuffer home = null;
			StringBuffer work = null;
			StringBuffer other = null;
			int count = postalAddresses.size();
			for(int i=0;i<count;i++){
				StructuredPostalKind postal = (StructuredPostalKind)postalAddresses.get(i);
				switch(postal.getDataType()){
				
				case 0:
				case 3:{
					if(other==null){
						other = new StringBuffer();
						other.append("ADR;OTHER:").append(postal.toString());
					}else{
						other.append("\\/").append(postal.toString());
					}
					break;
				}
				case 1:{
					if(home==null){
						home = new StringBuffer();
						home.append("ADR;HOME:").append(postal.toString());
					}else{
						home.append("\\/").append(postal.toString());
					}
					break;
				}
				case 2:{
					if(work==null){
						work = new StringBuffer();
						work.append("ADR;WORK:").append(postal.toString());
					}else{
						work.append("\\/").append(postal.toString());
					}
					break;
				}
				}
			}
			if(home!=null){
				buffer.append(home).append("\n");
			}
			if(work!=null){
				buffer.append(work).append("\n");
			}
			if(other!=null){
				buffer.append(other).append("\n");
			}
		}
	}
	/**
	 * Uses the same type split as appendPostalAddresses, but stores each address's toJson object
	 * in home_address, work_address or other_address.
	 */
	public void putPostalAddresses(JSONObject contact, List postalAddresses){
		if(postalAddresses!=null){
			JSONArray home = new JSONArray();
			JSONArray work = new JSONArray();
			JSONArray other = new JSONArray();
			int count = postalAddresses.size();
			for(int i=0;i<count;i++){
				StructuredPostalKind postal = (StructuredPostalKind)postalAddresses.get(i);
				switch(postal.getDataType()){
				
				case 0:
				case 3:{
					other.put(postal.toJson());
					break;
				}
				case 1:{
					home.put(postal.toJson());
					break;
				}
				case 2:{
					work.put(postal.toJson());
					break;
				}
				}
			}
			try {
				if(home.length()>0){
					contact.put("home_address", home);
				}
				if(work.length()>0){
					contact.put("work_address", work);
				}
				if(other.length()>0){
					contact.put("other_address", other);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	
	public List getIms(){
		if(this.ims == null){
			this.ims = new ArrayList();
		}
		return ims;
	}
	/**
	 * Type 1 goes to a plain URL line, 4 to URL;HOME, 5 to URL;WORK, and 0, 2, 3, 6 and 7 to
	 * URL;OTHER; any other type is dropped. Lines are written plain, home, work, other.
	 */
	public void appendWebsites(StringBuffer buffer, List websites){
		if(websites!=null){
			StringBuffer home = null;
			StringBuffer work = null;
			StringBuffer url = null;
			StringBuffer other = null;
			int count = websites.size();
			for(int i=0;i<count;i++){
				WebsiteKind site = (WebsiteKind)websites.get(i);
				switch(site.getDataType()){
				case 1:{
					if(url==null){
						url = new StringBuffer();
						url.append("URL:").append(site.value);
					}else{
						url.append("\\/").append(site.value);
					}
					break;
				}
				case 4:{
					if(home==null){
						home = new StringBuffer();
						home.append("URL;HOME:").append(site.value);
					}else{
						home.append("\\/").append(site.value);
					}
					break;
				}
				case 0:
				case 2:
				case 3:
				case 6:
				case 7:{
					if(other==null){
						other = new StringBuffer();
						other.append("URL;OTHER:").append(site.value);
					}else{
						other.append("\\/").append(site.value);
					}
					break;
				}
				case 5:{
					if(work==null){
						work = new StringBuffer();
						work.append("URL;WORK:").append(site.value);
					}else{
						work.append("\\/").append(site.value);
					}
					break;
				}
				}
			}
			if(url!=null){
				buffer.append(url).append("\n");
			}
			if(home!=null){
				buffer.append(home).append("\n");
			}
			if(work!=null){
				buffer.append(work).append("\n");
			}
			if(other!=null){
				buffer.append(other).append("\n");
			}
		}
	}
	/**
	 * Reads the websites field and maps type 1 to "website", 4 to home_website, 5 to work_website,
	 * and 0, 2, 3, 6 and 7 to other_website. Other types are dropped.
	 */
	public void putWebsites(JSONObject contact, List websites){
		if(this.websites!=null){
			JSONArray website = new JSONArray();
			JSONArray home = new JSONArray();
			JSONArray home_blog = new JSONArray();
			JSONArray home_page = new JSONArray();
			JSONArray work = new JSONArray();
			JSONArray work_blog = new JSONArray();
			JSONArray other = new JSONArray();
			int count = this.websites.size();
			for(int i=0;i<count;i++){
				WebsiteKind site = (WebsiteKind)this.websites.get(i);
				switch(site.getDataType()){
				case 0:
				case 2:
				case 3:
				case 6:
				case 7:{
					other.put(site.value);
					break;
				}
				case 1:{
					website.put(site.value);
					break;
				}
				case 4:{
					home_page.put(site.value);
					break;
				}
				case 5:{
					work.put(site.value);
					break;
				}
				}
			}
			try {
				if(website.length()>0){
					contact.put("website", website);
				}
				if(work.length()>0){
					contact.put("work_website", work);
				}
				if(home_page.length()>0){
					contact.put("home_website", home_page);
				}
				if(other.length()>0){
					contact.put("other_website", other);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public List getNotes(){
		if(this.notes==null){
			this.notes = new ArrayList();
		}
		return notes;
	}
	public List getOrganizations(){
		if(this.organizations==null){
			this.organizations = new ArrayList();
		}
		return organizations;
	}
	public List getPhones(){
		if(this.phones==null){
			this.phones = new ArrayList();
		}
		return phones;
	}
	/**
	 * Adds up computeHash() over every phone and returns 0 when the list was never created or is
	 * empty. Two phones whose computeHash values are 3 and 5 give 8. The sum wraps on int
	 * overflow.
	 */
	public int getPhoneCount(){
		int total = 0;
		if(this.phones!=null){
			for(int i=0,phoneCount=this.phones.size();i<phoneCount;i++){
				total+=((PhoneKind)this.phones.get(i)).computeHash();
			}
		}
		return total;
	}
	public List getRelations(){
		if(this.relations==null){
			this.relations = new ArrayList();
		}
		return this.relations;
	}
	public List getExtras(){
		if(this.extras==null){
			this.extras = new ArrayList();
		}
		return extras;
	}
	public List getPostalAddresses(){
		if(this.postalAddresses==null){
			this.postalAddresses = new ArrayList();
		}
		return this.postalAddresses;
	}
	public List getWebsites(){
		if(this.websites==null){
			this.websites = new ArrayList();
		}
		return websites;
	}
	
	/**
	 * Builds the object in a fixed order: contact_id, then the name keys, then each detail section
	 * through its put helper. A JSONException in the name block is printed and skips the remaining
	 * name keys, but the detail sections are still added.
	 */
	public JSONObject toJson(){
		JSONObject contact = new JSONObject();
		try {
			// Stored as a string, so contactId 42 becomes "42".
			if(contactId!=0L){
				contact.put("contact_id",contactId+"");
			}
			// Each name key takes its getter's value as given. With org.json, putting a null value
			// removes the key instead of storing null, so unset name parts are simply absent.
			if(structuredName!=null){
				contact.put("name", structuredName.getDisplayName());
				contact.put("family_name", structuredName.getFamilyName());
				contact.put("given_name", structuredName.getMiddleName());
				contact.put("middle_name", structuredName.getGivenName());
				contact.put("nick_name",structuredName.getSuffix());
				contact.put("prefix", structuredName.getPrefix());
				contact.put("suffix", structuredName.getPhoneticFamilyName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		putEmails(contact, emails);
		putEvents(contact, events);
		putGroups(contact, groups);
		putNicknames(contact, nicknames);
		putIms(contact, ims);
		putNotes(contact, notes);
		putOrganizations(contact, organizations);
		putRelations(contact, relations);
		putPhones(contact, phones);
		putPostalAddresses(contact, postalAddresses);
		putWebsites(contact, websites);
		
		return contact;
	}

	/**
	 * Gives a vCard preceded by the sync header. For ADD with rawId 7 and contactId 3 the first
	 * line is "Add:7:3:BEGIN:VCARD"; with no recognised action it is "7:BEGIN:VCARD". Each section
	 * helper ends its own lines with a newline.
	 */
	@Override
	public String toString(){
		StringBuffer buffer = new StringBuffer();
		if(syncAction==SyncAction.ADD){
			buffer.append("Add:").append(rawId).append(":").append(contactId);
		}else if(syncAction == SyncAction.REP){
			buffer.append("Replace:").append(rawId).append(":").append(contactId);
		}else if(syncAction == SyncAction.DEL){
			buffer.append("Delete:").append(rawId).append(":").append(contactId);
		}else if(syncAction == SyncAction.EQUAL){
			buffer.append("Equal:").append(rawId).append(":").append(contactId);
		}else{
			buffer.append(rawId);
		}
		buffer.append(":BEGIN:VCARD").append("\n");
		buffer.append("VERSION:2.1").append("\n");
		if(structuredName!=null){
			// The N line holds whatever the name object's toString returns.
			buffer.append("N;CHARSET=UTF-8:").append(structuredName.toString()).append("\n");
		}
		appendEmails(buffer, emails);
		appendEvents(buffer, events);
		appendGroups(buffer, groups);
		appendNicknames(buffer, nicknames);
		appendIms(buffer, ims);
		appendNotes(buffer, notes);
		appendOrganizations(buffer, organizations);
		appendRelations(buffer, relations);
		appendPhones(buffer, phones);
		appendPostalAddresses(buffer, postalAddresses);
		appendWebsites(buffer, websites);
		buffer.append("END:VCARD").append("\n");
		return buffer.toString();
	}
	
	/**
	 * Gives just the header part of toString, ending in a newline. When the action is null or
	 * unrecognised, nothing is appended, not even the rawId.
	 */
	public String toSyncString() {
		StringBuilder buffer = new StringBuilder();
		if(syncAction==SyncAction.ADD){
			buffer.append("Add:").append(rawId).append(":").append(contactId).append("\n");
		}else if(syncAction == SyncAction.REP){
			buffer.append("Replace:").append(rawId).append(":").append(contactId).append("\n");
		}else if(syncAction == SyncAction.DEL){
			buffer.append("Delete:").append(rawId).append(":").append(contactId).append("\n");
		}else if(syncAction == SyncAction.EQUAL){
			buffer.append("Equal:").append(rawId).append(":").append(contactId).append("\n");
		}
		
		return buffer.toString();
	}
	
	/**
	 * Puts contactId under "key" and rawId under "value" as numbers, whereas toJson stores
	 * contact_id as a string. A JSONException goes to the caller here instead of being printed.
	 */
	public JSONObject toKeyValueJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("key", contactId);
		json.put("value", rawId);
		
		return json;
	}
	
}
