/*
 * Turns one package's download callbacks into DownloadManager state: percentage updates while the
 * manager's isDone is false, a move of the finished file from the temp to the target directory
 * with state -1, a call to cancel on failure, and state 0 from the d override.
 */
package com.valvalio.ech.woxin.download;

import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.utils.FileUtils;
import com.c.a.a.ab;

import java.io.File;

import org.apache.http.Header;

class FileDownloadHandler extends ab {
	
	final DownloadManager manager;
	private String packageName;
	
	public FileDownloadHandler(DownloadManager manager, File saveFile, String packageName){
		super(saveFile);
		this.manager = manager;
		this.packageName = packageName;
	}

	@Override
	public void a(int bytesWritten, int totalSize){
		// Updates stop once isDone reports true for the package's stored task.
		if(!manager.isDone(packageName)){
			super.a(bytesWritten, totalSize);
			// Multiplying by 1.0 avoids integer division: 512 of 2048 bytes gives 25, and a
			// totalSize of 0 or less gives -1.
			int progress = totalSize > 0 ? (int) ((bytesWritten * 1.0 / totalSize) * 100): -1;//百分比,-1表示未知
			
			manager.setProgress(progress, packageName);
			manager.setState(packageName, 3);//下载中
			manager.notifyStateChanged(packageName);
		}
	}

	@Override
	public void a(int statusCode, Header[] headers,	File file) {
		// Recreates an empty target file first, then copies the temp file onto it and deletes the
		// temp, so hasFinalFile becomes true and hasDownloadFile false.
		manager.prepareFile(AppConfig.targetDir, manager.getApkFileName(packageName), true);
		
		//移动到目标目录
		FileUtils.copyFile(manager.getDownloadPath(packageName), manager.getFinalPath(packageName));
		FileUtils.deleteFile(manager.getDownloadPath(packageName));
		
		manager.setState(packageName, -1);//下载结束
		manager.notifyStateChanged(packageName);
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable error,File file) {
		// The failure path sets no state and sends no notification itself.
		manager.cancel(packageName);//下载失败
	}

	@Override
	public void d() {
		super.d();
		manager.setState(packageName, 0);
		manager.notifyStateChanged(packageName);
	}
	
}
