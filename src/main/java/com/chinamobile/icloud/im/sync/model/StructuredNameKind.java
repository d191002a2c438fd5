/*
 * Structured name of a contact: the display name is the inherited value, and nine String fields
 * hold the prefix, given, middle and family names, the suffix and four phonetic parts. equals
 * compares only the nine parts, not the display name or DataKind state, and hashCode adds their
 * hashes to the inherited hash. toString writes the display name and six of the parts as one
 * escaped, semicolon-separated line, leaving out the phonetic given, middle and suffix parts.
 */
package com.chinamobile.icloud.im.sync.model;

public class StructuredNameKind extends DataKind
{
    String prefix;
    
    String givenName;
    
    String middleName;
    
    String suffix;
    
    String phoneticFamilyName;
    
    String phoneticMiddleName;
    
    String phoneticGivenName;
    
    String familyName;
    
    String phoneticSuffix;
    
    /**
     * Backslashes are escaped before semicolons, or the backslash inserted before each semicolon
     * would be doubled too; x\; becomes x\\\;. A null part writes nothing but keeps its separator,
     * so later positions don't shift.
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
    
    public void setSuffix(String suffix)
    {
        this.suffix = suffix;
    }
    
    /**
     * The display name is stored in the inherited value, which equals does not compare.
     */
    public void setDisplayName(String displayName)
    {
        this.value = displayName;
    }
    
    public String getSuffix()
    {
        return this.suffix;
    }
    
    public void setMiddleName(String middleName)
    {
        this.middleName = middleName;
    }
    
    public String getDisplayName()
    {
        return this.value;
    }
    
    public void setFamilyName(String familyName)
    {
        this.familyName = familyName;
    }
    
    /**
     * Two names with the same nine parts but different display names are equal here. In every
     * comparison, null matches only null.
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean ret = false;
        if (null != obj && obj instanceof StructuredNameKind)
        {
            StructuredNameKind other = (StructuredNameKind)obj;
            ret = true;
            ret = ret && (this.familyName == null ? other.familyName == null : this.familyName.equals(other.familyName));
            ret = ret && (this.middleName == null ? other.middleName == null : this.middleName.equals(other.middleName));
            ret = ret && (this.givenName == null ? other.givenName == null : this.givenName.equals(other.givenName));
            ret = ret && (this.suffix == null ? other.suffix == null : this.suffix.equals(other.suffix));
            ret =
                ret
                    && (this.phoneticSuffix == null ? other.phoneticSuffix == null : this.phoneticSuffix
                        .equals(other.phoneticSuffix));
            ret =
                ret
                    && (this.phoneticGivenName == null ? other.phoneticGivenName == null : this.phoneticGivenName
                        .equals(other.phoneticGivenName));
            ret =
                ret
                    && (this.phoneticMiddleName == null ? other.phoneticMiddleName == null : this.phoneticMiddleName
                        .equals(other.phoneticMiddleName));
            ret = ret && (this.prefix == null ? other.prefix == null : this.prefix.equals(other.prefix));
            ret =
                ret
                    && (this.phoneticFamilyName == null ? other.phoneticFamilyName == null : this.phoneticFamilyName
                        .equals(other.phoneticFamilyName));
        }
        return ret;
    }
    
    public String getMiddleName()
    {
        return this.middleName;
    }
    
    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }
    
    public String getFamilyName()
    {
        return this.familyName;
    }
    
    public void setGivenName(String givenName)
    {
        this.givenName = givenName;
    }
    
    public String getPrefix()
    {
        return this.prefix;
    }
    
    public void setPhoneticFamilyName(String phoneticFamilyName)
    {
        this.phoneticFamilyName = phoneticFamilyName;
    }
    
    /**
     * Each part adds 31 times its hash, or 0 for null, to the inherited hash. Because the terms
     * are summed, swapping two parts, such as the given and family names, gives the same code.
     */
    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        result += 31 * (familyName == null ? 0 : familyName.hashCode());
        result += 31 * (middleName == null ? 0 : middleName.hashCode());
        result += 31 * (givenName == null ? 0 : givenName.hashCode());
        result += 31 * (suffix == null ? 0 : suffix.hashCode());
        result += 31 * (phoneticSuffix == null ? 0 : phoneticSuffix.hashCode());
        result += 31 * (phoneticGivenName == null ? 0 : phoneticGivenName.hashCode());
        result += 31 * (phoneticMiddleName == null ? 0 : phoneticMiddleName.hashCode());
        result += 31 * (prefix == null ? 0 : prefix.hashCode());
        result += 31 * (phoneticFamilyName == null ? 0 : phoneticFamilyName.hashCode());
        return result;
    }
    
    public String getGivenName()
    {
        return this.givenName;
    }
    
    public void setPhoneticGivenName(String phoneticGivenName)
    {
        this.phoneticGivenName = phoneticGivenName;
    }
    
    public String getPhoneticFamilyName()
    {
        return this.phoneticFamilyName;
    }
    
    public void setPhoneticMiddleName(String phoneticMiddleName)
    {
        this.phoneticMiddleName = phoneticMiddleName;
    }
    
    public String getPhoneticGivenName()
    {
        return this.phoneticGivenName;
    }
    
    public void setPhoneticSuffix(String phoneticSuffix)
    {
        this.phoneticSuffix = phoneticSuffix;
    }
    
    public String getPhoneticMiddleName()
    {
        return this.phoneticMiddleName;
    }
    
    public String getPhoneticSuffix()
    {
        return this.phoneticSuffix;
    }
    
    /**
     * Display name followed by the name parts, escaped and separated by semicolons.
     */
    @Override
    public String toString() {
        // Example: display name A B, family name B, given name A and the rest null give A
        // B;B;A;;;; where the last three semicolons follow the empty middle name, suffix and
        // prefix.
        StringBuffer buf = new StringBuffer();
        appendEscaped(buf, value, true);
        appendEscaped(buf, familyName, true);
        appendEscaped(buf, givenName, true);
        appendEscaped(buf, middleName, true);
        appendEscaped(buf, suffix, true);
        appendEscaped(buf, prefix, true);
        appendEscaped(buf, phoneticFamilyName, false);
        return buf.toString();
    }
}
