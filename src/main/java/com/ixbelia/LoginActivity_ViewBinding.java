/*
 * Connects LoginActivity's six view fields to views in a given layout and clears them again. The
 * constructor looks up each id in source and casts it to the field's type. unbind nulls the same
 * fields and may run only once.
 */
package com.ixbelia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the id is missing from source or the view is not of the requested class; the
    // message names the field.
    target.loginEmail = Utils.findRequiredViewAsType(source, R.id.loginEmail, "field 'loginEmail'", EditText.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.loginPassword, "field 'loginPassword'", EditText.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.loginBtn, "field 'loginBtn'", Button.class);
    target.loginSignBtn = Utils.findRequiredViewAsType(source, R.id.loginSignBtn, "field 'loginSignBtn'", Button.class);
    target.loginForgotPassword = Utils.findRequiredViewAsType(source, R.id.loginForgotPassword, "field 'loginForgotPassword'", TextView.class);
    target.loginMainLayout = Utils.findRequiredViewAsType(source, R.id.loginMainLayout, "field 'loginMainLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginEmail = null;
    target.loginPassword = null;
    target.loginBtn = null;
    target.loginSignBtn = null;
    target.loginForgotPassword = null;
    target.loginMainLayout = null;

    this.target = null;
  }
}
