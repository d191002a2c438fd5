/*
 * Reads and writes the Android contacts provider for a contact sync, and keeps a separate
 * sync-state table in step with it. collectSyncActions compares each raw contact's provider
 * version with the version last stored for the signed-in user. It labels each contact as added,
 * replaced, unchanged or deleted, and the load methods turn data rows into RawContact objects.
 * Given a VCardProperty of changes, writeContactChanges applies added, replaced and deleted
 * contacts to the provider in batches, and applySyncChanges records the resulting versions and
 * server ids in the sync-state table. applySyncChanges also snapshots every group's version, and
 * resetSyncVersions compares against that snapshot at the start of the next collectSyncActions.
 * Most long loops stop early once ContactManager.isActive() returns true.
 */
package com.chinamobile.icloud.im.sync.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.ComingCallShowKind;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.EventKind;
import com.chinamobile.icloud.im.sync.model.GroupMembershipKind;
import com.chinamobile.icloud.im.sync.model.GroupStateInfo;
import com.chinamobile.icloud.im.sync.model.IdentityKind;
import com.chinamobile.icloud.im.sync.model.ImKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.RelationKind;
import com.chinamobile.icloud.im.sync.model.SipAddressKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.chinamobile.icloud.im.sync.model.SyncAction;
import com.chinamobile.icloud.im.sync.model.SyncStateInfo;
import com.chinamobile.icloud.im.sync.model.WebsiteKind;
import com.chinamobile.icloud.im.sync.platform.BatchOperation;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactOperations;
import com.chinamobile.icloud.im.sync.platform.VCardProperty;
import com.chinamobile.icloud.im.sync.provider.SyncStateContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * The base class's selection helpers (getSelectionArgs, buildAccountSelection, getAccountTypes,
 * buildDataSelection) decide which raw contacts and data rows most queries here see. The only
 * field is the static uriMatcher; all other state lives in local variables, and collectSyncActions
 * is the only synchronized method.
 */
public class ContactAccessorSdk5 extends ContactAccessor
{
    /**
     * Maps a URI to code 0 only when it has the contacts authority and the path raw_contacts
     * followed by one numeric id; any other URI gives -1, the no-match value passed to the
     * constructor. writeContactChanges uses it to pick raw-contact insert results out of a batch's
     * returned URIs.
     */
    private static UriMatcher uriMatcher = new UriMatcher(-1);

    static
    {
        uriMatcher.addURI("com.android.contacts", "raw_contacts/#", 0);
    }

    /**
     * Lets callers close a query result that may be null without a separate check at each call
     * site.
     */
    public static void closeCursor(Cursor cursor)
    {
        if (cursor != null)
        {
            cursor.close();
        }
    }

    /**
     * Resets the stored sync version of all raw contacts that belong to a group
     * whose version changed since the last sync.
     */
    private void resetSyncVersions(ContentResolver contentResolver)
    {
        String columns[] = {"_id", "version"};
        ArrayList localId = new ArrayList();
        HashMap idMap = new HashMap();
        // GroupState holds the per-group version snapshot that applySyncChanges writes at its end;
        // if the table is empty or the query returns null, nothing is reset.
        Cursor cr = contentResolver.query(SyncStateContract.GroupState.CONTENT_URI, columns, null, null, null);
        if (cr != null && cr.moveToFirst())
        {
            int id = cr.getColumnIndex("_id");
            int version = cr.getColumnIndex("version");
            do
            {
                GroupStateInfo state = new GroupStateInfo();
                long groupId = cr.getLong(id);
                state.setId(groupId);
                state.setVersion(cr.getInt(version));
                // idMap is keyed by the boxed Long group id, so the lookup with the provider's
                // group id below finds the stored version.
                idMap.put(groupId, state);
                localId.add(Long.valueOf(groupId));
            } while (cr.moveToNext());
            closeCursor(cr);
            StringBuilder where = new StringBuilder();
            // Limits the second query to groups that have a snapshot; a group created after the
            // last snapshot has no entry and is not treated as changed here.
            buildInClause(localId, where, "_id", null, false);
            cr = contentResolver.query(ContactsContract.Groups.CONTENT_URI, new String[] {
                "_id", "version"
            }, where.toString(), null, null);
            if (cr != null && cr.moveToFirst())
            {
                ArrayList groupIds = new ArrayList();
                int groupIdIndex = cr.getColumnIndex("_id");
                int groupVerIndex = cr.getColumnIndex("version");
                do
                {
                    long groupId = cr.getLong(groupIdIndex);
                    long groupVer = cr.getInt(groupVerIndex);
                    GroupStateInfo gsi = (GroupStateInfo)idMap.get(groupId);
                    // A group counts as changed only when its stored version differs from the
                    // provider's current one, for example stored 3 and current 4.
                    if (gsi != null && groupVer != gsi.getVersion())
                    {
                        groupIds.add(Long.valueOf(groupId));
                    }
                } while (cr.moveToNext());
                closeCursor(cr);
                StringBuilder memberWhere = new StringBuilder();
                // Finds raw contacts whose data row points at a changed group through data1 under
                // either group mimetype. If no group changed, the clause becomes data1 IN() and no
                // rows match, so the final update touches nothing.
                buildInClause(groupIds, memberWhere, "data1", " AND (mimetype = ? OR mimetype =?)", false);
                cr = contentResolver.query(ContactsContract.Data.CONTENT_URI, new String[] {
                    "raw_contact_id"
                }, memberWhere.toString(), new String[] {
                    "vnd.android.cursor.item/group", "vnd.android.cursor.item/group_membership"
                }, null);
                // groupIds is reused to hold the matching raw contact ids; a contact in two
                // changed groups appears twice, which only repeats a value in the IN list.
                groupIds.clear();
                if (cr != null && cr.moveToFirst())
                {
                    do
                    {
                        groupIds.add(Long.valueOf(cr.getLong(0)));
                    } while (cr.moveToNext());
                }
                closeCursor(cr);
                StringBuilder contactWhere = new StringBuilder();
                buildInClause(groupIds, contactWhere, "raw_contact_id", null, false);
                ContentValues versions = new ContentValues();
                versions.put("version", Integer.valueOf(0));
                // Setting the stored version to 0 makes collectSyncActions see a mismatch for any
                // member whose provider version is not 0, so it is reported as REP. The update has
                // no userid condition, so it changes the rows of every user stored for those
                // contacts.
                contentResolver.update(SyncStateContract.SyncState.CONTENT_URI, versions, contactWhere.toString(), null);
            }
            closeCursor(cr);
        }
        closeCursor(cr);
    }

