/*
 * Binds the activity's list and three floating buttons from a source view by resource id, and sets
 * those fields back to null on unbind. The constructor must run before unbind. A second unbind
 * throws IllegalStateException, because the first one sets target to null.
 */
package com.ixbelia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;

public class AddCardReaderActivity_ViewBinding<T extends AddCardReaderActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddCardReaderActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view has another
    // type, so a layout change shows up at bind time rather than later.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.addCardReaderRecycleview, "field 'recycleView'", RecyclerView.class);
    target.fabIpcardreader = Utils.findRequiredViewAsType(source, R.id.fabIpCardreader, "field 'fabIpcardreader'", FloatingActionButton.class);
    target.fabBluetooth = Utils.findRequiredViewAsType(source, R.id.faBbluetoothCardreader, "field 'fabBluetooth'", FloatingActionButton.class);
    target.fabPaypal = Utils.findRequiredViewAsType(source, R.id.faBPaypalCardreader, "field 'fabPaypal'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycleView = null;
    target.fabIpcardreader = null;
    target.fabBluetooth = null;
    target.fabPaypal = null;

    this.target = null;
  }
}
