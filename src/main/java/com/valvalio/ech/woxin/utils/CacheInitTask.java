/*
 * Background scan that fills a FileCache2's bookkeeping from the files already in its directory:
 * it sums their sizes, counts them and records each file's last-modified time in fileTimes. It
 * then stores the totals with set, replacing whatever the counters held. Nothing happens if
 * listing the directory returns null.
 */
package com.valvalio.ech.woxin.utils;

import java.io.File;

class CacheInitTask implements Runnable {

    final FileCache2 cache;

    CacheInitTask(FileCache2 cache) {
        super();
        this.cache = cache;
    }

    @Override
    public void run() {
        File[] files = this.cache.cacheDir.listFiles();
        if(files != null) {
            int length = files.length;
            int index = 0;
            int size = 0;
            int count = 0;
            while(index < length) {
                File file = files[index];
                size = (int)(((long)size) + this.cache.fileSize(file));
                ++count;
                this.cache.fileTimes.put(file, Long.valueOf(file.lastModified()));
                ++index;
            }

            this.cache.totalSize.set(size);
            this.cache.fileCount.set(count);
        }
    }
}
