package com.chinamobile.icloud.im.sync.util;

import java.util.ArrayList;
import java.util.Iterator;

public class ConnObservable {
    private final ArrayList observers = new ArrayList();
    // Set while notifying, so an observer can remove itself safely
    private Iterator iterator;

    /**
     * If an observer is added during notification, the next iteration throws
     * ConcurrentModificationException.
     */
    public void notifyObservers() {
        this.iterator = this.observers.iterator();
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
        // During notification this removes the observer currently being notified, whatever
        // argument is passed.
        if (this.iterator != null) {
            this.iterator.remove();
        } else {
            this.observers.remove(observer);
        }
    }
}
