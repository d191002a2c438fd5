/*
 * Built by TaskService over the target database file and passed to HttpRequestClient.requestBytes.
 * One method a checks the file with DbFileUtils.checkDb: a state of 0 deletes the file and
 * broadcasts true, any other state keeps it and broadcasts false. The other method a always
 * broadcasts false.
 */
package com.valvalio.ech.woxin.services;

import com.valvalio.ech.woxin.utils.DbFileUtils;
import com.valvalio.ech.woxin.utils.FileUtils;
import com.c.a.a.ab;

import java.io.File;

import org.apache.http.Header;

class TaskDownloadCallback extends ab
{
	final TaskService service;

	public TaskDownloadCallback(TaskService service, File file)
	{
		super(file);
		this.service = service;
	}

	@Override
	public void a(int statusCode, Header[] headers, File file)
	{
		int dbState = DbFileUtils.checkDb(file.getPath());
		if (dbState == 0)
		{
			FileUtils.deleteFile(file.getPath());
		}
		TaskService.sendDownloadResult(dbState == 0);
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable, File file)
	{
		TaskService.sendDownloadResult(false);
	}
}
