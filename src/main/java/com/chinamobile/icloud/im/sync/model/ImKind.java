/*
 * An instant-messaging entry described by protocol type, protocol, account and display name.
 */
package com.chinamobile.icloud.im.sync.model;

public class ImKind
  extends DataKind
{
  int protocolType;
  String account;
  int protocol;
  String displayName;

  /**
   * These overrides read and write protocolType, not the inherited dataType field, which
   * DataKind.equals and hashCode still use.
   */
  public int getDataType()
  {
    return this.protocolType;
  }

  public void setDataType(int protocolType)
  {
    this.protocolType = protocolType;
  }

  public void setProtocol(int protocol)
  {
    this.protocol = protocol;
  }

  public int getProtocol()
  {
    return this.protocol;
  }

  /**
   * Needs equal protocolType and protocol, then displayName and account each equal or null on both
   * sides, then DataKind's check; every other path falls through to false.
   */
  public boolean equals(Object obj)
  {
    if (obj instanceof ImKind)
    {
      ImKind kind = (ImKind)obj;
      if ((this.protocolType == kind.protocolType) && (this.protocol == kind.protocol))
      {
        if (this.displayName != null)
        {
          if (this.displayName.equals(kind.displayName))
          {
            if (this.account != null)
            {
              if (this.account.equals(kind.account))
                return super.equals(kind);
            }
            else if (kind.account == null)
              return super.equals(kind);
          }
        }
        else if (kind.displayName == null)
        {
          if (this.account != null)
          {
            if (this.account.equals(kind.account))
              return super.equals(kind);
          }
          else if (kind.account == null)
            return super.equals(kind);
        }
      }
    }
    return false;
  }

  public int hashCode()
  {
    // Sums DataKind's hash, protocolType, protocol and the string hashes: inherited dataType 0, a
    // null value, protocolType 1, protocol 2 and null strings give 3.
    int i = super.hashCode() + this.protocolType + this.protocol;
    if (this.account != null)
      i += this.account.hashCode();
    if (this.displayName != null)
      i += this.displayName.hashCode();
    return i;
  }
}
