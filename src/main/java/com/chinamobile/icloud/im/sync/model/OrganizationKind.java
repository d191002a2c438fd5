/*
 * Organization entry for a contact: the company lives in the inherited value field, and eight
 * further String fields hold department, title, name and more. toJson and toString export only
 * company, department and position, while equals and hashCode cover the company and all eight
 * fields. Neither calls the DataKind versions, so inherited state other than value plays no part
 * in comparison or hashing.
 */
package com.chinamobile.icloud.im.sync.model;

import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationKind extends DataKind
{
    String symbol;
    
    String department;
    
    String title;
    
    String name;
    
    String phoneticName;
    
    String position;
    
    String location;
    
    String description;
    
    /**
     * Backslashes are doubled before semicolons are escaped; in the other order, the backslash
     * added before each semicolon would be doubled as well. Example: a;b\c becomes a\;b\\c. A null
     * string appends nothing, but the separator is still written when withSimecolon is true, so
     * field positions stay fixed.
     */
    public static void appendEscaped(StringBuffer buf, String toStr, boolean withSimecolon) {
        if (toStr != null) {
            String encodedItem = toStr.replace("\\", "\\\\").replace(";", "\\;");
            buf.append(encodedItem);
        }
        if (withSimecolon) {
            buf.append(";");
        }
    }
    
    /**
     * The company is kept in the inherited value field; getCompany reads it back.
     */
    public void setCompany(String company)
    {
        this.value = company;
    }
    
    /**
     * Keys are company, department and position; the other fields are not exported. A
     * JSONException yields null instead of a partly filled object.
     */
    @Override
    public JSONObject toJson()
    {
        JSONObject json = null;
        try
        {
            json = new JSONObject();
            json.put("company", value);
            json.put("department", department);
            json.put("position", position);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            json = null;
        }
        
        return json;
    }
    
    public void setPosition(String postition)
    {
        this.position = postition;
    }
    
    public String getCompany()
    {
        return this.value;
    }
    
    public void setDepartment(String department)
    {
        this.department = department;
    }
    
    public String getName()
    {
        return this.name;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public String getPosition()
    {
        return this.position;
    }
    
    public void setSymbol(String symbol)
    {
        this.symbol = symbol;
    }
    
    public String getDepartment()
    {
        return this.department;
    }
    
    public void setPhoneticName(String phoneticName)
    {
        this.phoneticName = phoneticName;
    }
    
    public String getTitle()
    {
        return this.title;
    }
    
    public void setLocation(String location)
    {
        this.location = location;
    }
    
    public String getSymbol()
    {
        return this.symbol;
    }
    
    public String getPhoneticName()
    {
        return this.phoneticName;
    }
    
    public String getLocation()
    {
        return this.location;
    }
    
    public String getDescription()
    {
        return this.description;
    }
    
    /**
     * Equal only when the company and all eight String fields match, each null matching null.
     */
    @Override
    public boolean equals(Object obj)
    {
        
        boolean ret = false;
        if (null != obj && obj instanceof OrganizationKind)
        {
            OrganizationKind other = (OrganizationKind)obj;
            ret = true;
            // Each step keeps ret false once any field differs.
            ret = ret && (this.value == null ? other.value == null : this.value.equals(other.value));
            ret = ret && (this.department == null ? other.department == null : this.department.equals(other.department));
            ret = ret && (this.title == null ? other.title == null : this.title.equals(other.title));
            ret = ret && (this.name == null ? other.name == null : this.name.equals(other.name));
            ret = ret && (this.location == null ? other.location == null : this.location.equals(other.location));
            ret = ret
                && (this.phoneticName == null ? other.phoneticName == null : this.phoneticName
                    .equals(other.phoneticName));
            ret =
                ret
                    && (this.description == null ? other.description == null : this.description
                        .equals(other.description));
            ret = ret && (this.symbol == null ? other.symbol == null : this.symbol.equals(other.symbol));
            ret = ret && (this.position == null ? other.position == null : this.position.equals(other.position));
        }
        
        return ret;
    }
    
    /**
     * Uses the same nine fields as equals, chained with the 31 multiplier and 0 for null, and
     * leaves out super.hashCode, so equal objects always hash alike. With every field null the
     * result is 0; with only value set, it is value.hashCode() times 31 to the eighth power,
     * wrapping on int overflow.
     */
    @Override
    public int hashCode()
    {
        int result = (value == null ? 0 : value.hashCode());
        
        result = 31 * result + (department == null ? 0 : department.hashCode());
        result = 31 * result + (title == null ? 0 : title.hashCode());
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + (location == null ? 0 : location.hashCode());
        result = 31 * result + (phoneticName == null ? 0 : phoneticName.hashCode());
        result = 31 * result + (description == null ? 0 : description.hashCode());
        result = 31 * result + (symbol == null ? 0 : symbol.hashCode());
        result = 31 * result + (position == null ? 0 : position.hashCode());
        
        return result;
    }
    
    /**
     * Company, department and position, escaped and separated by semicolons.
     */
    @Override
    public String toString() {
        // Example: company X, department R;D and a null position give X;R\;D; with the separator
        // after the department kept.
        StringBuffer buf = new StringBuffer();
        appendEscaped(buf, value, true);
        appendEscaped(buf, department, true);
        appendEscaped(buf, position, false);
        return buf.toString();
    }
}
