package com.valvalio.ech.woxin.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.valvalio.ech.woxin.ui.BaseSuperFragment;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.valvalio.ech.woxin.R;

public class BaseFragment extends BaseSuperFragment {
	
	protected HomeFragmentHost listener;
	
	protected void startActivityNeedLogin(Context context,Class cls)
	{
		Intent intent=new Intent();
		intent.setClass(context, cls);
		intent.putExtra("isNeedLogin", true);
		context.startActivity(intent);
	}
	
	protected void startActivityNeedLoginWithExtras(Context context,Class cls,Bundle extra)
	{
		Intent intent=new Intent();
		intent.setClass(context, cls);
		intent.putExtra("isNeedLogin", true);
		if(null!=extra)
		{
			intent.putExtras(extra);
		}
		
		context.startActivity(intent);
	}
	
	protected void showToast(String message)
	{
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}
	public boolean onBackPressed()
	{
		return false;
	}
	protected void startLoginForResult(int requestCode)
	{
		
		Intent intent=new Intent(getActivity(),LoginActivity.class);
		
		
		getActivity().startActivityForResult(intent, requestCode);
		
		getActivity().overridePendingTransition(R.anim.pull_slide_in_from_top, R.anim.pull_slide_in_from_bottom);
		
	}
	
	protected void openActivity(Context context, Class cls)
	{
		openActivityWithExtras(context, cls, null);
	}
	
	protected void openActivityWithExtras(Context context, Class cls, Bundle bundle)
	{
		Intent intent = new Intent();
		intent.setClass(context, cls);

		if (null != bundle)
		{
			intent.putExtras(bundle);
		}

		context.startActivity(intent);
	}
	protected void startLogin() {
		
		startLoginForResult(0);
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtils2.debug("onAttach", "onAttach");
		try {
			listener = (HomeFragmentHost)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement FragmentListener");
		}
	}
	
}
