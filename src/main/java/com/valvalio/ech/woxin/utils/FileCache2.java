/*
 * Bounds a directory of cache files by total bytes and by file count, evicting the least recently
 * used file first. Keys map to files named after key.hashCode(), so keys with equal hash codes
 * share one file. fileTimes maps each tracked File to its last-use time and drives eviction, while
 * totalSize and fileCount hold running totals; a CacheInitTask started by the constructor fills
 * all three from files on disk. Callers write a file and then call recordFile.
 */
package com.valvalio.ech.woxin.utils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class FileCache2 {

    protected File cacheDir;
    private final long maxSize;
    private final int maxCount;
    final AtomicLong totalSize;
    final AtomicInteger fileCount;
    /**
     * Wrapped by Collections.synchronizedMap: single calls lock on their own, but iteration must
     * hold the map's lock, as evictOldest does.
     */
    final Map fileTimes;
    final FileCache config;

    FileCache2(FileCache config, File cacheDir, long maxSize, int maxCount) {
        super();
        this.config = config;
        this.fileTimes = Collections
                .synchronizedMap(new HashMap());
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        this.totalSize = new AtomicLong();
        this.fileCount = new AtomicInteger();
        this.startScan();
    }

    File touch(String key) {
        File file = this.fileFor(key);
        Long now = Long.valueOf(System.currentTimeMillis());
        file.setLastModified(now.longValue());
        this.fileTimes.put(file, now);
        return file;
    }

    private void startScan() {
        new Thread(new CacheInitTask(this)).start();
    }

    /**
     * The file must already be written, because its length is read here and added to totalSize.
     */
    void recordFile(File file) {
        int count = this.fileCount.get();
        // evict oldest files until there is room for one more
        while(count + 1 > this.maxCount) {
            long evictedSize = this.evictOldest();
            this.totalSize.addAndGet(-evictedSize);
            count = this.fileCount.addAndGet(-1);
        }

        this.fileCount.addAndGet(1);
        long size = this.fileSize(file);
        long evictedSize;
        // evict oldest files until the new file fits into the size limit
        for(long total = this.totalSize.get(); size + total > this.maxSize; total = this.totalSize.addAndGet(-evictedSize)) {
            evictedSize = this.evictOldest();
        }

        this.totalSize.addAndGet(size);
        Long now = Long.valueOf(System.currentTimeMillis());
        file.setLastModified(now.longValue());
        this.fileTimes.put(file, now);
    }

    long fileSize(File file) {
        return file.length();
    }

    File fileFor(String key) {
        // Example: key "abc" has hashCode 96354, so its file is named "96354"; negative hash codes
        // give names starting with '-'.
        return new File(this.cacheDir, new StringBuilder().append("").append(key.hashCode()).toString());
    }

    final void clear() {
        this.fileTimes.clear();
        this.totalSize.set(0);
        this.fileCount.set(0);
        File[] files = this.cacheDir.listFiles();
        if(files != null) {
            int length = files.length;
            int index = 0;
            while(index < length) {
                files[index].delete();
                ++index;
            }
        }
    }

    /**
     * Linear scan for the entry with the smallest time, keeping the first one found on ties. It
     * deletes that file and its entry and returns the size read before deletion, or 0 when nothing
     * is tracked; adjusting the counters is left to the caller.
     */
    private long evictOldest() {
        File oldest = null;
        long size = 0;
        if(this.fileTimes.isEmpty()) {
            return size;
        } else {
            Set entries = this.fileTimes.entrySet();
            synchronized(this.fileTimes) {
                Long oldestTime = null;
                Iterator iterator = entries.iterator();
                while(true) {
                    if(!iterator.hasNext()) {
                        break;
                    }

                    Object entry = iterator.next();
                    if(oldest == null) {
                        oldest = (File)((Map.Entry)entry).getKey();
                        oldestTime = (Long)((Map.Entry)entry).getValue();
                    } else {
                        Long time = (Long)((Map.Entry)entry).getValue();
                        if(((long)time) < oldestTime.longValue()) {
                            oldest = (File)((Map.Entry)entry).getKey();
                            oldestTime = time;
                        }
                    }
                }
            }

            size = this.fileSize(oldest);
            oldest.delete();
            this.fileTimes.remove(oldest);

            return size;
        }
    }

    final boolean removeKey(String key) {
        File file = this.fileFor(key);
        // The size is read before delete, since a deleted file reports length 0; counters drop
        // only if the file was tracked, so removing an unknown key leaves the totals unchanged.
        long size = this.fileSize(file);
        boolean deleted = file.delete();
        if(this.fileTimes.remove(file) != null) {
            this.totalSize.addAndGet(-size);
            this.fileCount.addAndGet(-1);
        }
        return deleted;
    }
}