    /**
     * Returns the id of the first non-deleted group whose title equals the argument exactly. If
     * there is none, it inserts a visible, non-deleted group with that title. -1 marks not found,
     * both for an empty result and for a null cursor.
     */
    @Override
    public long getOrCreateGroupId(Context context, String title)
    {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Groups.CONTENT_URI, new String[] {
            "_id", "deleted"
        }, "title=? AND deleted=0", new String[] {
            title
        }, null);
        long groupId;
        if (cursor != null)
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    groupId = cursor.getLong(0);
                } else
                {
                    groupId = -1L;
                }
            } finally
            {
                // The finally block closes the cursor even if reading the id throws.
                cursor.close();
            }
        } else
        {
            groupId = -1L;
        }
        if (groupId == -1L)
        {
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("deleted", Integer.valueOf(0));
            values.put("group_visible", Integer.valueOf(1));
            // parseId reads the trailing numeric segment of the URI returned by insert as the new
            // group's id.
            groupId = ContentUris.parseId(contentResolver.insert(ContactsContract.Groups.CONTENT_URI, values));
        }
        return groupId;
    }

    /**
     * Builds a RawContact holding only this id and the data rows read by fillContactDetails;
     * account, version and deleted state are not read.
     */
    public RawContact loadRawContact(ContentResolver contentResolver, long rawId)
    {
        return createRawContact(contentResolver, rawId);
    }

    /**
     * Returns fully loaded RawContacts for the raw contacts that pass the account selection and
     * are not flagged deleted. Each one costs a separate data query through loadRawContact, so the
     * time grows with the number of contacts.
     */
    public List loadRawContacts(ContentResolver contentResolver)
    {
        List contacts = new ArrayList();
        String columns[] = {
            "_id", "sourceid", "dirty", "deleted", "version", "account_type", "account_name"
        };
        String args[] = ContactAccessor.getSelectionArgs();
        ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true")
                .build();
        Cursor cursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, columns,
                buildAccountSelection(getAccountTypes(), ContactAccessor.getSelectionArgs()), args, null);
        List removeContacts = new ArrayList();
        if (cursor != null && cursor.moveToFirst())
        {
            int accountTypeIndex = cursor.getColumnIndex("account_type");
            int cnt = 0;
            int count = cursor.getCount();
            do
            {
                long rowId = cursor.getLong(0);
                long sourceId = cursor.getLong(1);
                // dirty flag, version and account type are read but not used
                cursor.getInt(2);
                // Only a deleted value of exactly 1 counts; any other value is treated as present.
                boolean deleted = cursor.getInt(3) == 1;
                cursor.getLong(4);
                cursor.getString(accountTypeIndex);
                // Deleted rows keep just the row id, the sourceid column read as a long into
                // contactId, and the deleted flag, and they go to a separate list. Only
                // non-deleted rows end up in the returned list.
                if (deleted)
                {
                    RawContact contact = new RawContact();
                    contact.setRawId(rowId);
                    contact.setContactId(sourceId);
                    contact.setDeleted(true);
                    removeContacts.add(contact);
                } else
                {
                    RawContact contact = loadRawContact(contentResolver, rowId);
                    if (contact != null)
                    {
                        contact.setRawId(rowId);
                        contacts.add(contact);
                        cnt++;
                        // cnt is incremented first, so progress goes out on the 1st, 11th, 21st
                        // loaded contact and so on, with stage code 16 and the total row count
                        // including deleted rows.
                        if ((cnt - 1) % 10 == 0)
                        {
                            ContactManager.getInstance().onProgress(cnt, count, 16);
                        }
                    }
                }
            } while (cursor.moveToNext() && !ContactManager.isActive());
        }
        closeCursor(cursor);
        return contacts;
    }

    @Override
    public List getGroupMemberContactIds(ContentResolver resolver, int groupId)
    {
        String selection = "data1=" + groupId + " AND mimetype='vnd.android.cursor.item/group_membership'";
        String projection[] = {
            "contact_id", "raw_contact_id"
        };
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, projection, selection, null,
                "display_name COLLATE LOCALIZED ASC");
        List contactIds = new ArrayList();
        // moveToNext from the position before the first row visits every row. The list holds
        // raw_contact_id values as Integers ordered by display name, and the contact_id read is
        // discarded. A null cursor gives an empty list.
        while (cursor != null && cursor.moveToNext())
        {
            cursor.getInt(cursor.getColumnIndexOrThrow("contact_id"));
            contactIds.add(Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("raw_contact_id"))));
        }
        closeCursor(cursor);
        return contactIds;
    }

    @Override
    public List loadContactsByMode(ContentResolver contentResolver, int mode, Auth auth)
    {
        // Mode 3 returns the sync-action list with details filled in; any other mode returns all
        // current raw contacts from loadRawContacts.
        if (mode == 3)
        {
            return loadSyncedContacts(contentResolver, auth);
        } else
        {
            return loadRawContacts(contentResolver);
        }
    }

    /**
     * Builds the action list for one user. A raw contact with no sync-state row is ADD, and one
     * whose stored version differs from its provider version is REP. An unchanged contact is EQUAL
     * only under the login condition below. A sync-state row whose raw contact no longer passes
     * the account selection is DEL. resetSyncVersions runs first so members of changed groups show
     * up as REP.
     */
    @Override
    public synchronized List collectSyncActions(ContentResolver cr, Auth auth)
    {
        System.currentTimeMillis();
        resetSyncVersions(cr);
        String args[] = ContactAccessor.getSelectionArgs();
        List lstSyncAction = new ArrayList();
        StringBuilder where = new StringBuilder();
        ArrayList localId = new ArrayList();
        HashMap syncStateMap = new HashMap();
        // Loads every sync-state row stored under this user's email into syncStateMap, keyed by
        // raw contact id; localId gets the same ids for the NOT IN clause.
        Cursor cursor = cr.query(SyncStateContract.SyncState.CONTENT_URI, new String[] {
            "raw_contact_id", "version", "server_id"
        }, "userid=?", new String[] {
            String.valueOf(auth.getEmail())
        }, null);
        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                long id = cursor.getLong(0);
                SyncStateInfo ssInfo = new SyncStateInfo();
                ssInfo.setRawId(id);
                ssInfo.setVersion(cursor.getInt(1));
                ssInfo.setContactId(cursor.getLong(2));
                syncStateMap.put(id, ssInfo);
                localId.add(Long.valueOf(id));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        // restrict begins with AND and no leading space; buildInClause appends it right after the
        // closing parenthesis, where SQL still reads it as a separate keyword.
        String restrict = "AND ( " + buildAccountSelection(getAccountTypes(), ContactAccessor.getSelectionArgs()) + ")";
        // contacts without a sync state are new
        buildInClause(localId, where, "_id", restrict, true);
        // If localId is empty, the clause is _id NOT IN() followed by the restriction, so every
        // account-selected raw contact becomes ADD.
        Cursor cursor1 = cr.query(ContactsContract.RawContacts.CONTENT_URI, new String[] {
            "_id"
        }, where.toString(), args, null);
        ArrayList availIdList = new ArrayList();
        if (cursor1 != null && cursor1.moveToFirst())
        {
            do
            {
                long id = cursor1.getLong(0);
                RawContact contact = new RawContact();
                if (contact != null)
                {
                    contact.setSyncAction(SyncAction.ADD);
                    contact.setRawId(id);
                    lstSyncAction.add(contact);
                }
                // availIdList collects the ADD ids so that the next query can exclude them.
                availIdList.add(Long.valueOf(id));
            } while (cursor1.moveToNext());
        }
        closeCursor(cursor1);
        // contacts with a sync state are either changed or unchanged
        buildInClause(availIdList, where, "_id", restrict, true);
        // Under the same account restriction, an id returned here was left out of the ADD query
        // only because it is in localId. So syncStateMap has an entry for it as long as the
        // provider's rows do not change between the two queries.
        Cursor cursor2 = cr.query(ContactsContract.RawContacts.CONTENT_URI, new String[] {
            "_id", "sourceid", "version"
        }, where.toString(), args, null);
        ArrayList actionIdList = new ArrayList();
        if (cursor2 != null && cursor2.moveToFirst())
        {
            do
            {
                long id = cursor2.getLong(0);
                cursor2.getLong(1);
                int version = cursor2.getInt(2);
                actionIdList.add(Long.valueOf(id));
                SyncStateInfo syncStateInfo = (SyncStateInfo)syncStateMap.get(id);
                Long syncVersion = syncStateInfo.getVersion();
                // Example: stored version 5 and provider version 6 give REP, carrying the stored
                // server id. A stored 0 from resetSyncVersions also differs from any nonzero
                // provider version. A null stored version never gives REP.
                if (syncVersion != null && syncVersion.intValue() != version)
                {
                    RawContact contact = new RawContact();
                    if (contact != null)
                    {
                        contact.setSyncAction(SyncAction.REP);
                        contact.setRawId(id);
                        contact.setContactId(syncStateInfo.getContactId());
                        lstSyncAction.add(contact);
                    }
                } else
                    if (!auth.isAutoLogin() && (auth.getErrorMessage() == null || auth.getErrorMessage() != null && auth.getErrorMessage().equals("0")))
                    {
                        // EQUAL entries are added only when auth is not an auto login and its
                        // error message is null or exactly "0"; otherwise unchanged contacts are
                        // left out of the list entirely.
                        RawContact contact = new RawContact();
                        if (contact != null)
                        {
                            contact.setSyncAction(SyncAction.EQUAL);
                            contact.setRawId(id);
                            contact.setContactId(syncStateInfo.getContactId());
                            lstSyncAction.add(contact);
                        }
                    }
            } while (cursor2.moveToNext());
        }
        closeCursor(cursor2);
        // totalList holds every raw contact id that still passes the account selection, both new
        // and already synced.
        ArrayList totalList = new ArrayList();
        if (!availIdList.isEmpty())
        {
            totalList.addAll(availIdList);
        }
        if (!actionIdList.isEmpty())
        {
            totalList.addAll(actionIdList);
        }
        // sync states whose contact no longer exists are deletions
        buildInClause(totalList, where, "raw_contact_id", null, true);
        // This user's sync-state rows whose raw contact is not in totalList become DEL. That
        // covers raw contacts removed from the provider and ones that no longer pass the account
        // selection. If totalList is empty, the clause is NOT IN() and every row of the user is
        // DEL. The first query loaded these ids into syncStateMap under the same user filter.
        Cursor cursor3 = cr.query(SyncStateContract.SyncState.CONTENT_URI, new String[] {
            "raw_contact_id", "server_id"
        }, where.toString() + " and userid=?", new String[] {
            String.valueOf(auth.getEmail())
        }, null);
        if (cursor3 != null && cursor3.moveToFirst())
        {
            do
            {
                long id = cursor3.getLong(0);
                SyncStateInfo ssInfo = (SyncStateInfo)syncStateMap.get(id);
                RawContact contact = new RawContact();
                contact.setRawId(id);
                contact.setContactId(ssInfo.getContactId());
                contact.setSyncAction(SyncAction.DEL);
                lstSyncAction.add(contact);
            } while (cursor3.moveToNext());
        }
        closeCursor(cursor3);
        if (syncStateMap != null && !syncStateMap.isEmpty())
        {
            syncStateMap.clear();
        }
        return lstSyncAction;
    }

    /**
     * Loads the data rows of the given raw contacts in one query and groups them into RawContacts
     * in order of first appearance. The ids must be Longs, because the fill loop at the end casts
     * each element. An empty id list returns an empty list without querying.
     */
    public List loadContactDetails(ContentResolver cr, List rawContactIds)
    {
        List contacts = new ArrayList();
        long beginTime = System.currentTimeMillis();
        Uri dataUri = ContactsContract.Data.CONTENT_URI;
        if (rawContactIds.size() > 0)
        {
            // The base data selection comes from buildDataSelection with the shared selection
            // arguments, and the ids are then appended as a literal IN clause.
            String selection = buildDataSelection(false, ContactAccessor.getSelectionArgs());
            StringBuffer sbParam = new StringBuffer();
            sbParam.setLength(0);
            // Example: ids 5, 9 and 12 build "5,9,12," which becomes "5,9,12" once the trailing
            // comma is removed below.
            for (int j = 0; j < rawContactIds.size(); j++)
            {
                sbParam.append(rawContactIds.get(j)).append(",");
            }

            if (sbParam.toString().endsWith(","))
            {
                sbParam.delete(sbParam.length() - 1, sbParam.length());
            }
            sbParam.delete(sbParam.length(), sbParam.length());
            selection = selection + " and raw_contact_id in (" + sbParam.toString() + ")";
            String selectionArgs[] = ContactAccessor.getSelectionArgs();
            rawContactIds.size();
            // Both timings are logged at error level under the ContactManager tag; the first one
            // measures only the building of the selection.
            Log.e("ContactManager", "load contact ids times:" + (System.currentTimeMillis() - beginTime));
            long loadBeginTime = System.currentTimeMillis();
            Hashtable contactSet = new Hashtable();
            Cursor cursor = cr.query(dataUri, null, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst())
            {
                int mimeColumn = cursor.getColumnIndex("mimetype");
                int valueColumn = cursor.getColumnIndex("data1");
                int valueType = cursor.getColumnIndex("data2");
                int rawContactIdColumn = cursor.getColumnIndex("raw_contact_id");
                do
                {
                    // contactSet maps each raw contact id to its RawContact, so rows of one
                    // contact accumulate on a single object whatever order they arrive in; the
                    // fresh RawContact made for an already-seen id is dropped.
                    long rawContactId = cursor.getLong(rawContactIdColumn);
                    RawContact contact = new RawContact();
                    if (!contactSet.containsKey(rawContactId))
                    {
                        contact.setRawId(rawContactId);
                        contactSet.put(rawContactId, contact);
                        contacts.add(contact);
                    } else
                    {
                        contact = (RawContact)contactSet.get(rawContactId);
                    }
                    // Rows are dispatched on mimetype: for most kinds data1 is the stored value
                    // and data2 the type code, and extra columns are looked up by name on each
                    // row.
                    String mimeType = cursor.getString(mimeColumn);
                    if (mimeType.equals("vnd.android.cursor.item/email_v2"))
                    {
                        int typeColName = cursor.getInt(valueType);
                        String address = cursor.getString(valueColumn);
                        EmailKind emailKind = new EmailKind();
                        emailKind.setValue(address);
                        emailKind.setDataType(typeColName);
                        contact.getEmails().add(emailKind);
                    } else if (mimeType.equals("vnd.android.cursor.item/contact_event"))
                    {
                        EventKind kind = new EventKind();
                        int eventType = cursor.getInt(valueType);
                        kind.setValue(cursor.getString(valueColumn));
                        kind.setDataType(eventType);
                        contact.getEvents().add(kind);
                    } else if (mimeType.equals("vnd.android.cursor.item/group_membership"))
                    {
                        // Each membership row triggers its own getGroupTitle query. Memberships of
                        // deleted groups, or of groups with a null or empty title, are dropped,
                        // and the title is stored through setAccountName.
                        GroupMembershipKind kind = new GroupMembershipKind();
                        kind.setGroupId((long) cursor.getInt(valueColumn));
                        String groupName = getGroupTitle(cr, kind.getGroupId());
                        if (groupName != null && !groupName.equals(""))
                        {
                            kind.setAccountName(groupName);
                            contact.getGroups().add(kind);
                        }
                    } else if (mimeType.equals("vnd.android.cursor.item/identity"))
                    {
                        // Identity rows go into the nicknames list, with data2 stored as the
                        // number.
                        IdentityKind kind = new IdentityKind();
                        String identity = cursor.getString(valueColumn);
                        String identityNameSpace = cursor.getString(valueType);
                        kind.setValue(identity);
                        kind.setNumber(identityNameSpace);
                        contact.getNicknames().add(kind);
                    } else if (mimeType.equals("vnd.android.cursor.item/im"))
                    {
                        ImKind kind = new ImKind();
                        int imType = cursor.getInt(valueType);
                        kind.setValue(cursor.getString(valueColumn));
                        kind.setDataType(imType);
                        kind.setProtocol(cursor.getInt(cursor.getColumnIndex("data5")));
                        contact.getIms().add(kind);
                    } else if (mimeType.equals("vnd.android.cursor.item/nickname"))
                    {
                        // The nickname text is stored as the structured name's suffix and the
                        // data2 read is discarded, so a second nickname row for the same contact
                        // overwrites the first.
                        cursor.getInt(valueType);
                        String nickName = cursor.getString(valueColumn);
                        contact.getStructuredName().setSuffix(nickName);
                    } else if (mimeType.equals("vnd.android.cursor.item/note"))
                    {
                        NoteKind kind = new NoteKind();
                        kind.setValue(cursor.getString(valueColumn));
                        contact.getNotes().add(kind);
                    } else if (mimeType.equals("vnd.android.cursor.item/organization"))
                    {
                        OrganizationKind kind = new OrganizationKind();
                        int orgType = cursor.getInt(valueType);
                        kind.setValue(cursor.getString(valueColumn));
                        kind.setDataType(orgType);
                        kind.setPosition(cursor.getString(cursor.getColumnIndex("data4")));
                        kind.setDepartment(cursor.getString(cursor.getColumnIndex("data5")));
                        kind.setTitle(cursor.getString(cursor.getColumnIndex("data6")));
                        kind.setSymbol(cursor.getString(cursor.getColumnIndex("data7")));
                        kind.setPhoneticName(cursor.getString(cursor.getColumnIndex("data8")));
                        kind.setLocation(cursor.getString(cursor.getColumnIndex("data9")));
                        contact.getOrganizations().add(kind);
                    } else if (mimeType.equals("vnd.android.cursor.item/phone_v2"))
                    {
                        PhoneKind kind = new PhoneKind();
                        int phoneType = cursor.getInt(valueType);
                        kind.setValue(cursor.getString(valueColumn));
                        kind.setDataType(phoneType);
                        contact.getPhones().add(kind);
                        // The phone counts as primary only when data10 equals 1.
                        kind.setPrimary(cursor.getInt(cursor.getColumnIndex("data10")) == 1);
                    } else if (!mimeType.equals("vnd.android.cursor.item/photo"))
                    {
                        // Photo rows are skipped. Every other kind handled is matched in this
                        // block, and a mimetype that matches no branch adds nothing to the
                        // contact.
                        if (mimeType.equals("vnd.android.cursor.item/relation"))
                        {
                            RelationKind kind = new RelationKind();
                            int relationType = cursor.getInt(valueType);
                            kind.setValue(cursor.getString(valueColumn));
                            kind.setDataType(relationType);
                            contact.getRelations().add(kind);
                        } else if (mimeType.equals("vnd.android.cursor.item/sip_address"))
                        {
                            SipAddressKind kind = new SipAddressKind();
                            int sipAddrType = cursor.getInt(valueType);
                            kind.setValue(cursor.getString(valueColumn));
                            kind.setDataType(sipAddrType);
                            contact.getExtras().add(kind);
                        } else if (mimeType.equals("vnd.android.cursor.item/name"))
                        {
                            // A name row sets all structured-name fields at once, with data1 as
                            // the display name, so a later name row for the same contact
                            // overwrites the earlier values.
                            String displayName = cursor.getString(valueColumn);
                            contact.getStructuredName().setDisplayName(displayName);
                            contact.getStructuredName().setMiddleName(cursor.getString(valueType));
                            contact.getStructuredName().setFamilyName(cursor.getString(cursor.getColumnIndex("data3")));
                            contact.getStructuredName().setPrefix(cursor.getString(cursor.getColumnIndex("data4")));
                            contact.getStructuredName().setGivenName(cursor.getString(cursor.getColumnIndex("data5")));
                            contact.getStructuredName().setPhoneticFamilyName(cursor.getString(cursor.getColumnIndex("data6")));
                            contact.getStructuredName().setPhoneticGivenName(cursor.getString(cursor.getColumnIndex("data7")));
                            contact.getStructuredName().setPhoneticMiddleName(cursor.getString(cursor.getColumnIndex("data8")));
                            contact.getStructuredName().setPhoneticSuffix(cursor.getString(cursor.getColumnIndex("data9")));
                        } else if (mimeType.equals("vnd.android.cursor.item/postal-address_v2"))
                        {
                            StructuredPostalKind kind = new StructuredPostalKind();
                            int postAddrType = cursor.getInt(valueType);
                            kind.setValue(cursor.getString(valueColumn));
                            kind.setDataType(postAddrType);
                            kind.setStreet(cursor.getString(cursor.getColumnIndex("data4")));
                            kind.setNeighborhood(cursor.getString(cursor.getColumnIndex("data5")));
                            kind.setDistrict(cursor.getString(cursor.getColumnIndex("data6")));
                            kind.setCity(cursor.getString(cursor.getColumnIndex("data7")));
                            kind.setRegion(cursor.getString(cursor.getColumnIndex("data8")));
                            kind.setPostalCode(cursor.getString(cursor.getColumnIndex("data9")));
                            kind.setCountry(cursor.getString(cursor.getColumnIndex("data10")));
                            contact.getPostalAddresses().add(kind);
                        } else if (mimeType.equals("vnd.android.cursor.item/website"))
                        {
                            WebsiteKind kind = new WebsiteKind();
                            int webType = cursor.getInt(valueType);
                            kind.setValue(cursor.getString(valueColumn));
                            kind.setDataType(webType);
                            contact.getWebsites().add(kind);
                        } else if (mimeType.equals("vnd.android.cursor.item/comingcall.style"))
                        {
                            // The style is read from data1 as a string and added to the tags list;
                            // the getInt of the same column is discarded.
                            ComingCallShowKind ccsKind = new ComingCallShowKind();
                            cursor.getInt(valueColumn);
                            ccsKind.setValue(cursor.getString(valueColumn));
                            contact.getTags().add(ccsKind);
                        }
                    }
                } while (cursor.moveToNext() && !ContactManager.isActive());
            } else
            {
                // Reached when the query returned no rows as well as when it returned null.
                Log.e("ContactManager", "cursor is null");
            }
            closeCursor(cursor);
            // If the loop stopped because isActive() returned true, no placeholders are added, the
            // timing is not logged and the partial list is returned.
            if (!ContactManager.isActive())
            {
                for (int i = 0; i < rawContactIds.size(); i++)
                {
                    // Every requested id without any data row under the selection gets an empty
                    // RawContact holding only the id, appended after the parsed ones. A list
                    // element that is not a Long throws ClassCastException here.
                    if (!contactSet.containsKey(((Long)rawContactIds.get(i)).longValue()))
                    {
                        RawContact contact = new RawContact();
                        contact.setRawId(((Long)rawContactIds.get(i)).longValue());
                        contacts.add(contact);
                    }
                }

                contactSet.clear();
                Log.e("ContactManager", "load contact time:" + (System.currentTimeMillis() - loadBeginTime));
            }
        }
        return contacts;
    }

    /**
     * Parses the same way as loadContactDetails, but selects by id range, reports progress and
     * reads phone labels. A null array is replaced by the ids from getRawContactIds, and a null or
     * empty array gives an empty list.
     */
    @Override
    public List loadContactDetailsByIds(ContentResolver cr, long rawContactIds[])
    {
        if (rawContactIds == null)
        {
            rawContactIds = getRawContactIds(cr);
        }
        List contacts = new ArrayList();
        if (rawContactIds != null && rawContactIds.length != 0)
        {
            if (rawContactIds.length > 1)
            {
                // Sorting happens in place, so the caller's array is reordered. It leaves the
                // smallest id first and the largest last, which the range query needs.
                Arrays.sort(rawContactIds);
            }
            long beginTime = System.currentTimeMillis();
            Uri dataUri = ContactsContract.Data.CONTENT_URI;
            String selection = null;
            String selectionArgs[] = null;
            if (rawContactIds.length == 1)
            {
                // With one id, the last element is the only element, so the selection uses
                // equality.
                long minId = rawContactIds[rawContactIds.length - 1];
                selection = buildDataSelection(false, ContactAccessor.getSelectionArgs()) + " and raw_contact_id = ?";
                int argCount = ContactAccessor.getSelectionArgs().length;
                selectionArgs = new String[argCount + 1];
                System.arraycopy(ContactAccessor.getSelectionArgs(), 0, selectionArgs, 0, ContactAccessor.getSelectionArgs().length);
                selectionArgs[argCount] = String.valueOf(String.valueOf(minId));
            } else if (rawContactIds.length > 1)
            {
                long minId = rawContactIds[0];
                long maxId = rawContactIds[rawContactIds.length - 1];
                // The range covers every raw contact between the smallest and largest id, so rows
                // of ids inside the range that are not in the array are loaded too. For example,
                // ids 3 and 10 select 3 through 10.
                selection = buildDataSelection(false, ContactAccessor.getSelectionArgs()) + " and raw_contact_id >= ?  and raw_contact_id <=?";
                int argCount = ContactAccessor.getSelectionArgs().length;
                selectionArgs = new String[argCount + 2];
                System.arraycopy(ContactAccessor.getSelectionArgs(), 0, selectionArgs, 0, ContactAccessor.getSelectionArgs().length);
                selectionArgs[argCount] = String.valueOf(minId);
                selectionArgs[argCount + 1] = String.valueOf(maxId);
            }
            int numIds = rawContactIds.length;
            Log.e("ContactManager", "load contact ids times:" + (System.currentTimeMillis() - beginTime));
            long loadBeginTime = System.currentTimeMillis();
            Hashtable contactSet = new Hashtable();
            Cursor cursor = cr.query(dataUri, null, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst())
            {
                int mimeColumn = cursor.getColumnIndex("mimetype");
                int valueColumn = cursor.getColumnIndex("data1");
                int valueType = cursor.getColumnIndex("data2");
                int phoneLabel = cursor.getColumnIndex("data3");
                int rawContactIdColumn = cursor.getColumnIndex("raw_contact_id");
                int cnt = 0;
                do
                {
                    long rawContactId = cursor.getLong(rawContactIdColumn);
                    RawContact contact = new RawContact();
                    if (!contactSet.containsKey(rawContactId))
                    {
                        contact.setRawId(rawContactId);
                        contactSet.put(rawContactId, contact);
                        contacts.add(contact);
                        cnt++;
                        // Progress goes out on the 1st, 101st, 201st distinct contact and so on,
                        // against the number of requested ids, with stage code 16.
                        if ((cnt - 1) % 100 == 0)
                        {
                            ContactManager.getInstance().onProgress(cnt, numIds, 16);
                        }
                    } else
                    {
                        contact = (RawContact)contactSet.get(rawContactId);
                    }
                    String mimeType = cursor.getString(mimeColumn);
                    if (mimeType.equals("vnd.android.cursor.item/email_v2"))
                    {
                        int typeColName = cursor.getInt(valueType);
                        String address = cursor.getString(valueColumn);
                        EmailKind emailKind = new EmailKind();
                        emailKind.setValue(address);
                        emailKind.setDataType(typeColName);
                        contact.getEmails().add(emailKind);
                    } else if (mimeType.equals("vnd.android.cursor.item/contact_event"))
                    {
                        EventKind kind = new EventKind();
                        int eventType = cursor.getInt(valueType);
                        kind.setValue(cursor.getString(valueColumn));
                        kind.setDataType(eventType);
                        contact.getEvents().add(kind);
                    } else if (mimeType.equals("vnd.android.cursor.item/group_membership"))
                    {
                        GroupMembershipKind kind = new GroupMembershipKind();
                        kind.setGroupId((long) cursor.getInt(valueColumn));
                        String groupName = getGroupTitle(cr, kind.getGroupId());
                        if (groupName != null && !groupName.equals(""))
                        {
                            kind.setAccountName(groupName);
                            contact.getGroups().add(kind);
                        }
                    } else if (mimeType.equals("vnd.android.cursor.item/identity"))
                    {
                        IdentityKind kind = new IdentityKind();
                        String identity = cursor.getString(valueColumn);
                        String identityNameSpace = cursor.getString(valueType);
                        kind.setValue(identity);
                        kind.setNumber(identityNameSpace);
                        contact.getNicknames().add(kind);
                    } else if (mimeType.equals("vnd.android.cursor.item/im"))
                    {
                        ImKind kind = new ImKind();
                        int imType = cursor.getInt(valueType);
                        kind.setValue(cursor.getString(valueColumn));
                        kind.setDataType(imType);
                        kind.setProtocol(cursor.getInt(cursor.getColumnIndex("data5")));
                        contact.getIms().add(kind);
                    } else if (mimeType.equals("vnd.android.cursor.item/nickname"))
                    {
                        cursor.getInt(valueType);
                        String nickName = cursor.getString(valueColumn);
                        contact.getStructuredName().setSuffix(nickName);
                    } else if (mimeType.equals("vnd.android.cursor.item/note"))
                    {
                        NoteKind kind = new NoteKind();
                        kind.setValue(cursor.getString(valueColumn));
                        contact.getNotes().add(kind);
                    } else if (mimeType.equals("vnd.android.cursor.item/organization"))
                    {
                        OrganizationKind kind = new OrganizationKind();
                        int orgType = cursor.getInt(valueType);
                        kind.setValue(cursor.getString(valueColumn));
                        kind.setDataType(orgType);
                        kind.setPosition(cursor.getString(cursor.getColumnIndex("data4")));
                        kind.setDepartment(cursor.getString(cursor.getColumnIndex("data5")));
                        kind.setTitle(cursor.getString(cursor.getColumnIndex("data6")));
                        kind.setSymbol(cursor.getString(cursor.getColumnIndex("data7")));
                        kind.setPhoneticName(cursor.getString(cursor.getColumnIndex("data8")));
                        kind.setLocation(cursor.getString(cursor.getColumnIndex("data9")));
                        contact.getOrganizations().add(kind);
                    } else if (mimeType.equals("vnd.android.cursor.item/phone_v2"))
                    {
                        PhoneKind kind = new PhoneKind();
                        int phoneType = cursor.getInt(valueType);
                        String phoneNumber = cursor.getString(valueColumn);
                        // Only this loader reads data3 into the phone label; loadContactDetails
                        // and fillContactDetails leave it unset.
                        String tag = cursor.getString(phoneLabel);
                        kind.setValue(phoneNumber);
                        kind.setDataType(phoneType);
                        kind.setLabel(tag);
                        contact.getPhones().add(kind);
                        kind.setPrimary(cursor.getInt(cursor.getColumnIndex("data10")) == 1);
                    } else if (!mimeType.equals("vnd.android.cursor.item/photo"))
                    {
                        if (mimeType.equals("vnd.android.cursor.item/relation"))
                        {
                            RelationKind kind = new RelationKind();
                            int relationType = cursor.getInt(valueType);
                            kind.setValue(cursor.getString(valueColumn));
                            kind.setDataType(relationType);
                            contact.getRelations().add(kind);
                        } else if (mimeType.equals("vnd.android.cursor.item/sip_address"))
                        {
                            SipAddressKind kind = new SipAddressKind();
                            int sipAddrType = cursor.getInt(valueType);
                            kind.setValue(cursor.getString(valueColumn));
                            kind.setDataType(sipAddrType);
                            contact.getExtras().add(kind);
                        } else if (mimeType.equals("vnd.android.cursor.item/name"))
                        {
                            String displayName = cursor.getString(valueColumn);
                            contact.getStructuredName().setDisplayName(displayName);
                            contact.getStructuredName().setMiddleName(cursor.getString(valueType));
                            contact.getStructuredName().setFamilyName(cursor.getString(cursor.getColumnIndex("data3")));
                            contact.getStructuredName().setPrefix(cursor.getString(cursor.getColumnIndex("data4")));
                            contact.getStructuredName().setGivenName(cursor.getString(cursor.getColumnIndex("data5")));
                            contact.getStructuredName().setPhoneticFamilyName(cursor.getString(cursor.getColumnIndex("data6")));
                            contact.getStructuredName().setPhoneticGivenName(cursor.getString(cursor.getColumnIndex("data7")));
                            contact.getStructuredName().setPhoneticMiddleName(cursor.getString(cursor.getColumnIndex("data8")));
                            contact.getStructuredName().setPhoneticSuffix(cursor.getString(cursor.getColumnIndex("data9")));
                        } else if (mimeType.equals("vnd.android.cursor.item/postal-address_v2"))
                        {
                            StructuredPostalKind kind = new StructuredPostalKind();
                            int postAddrType = cursor.getInt(valueType);
                            kind.setValue(cursor.getString(valueColumn));
                            kind.setDataType(postAddrType);
                            kind.setStreet(cursor.getString(cursor.getColumnIndex("data4")));
                            kind.setNeighborhood(cursor.getString(cursor.getColumnIndex("data5")));
                            kind.setDistrict(cursor.getString(cursor.getColumnIndex("data6")));
                            kind.setCity(cursor.getString(cursor.getColumnIndex("data7")));
                            kind.setRegion(cursor.getString(cursor.getColumnIndex("data8")));
                            kind.setPostalCode(cursor.getString(cursor.getColumnIndex("data9")));
                            kind.setCountry(cursor.getString(cursor.getColumnIndex("data10")));
                            contact.getPostalAddresses().add(kind);
                        } else if (mimeType.equals("vnd.android.cursor.item/website"))
                        {
                            WebsiteKind kind = new WebsiteKind();
                            int webType = cursor.getInt(valueType);
                            kind.setValue(cursor.getString(valueColumn));
                            kind.setDataType(webType);
                            contact.getWebsites().add(kind);
                        } else if (mimeType.equals("vnd.android.cursor.item/comingcall.style"))
                        {
                            ComingCallShowKind ccsKind = new ComingCallShowKind();
                            cursor.getInt(valueColumn);
                            ccsKind.setValue(cursor.getString(valueColumn));
                            contact.getTags().add(ccsKind);
                        }
                    }
                } while (cursor.moveToNext() && !ContactManager.isActive());
            } else
            {
                Log.e("ContactManager", "cursor is null");
            }
            closeCursor(cursor);
            // Placeholders for requested ids that had no data rows come after the parsed contacts,
            // in ascending id order because the array was sorted.
            if (!ContactManager.isActive())
            {
                for (int i = 0; i < rawContactIds.length; i++)
                {
                    // containsKey autoboxes the long to a Long, which matches the Long keys put
                    // into contactSet.
                    if (!contactSet.containsKey(rawContactIds[i]))
                    {
                        RawContact contact = new RawContact();
                        contact.setRawId(rawContactIds[i]);
                        contacts.add(contact);
                    }
                }

                contactSet.clear();
                Log.e("ContactManager", "load contact time:" + (System.currentTimeMillis() - loadBeginTime));
            }
        }
        return contacts;
    }

    /**
     * Appends every data row of one raw contact to the given object, with no account selection and
     * no isActive() check. It adds to the existing lists, so calling it twice on the same object
     * duplicates entries. A contact with no data rows is left unchanged.
     */
    public void fillContactDetails(ContentResolver cr, RawContact contact)
    {
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, null, "raw_contact_id=?", new String[] {
            String.valueOf(contact.getRawId())
        }, null);
        if (cursor != null && cursor.moveToFirst())
        {
            int mimeColumn = cursor.getColumnIndex("mimetype");
            int valueColumn = cursor.getColumnIndex("data1");
            int valueType = cursor.getColumnIndex("data2");
            do
            {
                String mimeType = cursor.getString(mimeColumn);
                if (mimeType.equals("vnd.android.cursor.item/email_v2"))
                {
                    int typeColName = cursor.getInt(valueType);
                    String address = cursor.getString(valueColumn);
                    EmailKind emailKind = new EmailKind();
                    emailKind.setValue(address);
                    emailKind.setDataType(typeColName);
                    contact.getEmails().add(emailKind);
                } else if (mimeType.equals("vnd.android.cursor.item/contact_event"))
                {
                    EventKind kind = new EventKind();
                    int eventType = cursor.getInt(valueType);
                    kind.setValue(cursor.getString(valueColumn));
                    kind.setDataType(eventType);
                    contact.getEvents().add(kind);
                } else if (mimeType.equals("vnd.android.cursor.item/group_membership"))
                {
                    GroupMembershipKind kind = new GroupMembershipKind();
                    kind.setGroupId((long) cursor.getInt(valueColumn));
                    // As in the bulk loaders, one group-title query runs per membership row, and
                    // untitled or deleted groups are dropped.
                    String groupName = getGroupTitle(cr, kind.getGroupId());
                    if (groupName != null && !groupName.equals(""))
                    {
                        kind.setAccountName(groupName);
                        contact.getGroups().add(kind);
                    }
                } else if (mimeType.equals("vnd.android.cursor.item/identity"))
                {
                    IdentityKind kind = new IdentityKind();
                    String identity = cursor.getString(valueColumn);
                    String identityNameSpace = cursor.getString(valueType);
                    kind.setValue(identity);
                    kind.setNumber(identityNameSpace);
                    contact.getNicknames().add(kind);
                } else if (mimeType.equals("vnd.android.cursor.item/im"))
                {
                    ImKind kind = new ImKind();
                    int imType = cursor.getInt(valueType);
                    kind.setValue(cursor.getString(valueColumn));
                    kind.setDataType(imType);
                    kind.setProtocol(cursor.getInt(cursor.getColumnIndex("data5")));
                    contact.getIms().add(kind);
                } else if (mimeType.equals("vnd.android.cursor.item/nickname"))
                {
                    cursor.getInt(valueType);
                    String nickName = cursor.getString(valueColumn);
                    contact.getStructuredName().setSuffix(nickName);
                } else if (mimeType.equals("vnd.android.cursor.item/note"))
                {
                    NoteKind kind = new NoteKind();
                    kind.setValue(cursor.getString(valueColumn));
                    contact.getNotes().add(kind);
                } else if (mimeType.equals("vnd.android.cursor.item/organization"))
                {
                    OrganizationKind kind = new OrganizationKind();
                    int orgType = cursor.getInt(valueType);
                    kind.setValue(cursor.getString(valueColumn));
                    kind.setDataType(orgType);
                    kind.setPosition(cursor.getString(cursor.getColumnIndex("data4")));
                    kind.setDepartment(cursor.getString(cursor.getColumnIndex("data5")));
                    kind.setTitle(cursor.getString(cursor.getColumnIndex("data6")));
                    kind.setSymbol(cursor.getString(cursor.getColumnIndex("data7")));
                    kind.setPhoneticName(cursor.getString(cursor.getColumnIndex("data8")));
                    kind.setLocation(cursor.getString(cursor.getColumnIndex("data9")));
                    contact.getOrganizations().add(kind);
                } else if (mimeType.equals("vnd.android.cursor.item/phone_v2"))
                {
                    PhoneKind kind = new PhoneKind();
                    int phoneType = cursor.getInt(valueType);
                    kind.setValue(cursor.getString(valueColumn));
                    kind.setDataType(phoneType);
                    kind.setPrimary(cursor.getInt(cursor.getColumnIndex("data10")) == 1);
                    contact.getPhones().add(kind);
                } else if (!mimeType.equals("vnd.android.cursor.item/photo"))
                {
                    if (mimeType.equals("vnd.android.cursor.item/relation"))
                    {
                        RelationKind kind = new RelationKind();
                        int relationType = cursor.getInt(valueType);
                        kind.setValue(cursor.getString(valueColumn));
                        kind.setDataType(relationType);
                        contact.getRelations().add(kind);
                    } else if (mimeType.equals("vnd.android.cursor.item/sip_address"))
                    {
                        SipAddressKind kind = new SipAddressKind();
                        int sipAddrType = cursor.getInt(valueType);
                        kind.setValue(cursor.getString(valueColumn));
                        kind.setDataType(sipAddrType);
                        contact.getExtras().add(kind);
                    } else if (mimeType.equals("vnd.android.cursor.item/name"))
                    {
                        String displayName = cursor.getString(valueColumn);
                        contact.getStructuredName().setDisplayName(displayName);
                        contact.getStructuredName().setMiddleName(cursor.getString(valueType));
                        contact.getStructuredName().setFamilyName(cursor.getString(cursor.getColumnIndex("data3")));
                        contact.getStructuredName().setPrefix(cursor.getString(cursor.getColumnIndex("data4")));
                        contact.getStructuredName().setGivenName(cursor.getString(cursor.getColumnIndex("data5")));
                        contact.getStructuredName().setPhoneticFamilyName(cursor.getString(cursor.getColumnIndex("data6")));
                        contact.getStructuredName().setPhoneticGivenName(cursor.getString(cursor.getColumnIndex("data7")));
                        contact.getStructuredName().setPhoneticMiddleName(cursor.getString(cursor.getColumnIndex("data8")));
                        contact.getStructuredName().setPhoneticSuffix(cursor.getString(cursor.getColumnIndex("data9")));
                    } else if (mimeType.equals("vnd.android.cursor.item/postal-address_v2"))
                    {
                        StructuredPostalKind kind = new StructuredPostalKind();
                        int postAddrType = cursor.getInt(valueType);
                        kind.setValue(cursor.getString(valueColumn));
                        kind.setDataType(postAddrType);
                        kind.setStreet(cursor.getString(cursor.getColumnIndex("data4")));
                        kind.setNeighborhood(cursor.getString(cursor.getColumnIndex("data5")));
                        kind.setDistrict(cursor.getString(cursor.getColumnIndex("data6")));
                        kind.setCity(cursor.getString(cursor.getColumnIndex("data7")));
                        kind.setRegion(cursor.getString(cursor.getColumnIndex("data8")));
                        kind.setPostalCode(cursor.getString(cursor.getColumnIndex("data9")));
                        kind.setCountry(cursor.getString(cursor.getColumnIndex("data10")));
                        contact.getPostalAddresses().add(kind);
                    } else if (mimeType.equals("vnd.android.cursor.item/website"))
                    {
                        WebsiteKind kind = new WebsiteKind();
                        int webType = cursor.getInt(valueType);
                        kind.setValue(cursor.getString(valueColumn));
                        kind.setDataType(webType);
                        contact.getWebsites().add(kind);
                    } else if (mimeType.equals("vnd.android.cursor.item/comingcall.style"))
                    {
                        ComingCallShowKind ccsKind = new ComingCallShowKind();
                        ccsKind.setValue(cursor.getString(valueColumn));
                        contact.getTags().add(ccsKind);
                    }
                }
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
    }

    /**
     * Updates the sync-state table for one user after a sync, keyed by raw contact id and the
     * user's email, then rebuilds the group version snapshot. The versions written are read from
     * the provider at the time of this call. Each step is its own applyBatch call, so a failure
     * part-way leaves the earlier steps applied.
     */
    @Override
    public void applySyncChanges(ContentResolver contentResolver, VCardProperty contactChanges, Auth auth) throws OperationApplicationException, RemoteException
    {
        String args[] = ContactAccessor.getSelectionArgs();
        List addList = contactChanges.getAdded();
        ArrayList updateList = contactChanges.getReplaced();
        ArrayList deleteList = contactChanges.getDeleted();
        ArrayList syncList = contactChanges.getSyncStates();
        HashMap verMap = new HashMap();
        ArrayList localId = new ArrayList();
        ArrayList<ContentProviderOperation> operationList = new ArrayList<>();
        // localId gathers every raw contact whose current version must be stored: added and
        // replaced contacts, plus sync entries marked SeverADD, SeverREP or ServerEQUAL; the
        // continue skips all other actions.
        if (addList != null && !addList.isEmpty())
        {
            for (RawContact contact : (List<RawContact>) addList)
            {
                localId.add(Long.valueOf(contact.getRawId()));
            }
        }
        if (updateList != null && !updateList.isEmpty())
        {
            for (RawContact contact : (ArrayList<RawContact>) updateList)
            {
                localId.add(Long.valueOf(contact.getRawId()));
            }
        }
        if (syncList != null && !syncList.isEmpty())
        {
            for (SyncStateInfo syncStateInfo : (ArrayList<SyncStateInfo>) syncList)
            {
                if (syncStateInfo.getAction() != SyncAction.SeverADD && syncStateInfo.getAction() != SyncAction.SeverREP
                        && syncStateInfo.getAction() != SyncAction.ServerEQUAL)
                {
                    continue;
                }
                localId.add(Long.valueOf(syncStateInfo.getRawId()));
            }
        }
        StringBuilder where = new StringBuilder();
        // verMap maps raw contact id to provider version, but only for ids that pass the account
        // selection. For any other id, verMap.get returns null and a null version is written.
        buildInClause(localId, where, "_id", "AND ( " + buildAccountSelection(getAccountTypes(), ContactAccessor.getSelectionArgs()) + ")", false);
        Cursor cursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[] {
            "_id", "version"
        }, where.toString(), args, null);
        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                verMap.put(cursor.getLong(0), cursor.getInt(1));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        if (deleteList != null && !deleteList.isEmpty())
        {
            for (RawContact trash : (ArrayList<RawContact>) deleteList)
            {
                // Deleted contacts lose their sync-state row for this user; these deletes are
                // applied as one batch before the inserts.
                ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(SyncStateContract.SyncState.CONTENT_URI);
                builder.withSelection("raw_contact_id=? and userid =?", new String[] {
                    String.valueOf(trash.getRawId()), String.valueOf(auth.getEmail())
                });
                operationList.add(builder.build());
            }
            // Batches go to this application's own sync-state provider authority, not to the
            // contacts authority.
            contentResolver.applyBatch("com.chinamobile.icloud.im.yunnanztbfandroid002.sync", operationList);
            operationList.clear();
        }
        if (addList != null && !addList.isEmpty())
        {
            for (RawContact add : (List<RawContact>) addList)
            {
                // Each added contact gets a new row with its server id from getContactId and its
                // current provider version, so the next collectSyncActions finds matching versions
                // until the contact is edited.
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(SyncStateContract.SyncState.CONTENT_URI);
                builder.withValue("raw_contact_id", add.getRawId());
                builder.withValue("server_id", add.getContactId());
                builder.withValue("userid", auth.getEmail());
                builder.withValue("version", verMap.get(add.getRawId()));
                operationList.add(builder.build());
            }
            contentResolver.applyBatch("com.chinamobile.icloud.im.yunnanztbfandroid002.sync", operationList);
            operationList.clear();
        }
        if (updateList != null && !updateList.isEmpty())
        {
            for (RawContact update : (ArrayList<RawContact>) updateList)
            {
                // Replaced contacts get only their version updated; the stored server id stays as
                // it was.
                ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(SyncStateContract.SyncState.CONTENT_URI);
                builder.withValue("version", verMap.get(update.getRawId()));
                builder.withSelection("raw_contact_id=? and userid =?", new String[] {
                    String.valueOf(update.getRawId()), String.valueOf(auth.getEmail())
                });
                operationList.add(builder.build());
            }
            contentResolver.applyBatch("com.chinamobile.icloud.im.yunnanztbfandroid002.sync", operationList);
            operationList.clear();
        }
        ArrayList idList = new ArrayList();
        where.setLength(0);
        contentResolver.applyBatch("com.chinamobile.icloud.im.yunnanztbfandroid002.sync", operationList);
        operationList.clear();
        ArrayList eList = new ArrayList();
        if (syncList != null && !syncList.isEmpty())
        {
            for (SyncStateInfo syncStateInfo : (ArrayList<SyncStateInfo>) syncList)
            {
                ContentProviderOperation.Builder builder;
                // SeverADD, SeverREP and ServerDEL become operations straight away. ServerEQUAL
                // entries are set aside in eList because they need an existence check first. Any
                // other action gets no operation.
                if (syncStateInfo.getAction() == SyncAction.SeverADD)
                {
                    builder = ContentProviderOperation.newInsert(SyncStateContract.SyncState.CONTENT_URI);
                    builder.withValue("raw_contact_id", syncStateInfo.getRawId());
                    builder.withValue("server_id", syncStateInfo.getContactId());
                    builder.withValue("userid", auth.getEmail());
                    builder.withValue("version", verMap.get(syncStateInfo.getRawId()));
                } else if (syncStateInfo.getAction() == SyncAction.SeverREP)
                {
                    builder = ContentProviderOperation.newUpdate(SyncStateContract.SyncState.CONTENT_URI);
                    builder.withValue("version", verMap.get(syncStateInfo.getRawId()));
                    builder.withSelection("raw_contact_id=? and userid =?", new String[] {
                        String.valueOf(syncStateInfo.getRawId()), String.valueOf(auth.getEmail())
                    });
                } else if (syncStateInfo.getAction() == SyncAction.ServerDEL)
                {
                    builder = ContentProviderOperation.newDelete(SyncStateContract.SyncState.CONTENT_URI);
                    builder.withSelection("raw_contact_id=? and userid =?", new String[] {
                        String.valueOf(syncStateInfo.getRawId()), String.valueOf(auth.getEmail())
                    });
                } else
                {
                    if (syncStateInfo.getAction() == SyncAction.ServerEQUAL)
                    {
                        eList.add(syncStateInfo);
                        idList.add(Long.valueOf(syncStateInfo.getRawId()));
                    }
                    builder = null;
                }
                if (builder != null)
                {
                    operationList.add(builder.build());
                }
            }

            // Finds which ServerEQUAL raw contacts already have a row for this user. The query
            // runs before the batch below, so rows that batch will insert are not visible to it.
            buildInClause(idList, where, "raw_contact_id", null, false);
            HashMap availIdMap = new HashMap();
            if (idList.size() > 0)
            {
                Cursor cur_exists = contentResolver.query(SyncStateContract.SyncState.CONTENT_URI, new String[] {
                    "raw_contact_id"
                }, " " + where.toString() + " and userid =?", new String[] {
                    auth.getEmail()
                }, null);
                idList.clear();
                if (cur_exists != null && cur_exists.moveToFirst())
                {
                    do
                    {
                        long id = cur_exists.getLong(0);
                        availIdMap.put(id, id);
                    } while (cur_exists.moveToNext());
                }
                closeCursor(cur_exists);
            }
            for (SyncStateInfo syncStateInfo : (ArrayList<SyncStateInfo>) eList)
            {
                ContentProviderOperation.Builder builder;
                // An existing row gets both its version and its server id rewritten, and a missing
                // one is inserted, so a ServerEQUAL contact has a row after the batch either way.
                if (availIdMap.containsKey(syncStateInfo.getRawId()))
                {
                    builder = ContentProviderOperation.newUpdate(SyncStateContract.SyncState.CONTENT_URI);
                    builder.withValue("version", verMap.get(syncStateInfo.getRawId()));
                    builder.withValue("server_id", syncStateInfo.getContactId());
                    builder.withSelection("raw_contact_id=? and userid =?", new String[] {
                        String.valueOf(syncStateInfo.getRawId()), String.valueOf(auth.getEmail())
                    });
                } else
                {
                    builder = ContentProviderOperation.newInsert(SyncStateContract.SyncState.CONTENT_URI);
                    builder.withValue("raw_contact_id", syncStateInfo.getRawId());
                    builder.withValue("server_id", syncStateInfo.getContactId());
                    builder.withValue("userid", auth.getEmail());
                    builder.withValue("version", verMap.get(syncStateInfo.getRawId()));
                }
                if (builder != null)
                {
                    operationList.add(builder.build());
                }
            }
            // All operations built from syncList go through this single batch; nothing is applied
            // here when syncList is null or empty.
            contentResolver.applyBatch("com.chinamobile.icloud.im.yunnanztbfandroid002.sync", operationList);
            operationList.clear();
        }
        // store the current version of every group
        contentResolver.delete(SyncStateContract.GroupState.CONTENT_URI, null, null);
        // The snapshot is rebuilt from every row of the groups table, since the query has no
        // selection, and resetSyncVersions compares against it next time. With no groups, the
        // table stays empty after the delete above.
        Cursor cur_state = contentResolver.query(ContactsContract.Groups.CONTENT_URI, new String[] {
            "_id", "version"
        }, null, null, null);
        if (cur_state != null && cur_state.moveToFirst())
        {
            int idIndex = cur_state.getColumnIndex("_id");
            int versionIndex = cur_state.getColumnIndex("version");
            do
            {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(SyncStateContract.GroupState.CONTENT_URI);
                builder.withValue("_id", cur_state.getLong(idIndex));
                builder.withValue("version", cur_state.getLong(versionIndex));
                operationList.add(builder.build());
            } while (cur_state.moveToNext());
            contentResolver.applyBatch("com.chinamobile.icloud.im.yunnanztbfandroid002.sync", operationList);
            operationList.clear();
        }
        closeCursor(cur_state);
    }

    /**
     * Queues one delete per group id; the ids must be Longs. Queuing stops once
     * ContactManager.isActive() returns true.
     */
    @Override
    public void deleteGroups(Context context, ContentResolver contentResolver, List groupList)
    {
        BatchOperation batchOperation = new BatchOperation(context, contentResolver);
        if (groupList != null && !groupList.isEmpty())
        {
            int groupSize = groupList.size();
            for (int i = 0; i < groupSize && !ContactManager.isActive(); i++)
            {
                Uri groupUri = ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, ((Long) groupList.get(i)).longValue());
                batchOperation.addOperation(ContactOperations.newDeleteBuilder(groupUri, true, true).build());
            }
            // The size check runs only after the loop, so with 300 ids all 300 are queued before
            // the first execute; if isActive() is still false, execute is then called again below.
            if (batchOperation.getOperationCount() >= 250 && !ContactManager.isActive())
            {
                batchOperation.execute();
            }
        }
        if (!ContactManager.isActive())
        {
            batchOperation.execute();
        }
    }

    /**
     * Applies added, replaced and deleted contacts through one shared BatchOperation. It flushes
     * once the queued count reaches 800 for adds and replaces, or 125 for deletes. Each phase
     * reports progress with its own stage code (17, 18, 19) and stops queuing once
     * ContactManager.isActive() returns true.
     */
    @Override
    public void writeContactChanges(Context context, VCardProperty contactChanges)
    {
        ContentResolver cr = context.getContentResolver();
        BatchOperation batchOperation = new BatchOperation(context, cr);

        List addContacts = contactChanges.getAdded();
        ArrayList updateContacts = contactChanges.getReplaced();
        ArrayList deletedContacts = contactChanges.getDeleted();

        // 批量添加联系人
        if (addContacts != null && !addContacts.isEmpty())
        {
            // The iterator walks the added contacts in list order, separately from i, so that it
            // can hand raw ids to them as batch results come back.
            Iterator interator = addContacts.iterator();
            int contactSize = addContacts.size();
            for (int i = 0; i < contactSize && !ContactManager.isActive(); i++)
            {
                ContactOperations.insertContact(context, (RawContact) addContacts.get(i), batchOperation);
                if (batchOperation.getOperationCount() >= 800 && !ContactManager.isActive())
                {
                    ContactManager.getInstance().onProgress(i, contactSize, 17);
                    // assign the new raw contact ids to the added contacts
                    for (Uri uri : (List<Uri>) batchOperation.execute())
                    {
                        // Pairing is by position: the n-th result matching raw_contacts/# goes to
                        // the n-th added contact. This holds only if insertContact queues one
                        // raw-contact insert per contact, in order. Results for other URIs do not
                        // match and are passed over.
                        if (uriMatcher.match(uri) == 0 && interator.hasNext())
                        {
                            ((RawContact) interator.next()).setRawId(ContentUris.parseId(uri));
                        }
                    }
                }
            }
            if (!ContactManager.isActive())
            {
                // The final flush reports completion as contactSize of contactSize before
                // executing the remaining operations and assigning their raw ids.
                ContactManager.getInstance().onProgress(contactSize, contactSize, 17);
                for (Uri uri : (List<Uri>) batchOperation.execute())
                {
                    if (uriMatcher.match(uri) == 0 && interator.hasNext())
                    {
                        ((RawContact) interator.next()).setRawId(ContentUris.parseId(uri));
                    }
                }
            }
        }

        // 批量更新联系人
        if (updateContacts != null && !updateContacts.isEmpty())
        {
            int contactSize = updateContacts.size();
            for (int i = 0; i < contactSize && !ContactManager.isActive(); i++)
            {
                ContactOperations.replaceContact(context, (RawContact) updateContacts.get(i), batchOperation);
                // Unlike the add phase, this flush does not check isActive(); the loop condition
                // checks it only before the next contact.
                if (batchOperation.getOperationCount() >= 800)
                {
                    ContactManager.getInstance().onProgress(i, contactSize, 18);
                    batchOperation.execute();
                }
            }
            if (!ContactManager.isActive())
            {
                ContactManager.getInstance().onProgress(contactSize, contactSize, 18);
                batchOperation.execute();
            }
        }

        // 批量删除联系人
        if (deletedContacts != null && !deletedContacts.isEmpty())
        {
            int contactSize = deletedContacts.size();
            ArrayList deletedRawContactIds = new ArrayList();
            for (int i = 0; i < contactSize && !ContactManager.isActive(); i++)
            {
                RawContact beDeletedContact = (RawContact) deletedContacts.get(i);
                ContactOperations.deleteRawContactById(context, beDeletedContact.getRawId(), batchOperation);
                deletedRawContactIds.add(Long.valueOf(beDeletedContact.getRawId()));
                if (batchOperation.getOperationCount() >= 125)
                {
                    ContactManager.getInstance().onProgress(i, contactSize, 19);
                    if (ContactManager.getInstance().hasContactListener())
                    {
                        // When a listener is registered, the pending deleted contacts are loaded
                        // and passed to onResult before execute runs, while their data rows still
                        // exist. The id list is cleared only on this path.
                        List attList = loadContactDetails(context.getContentResolver(), deletedRawContactIds);
                        ContactManager.getInstance().onResult(attList);
                        deletedRawContactIds.clear();
                    }
                    batchOperation.execute();
                }
            }
            if (!ContactManager.isActive())
            {
                ContactManager.getInstance().onProgress(contactSize, contactSize, 19);
                if (ContactManager.getInstance().hasContactListener())
                {
                    List attList = loadContactDetails(context.getContentResolver(), deletedRawContactIds);
                    ContactManager.getInstance().onResult(attList);
                    deletedRawContactIds.clear();
                }
                batchOperation.execute();
            }
            deletedRawContactIds.clear();
        }
    }

    /**
     * Overwrites where with column IN(...) or column NOT IN(...) over the ids' string forms, then
     * appends restrict verbatim with no separator. Example: ids 3 and 7, column _id, restrict "
     * AND deleted=0", bNot true give "_id NOT IN(3,7) AND deleted=0". An empty list gives "_id
     * IN()". Because where is reset first, one builder can be reused across calls.
     */
    public void buildInClause(ArrayList idSet, StringBuilder where, String column, String restrict, boolean bNot)
    {
        where.setLength(0);
        if (bNot)
        {
            where.append(column + " NOT IN(");
        } else
        {
            where.append(column + " IN(");
        }
        int size = idSet.size();
        for (int i = 0; i < size; i++)
        {
            if (i != 0)
            {
                where.append(',');
            }
            where.append(idSet.get(i));
        }

        where.append(')');
        if (restrict != null)
        {
            where.append(restrict);
        }
    }

    public RawContact createRawContact(ContentResolver contentResolver, long rawContactId)
    {
        RawContact rawContact = new RawContact();
        rawContact.setRawId(rawContactId);
        fillContactDetails(contentResolver, rawContact);
        return rawContact;
    }

    /**
     * Fills details for every action except DEL, whose raw contact may have no data rows left.
     * Progress goes out at i = 0, 10, 20 and so on with stage code 16. If isActive() stops the
     * loop, later entries keep only their ids.
     */
    public List loadSyncedContacts(ContentResolver contentResolver, Auth auth)
    {
        List contacts = collectSyncActions(contentResolver, auth);
        int cnt = contacts.size();
        for (int i = 0; i < cnt && !ContactManager.isActive(); i++)
        {
            RawContact contact = (RawContact)contacts.get(i);
            if (contact.getSyncAction() != SyncAction.DEL)
            {
                fillContactDetails(contentResolver, contact);
            }
            if (i % 10 == 0)
            {
                ContactManager.getInstance().onProgress(i, cnt, 16);
            }
        }
        return contacts;
    }

    /**
     * Returns the ids of account-selected raw contacts not flagged deleted, in cursor order, or
     * null when the query returned null or no rows. If isActive() stops the loop early, only the
     * ids read so far are returned.
     */
    public long[] getRawContactIds(ContentResolver contentResolver)
    {
        String columns[] = {
            "_id", "sourceid", "dirty", "deleted", "version", "account_type", "account_name"
        };
        String args[] = ContactAccessor.getSelectionArgs();
        ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true")
                .build();
        Cursor cursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, columns,
                buildAccountSelection(getAccountTypes(), ContactAccessor.getSelectionArgs()), args, null);
        long rawContactIds[];
        if (cursor != null && cursor.moveToFirst())
        {
            int accountTypeIndex = cursor.getColumnIndex("account_type");
            rawContactIds = new long[cursor.getCount()];
            int cnt = 0;
            do
            {
                long rowId = cursor.getLong(0);
                // source id, dirty flag, version and account type are read but not used
                cursor.getLong(1);
                cursor.getInt(2);
                boolean deleted = cursor.getInt(3) == 1;
                cursor.getLong(4);
                cursor.getString(accountTypeIndex);
                if (!deleted)
                {
                    rawContactIds[cnt] = rowId;
                    cnt++;
                }
            } while (cursor.moveToNext() && !ContactManager.isActive());
            // The array was sized to the full row count, so it is trimmed to the ids kept; for
            // example, 5 rows with 2 deleted give a 3-element array.
            rawContactIds = Arrays.copyOf(rawContactIds, cnt);
        } else
        {
            rawContactIds = null;
        }
        closeCursor(cursor);
        return rawContactIds;
    }

    /**
     * Returns the title of the group with this id only while the group is not deleted. A missing
     * or deleted group, or a null cursor, gives null, and the loaders treat null and empty titles
     * alike.
     */
    public String getGroupTitle(ContentResolver cr, long rowId)
    {
        String s = null;
        Cursor cursor = cr.query(ContactsContract.Groups.CONTENT_URI, new String[] {
            "title"
        }, "_id=? AND deleted=?", new String[] {
            String.valueOf(rowId), String.valueOf(0)
        }, null);
        if (cursor != null)
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    s = cursor.getString(0);
                }
            } finally
            {
                cursor.close();
            }
        }
        return s;
    }
}
