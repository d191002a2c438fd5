/*
 * Nickname entry that adds a name and a label to the inherited DataKind state and includes both in
 * equality and hashing.
 */
package com.chinamobile.icloud.im.sync.model;

public class NicknameKind extends DataKind
{
    String label;
    String name;
    
    /**
     * Compares name first, then label, with null matching only null, and calls super.equals only
     * when both match, so the first difference ends the check.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (null == obj || !(obj instanceof NicknameKind))
        {
            return false;
        }
        NicknameKind nickname = (NicknameKind)obj;
        boolean equals = false;
        if (name != null)
        {
            equals = name.equals(nickname.name);
        }
        else
        {
            // With a null name, the other name must also be null.
            equals = nickname.name == null;
        }
        if (equals)
        {
            if (label != null)
            {
                equals = label.equals(nickname.label);
            }
            else
            {
                equals = nickname.label == null;
            }
        }
        if (equals)
        {
            equals = super.equals(nickname);
        }
        return equals;
    }

    /**
     * Adds the name and label hashes to the inherited hash, with a null field adding nothing.
     * Objects that are equal here therefore get equal codes whenever the inherited hash agrees
     * with super.equals.
     */
    @Override
    public int hashCode()
    {
        int code = super.hashCode();
        if(name != null)
        {
            code += name.hashCode();
        }
        if(label != null)
        {
            code += label.hashCode();
        }
        return code;
    }
}
