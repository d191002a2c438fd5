/*
 * Extends LocalMsg with one extra boolean flag and converts between plain LocalMsg objects and
 * wrappers. wrap and unwrap build a fresh object and carry over the same ten properties one by one
 * through getters and setters; they read nothing from the instance they are called on, so any
 * instance can serve. The flag is never carried over, so a wrapped copy always starts unflagged
 * and unwrapping drops it.
 */
package com.valvalio.ech.woxin.model;

import com.valvalio.ech.woxin.db.dao.localdb.LocalMsg;

/**
 * <code>LocalMsg</code> with an additional flag.
 */
public class DbEntryWrapper extends LocalMsg
{
    /**
     * Local to the wrapper; LocalMsg has no slot for it, so it is lost whenever a wrapper is
     * turned back into a plain entry.
     */
    private boolean flagged = false;

    /**
     * Builds a new plain LocalMsg from the given one; any property of LocalMsg not listed here
     * stays at its default in the copy, so new properties must be added both here and in
     * cloneAsWrapper.
     */
    private LocalMsg cloneDbEntry(LocalMsg msg)
    {
        LocalMsg entry = new LocalMsg();

        entry.setId(msg.getId());
        entry.setMsgId(msg.getMsgId());
        entry.setTime(msg.getTime());
        entry.setTitle(msg.getTitle());
        entry.setType(msg.getType());
        entry.setContent(msg.getContent());
        entry.setUrl(msg.getUrl());
        entry.setState(msg.getState());
        entry.setSender(msg.getSender());
        entry.setExtra(msg.getExtra());

        return entry;
    }

    /**
     * Same copy as cloneDbEntry, but into a DbEntryWrapper, whose flag is left at false.
     */
    private DbEntryWrapper cloneAsWrapper(LocalMsg entry)
    {
        DbEntryWrapper msg = new DbEntryWrapper();

        msg.setId(entry.getId());
        msg.setMsgId(entry.getMsgId());
        msg.setTime(entry.getTime());
        msg.setTitle(entry.getTitle());
        msg.setType(entry.getType());
        msg.setContent(entry.getContent());
        msg.setUrl(entry.getUrl());
        msg.setState(entry.getState());
        msg.setSender(entry.getSender());
        msg.setExtra(entry.getExtra());

        return msg;
    }

    /**
     * Does not wrap in place: it returns a new wrapper, and the argument is left unchanged.
     */
    public DbEntryWrapper wrap(LocalMsg msg)
    {
        return cloneAsWrapper(msg);
    }

    /**
     * Returns a plain LocalMsg even when given a wrapper, so the result no longer carries the
     * flag.
     */
    public LocalMsg unwrap(LocalMsg msg)
    {
        return cloneDbEntry(msg);
    }

    public void setFlagged(boolean flagged)
    {
        this.flagged = flagged;
    }

    public boolean isFlagged()
    {
        return this.flagged;
    }
}
