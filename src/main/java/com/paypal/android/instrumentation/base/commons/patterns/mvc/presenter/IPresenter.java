package com.paypal.android.instrumentation.base.commons.patterns.mvc.presenter;

import com.paypal.android.instrumentation.base.commons.patterns.mediator.Colleague;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.ModelEventListener;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.view.IView;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.view.ViewEventListener;

/**
 * Controller interface
 */

public interface IPresenter<T extends IView> extends CommandContext, ModelEventListener, ViewEventListener, Colleague {

	/**
	 * Called first thing in onCreate
	 */
	public void initComponents();

	/**
	 * Called when the view is ready
	 */
	void onViewInitialized();

	/**
	 * Called in onResume
	 */
	void onResume();

	/**
	 * Called in onPause
	 */
	void onPause();

	/**
	 * Called in onStop
	 */
	void onStop();

	/**
	 * called in onStart
	 */
	void onStart();

	/**
	 * Called in onDestroy
	 */
	void onDestroy();

	/**
	 * Sits alongside the lifecycle callbacks above, which follow the hosting screen's methods of
	 * the same names. Per their docs, initComponents runs first in onCreate and onViewInitialized
	 * once the view is ready.
	 */
	void onBackKeyPressed();
}
