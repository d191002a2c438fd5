/*
 * A list of contact groups with lookup by group id and views that strip special leading groups.
 * createNewGroup, deleteGroup and editGroup hold the list's monitor while they change it.
 */
package com.chinamobile.icloud.im.sync.model;

import android.content.Context;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;

import java.util.ArrayList;
import java.util.Iterator;

public class GroupList extends ArrayList<GroupKind> {
	private static final long serialVersionUID = 1L; 
	private final boolean DEBUG = false;
	private final String TAG = GroupList.class.getSimpleName();
	private ContactAccessor mAccessor;

	public GroupList() {
		mAccessor = ContactAccessor.getInstance();
	}

	protected int createNewGroup(Context context, String name) {
		synchronized (this) {
			synchronized (this) {
				// The new group keeps the default groupId 0, and the method returns 0 in every
				// case.
				GroupKind grp = new GroupKind();
				grp.setName(name);
				super.add(grp);
			}
		}
		return 0;
	}

	protected void deleteGroup(Context context, int groupId) {
		synchronized (this) {
			synchronized (this) {
				// getById returns a GroupKind, so this calls remove(Object), not the index
				// overload; an unknown id passes null, which removes nothing when the list holds
				// no null entry.
				super.remove(getById(groupId));
			}
		}
	}

	protected void editGroup(Context context, int groupId, String name) {

		synchronized (this) {
			synchronized (this) {
				// The id must exist: for a missing id getById returns null and this line throws
				// NullPointerException.
				getById(groupId).setName(name);
			}
		}
	}

	public GroupKind getById(int groupId) {

		Iterator<GroupKind> iter = super.iterator();

		while (iter.hasNext()) {
			GroupKind kind = iter.next();
			// Returns the first group with the id, or null when none matches.
			if (kind.getGroupId() == groupId) {
				return kind;
			}
		}
		return null;
	}

	public ArrayList<Integer> getGroupIdList() {

		ArrayList<Integer> groupIds = new ArrayList<Integer>();
		for (int i = 0; i < this.size(); i++) {
			// Narrows each long group id to int.
			groupIds.add((int) get(i).getGroupId());
		}
		return groupIds;
	}

	public boolean isContainGroup(int groupId) {
		return getById(groupId) != null;
	}

	public GroupList toNormalList() {
		GroupList list = null;
		// Returns null for an empty list; otherwise copies the same GroupKind objects and drops a
		// leading 常用联系人, then a leading 全部, so [常用联系人, 全部, A] becomes [A] but [全部, 常用联系人] keeps
		// 常用联系人.
		if (!isEmpty()) {
			list = new GroupList();
			list.addAll(this);
			if (list.get(0).getName()
					.equals("常用联系人")) {
				list.remove(0);
			}

			if ((list.size() > 0)
					&& (list.get(0).getName()
							.equals("全部"))) {
				list.remove(0);
			}
		}
		return list;
	}

	public GroupList toPureList() {
		GroupList groups = toNormalList();
		if (groups != (null)) {
			// Also drops a leading 未分组 after toNormalList; an empty source still gives null.
			if ((!groups.isEmpty())
					&& (groups.get(0).getName()
							.equals("未分组"))) {
				groups.remove(0);
			}
		}
		return groups;
	}
}
