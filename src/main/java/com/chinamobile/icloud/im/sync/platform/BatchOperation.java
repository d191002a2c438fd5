/*
 * Collects ContentProviderOperation objects in a list and applies them together to the contacts
 * provider authority in one applyBatch call. Callers queue operations with addOperation and may
 * read getOperationCount, which ContactOperations uses as a back-reference index. They then call
 * execute, which returns the result URIs and empties the queue so the batch can be reused.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过使用{@link ContentProviderOperation}帮助类来缓存多个通讯录的操作，这样就可以在一批中一起执行所有操作。
 */
public final class BatchOperation {
	// Tag of class name
	private final String logTag = "BatchOperation";

	// ContentResolver的实例
	private final ContentResolver resolver;

	// 将要批处理的操作
	private final ArrayList operations;

	/**
	 * 创建批处理操作的新实例.
	 * 
	 * @param context
	 *            所运行的环境,at calling activity or service
	 * @param resolver
	 *            用于执行批处理的ContentResolver
	 */
	public BatchOperation(final Context context, final ContentResolver resolver) {
		this.resolver = resolver;
		// A raw list that holds only ContentProviderOperation items and is handed to applyBatch
		// directly.
		operations = new ArrayList();
	}

	// 返回尺寸这个批处理的操作对象
	public int getOperationCount() {
		// The count is also the index the next added operation will take; ContactOperations relies
		// on this for its back references.
		return operations.size();
	}

	// 向这个批处理添加一次操作
	public void addOperation(final ContentProviderOperation operation) {
		operations.add(operation);
	}

	/**
	 * 执行多次{@link #addOperation(android.content.ContentProviderOperation)}所添加的操作，
	 * 并返回各操作结果的URI列表。
	 * 
	 * 例如 {@link android.content.ContentProviderResult#uri} 的结果来得到插入操作所产生的URI
	 */
	public List execute() {
		final List results = new ArrayList();
		// An empty queue returns an empty list without calling the provider.
		if (operations.size() == 0) {
			return results;
		}
		try {
			// 使用这个内容的解析器执行全部的动作。
			final ContentProviderResult[] batchResults = resolver.applyBatch(
					ContactsContract.AUTHORITY, operations);

			// One entry is added per result, in batch order, so entry i belongs to the i-th queued
			// operation; a delete result adds its uri, which may be null.
			if (batchResults != null && batchResults.length > 0) {
				for (int i = 0; i < batchResults.length; i++) {
					results.add(batchResults[i].uri);
				}
			}
		} catch (final OperationApplicationException e) {
			// 在请求的操作中的源是不完整的。
			Log.e(logTag, "storing contact data failed", e);
		} catch (final RemoteException e) {
			// 无法与ContentProvider通信
			Log.e(logTag, "storing contact data failed", e);
		}
		// The queue is cleared after a success and after a caught failure alike, so a failed batch
		// is dropped rather than retried, and the list returned for it is empty.
		operations.clear();
		return results;
	}
}
