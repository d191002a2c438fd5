/*
 * Shows the first pager page: a banner image plus shake and claim buttons whose state follows the
 * type argument. A claim click passes handler to requestDraw. NewUserHomeHandler answers code 1172
 * by calling openResult, which starts NewUserResultActivity through the host activity with request
 * code 622. NewUserActivity then calls onDone on result 1244, which switches the view to its
 * claimed state. The banner bitmap is read in bindViews and recycled in onDestroy.
 */
package com.valvalio.ech.woxin.ui.activity.newuser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.manager.LoginRequester;
import com.valvalio.ech.woxin.sync.SimpleCallback;
import com.valvalio.ech.woxin.ui.BaseSuperFragment;
import com.valvalio.ech.woxin.ui.activity.yaoyiyao.ActShakeActivity;
import com.valvalio.ech.woxin.utils.BitmapUtils;

/**
 * 
 * 文件名称：NewUserHomeFragment.java 类描述：首页
 * 
 */
@SuppressLint("HandlerLeak")
public class NewUserHomeFragment extends BaseSuperFragment implements View.OnClickListener, SimpleCallback {

	private Button shakeButton;
	private Button claimButton;
	private TextView statusText;
	private TextView hintText;
	private LoginRequester requestManager;
	private ImageView imageView;
	private Bitmap bitmap;
	/**
	 * Passed to requestDraw; its messages are handled by NewUserHomeHandler.
	 */
	Handler handler = new NewUserHomeHandler(this);
	private int type;

	/**
	 * type takes the code from NewUserHandler: 1164 means already claimed, 2328 means claimable.
	 * Other values leave the layout defaults. It is kept in the arguments, so a fragment that the
	 * system makes again after the activity is recreated keeps it.
	 */
	public NewUserHomeFragment(int actionType) {
		Bundle args = new Bundle();
		args.putInt("type", actionType);
		setArguments(args);
	}

	/**
	 * The framework calls this no-arg constructor when it re-creates the fragment.
	 */
	public NewUserHomeFragment() {
	}

	private void bindViews(View view) {
		imageView = (ImageView) view.findViewById(R.id.newuser_home_image);
		bitmap = BitmapUtils.readBitmap(getActivity(), R.drawable.login_newuser);
		imageView.setImageBitmap(bitmap);
		shakeButton = (Button) view.findViewById(R.id.btn_shake);
		claimButton = (Button) view.findViewById(R.id.btn_claim);
		statusText = (TextView) view.findViewById(R.id.tv_claim);
		hintText = (TextView) view.findViewById(R.id.tv_have_shake);
		// All four views must be found before this check, because showClaimed uses them.
		if (type == 1164) {
			showClaimed();
		} else if (type == 2328) {
			claimButton.setEnabled(true);
			statusText.setText("立即领取");
			statusText.setTextColor(Color.parseColor("#fcff00"));
			hintText.setVisibility(View.VISIBLE);
		}
		shakeButton.setOnClickListener(this);
		claimButton.setOnClickListener(this);
	}

	private void showClaimed() {
		claimButton.setEnabled(false);
		statusText.setText("已经领取");
		statusText.setTextColor(Color.parseColor("#484848"));
		hintText.setVisibility(View.GONE);
	}

	private void openShake() {
		startActivity(new Intent(getActivity(), ActShakeActivity.class));
	}

	final void openResult() {
		Intent intent = new Intent(getActivity(), NewUserResultActivity.class);
		// Started through the host activity rather than the fragment, so
		// NewUserActivity.onActivityResult receives 622 unchanged.
		getActivity().startActivityForResult(intent, 622);
	}

	/**
	 * Called by NewUserActivity once the result screen returns 1244.
	 */
	@Override
	public void onDone() {
		showClaimed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_shake:
			openShake();
			break;
		case R.id.btn_claim:
			// Nothing changes locally here; the button changes only when the result screen comes
			// back.
			requestManager.requestDraw(handler);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		requestManager = new LoginRequester(getActivity());
		// Read here, before bindViews, because bindViews picks the button state from it; missing
		// arguments give 0.
		type = getArguments() == null ? 0 : getArguments().getInt("type");
		View view = inflater.inflate(R.layout.newuser_home_fragment, container, false);
		bindViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BitmapUtils.recycle(bitmap);
	}
}
