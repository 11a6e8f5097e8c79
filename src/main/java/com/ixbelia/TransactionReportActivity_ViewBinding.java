/*
 * Binds the views of a transaction report screen to fields of a TransactionReportActivity (or a
 * subclass), then releases them. The constructor looks up each view by id under the given source
 * view, casts it to the declared widget type and stores it straight into the activity's field.
 * unbind() clears those same fields in the same order and drops the activity reference. The calls
 * must run in order: construct once while the layout is in place, then call unbind() exactly once.
 * Most fields fall into four parallel groups of text views whose names differ only by the suffixes
 * none, _m, _1 and _1_m.
 */
package com.ixbelia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbelia.common.NonScrollExpandableListView;

/**
 * T is bounded by TransactionReportActivity so one binding also serves subclasses; because fields
 * are assigned directly as target.x, every bound field must be non-private and visible from this
 * package.
 */
public class TransactionReportActivity_ViewBinding<T extends TransactionReportActivity> implements Unbinder {
  /**
   * The activity being bound; it is non-null from construction until unbind() sets it to null, and
   * that null is what marks the bindings as cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread, and only after the layout holding every id below is present under
   * source. Butter Knife's findRequiredViewAsType throws IllegalStateException when an id is
   * missing or the view is of the wrong type, and the quoted field string names the field in that
   * message. A layout missing any one of these ids therefore fails the whole bind rather than
   * leaving a null field.
   */
  @UiThread
  public TransactionReportActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The field name and the layout id differ here (layout_scrollView goes to
    // scroll_layout_v1_printer). Renaming the id in the layout means changing this line, not the
    // field.
    target.scroll_layout_v1_printer = Utils.findRequiredViewAsType(source, R.id.layout_scrollView, "field 'scroll_layout_v1_printer'", ScrollView.class);
    target.print_company_name = Utils.findRequiredViewAsType(source, R.id.print_company_name, "field 'print_company_name'", TextView.class);
    target.print_address = Utils.findRequiredViewAsType(source, R.id.print_address, "field 'print_address'", TextView.class);
    target.print_amount = Utils.findRequiredViewAsType(source, R.id.print_amount, "field 'print_amount'", TextView.class);
    target.print_card = Utils.findRequiredViewAsType(source, R.id.print_card, "field 'print_card'", TextView.class);
    target.print_card_number = Utils.findRequiredViewAsType(source, R.id.print_card_number, "field 'print_card_number'", TextView.class);
    target.print_stripe_id = Utils.findRequiredViewAsType(source, R.id.print_stripe_id, "field 'print_stripe_id'", TextView.class);
    target.print_date = Utils.findRequiredViewAsType(source, R.id.print_date, "field 'print_date'", TextView.class);
    target.print_time = Utils.findRequiredViewAsType(source, R.id.print_time, "field 'print_time'", TextView.class);
    // Another name/id mismatch: the id is printer_title and the field is printer_title_v1. The _m
    // group below keeps the same pattern with printer_title_m.
    target.printer_title_v1 = Utils.findRequiredViewAsType(source, R.id.printer_title, "field 'printer_title_v1'", TextView.class);
    target.print_remark = Utils.findRequiredViewAsType(source, R.id.print_remark, "field 'print_remark'", TextView.class);
    target.print_payment_mode = Utils.findRequiredViewAsType(source, R.id.print_payment_mode, "field 'print_payment_mode'", TextView.class);
    target.print_amount_tip = Utils.findRequiredViewAsType(source, R.id.print_amount_tip, "field 'print_amount_tip'", TextView.class);
    // This is the one non-TextView in the first group, cast to LinearLayout; if the layout changes
    // its container type, the cast check fails at bind time.
    target.print_amount_tip_linear = Utils.findRequiredViewAsType(source, R.id.print_amount_tip_linear, "field 'print_amount_tip_linear'", LinearLayout.class);
    // The declared class is the project's own NonScrollExpandableListView, so the layout element
    // for this id must be that class or a subclass of it.
    target.openCloseListView = Utils.findRequiredViewAsType(source, R.id.openCloseListView, "field 'openCloseListView'", NonScrollExpandableListView.class);
    // Start of the _m group, which repeats the first group's fields and id pattern with an _m
    // suffix. There is no _m counterpart of openCloseListView.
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
    target.print_amount_tip_m = Utils.findRequiredViewAsType(source, R.id.print_amount_tip_m, "field 'print_amount_tip_m'", TextView.class);
    target.print_amount_tip_linear_m = Utils.findRequiredViewAsType(source, R.id.print_amount_tip_linear_m, "field 'print_amount_tip_linear_m'", LinearLayout.class);
    // This sits between the _m and _1 groups and is bound as a LinearLayout.
    target.MainLayoutTransation = Utils.findRequiredViewAsType(source, R.id.MainLayoutTransation, "field 'MainLayoutTransation'", LinearLayout.class);
    // Start of the _1 group. Unlike the first two groups it has no printer title field, and
    // TextNorecords is bound in the middle of it.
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
    target.print_payment_mode_1 = Utils.findRequiredViewAsType(source, R.id.print_payment_mode_1, "field 'print_payment_mode_1'", TextView.class);
    target.print_amount_tip_1 = Utils.findRequiredViewAsType(source, R.id.print_amount_tip_1, "field 'print_amount_tip_1'", TextView.class);
    // This field is not part of the suffixed pattern; its position among the _1 lines has no
    // effect, since each lookup is independent.
    target.TextNorecords = Utils.findRequiredViewAsType(source, R.id.TextNorecords, "field 'TextNorecords'", TextView.class);
    target.print_amount_tip_linear_1 = Utils.findRequiredViewAsType(source, R.id.print_amount_tip_linear_1, "field 'print_amount_tip_linear_1'", LinearLayout.class);
    // Start of the _1_m group, which mirrors _1 with an _m suffix but has no TextNorecords
    // counterpart.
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
    target.print_payment_mode_1_m = Utils.findRequiredViewAsType(source, R.id.print_payment_mode_1_m, "field 'print_payment_mode_1_m'", TextView.class);
    target.print_amount_tip_1_m = Utils.findRequiredViewAsType(source, R.id.print_amount_tip_1_m, "field 'print_amount_tip_1_m'", TextView.class);
    target.print_amount_tip_linear_1_m = Utils.findRequiredViewAsType(source, R.id.print_amount_tip_linear_1_m, "field 'print_amount_tip_linear_1_m'", LinearLayout.class);
    // The field is recycleView but the id is transaction_report_activity, bound as a
    // support-library RecyclerView. A search for the field name in the layout will not find it.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.transaction_report_activity, "field 'recycleView'", RecyclerView.class);
    // This is the only input widget bound here, as an EditText.
    target.edtDialogSearch = Utils.findRequiredViewAsType(source, R.id.edtDialogSearch, "field 'edtDialogSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local so the checks and clears below work on one reference even though
    // this.target is reset at the end.
    T target = this.target;
    // A second call finds target already null and throws, so unbind() is single-use per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the fields in exactly the order the constructor set them; a field added to the
    // constructor must also be cleared here or the activity keeps its view after unbinding.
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
    target.print_amount_tip = null;
    target.print_amount_tip_linear = null;
    target.openCloseListView = null;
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
    target.print_amount_tip_m = null;
    target.print_amount_tip_linear_m = null;
    target.MainLayoutTransation = null;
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
    target.print_payment_mode_1 = null;
    target.print_amount_tip_1 = null;
    target.TextNorecords = null;
    target.print_amount_tip_linear_1 = null;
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
    target.print_payment_mode_1_m = null;
    target.print_amount_tip_1_m = null;
    target.print_amount_tip_linear_1_m = null;
    target.recycleView = null;
    target.edtDialogSearch = null;

    // Done last so that the null check above only trips after a full, successful clear.
    this.target = null;
  }
}
