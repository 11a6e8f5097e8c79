/*
 * Connects SupportActivity's three @BindView fields to views. The constructor looks up each id in
 * source and assigns it to target, failing with the field name when a required view cannot be
 * found. unbind clears those fields and target. Since target is then null, a second unbind throws
 * IllegalStateException.
 */
package com.ixbelia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SupportActivity_ViewBinding<T extends SupportActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SupportActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.reyclerview_message_list = Utils.findRequiredViewAsType(source, R.id.reyclerview_message_list, "field 'reyclerview_message_list'", RecyclerView.class);
    target.edittext_chatbox = Utils.findRequiredViewAsType(source, R.id.edittext_chatbox, "field 'edittext_chatbox'", AppCompatEditText.class);
    target.img_chatbox_send = Utils.findRequiredViewAsType(source, R.id.img_chatbox_send, "field 'img_chatbox_send'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reyclerview_message_list = null;
    target.edittext_chatbox = null;
    target.img_chatbox_send = null;

    this.target = null;
  }
}
