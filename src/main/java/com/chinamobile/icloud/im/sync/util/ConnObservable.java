package com.chinamobile.icloud.im.sync.util;

import java.util.ArrayList;
import java.util.Iterator;

public class ConnObservable {
    private final ArrayList observers = new ArrayList();
    // Set while notifying, so an observer can remove itself safely
    private Iterator iterator;

    /**
     * Observers are notified from a snapshot, so an observer added during
     * notification is first notified on the next call.
     */
    public void notifyObservers() {
        this.iterator = new ArrayList(this.observers).iterator();
        try {
            while (this.iterator.hasNext()) {
                ((ConnObserver) this.iterator.next()).onChanged();
            }
        } finally {
            this.iterator = null;
        }
    }

    public void addObserver(ConnObserver observer) {
        this.observers.add(observer);
    }

    public void removeObserver(ConnObserver observer) {
        this.observers.remove(observer);
    }
}
