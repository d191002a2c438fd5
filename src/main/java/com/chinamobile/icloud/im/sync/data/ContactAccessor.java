package com.chinamobile.icloud.im.sync.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.GroupKind;
import com.chinamobile.icloud.im.sync.model.GroupList;
import com.chinamobile.icloud.im.sync.platform.VCardProperty;

import java.util.List;

/**
 * Access to the phone's contacts for the sync. The singleton is the implementation for the
 * platform's contacts API ({@link ContactAccessorSdk5}). Contacts of the account types in
 * {@link #getFilters()} (SIM cards) are left out of the sync.
 */
public abstract class ContactAccessor
{
    private static final String[] FILTERS = {
        "com.android.contacts.sim", "vnd.sec.contact.sim"
    };
    private static ContactAccessor instance;

    public static synchronized void init(Context context)
    {
        if (instance == null)
        {
            instance = new ContactAccessorSdk5();
        }
    }

    public static synchronized ContactAccessor getInstance()
    {
        if (instance == null)
        {
            instance = new ContactAccessorSdk5();
        }
        return instance;
    }

    /** Account types whose contacts are not synced. */
    public static String[] getFilters()
    {
        return FILTERS.clone();
    }

    /** Values bound to the placeholders of the account selections. */
    public static String[] getSelectionArgs()
    {
        return getFilters();
    }

    protected String[] getAccountTypes()
    {
        return getFilters();
    }

    /**
     * Raw contacts outside the given account types (contacts without an account are kept); one
     * placeholder per selection argument.
     */
    protected String buildAccountSelection(String[] accountTypes, String[] selectionArgs)
    {
        if (selectionArgs == null || selectionArgs.length == 0)
        {
            return "1=1";
        }
        StringBuilder sb = new StringBuilder("account_type IS NULL OR account_type NOT IN(");
        for (int i = 0; i < selectionArgs.length; i++)
        {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.append(')').toString();
    }

    /** Selection on the data table; with allAccounts no account is left out. */
    protected String buildDataSelection(boolean allAccounts, String[] selectionArgs)
    {
        if (allAccounts)
        {
            return "1=1";
        }
        return "(" + buildAccountSelection(getAccountTypes(), selectionArgs) + ")";
    }

    /** Number of the phone's synced (not deleted) contacts; 0 when they cannot be read. */
    public int getContactCount(Context context)
    {
        String[] args = getSelectionArgs();
        String[] selectionArgs = new String[args.length + 1];
        System.arraycopy(args, 0, selectionArgs, 0, args.length);
        selectionArgs[args.length] = "0";
        Cursor cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[] {"_id"}, "(" + buildAccountSelection(getAccountTypes(), args) + ") AND deleted=?",
                selectionArgs, null);
        if (cursor == null)
        {
            return 0;
        }
        try
        {
            return cursor.getCount();
        } finally
        {
            cursor.close();
        }
    }

    /** The phone's contact groups with their members; deleted groups only when asked for. */
    public GroupList getGroupList(ContentResolver resolver, boolean includeDeleted)
    {
        GroupList list = new GroupList();
        Cursor cursor = resolver.query(ContactsContract.Groups.CONTENT_URI, new String[] {"_id", "title"},
                includeDeleted ? null : "deleted=?", includeDeleted ? null : new String[] {"0"}, null);
        if (cursor == null)
        {
            return list;
        }
        try
        {
            while (cursor.moveToNext())
            {
                GroupKind group = new GroupKind();
                group.setGroupId(cursor.getLong(0));
                group.setName(cursor.getString(1));
                group.addMembers(getGroupMemberContactIds(resolver, cursor.getInt(0)));
                list.add(group);
            }
        } finally
        {
            cursor.close();
        }
        return list;
    }

    public abstract long getOrCreateGroupId(Context context, String title);

    public abstract List getGroupMemberContactIds(ContentResolver resolver, int groupId);

    /** Mode 3 (incremental): the contacts with their sync actions; otherwise all contacts. */
    public abstract List loadContactsByMode(ContentResolver resolver, int mode, Auth auth);

    /** Local changes since the last sync, as contacts tagged ADD/REP/EQUAL/DEL. */
    public abstract List collectSyncActions(ContentResolver resolver, Auth auth);

    /** Contacts with all their data; null ids means every contact. */
    public abstract List loadContactDetailsByIds(ContentResolver resolver, long[] rawContactIds);

    /** Stores the sync state that the server's answer leaves. */
    public abstract void applySyncChanges(ContentResolver resolver, VCardProperty property, Auth auth)
            throws OperationApplicationException, RemoteException;

    public abstract void deleteGroups(Context context, ContentResolver resolver, List groupIds);

    /** Writes the server's added, changed and deleted contacts to the phone. */
    public abstract void writeContactChanges(Context context, VCardProperty property);
}
