/*
 * Binds the payment screen's views into the fields of a CardReaderPaymentActivity, in
 * ButterKnife's generated-binding form, and later releases them. The constructor looks up every
 * view by layout id in the given source view and stores it in the target's field. Unbind then sets
 * those same fields to null and drops the target. The two must be called in that order, and unbind
 * only once, because a second call finds the target gone and throws. Any field added on one side
 * has to be added on the other too, or it outlives the binding.
 */
package com.ixbelia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * T lets a subclass of the activity reuse this binding. The target's fields are assigned directly,
 * so they must be non-private and visible from this package.
 */
public class CardReaderPaymentActivity_ViewBinding<T extends CardReaderPaymentActivity> implements Unbinder {
  /**
   * The bound activity, kept so that unbind can clear its fields. It is null once unbind has run,
   * which is how a repeat call is detected.
   */
  protected T target;

  /**
   * Must run on the main thread, after the layout holding all of these ids is source or lies
   * inside it. Each findRequiredViewAsType call finds the view by id and casts it to the given
   * class. If a view is missing or of another type, it throws IllegalStateException naming the
   * quoted field description, and fields assigned before that point stay set on the target.
   */
  @UiThread
  public CardReaderPaymentActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Two title views, one plain and one with the _m suffix. Layout ids and field names mostly
    // match but not everywhere below, so a renamed id must be changed in its own line here.
    target.printer_title_v1 = Utils.findRequiredViewAsType(source, R.id.printer_title, "field 'printer_title_v1'", TextView.class);
    target.printer_title_v1_m = Utils.findRequiredViewAsType(source, R.id.printer_title_m, "field 'printer_title_v1_m'", TextView.class);
    // Amount and tip inputs: each EditText has a TextView beside it. The ids keep a moto_payment
    // prefix while the fields do not.
    target.amount_edt_tip = Utils.findRequiredViewAsType(source, R.id.moto_payment_amount_tip, "field 'amount_edt_tip'", EditText.class);
    target.amount_txt_tip = Utils.findRequiredViewAsType(source, R.id.moto_payment_amount_right_tip, "field 'amount_txt_tip'", TextView.class);
    target.linearLayou_tip = Utils.findRequiredViewAsType(source, R.id.card_rader_payment_linear_tip, "field 'linearLayou_tip'", LinearLayout.class);
    target.llcardlayout = Utils.findRequiredViewAsType(source, R.id.llcardlayout, "field 'llcardlayout'", LinearLayout.class);
    target.amount_edt = Utils.findRequiredViewAsType(source, R.id.moto_payment_amount, "field 'amount_edt'", EditText.class);
    target.amount_txt = Utils.findRequiredViewAsType(source, R.id.moto_payment_amount_right, "field 'amount_txt'", TextView.class);
    // The action buttons bind to ids named signup_submit and signup_cancel. The layout must keep
    // those ids even though the fields are named for paying and cancelling.
    target.pay_now_btn = Utils.findRequiredViewAsType(source, R.id.signup_submit, "field 'pay_now_btn'", Button.class);
    target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.signup_cancel, "field 'cancel_btn'", Button.class);
    // From here to the ScrollViews come four parallel sets of receipt views, told apart by the
    // suffixes none, _1, _m and _1_m. Each set holds twelve TextViews: company name, amount, tip,
    // stripe id, address, date, card number, card, payment mode, time, remark and status. The sets
    // are not bound in a uniform order, since status and company name move around, so check each
    // suffix when adding a receipt line to all four.
    target.print_company_name = Utils.findRequiredViewAsType(source, R.id.print_company_name, "field 'print_company_name'", TextView.class);
    target.print_amount = Utils.findRequiredViewAsType(source, R.id.print_amount, "field 'print_amount'", TextView.class);
    target.print_amount_tip = Utils.findRequiredViewAsType(source, R.id.print_amount_tip, "field 'print_amount_tip'", TextView.class);
    target.print_stripe_id = Utils.findRequiredViewAsType(source, R.id.print_stripe_id, "field 'print_stripe_id'", TextView.class);
    target.print_address = Utils.findRequiredViewAsType(source, R.id.print_address, "field 'print_address'", TextView.class);
    target.print_date = Utils.findRequiredViewAsType(source, R.id.print_date, "field 'print_date'", TextView.class);
    target.print_card_number = Utils.findRequiredViewAsType(source, R.id.print_card_number, "field 'print_card_number'", TextView.class);
    target.print_card = Utils.findRequiredViewAsType(source, R.id.print_card, "field 'print_card'", TextView.class);
    target.print_payment_mode = Utils.findRequiredViewAsType(source, R.id.print_payment_mode, "field 'print_payment_mode'", TextView.class);
    target.print_time = Utils.findRequiredViewAsType(source, R.id.print_time, "field 'print_time'", TextView.class);
    target.print_remark = Utils.findRequiredViewAsType(source, R.id.print_remark, "field 'print_remark'", TextView.class);
    target.print_status = Utils.findRequiredViewAsType(source, R.id.print_status, "field 'print_status'", TextView.class);
    target.print_status_1 = Utils.findRequiredViewAsType(source, R.id.print_status_1, "field 'print_status_1'", TextView.class);
    target.print_amount_1 = Utils.findRequiredViewAsType(source, R.id.print_amount_1, "field 'print_amount_1'", TextView.class);
    target.print_amount_tip_1 = Utils.findRequiredViewAsType(source, R.id.print_amount_tip_1, "field 'print_amount_tip_1'", TextView.class);
    target.print_stripe_id_1 = Utils.findRequiredViewAsType(source, R.id.print_stripe_id_1, "field 'print_stripe_id_1'", TextView.class);
    target.print_address_1 = Utils.findRequiredViewAsType(source, R.id.print_address_1, "field 'print_address_1'", TextView.class);
    target.print_date_1 = Utils.findRequiredViewAsType(source, R.id.print_date_1, "field 'print_date_1'", TextView.class);
    target.print_card_number_1 = Utils.findRequiredViewAsType(source, R.id.print_card_number_1, "field 'print_card_number_1'", TextView.class);
    target.print_card_1 = Utils.findRequiredViewAsType(source, R.id.print_card_1, "field 'print_card_1'", TextView.class);
    target.print_payment_mode_1 = Utils.findRequiredViewAsType(source, R.id.print_payment_mode_1, "field 'print_payment_mode_1'", TextView.class);
    target.print_time_1 = Utils.findRequiredViewAsType(source, R.id.print_time_1, "field 'print_time_1'", TextView.class);
    target.print_remark_1 = Utils.findRequiredViewAsType(source, R.id.print_remark_1, "field 'print_remark_1'", TextView.class);
    target.print_company_name_1 = Utils.findRequiredViewAsType(source, R.id.print_company_name_1, "field 'print_company_name_1'", TextView.class);
    target.print_amount_m = Utils.findRequiredViewAsType(source, R.id.print_amount_m, "field 'print_amount_m'", TextView.class);
    target.print_amount_tip_m = Utils.findRequiredViewAsType(source, R.id.print_amount_tip_m, "field 'print_amount_tip_m'", TextView.class);
    target.print_stripe_id_m = Utils.findRequiredViewAsType(source, R.id.print_stripe_id_m, "field 'print_stripe_id_m'", TextView.class);
    target.print_address_m = Utils.findRequiredViewAsType(source, R.id.print_address_m, "field 'print_address_m'", TextView.class);
    target.print_date_m = Utils.findRequiredViewAsType(source, R.id.print_date_m, "field 'print_date_m'", TextView.class);
    target.print_card_number_m = Utils.findRequiredViewAsType(source, R.id.print_card_number_m, "field 'print_card_number_m'", TextView.class);
    target.print_card_m = Utils.findRequiredViewAsType(source, R.id.print_card_m, "field 'print_card_m'", TextView.class);
    target.print_payment_mode_m = Utils.findRequiredViewAsType(source, R.id.print_payment_mode_m, "field 'print_payment_mode_m'", TextView.class);
    target.print_time_m = Utils.findRequiredViewAsType(source, R.id.print_time_m, "field 'print_time_m'", TextView.class);
    target.print_remark_m = Utils.findRequiredViewAsType(source, R.id.print_remark_m, "field 'print_remark_m'", TextView.class);
    target.print_amount_1_m = Utils.findRequiredViewAsType(source, R.id.print_amount_1_m, "field 'print_amount_1_m'", TextView.class);
    target.print_amount_tip_1_m = Utils.findRequiredViewAsType(source, R.id.print_amount_tip_1_m, "field 'print_amount_tip_1_m'", TextView.class);
    target.print_stripe_id_1_m = Utils.findRequiredViewAsType(source, R.id.print_stripe_id_1_m, "field 'print_stripe_id_1_m'", TextView.class);
    target.print_address_1_m = Utils.findRequiredViewAsType(source, R.id.print_address_1_m, "field 'print_address_1_m'", TextView.class);
    target.print_date_1_m = Utils.findRequiredViewAsType(source, R.id.print_date_1_m, "field 'print_date_1_m'", TextView.class);
    target.print_card_number_1_m = Utils.findRequiredViewAsType(source, R.id.print_card_number_1_m, "field 'print_card_number_1_m'", TextView.class);
    target.print_card_1_m = Utils.findRequiredViewAsType(source, R.id.print_card_1_m, "field 'print_card_1_m'", TextView.class);
    target.print_payment_mode_1_m = Utils.findRequiredViewAsType(source, R.id.print_payment_mode_1_m, "field 'print_payment_mode_1_m'", TextView.class);
    target.print_time_1_m = Utils.findRequiredViewAsType(source, R.id.print_time_1_m, "field 'print_time_1_m'", TextView.class);
    target.print_remark_1_m = Utils.findRequiredViewAsType(source, R.id.print_remark_1_m, "field 'print_remark_1_m'", TextView.class);
    target.print_status_m = Utils.findRequiredViewAsType(source, R.id.print_status_m, "field 'print_status_m'", TextView.class);
    target.print_company_name_1_m = Utils.findRequiredViewAsType(source, R.id.print_company_name_1_m, "field 'print_company_name_1_m'", TextView.class);
    target.print_company_name_m = Utils.findRequiredViewAsType(source, R.id.print_company_name_m, "field 'print_company_name_m'", TextView.class);
    target.print_status_1_m = Utils.findRequiredViewAsType(source, R.id.print_status_1_m, "field 'print_status_1_m'", TextView.class);
    // One ScrollView per receipt set. The unsuffixed one binds id layout_scrollView to the field
    // scroll_layout_v1_printer, and the _m one binds layout_scrollView_m the same way.
    target.scroll_layout_v1_printer = Utils.findRequiredViewAsType(source, R.id.layout_scrollView, "field 'scroll_layout_v1_printer'", ScrollView.class);
    target.scroll_layout_1_m = Utils.findRequiredViewAsType(source, R.id.layout_scrollView_1_m, "field 'scroll_layout_1_m'", ScrollView.class);
    target.scroll_layout_1 = Utils.findRequiredViewAsType(source, R.id.layout_scrollView_1, "field 'scroll_layout_1'", ScrollView.class);
    target.scroll_layout_v1_printer_m = Utils.findRequiredViewAsType(source, R.id.layout_scrollView_m, "field 'scroll_layout_v1_printer_m'", ScrollView.class);
    // One LinearLayout per set, wrapping its tip line and bound the same way for each suffix.
    target.print_amount_tip_linear = Utils.findRequiredViewAsType(source, R.id.print_amount_tip_linear, "field 'print_amount_tip_linear'", LinearLayout.class);
    target.print_amount_tip_linear_1 = Utils.findRequiredViewAsType(source, R.id.print_amount_tip_linear_1, "field 'print_amount_tip_linear_1'", LinearLayout.class);
    target.print_amount_tip_linear_m = Utils.findRequiredViewAsType(source, R.id.print_amount_tip_linear_m, "field 'print_amount_tip_linear_m'", LinearLayout.class);
    target.print_amount_tip_linear_1_m = Utils.findRequiredViewAsType(source, R.id.print_amount_tip_linear_1_m, "field 'print_amount_tip_linear_1_m'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first, so the null check and all the clearing use one reference.
    T target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each assignment below matches one lookup in the constructor. Any binding left out of this
    // list keeps its view reachable from the activity after unbind.
    target.printer_title_v1 = null;
    target.printer_title_v1_m = null;
    target.amount_edt_tip = null;
    target.amount_txt_tip = null;
    target.linearLayou_tip = null;
    target.llcardlayout = null;
    target.amount_edt = null;
    target.amount_txt = null;
    target.pay_now_btn = null;
    target.cancel_btn = null;
    target.print_company_name = null;
    target.print_amount = null;
    target.print_amount_tip = null;
    target.print_stripe_id = null;
    target.print_address = null;
    target.print_date = null;
    target.print_card_number = null;
    target.print_card = null;
    target.print_payment_mode = null;
    target.print_time = null;
    target.print_remark = null;
    target.print_status = null;
    target.print_status_1 = null;
    target.print_amount_1 = null;
    target.print_amount_tip_1 = null;
    target.print_stripe_id_1 = null;
    target.print_address_1 = null;
    target.print_date_1 = null;
    target.print_card_number_1 = null;
    target.print_card_1 = null;
    target.print_payment_mode_1 = null;
    target.print_time_1 = null;
    target.print_remark_1 = null;
    target.print_company_name_1 = null;
    target.print_amount_m = null;
    target.print_amount_tip_m = null;
    target.print_stripe_id_m = null;
    target.print_address_m = null;
    target.print_date_m = null;
    target.print_card_number_m = null;
    target.print_card_m = null;
    target.print_payment_mode_m = null;
    target.print_time_m = null;
    target.print_remark_m = null;
    target.print_amount_1_m = null;
    target.print_amount_tip_1_m = null;
    target.print_stripe_id_1_m = null;
    target.print_address_1_m = null;
    target.print_date_1_m = null;
    target.print_card_number_1_m = null;
    target.print_card_1_m = null;
    target.print_payment_mode_1_m = null;
    target.print_time_1_m = null;
    target.print_remark_1_m = null;
    target.print_status_m = null;
    target.print_company_name_1_m = null;
    target.print_company_name_m = null;
    target.print_status_1_m = null;
    // The containers are cleared last, mirroring the constructor's order.
    target.scroll_layout_v1_printer = null;
    target.scroll_layout_1_m = null;
    target.scroll_layout_1 = null;
    target.scroll_layout_v1_printer_m = null;
    target.print_amount_tip_linear = null;
    target.print_amount_tip_linear_1 = null;
    target.print_amount_tip_linear_m = null;
    target.print_amount_tip_linear_1_m = null;

    // Dropping the target last makes this binding unusable and arms the check above for any later
    // call.
    this.target = null;
  }
}
