/*
 * Base for the app's fragments that builds each view through subclass hooks and lays a hidden,
 * full-size loading image over it. onCreateView calls setContentView, then initProgress, attaches
 * the overlay, and then calls initData and initWidget in that order, so the overlay exists before
 * subclasses call startAnim or stopAnim. Lifecycle callbacks log the concrete class name, and
 * onResume and onPause report page start and end to the Umeng analytics agent under that same
 * name.
 */
package com.torletor.readdog.fragment.base;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torletor.readdog.R;
import com.torletor.readdog.utils.ReadDogLoger;
import com.torletor.readdog.widget.ToastView;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/**
	 * The subclass must assign this inside setContentView, because onCreateView and findViewById
	 * read this field and ignore the method's return value.
	 */
	public View fragmentView;
	private ImageView progressView;
	private AnimationDrawable animationDrawable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(inflater, container, savedInstanceState);

		RelativeLayout wrapperView = null;

		initProgress();
		// 当自定义视图fragmentView为RelativeLayout，直接加了进度条,否则创建RelativeLayout包装它
		if (fragmentView instanceof RelativeLayout) {
			((RelativeLayout) fragmentView).addView(progressView);
			// When the layout has a title bar, the overlay is placed below it so the bar stays
			// visible while loading.
			if (fragmentView.findViewById(R.id.titleBarView) != null) {
				((RelativeLayout.LayoutParams) progressView.getLayoutParams()).addRule(
						RelativeLayout.BELOW, R.id.titleBarView);
			}
		} else {
			// Any other root goes into a new RelativeLayout together with the overlay, which is
			// added second so it draws above the content; this wrapper is what onCreateView
			// returns.
			wrapperView = new RelativeLayout(getActivity());
			wrapperView.addView(fragmentView);
			wrapperView.addView(progressView);
		}

		initData();
		initWidget();
		return wrapperView == null ? fragmentView : wrapperView;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ReadDogLoger.debug(getClass().getSimpleName() + "........onCreate");
	}

	protected abstract View setContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	protected abstract void initData();

	protected abstract void initWidget();

	/**
	 * The overlay is MATCH_PARENT with a white background, so when visible it hides the content
	 * under it, and it starts GONE. The cast requires progress_loading to be an AnimationDrawable.
	 */
	protected void initProgress() {
		progressView = new ImageView(getActivity());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressView.setLayoutParams(lp);
		progressView.setImageResource(R.drawable.progress_loading);
		progressView.setBackgroundColor(Color.WHITE);
		progressView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		progressView.setVisibility(View.GONE);
		animationDrawable = (AnimationDrawable) progressView.getDrawable();
	}

	/**
	 * Works only after onCreateView has run initProgress, because both fields are null until then.
	 */
	protected void startAnim() {
		progressView.setVisibility(View.VISIBLE);
		animationDrawable.start();
	}

	protected void stopAnim() {
		progressView.setVisibility(View.GONE);
		animationDrawable.stop();
	}

	/**
	 * Looks only inside fragmentView and returns null if it is unset; with clickable true, clicks
	 * on the view go to this fragment's onClick.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T findViewById(int id, boolean clickable) {
		T view = null;
		if (fragmentView == null) {
			return view;
		}

		view = (T) fragmentView.findViewById(id);

		if (clickable) {
			view.setOnClickListener(this);
		}
		return view;
	}

	protected <T extends View> T findViewById(int id) {
		return findViewById(id, false);
	}

	/**
	 * Null or empty messages are skipped, so no blank toast is shown.
	 */
	protected void showToast(String message) {
		if (!TextUtils.isEmpty(message)) {
			ToastView.showToast(message, getActivity());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name is the runtime subclass name, so each subclass is counted as its own page.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		ReadDogLoger.debug(getClass().getSimpleName() + "........onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		ReadDogLoger.debug(getClass().getSimpleName() + "........onPause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ReadDogLoger.debug(getClass().getSimpleName() + "........onDestroy");
	}

	@Override
	public void onStart() {
		super.onStart();
		ReadDogLoger.debug(getClass().getSimpleName() + "........onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		ReadDogLoger.debug(getClass().getSimpleName() + "........onStop");
	}

}
