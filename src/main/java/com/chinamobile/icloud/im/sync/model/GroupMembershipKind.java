/*
 * Links a data item to a group by id and owning account name; both must match, along with
 * DataKind's type and value, for two memberships to be equal.
 */
package com.chinamobile.icloud.im.sync.model;

public class GroupMembershipKind
  extends DataKind
{
  String accountName;
  long groupId;

  public void setGroupId(long groupId)
  {
    this.groupId = groupId;
  }

  public void setAccountName(String accountName)
  {
    this.accountName = accountName;
  }

  public boolean equals(Object obj)
  {
    boolean equal = false;
    if ((obj != null) && (obj instanceof GroupMembershipKind))
    {
      GroupMembershipKind kind = (GroupMembershipKind)obj;
      if (this.groupId == kind.groupId)
      {
        if (this.accountName != null)
        {
          if (this.accountName.equals(kind.accountName))
            equal = super.equals(kind);
        }
        else if (kind.accountName == null)
          equal = super.equals(kind);
      }
    }
    return equal;
  }

  public long getGroupId()
  {
    return this.groupId;
  }

  public String getAccountName()
  {
    return this.accountName;
  }

  public int hashCode()
  {
    // Adds the group id narrowed to int and the account name hash to DataKind's sum: dataType 1, a
    // null value, groupId 5 and a null account give 6.
    int i = super.hashCode() + (int)this.groupId;
    if (this.accountName != null)
      i += this.accountName.hashCode();
    return i;
  }
}
