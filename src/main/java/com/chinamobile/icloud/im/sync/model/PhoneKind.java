/*
 * Phone number entry: the number is the inherited value, with a label and a primary flag added.
 * equals and hashCode combine the label with the inherited comparison, and the primary flag is in
 * neither.
 */
package com.chinamobile.icloud.im.sync.model;

public class PhoneKind extends DataKind
{

    String label;
    boolean primary;

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public void setNumber(String number)
    {
        this.value = number;
    }
    
    public void setLabel(String label)
    {
        this.label = label;
    }
    
    public boolean isPrimary()
    {
        return this.primary;
    }
    
    public String getNumber()
    {
        return this.value;
    }
    
    /**
     * Two numbers that differ only in the primary flag are equal. The label is checked first, and
     * super.equals runs only when the labels match.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (null == obj || !(obj instanceof PhoneKind))
        {
            return false;
        }
        boolean result = false;
        PhoneKind other = (PhoneKind)obj;
        if(this.label != null) {
            if(other.label != null) {
                result = this.label.equals(other.label);
            } else {
                result = false;
            }
        } else {
            result = other.label == null;
        }
        if(result) {
            result = super.equals(other);
        }
        
        return result;
    }
    
    /**
     * Follows a different formula from hashCode: a 31-chain over dataType, value and label, so its
     * results are not interchangeable with hashCode. Example: dataType 5, value "123" (hash 48690)
     * and a null label give (155 + 48690) * 31 = 1514195.
     */
    public int computeHash() {
        int result = super.dataType;

        result = 31 * result + (value != null ? value.hashCode() : 0);

        result = 31 * result + (label != null ? label.hashCode() : 0);
        return result;
    }
    
    /**
     * Adds 31 times the label hash to the inherited hash; a null label leaves it unchanged.
     */
    @Override
    public int hashCode()
    {
        int code = super.hashCode();
        if (label != null)
        {
            code = code + (31 * label.hashCode());
        }
        return code;
    }
    
}
