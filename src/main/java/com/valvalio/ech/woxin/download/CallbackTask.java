/*
 * Runs a subclass's doWork off the main thread and reports to an optional TaskCallback: onStart2
 * on the background thread before the work, then onWorkDone and onSuccess with the result, or
 * onFailure if either of those throws.
 */
package com.valvalio.ech.woxin.download;

import android.os.AsyncTask;

public abstract class CallbackTask extends AsyncTask {

	private TaskCallback callback;
	
	public CallbackTask(TaskCallback callback){
		this.callback = callback;
	}
	
	protected abstract Object doWork(Object... params);

	protected abstract void onWorkDone(Object result);
	
	@Override
	protected Object doInBackground(Object[] params) {
		if(callback!=null){
			callback.onStart2();
		}		
		return doWork(params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		try{
			super.onPostExecute(result);
			onWorkDone(result);
			if(callback!=null){
				callback.onSuccess(result);
			}
		}catch(Exception e){
			if(callback!=null){
				callback.onFailure(result, e);
			}			
		}
	}
}
