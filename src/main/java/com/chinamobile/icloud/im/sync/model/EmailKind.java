/*
 * An email entry whose address lives in the inherited value field, with a label that also takes
 * part in equality.
 */
package com.chinamobile.icloud.im.sync.model;

public class EmailKind
  extends DataKind
{
  String label;

  public void setAddress(String address)
  {
    this.value = address;
  }

  public String getAddress()
  {
    return this.value;
  }

  /**
   * Both labels must be null or equal before DataKind's check.
   */
  public boolean equals(Object obj)
  {
    boolean equal = false;
    if ((obj != null) && (obj instanceof EmailKind))
    {
      EmailKind kind = (EmailKind)obj;
      if (this.label == null ? kind.label == null : this.label.equals(kind.label))
        equal = super.equals(kind);
    }
    return equal;
  }

  public int hashCode()
  {
    // Adds the label hash to DataKind's sum, so emails that are equal, labels included, hash the
    // same.
    int i = super.hashCode();
    if (this.label != null)
      i += this.label.hashCode();
    return i;
  }
}
