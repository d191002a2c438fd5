/*
 * An identity entry whose content lives in value, with number and issuer refining equality.
 */
package com.chinamobile.icloud.im.sync.model;

public class IdentityKind
  extends DataKind
{
  String issuer;
  String number;

  public void setContent(String content)
  {
    this.value = content;
  }

  public void setNumber(String number)
  {
    this.number = number;
  }

  public String getNumber()
  {
    return this.number;
  }

  /**
   * Issuers must be equal or null on both sides, and number must be non-null here and equal to the
   * other's, so an entry with a null number matches nothing; only then does DataKind compare type
   * and value.
   */
  public boolean equals(Object obj)
  {
    boolean equal = false;
    if ((obj != null) && (obj instanceof IdentityKind))
    {
      IdentityKind kind = (IdentityKind)obj;
      if (this.issuer != null)
      {
        if ((this.issuer.equals(kind.issuer)) && (this.number != null) && (this.number.equals(kind.number)))
          equal = super.equals(kind);
      }
      else if ((kind.issuer == null) && (this.number != null) && (this.number.equals(kind.number)))
        equal = super.equals(kind);
    }
    return equal;
  }

  public int hashCode()
  {
    // Adds the number and issuer hashes, when present, to DataKind's sum.
    int i = super.hashCode();
    if (this.number != null)
      i += this.number.hashCode();
    if (this.issuer != null)
      i += this.issuer.hashCode();
    return i;
  }
}
