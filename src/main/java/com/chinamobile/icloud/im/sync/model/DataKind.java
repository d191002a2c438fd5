/*
 * Base holder for contact data items, pairing a numeric type with a string value; subclasses keep
 * their content in value and extend equals and hashCode.
 */
package com.chinamobile.icloud.im.sync.model;

import org.json.JSONObject;

public class DataKind
{
  public int dataType;
  public String value;

  public int getDataType()
  {
    return this.dataType;
  }

  public void setDataType(int dataType)
  {
    this.dataType = dataType;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  public String getValue()
  {
    return this.value;
  }

  public JSONObject toJson()
  {
    return null;
  }

  /**
   * Matches any DataKind, subclasses included, that has the same dataType and a value that is
   * equal or null on both sides.
   */
  public boolean equals(Object obj)
  {
    boolean equal = false;
    if ((this != null) && (obj != null) && (obj instanceof DataKind))
    {
      DataKind kind = (DataKind)obj;
      if (this.dataType == kind.dataType)
      {
        if ((this.value != null) && (this.value.equals(kind.value)))
          equal = true;
        else if ((this.value == null) && (kind.value == null))
          equal = true;
      }
    }
    return equal;
  }

  public int hashCode()
  {
    // Sums dataType and the value hash, so dataType 3 with a null value hashes to 3, and equal
    // kinds give equal sums.
    int i = this.dataType;
    if (this.value != null)
      i += this.value.hashCode();
    return i;
  }
}
