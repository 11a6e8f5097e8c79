/*
 * Binds the views of a transaction result screen to fields of a TransactionSuccessfullyActivity
 * (or a subclass), then releases them. The constructor finds each view by id under the source
 * view, casts it and assigns it directly to the activity's field. unbind() nulls the same fields
 * in the same order and drops the activity reference. It must be called once, after construction.
 * Besides the status and action controls, it binds four parallel groups of text views with the
 * suffixes none, _m, _1 and _1_m, using the same ids as the report screen's binding.
 */
package com.ixbelia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * The bound T may be TransactionSuccessfullyActivity or a subclass. Because fields are written as
 * target.x, every field below must stay non-private and reachable from this package.
 */
public class TransactionSuccessfullyActivity_ViewBinding<T extends TransactionSuccessfullyActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind(). Once unbind() resets it to null, later unbinds
   * fail.
   */
  protected T target;

  /**
   * Must run on the UI thread with the result layout already under source. A missing id or a
   * mismatched widget type makes Butter Knife's findRequiredViewAsType throw IllegalStateException
   * naming the quoted field, so the bind is all-or-nothing.
   */
  @UiThread
  public TransactionSuccessfullyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The first controls use ids prefixed transaction_successfully_. The short field names (print,
    // email, cancel) are bound as ImageView, ImageView and Button, so the layout must use those
    // types or their subclasses.
    target.transaction_no = Utils.findRequiredViewAsType(source, R.id.transaction_successfully_transaction_no, "field 'transaction_no'", TextView.class);
    target.print = Utils.findRequiredViewAsType(source, R.id.transaction_successfully_print, "field 'print'", ImageView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.transaction_successfully_email, "field 'email'", ImageView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.transaction_successfully_cancel, "field 'cancel'", Button.class);
    // The id carries a transaction_report_ prefix even though this is the result screen; the field
    // name layout does not match it.
    target.layout = Utils.findRequiredViewAsType(source, R.id.transaction_report_main_linear, "field 'layout'", LinearLayout.class);
    // The ids are spelled "faild" and the fields are status_img and status_msg. Keep the spelling
    // when editing the layout, or the lookup throws.
    target.status_img = Utils.findRequiredViewAsType(source, R.id.transaction_report_faild_img, "field 'status_img'", ImageView.class);
    target.status_msg = Utils.findRequiredViewAsType(source, R.id.transaction_report_faild_status, "field 'status_msg'", TextView.class);
    // These ids are the same constants the report screen's binding uses. Each lookup is scoped to
    // this binding's own source view, so the shared names do not clash.
    target.scroll_layout_v1_printer = Utils.findRequiredViewAsType(source, R.id.layout_scrollView, "field 'scroll_layout_v1_printer'", ScrollView.class);
    target.print_company_name = Utils.findRequiredViewAsType(source, R.id.print_company_name, "field 'print_company_name'", TextView.class);
    target.print_address = Utils.findRequiredViewAsType(source, R.id.print_address, "field 'print_address'", TextView.class);
    target.print_amount = Utils.findRequiredViewAsType(source, R.id.print_amount, "field 'print_amount'", TextView.class);
    target.print_card = Utils.findRequiredViewAsType(source, R.id.print_card, "field 'print_card'", TextView.class);
    target.print_card_number = Utils.findRequiredViewAsType(source, R.id.print_card_number, "field 'print_card_number'", TextView.class);
    target.print_stripe_id = Utils.findRequiredViewAsType(source, R.id.print_stripe_id, "field 'print_stripe_id'", TextView.class);
    target.print_date = Utils.findRequiredViewAsType(source, R.id.print_date, "field 'print_date'", TextView.class);
    target.print_time = Utils.findRequiredViewAsType(source, R.id.print_time, "field 'print_time'", TextView.class);
    target.printer_title_v1 = Utils.findRequiredViewAsType(source, R.id.printer_title, "field 'printer_title_v1'", TextView.class);
    target.print_remark = Utils.findRequiredViewAsType(source, R.id.print_remark, "field 'print_remark'", TextView.class);
    target.print_payment_mode = Utils.findRequiredViewAsType(source, R.id.print_payment_mode, "field 'print_payment_mode'", TextView.class);
    // print_status replaces the report screen's tip fields in this group and is present in all
    // four groups.
    target.print_status = Utils.findRequiredViewAsType(source, R.id.print_status, "field 'print_status'", TextView.class);
    // Start of the _m group, mirroring the unsuffixed fields and ids with an _m suffix.
    target.scroll_layout_v1_printer_m = Utils.findRequiredViewAsType(source, R.id.layout_scrollView_m, "field 'scroll_layout_v1_printer_m'", ScrollView.class);
    target.print_company_name_m = Utils.findRequiredViewAsType(source, R.id.print_company_name_m, "field 'print_company_name_m'", TextView.class);
    target.print_address_m = Utils.findRequiredViewAsType(source, R.id.print_address_m, "field 'print_address_m'", TextView.class);
    target.print_amount_m = Utils.findRequiredViewAsType(source, R.id.print_amount_m, "field 'print_amount_m'", TextView.class);
    target.print_card_m = Utils.findRequiredViewAsType(source, R.id.print_card_m, "field 'print_card_m'", TextView.class);
    target.print_card_number_m = Utils.findRequiredViewAsType(source, R.id.print_card_number_m, "field 'print_card_number_m'", TextView.class);
    target.print_stripe_id_m = Utils.findRequiredViewAsType(source, R.id.print_stripe_id_m, "field 'print_stripe_id_m'", TextView.class);
    target.print_date_m = Utils.findRequiredViewAsType(source, R.id.print_date_m, "field 'print_date_m'", TextView.class);
    target.print_time_m = Utils.findRequiredViewAsType(source, R.id.print_time_m, "field 'print_time_m'", TextView.class);
    target.printer_title_v1_m = Utils.findRequiredViewAsType(source, R.id.printer_title_m, "field 'printer_title_v1_m'", TextView.class);
    target.print_remark_m = Utils.findRequiredViewAsType(source, R.id.print_remark_m, "field 'print_remark_m'", TextView.class);
    target.print_payment_mode_m = Utils.findRequiredViewAsType(source, R.id.print_payment_mode_m, "field 'print_payment_mode_m'", TextView.class);
    target.print_status_m = Utils.findRequiredViewAsType(source, R.id.print_status_m, "field 'print_status_m'", TextView.class);
    // Start of the _1 group. It has neither a printer title nor a payment mode field, so those
    // views need not exist in the _1 section.
    target.scroll_layout_1 = Utils.findRequiredViewAsType(source, R.id.layout_scrollView_1, "field 'scroll_layout_1'", ScrollView.class);
    target.print_company_name_1 = Utils.findRequiredViewAsType(source, R.id.print_company_name_1, "field 'print_company_name_1'", TextView.class);
    target.print_address_1 = Utils.findRequiredViewAsType(source, R.id.print_address_1, "field 'print_address_1'", TextView.class);
    target.print_amount_1 = Utils.findRequiredViewAsType(source, R.id.print_amount_1, "field 'print_amount_1'", TextView.class);
    target.print_card_1 = Utils.findRequiredViewAsType(source, R.id.print_card_1, "field 'print_card_1'", TextView.class);
    target.print_card_number_1 = Utils.findRequiredViewAsType(source, R.id.print_card_number_1, "field 'print_card_number_1'", TextView.class);
    target.print_stripe_id_1 = Utils.findRequiredViewAsType(source, R.id.print_stripe_id_1, "field 'print_stripe_id_1'", TextView.class);
    target.print_date_1 = Utils.findRequiredViewAsType(source, R.id.print_date_1, "field 'print_date_1'", TextView.class);
    target.print_time_1 = Utils.findRequiredViewAsType(source, R.id.print_time_1, "field 'print_time_1'", TextView.class);
    target.print_remark_1 = Utils.findRequiredViewAsType(source, R.id.print_remark_1, "field 'print_remark_1'", TextView.class);
    target.print_status_1 = Utils.findRequiredViewAsType(source, R.id.print_status_1, "field 'print_status_1'", TextView.class);
    // Start of the _1_m group, which mirrors _1 field for field with an _m suffix.
    target.scroll_layout_1_m = Utils.findRequiredViewAsType(source, R.id.layout_scrollView_1_m, "field 'scroll_layout_1_m'", ScrollView.class);
    target.print_company_name_1_m = Utils.findRequiredViewAsType(source, R.id.print_company_name_1_m, "field 'print_company_name_1_m'", TextView.class);
    target.print_address_1_m = Utils.findRequiredViewAsType(source, R.id.print_address_1_m, "field 'print_address_1_m'", TextView.class);
    target.print_amount_1_m = Utils.findRequiredViewAsType(source, R.id.print_amount_1_m, "field 'print_amount_1_m'", TextView.class);
    target.print_card_1_m = Utils.findRequiredViewAsType(source, R.id.print_card_1_m, "field 'print_card_1_m'", TextView.class);
    target.print_card_number_1_m = Utils.findRequiredViewAsType(source, R.id.print_card_number_1_m, "field 'print_card_number_1_m'", TextView.class);
    target.print_stripe_id_1_m = Utils.findRequiredViewAsType(source, R.id.print_stripe_id_1_m, "field 'print_stripe_id_1_m'", TextView.class);
    target.print_date_1_m = Utils.findRequiredViewAsType(source, R.id.print_date_1_m, "field 'print_date_1_m'", TextView.class);
    target.print_time_1_m = Utils.findRequiredViewAsType(source, R.id.print_time_1_m, "field 'print_time_1_m'", TextView.class);
    target.print_remark_1_m = Utils.findRequiredViewAsType(source, R.id.print_remark_1_m, "field 'print_remark_1_m'", TextView.class);
    target.print_status_1_m = Utils.findRequiredViewAsType(source, R.id.print_status_1_m, "field 'print_status_1_m'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise silently re-clear fields on an already
    // released binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears in the constructor's order, starting with the controls and then the four groups. Keep
    // this list in step with the constructor when a field is added or removed.
    target.transaction_no = null;
    target.print = null;
    target.email = null;
    target.cancel = null;
    target.layout = null;
    target.status_img = null;
    target.status_msg = null;
    target.scroll_layout_v1_printer = null;
    target.print_company_name = null;
    target.print_address = null;
    target.print_amount = null;
    target.print_card = null;
    target.print_card_number = null;
    target.print_stripe_id = null;
    target.print_date = null;
    target.print_time = null;
    target.printer_title_v1 = null;
    target.print_remark = null;
    target.print_payment_mode = null;
    target.print_status = null;
    target.scroll_layout_v1_printer_m = null;
    target.print_company_name_m = null;
    target.print_address_m = null;
    target.print_amount_m = null;
    target.print_card_m = null;
    target.print_card_number_m = null;
    target.print_stripe_id_m = null;
    target.print_date_m = null;
    target.print_time_m = null;
    target.printer_title_v1_m = null;
    target.print_remark_m = null;
    target.print_payment_mode_m = null;
    target.print_status_m = null;
    target.scroll_layout_1 = null;
    target.print_company_name_1 = null;
    target.print_address_1 = null;
    target.print_amount_1 = null;
    target.print_card_1 = null;
    target.print_card_number_1 = null;
    target.print_stripe_id_1 = null;
    target.print_date_1 = null;
    target.print_time_1 = null;
    target.print_remark_1 = null;
    target.print_status_1 = null;
    target.scroll_layout_1_m = null;
    target.print_company_name_1_m = null;
    target.print_address_1_m = null;
    target.print_amount_1_m = null;
    target.print_card_1_m = null;
    target.print_card_number_1_m = null;
    target.print_stripe_id_1_m = null;
    target.print_date_1_m = null;
    target.print_time_1_m = null;
    target.print_remark_1_m = null;
    target.print_status_1_m = null;

    // Set last, so that the guard above only triggers once the full clear has finished.
    this.target = null;
  }
}
