/*
 * Note entry; setNote stores the text in the inherited value field.
 */
package com.chinamobile.icloud.im.sync.model;

public class NoteKind extends DataKind
{
    public void setNote(String note)
    {
        this.value = note;
    }
}
