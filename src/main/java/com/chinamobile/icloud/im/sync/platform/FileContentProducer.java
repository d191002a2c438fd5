/*
 * An Apache ContentProducer whose writeTo writes no content bytes of its own. It flushes the given
 * stream, and when gzipEnabled is set it first constructs a GZIP wrapper around that stream.
 */
package com.chinamobile.icloud.im.sync.platform;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.ContentProducer;

/**
 * 文件内容的生产器
 */
public class FileContentProducer implements ContentProducer {

    // 内容编码
	private String encoding = null;

    // 是否启用GZIP
	private boolean gzipEnabled = false;

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        if (gzipEnabled) {
            new GZIPOutputStream(new BufferedOutputStream(outputStream));
        }

        outputStream.flush();
    }
}
