/*
 * Declares one callback each for cut, copy, paste and share.
 */
package com.paypal.android.instrumentation.base.commons.ui.util;

public interface OnTextViewEventListener {
	void onCut();
	void onCopy();
	void onPaste();
	void onShare();
}
