/*
 * Looks up the printer grid and the two add buttons in the source view by resource id and assigns
 * them to the activity's fields, failing at bind time if an id is missing or has the wrong view
 * type. unbind sets those fields and the stored target to null, so a second call throws
 * IllegalStateException.
 */
package com.ixbelia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;

public class AddPrinterActivity_ViewBinding<T extends AddPrinterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddPrinterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.addPrinterRecycleview, "field 'recycleView'", RecyclerView.class);
    target.fabIpPrinter = Utils.findRequiredViewAsType(source, R.id.fabIpPrinter, "field 'fabIpPrinter'", FloatingActionButton.class);
    target.fabnetworkPrinter = Utils.findRequiredViewAsType(source, R.id.fabnetworkPrinter, "field 'fabnetworkPrinter'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycleView = null;
    target.fabIpPrinter = null;
    target.fabnetworkPrinter = null;

    this.target = null;
  }
}
