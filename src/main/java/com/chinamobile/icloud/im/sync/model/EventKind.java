package com.chinamobile.icloud.im.sync.model;

public class EventKind
  extends DataKind
{
  String label;

  public void setDate(String date)
  {
    this.value = date;
  }

  /**
   * Same rule as EmailKind: both labels must be null or equal, then DataKind decides.
   */
  public boolean equals(Object obj)
  {
    boolean equal = false;
    if ((obj != null) && (obj instanceof EventKind))
    {
      EventKind kind = (EventKind)obj;
      if (this.label == null ? kind.label == null : this.label.equals(kind.label))
        equal = super.equals(kind);
    }
    return equal;
  }

  public int hashCode()
  {
    int i = super.hashCode();
    if (this.label != null)
      i += this.label.hashCode();
    return i;
  }
}
