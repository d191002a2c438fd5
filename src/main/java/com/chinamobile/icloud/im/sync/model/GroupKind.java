/*
 * A contact group that adds a name, an owned member list and an expanded flag; equality still
 * comes only from GroupMembershipKind.
 */
package com.chinamobile.icloud.im.sync.model;

import java.util.ArrayList;
import java.util.List;

public class GroupKind
  extends GroupMembershipKind
{
  private final List members = new ArrayList();
  private String name;
  private boolean expanded = false;

  public void addMembers(List list)
  {
    // Appends every element of list, duplicates included.
    this.members.addAll(list);
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public List getMembers()
  {
    // Returns the internal list itself, so a caller's changes show up in this group.
    return this.members;
  }

  public String getName()
  {
    return this.name;
  }

  public int getMemberCount()
  {
    return this.members != null ? this.members.size() : 0;
  }
}
