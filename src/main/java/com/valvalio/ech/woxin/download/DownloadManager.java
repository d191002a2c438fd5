/*
 * Tracks APK downloads by package name in one process-wide instance. startDownload prepares a temp
 * file and starts a request with a FileDownloadHandler. It stores the returned task, records state
 * 1 and notifies listeners. The handler then feeds progress and state back through setProgress,
 * setState and notifyStateChanged. getState answers from recorded states first and otherwise
 * infers a state from installation and from files in the temp and target directories. The maps and
 * the listener list are created lazily and have no locking.
 */
package com.valvalio.ech.woxin.download;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.utils.DisplayUtil;
import com.valvalio.ech.woxin.utils.FileUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.c.a.a.ac;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*客户端下载管理器*/
public final class DownloadManager {

	private static final String TAG = DownloadManager.class.getSimpleName();
	
	private static DownloadManager sInstance;

	private Map taskMap;// 下载任务 map
	
	//状态管理
	private Map stateMap;
	private Map progressMap;
	
	private List listeners;
	
	private DownloadManager() {
	}

	/**
	 * Synchronized, so two threads calling it first cannot create two instances.
	 */
	public static synchronized DownloadManager getInstance() {
		if (sInstance == null) {
			sInstance = new DownloadManager();
		}
		return sInstance;
	}

	//准备下载目标文件
	final File prepareFile(String fileDir, String fileName, boolean replace) {
		File dir = new File(fileDir);
		if (!dir.exists()) {
			dir.mkdirs();
			
		}
		File apkFile = new File(dir, fileName);
		
		try {
			if(!apkFile.exists()){
				apkFile.createNewFile();//输出文件
			}else{
				if(replace){
					apkFile.delete();
					apkFile.createNewFile();
				}
			}
		} catch (Exception e) {
			LogUtils2.error(TAG, ">>>>>>>>>createApkFile  create temp plugfile failed");
		}
		return apkFile;
	}

	void setProgress(int progress, String packageName){
		if(progressMap==null){
			progressMap = new HashMap();
		}
		if(packageName!=null){
			progressMap.put(packageName, progress);
		}
	}
	
	void setState(String packageName, int state){
		if(stateMap==null){
			stateMap = new HashMap();
		}
		stateMap.put(packageName, state);
	}
	
	final void notifyStateChanged(String packageName){
		if(listeners!=null && listeners.size()>0){
			// Listeners run in the order they were added, on the thread that calls this method.
			for(StateListener listener: (List<StateListener>) listeners){
				listener.onStateChanged(packageName);
			}
		}
	}	
	
	final String getApkFileName(String packageName){
		return packageName==null? null: (packageName + ".apk");
	}
	
	public void addListener(StateListener listener){
		if(listeners==null){
			listeners = new ArrayList();
		}
		// A listener already present is not added again, so each one hears each change once.
		if(!listeners.contains(listener)){
			listeners.add(listener);
		}
	}
	
	public void removeListener(StateListener listener){
		if(listeners!=null){
			listeners.remove(listener);
		}
	}
	
	public void cancel(String packageName){
		if(packageName!=null && taskMap!=null){
			// Calls a(true) on the task stored for the package; the entry itself stays until
			// remove is called.
			ac task = (ac) taskMap.get(packageName);
			if(task!=null){
				task.a(true);
			}
		}
	}
	
	public void startDownload(String apkUrl, String packageName){
		if(taskMap==null){
			taskMap = new HashMap();
		}
		//下载
		LogUtils2.info(TAG, ">>----------------------startDownload url:"+apkUrl + "   pkg:" + packageName);
		
		ac task = HttpRequestClient.requestWithParams(MainApplication.getInstance(), 
						apkUrl, 
						null, 
						new FileDownloadHandler(this, prepareFile(AppConfig.tempDir, getApkFileName(packageName), false), packageName));
		// A second start for the same package replaces the stored task, so cancel and isDone see
		// only the newest one.
		taskMap.put(packageName, task);
		
		setState(packageName, 1);//启动
		notifyStateChanged(packageName);
	}

	public boolean isDone(String packageName){
		// With no stored task the package counts as done, for example before any start or after
		// remove.
		boolean result = true;
		if(taskMap!=null){
			ac task = (ac) taskMap.get(packageName);
			if(task!=null){
				result = task.b();
			}
		}
		return result;
	}
	
	public int getState(String packageName){
		int result = -1;
		// A recorded state always wins over the file checks, so remove must clear it before
		// installation or files are consulted again.
		if(stateMap!=null && stateMap.containsKey(packageName)){
			result = (Integer) stateMap.get(packageName);
		}else{
			if(!DisplayUtil.isPackageInstalled(packageName)){
				// Example for a package that is not installed: a file in targetDir gives -1
				// whatever is in tempDir; only a temp file gives 0; neither gives 2.
				result = hasFinalFile(packageName)? -1: //apk下载完毕
				    	hasDownloadFile(packageName)? 0: //下载一半
	                    2;			    //apk未下载
			}else{
				result = 4;//apk已下载并安装
			}
		}
		return result;
	}
	
	public int getProgress(String packageName){
		int result = 0;
		// Unknown packages report 0; a stored -1 comes from FileDownloadHandler when the total
		// size was unknown.
		if(packageName!=null && progressMap!=null && progressMap.containsKey(packageName)){
			result = (Integer) progressMap.get(packageName);
		}
		return result;
	}
	
	public boolean hasDownloadFile(String packageName) {
		return FileUtils.fileExists(getDownloadPath(packageName));
	}

	public boolean hasFinalFile(String packageName) {
		return FileUtils.fileExists(getFinalPath(packageName));
	}
	
	public String getFinalPath(String packageName){
		return AppConfig.targetDir + File.separator + getApkFileName(packageName);
	}

	public String getDownloadPath(String packageName){
		return AppConfig.tempDir + File.separator + getApkFileName(packageName);
	}
		
	/**
	 * After this, getState falls back to installation and file checks and isDone returns true for
	 * the package.
	 */
	public void remove(String packageName){
		if(taskMap!=null){
			taskMap.remove(packageName);
		}
		if(progressMap!=null){
			progressMap.remove(packageName);
		}
		if(stateMap!=null){
			stateMap.remove(packageName);
		}
		notifyStateChanged(packageName);
	}
}
