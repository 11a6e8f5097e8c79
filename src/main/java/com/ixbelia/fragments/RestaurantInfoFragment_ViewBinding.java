/*
 * Connects a RestaurantInfoFragment to the views of an inflated layout and later disconnects it.
 * The constructor takes the fragment and a root view and looks up each required view by its
 * resource id. It writes each view straight into a fragment field. Edit texts, radio buttons,
 * spinners and check boxes are also gathered again, from the same ids, into four ordered lists on
 * the fragment. unbind reverses this by nulling every one of those fields and then dropping the
 * stored fragment. The only shared state is the target field: the constructor sets it, unbind
 * clears it, and a second unbind call throws.
 */
package com.ixbelia.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbelia.R;

/**
 * Generic over the fragment type so the binding works with RestaurantInfoFragment or any subclass
 * of it. It writes the fragment's fields directly, so those fields must be visible within this
 * package rather than private.
 */
public class RestaurantInfoFragment_ViewBinding<T extends RestaurantInfoFragment> implements Unbinder {
  /**
   * The fragment whose fields this binding fills. It is non-null from construction until unbind,
   * and a null value is what marks the binding as already released.
   */
  protected T target;

  /**
   * Must be called on the main thread, once the layout holding all these ids is inflated under
   * source. Each lookup goes through Utils.findRequiredViewAsType, which throws an
   * IllegalStateException if the id is absent from source or the view found is not of the
   * requested class. The message names the quoted field. Lookups run top to bottom, so a failure
   * part way leaves earlier fragment fields assigned and later ones with their previous values.
   */
  @UiThread
  public RestaurantInfoFragment_ViewBinding(T target, View source) {
    // Stored before any lookup so unbind can later reach the same fragment; this is the only place
    // target is set.
    this.target = target;

    // The quoted text is used only in the exception message when this lookup fails, so it tells
    // which fragment field had no matching view.
    target.txtEdit = Utils.findRequiredViewAsType(source, R.id.txtEdit, "field 'txtEdit'", TextView.class);
    // One closed label per day, Monday through Sunday. Sunday's field is txtSundayClose, and that
    // exact name has to match in the fragment, here and in unbind.
    target.txtMondayClosed = Utils.findRequiredViewAsType(source, R.id.txtMondayClosed, "field 'txtMondayClosed'", TextView.class);
    target.txtTuesdayClosed = Utils.findRequiredViewAsType(source, R.id.txtTuesdayClosed, "field 'txtTuesdayClosed'", TextView.class);
    target.txtWednesdayClosed = Utils.findRequiredViewAsType(source, R.id.txtWednesdayClosed, "field 'txtWednesdayClosed'", TextView.class);
    target.txtThursdayClosed = Utils.findRequiredViewAsType(source, R.id.txtThursdayClosed, "field 'txtThursdayClosed'", TextView.class);
    target.txtFridayClosed = Utils.findRequiredViewAsType(source, R.id.txtFridayClosed, "field 'txtFridayClosed'", TextView.class);
    target.txtSaturdayClosed = Utils.findRequiredViewAsType(source, R.id.txtSaturdayClosed, "field 'txtSaturdayClosed'", TextView.class);
    target.txtSundayClose = Utils.findRequiredViewAsType(source, R.id.txtSundayClose, "field 'txtSundayClose'", TextView.class);
    // ImageView.class fixes the cast. If the layout put this id on a view of another class, the
    // lookup would throw rather than hand back a wrongly typed view.
    target.imgResImage = Utils.findRequiredViewAsType(source, R.id.imgResImage, "field 'imgResImage'", ImageView.class);
    // These five edit ids are looked up a second time below to build the edittext list. Since the
    // same root is searched for the same id, each single field and its list element refer to the
    // same view object.
    target.editResName = Utils.findRequiredViewAsType(source, R.id.editResName, "field 'editResName'", EditText.class);
    target.editResNumber = Utils.findRequiredViewAsType(source, R.id.editResNumber, "field 'editResNumber'", EditText.class);
    target.editResTax = Utils.findRequiredViewAsType(source, R.id.editResTax, "field 'editResTax'", EditText.class);
    target.editPickupTime = Utils.findRequiredViewAsType(source, R.id.editPickupTime, "field 'editPickupTime'", EditText.class);
    target.editResAbout = Utils.findRequiredViewAsType(source, R.id.editResAbout, "field 'editResAbout'", EditText.class);
    // editResUsername is bound only as a single field. It is not among the entries of the edittext
    // list, so code that loops over that list never reaches it.
    target.editResUsername = Utils.findRequiredViewAsType(source, R.id.editResUsername, "field 'editResUsername'", EditText.class);
    // Thirteen radio groups are bound, from rgWorkingTime to rgNew. This binding records no link
    // between a group and the radio buttons below, which are fetched independently by their own
    // ids.
    target.rgWorkingTime = Utils.findRequiredViewAsType(source, R.id.rgWorkingTime, "field 'rgWorkingTime'", RadioGroup.class);
    target.rgVisibility = Utils.findRequiredViewAsType(source, R.id.rgVisibility, "field 'rgVisibility'", RadioGroup.class);
    target.rgDispatch = Utils.findRequiredViewAsType(source, R.id.rgDispatch, "field 'rgDispatch'", RadioGroup.class);
    target.rgOnlineOrder = Utils.findRequiredViewAsType(source, R.id.rgOnlineOrder, "field 'rgOnlineOrder'", RadioGroup.class);
    target.rgPickup = Utils.findRequiredViewAsType(source, R.id.rgPickup, "field 'rgPickup'", RadioGroup.class);
    target.rgDelivery = Utils.findRequiredViewAsType(source, R.id.rgDelivery, "field 'rgDelivery'", RadioGroup.class);
    target.rgBookTable = Utils.findRequiredViewAsType(source, R.id.rgBookTable, "field 'rgBookTable'", RadioGroup.class);
    target.rgMenuImage = Utils.findRequiredViewAsType(source, R.id.rgMenuImage, "field 'rgMenuImage'", RadioGroup.class);
    target.rgFacebookLogin = Utils.findRequiredViewAsType(source, R.id.rgFacebookLogin, "field 'rgFacebookLogin'", RadioGroup.class);
    target.rgGoogleLogin = Utils.findRequiredViewAsType(source, R.id.rgGoogleLogin, "field 'rgGoogleLogin'", RadioGroup.class);
    target.rgTwitterLogin = Utils.findRequiredViewAsType(source, R.id.rgTwitterLogin, "field 'rgTwitterLogin'", RadioGroup.class);
    target.rgAppleLogin = Utils.findRequiredViewAsType(source, R.id.rgAppleLogin, "field 'rgAppleLogin'", RadioGroup.class);
    target.rgNew = Utils.findRequiredViewAsType(source, R.id.rgNew, "field 'rgNew'", RadioGroup.class);
    // The radio buttons from rbMorning to rbNewHide are bound here one by one and again, in
    // exactly this order, in the radioButton list. List index i therefore matches the i-th field
    // of this block: index 6 is rbDispatchYes and index 27 is rbNewHide.
    target.rbMorning = Utils.findRequiredViewAsType(source, R.id.rbMorning, "field 'rbMorning'", RadioButton.class);
    target.rbEvening = Utils.findRequiredViewAsType(source, R.id.rbEvening, "field 'rbEvening'", RadioButton.class);
    target.rbWorkingBoth = Utils.findRequiredViewAsType(source, R.id.rbWorkingBoth, "field 'rbWorkingBoth'", RadioButton.class);
    // rbExternal, rbFOS and rbBoth follow rbMorning, rbEvening and rbWorkingBoth; these six take
    // indices 0 to 5 of the radioButton list.
    target.rbExternal = Utils.findRequiredViewAsType(source, R.id.rbExternal, "field 'rbExternal'", RadioButton.class);
    target.rbFOS = Utils.findRequiredViewAsType(source, R.id.rbFOS, "field 'rbFOS'", RadioButton.class);
    target.rbBoth = Utils.findRequiredViewAsType(source, R.id.rbBoth, "field 'rbBoth'", RadioButton.class);
    // From here on the buttons come in pairs, a yes or show button followed by its no or hide
    // button, eleven pairs in all. This puts every yes or show button at an even list index, from
    // 6 up to 26.
    target.rbDispatchYes = Utils.findRequiredViewAsType(source, R.id.rbDispatchYes, "field 'rbDispatchYes'", RadioButton.class);
    target.rbDispatchNo = Utils.findRequiredViewAsType(source, R.id.rbDispatchNo, "field 'rbDispatchNo'", RadioButton.class);
    target.rbOnlineOrderYes = Utils.findRequiredViewAsType(source, R.id.rbOnlineOrderYes, "field 'rbOnlineOrderYes'", RadioButton.class);
    target.rbOnlineOrderNo = Utils.findRequiredViewAsType(source, R.id.rbOnlineOrderNo, "field 'rbOnlineOrderNo'", RadioButton.class);
    target.rbPickupYes = Utils.findRequiredViewAsType(source, R.id.rbPickupYes, "field 'rbPickupYes'", RadioButton.class);
    target.rbPickupNo = Utils.findRequiredViewAsType(source, R.id.rbPickupNo, "field 'rbPickupNo'", RadioButton.class);
    target.rbDeliveryYes = Utils.findRequiredViewAsType(source, R.id.rbDeliveryYes, "field 'rbDeliveryYes'", RadioButton.class);
    target.rbDeliveryNo = Utils.findRequiredViewAsType(source, R.id.rbDeliveryNo, "field 'rbDeliveryNo'", RadioButton.class);
    target.rbBookTableYes = Utils.findRequiredViewAsType(source, R.id.rbBookTableYes, "field 'rbBookTableYes'", RadioButton.class);
    target.rbBookTableNo = Utils.findRequiredViewAsType(source, R.id.rbBookTableNo, "field 'rbBookTableNo'", RadioButton.class);
    target.rbMenuImageShow = Utils.findRequiredViewAsType(source, R.id.rbMenuImageShow, "field 'rbMenuImageShow'", RadioButton.class);
    target.rbMenuImageHide = Utils.findRequiredViewAsType(source, R.id.rbMenuImageHide, "field 'rbMenuImageHide'", RadioButton.class);
    target.rbFacebookLoginShow = Utils.findRequiredViewAsType(source, R.id.rbFacebookLoginShow, "field 'rbFacebookLoginShow'", RadioButton.class);
    target.rbFacebookLoginHide = Utils.findRequiredViewAsType(source, R.id.rbFacebookLoginHide, "field 'rbFacebookLoginHide'", RadioButton.class);
    target.rbGoogleLoginShow = Utils.findRequiredViewAsType(source, R.id.rbGoogleLoginShow, "field 'rbGoogleLoginShow'", RadioButton.class);
    target.rbGoogleLoginHide = Utils.findRequiredViewAsType(source, R.id.rbGoogleLoginHide, "field 'rbGoogleLoginHide'", RadioButton.class);
    target.rbTwitterLoginShow = Utils.findRequiredViewAsType(source, R.id.rbTwitterLoginShow, "field 'rbTwitterLoginShow'", RadioButton.class);
    target.rbTwitterLoginHide = Utils.findRequiredViewAsType(source, R.id.rbTwitterLoginHide, "field 'rbTwitterLoginHide'", RadioButton.class);
    target.rbAppleLoginShow = Utils.findRequiredViewAsType(source, R.id.rbAppleLoginShow, "field 'rbAppleLoginShow'", RadioButton.class);
    target.rbAppleLoginHide = Utils.findRequiredViewAsType(source, R.id.rbAppleLoginHide, "field 'rbAppleLoginHide'", RadioButton.class);
    target.rbNewShow = Utils.findRequiredViewAsType(source, R.id.rbNewShow, "field 'rbNewShow'", RadioButton.class);
    target.rbNewHide = Utils.findRequiredViewAsType(source, R.id.rbNewHide, "field 'rbNewHide'", RadioButton.class);
    // Morning and evening layouts alternate per day from Monday to Sunday, fourteen in all. They
    // are bound only as single fields and have no list form.
    target.llMorningMonday = Utils.findRequiredViewAsType(source, R.id.llMorningMonday, "field 'llMorningMonday'", LinearLayout.class);
    target.llEveningMonday = Utils.findRequiredViewAsType(source, R.id.llEveningMonday, "field 'llEveningMonday'", LinearLayout.class);
    target.llMorningTuesday = Utils.findRequiredViewAsType(source, R.id.llMorningTuesday, "field 'llMorningTuesday'", LinearLayout.class);
    target.llEveningTuesday = Utils.findRequiredViewAsType(source, R.id.llEveningTuesday, "field 'llEveningTuesday'", LinearLayout.class);
    target.llMorningWednesday = Utils.findRequiredViewAsType(source, R.id.llMorningWednesday, "field 'llMorningWednesday'", LinearLayout.class);
    target.llEveningWednesday = Utils.findRequiredViewAsType(source, R.id.llEveningWednesday, "field 'llEveningWednesday'", LinearLayout.class);
    target.llMorningThursday = Utils.findRequiredViewAsType(source, R.id.llMorningThursday, "field 'llMorningThursday'", LinearLayout.class);
    target.llEveningThursday = Utils.findRequiredViewAsType(source, R.id.llEveningThursday, "field 'llEveningThursday'", LinearLayout.class);
    target.llMorningFriday = Utils.findRequiredViewAsType(source, R.id.llMorningFriday, "field 'llMorningFriday'", LinearLayout.class);
    target.llEveningFriday = Utils.findRequiredViewAsType(source, R.id.llEveningFriday, "field 'llEveningFriday'", LinearLayout.class);
    target.llMorningSaturday = Utils.findRequiredViewAsType(source, R.id.llMorningSaturday, "field 'llMorningSaturday'", LinearLayout.class);
    target.llEveningSaturday = Utils.findRequiredViewAsType(source, R.id.llEveningSaturday, "field 'llEveningSaturday'", LinearLayout.class);
    target.llMorningSunday = Utils.findRequiredViewAsType(source, R.id.llMorningSunday, "field 'llMorningSunday'", LinearLayout.class);
    target.llEveningSunday = Utils.findRequiredViewAsType(source, R.id.llEveningSunday, "field 'llEveningSunday'", LinearLayout.class);
    // llBottomView is bound on its own and belongs to none of the lists.
    target.llBottomView = Utils.findRequiredViewAsType(source, R.id.llBottomView, "field 'llBottomView'", LinearLayout.class);
    // Twenty-eight spinners, four per day in the order first open, first close, second open,
    // second close, with days running Monday to Sunday. The spinnerList built below repeats this
    // exact order.
    target.spMondayFirstOpentime = Utils.findRequiredViewAsType(source, R.id.spMondayFirstOpentime, "field 'spMondayFirstOpentime'", Spinner.class);
    target.spMondayFirstClosetime = Utils.findRequiredViewAsType(source, R.id.spMondayFirstClosetime, "field 'spMondayFirstClosetime'", Spinner.class);
    target.spMondaySecondOpentime = Utils.findRequiredViewAsType(source, R.id.spMondaySecondOpentime, "field 'spMondaySecondOpentime'", Spinner.class);
    target.spMondaySecondClosetime = Utils.findRequiredViewAsType(source, R.id.spMondaySecondClosetime, "field 'spMondaySecondClosetime'", Spinner.class);
    target.spTuesdayFirstOpentime = Utils.findRequiredViewAsType(source, R.id.spTuesdayFirstOpentime, "field 'spTuesdayFirstOpentime'", Spinner.class);
    target.spTuesdayFirstClosetime = Utils.findRequiredViewAsType(source, R.id.spTuesdayFirstClosetime, "field 'spTuesdayFirstClosetime'", Spinner.class);
    target.spTuesdaySecondOpentime = Utils.findRequiredViewAsType(source, R.id.spTuesdaySecondOpentime, "field 'spTuesdaySecondOpentime'", Spinner.class);
    target.spTuesdaySecondClosetime = Utils.findRequiredViewAsType(source, R.id.spTuesdaySecondClosetime, "field 'spTuesdaySecondClosetime'", Spinner.class);
    target.spWednesdayFirstOpentime = Utils.findRequiredViewAsType(source, R.id.spWednesdayFirstOpentime, "field 'spWednesdayFirstOpentime'", Spinner.class);
    target.spWednesdayFirstClosetime = Utils.findRequiredViewAsType(source, R.id.spWednesdayFirstClosetime, "field 'spWednesdayFirstClosetime'", Spinner.class);
    target.spWednesdaySecondOpentime = Utils.findRequiredViewAsType(source, R.id.spWednesdaySecondOpentime, "field 'spWednesdaySecondOpentime'", Spinner.class);
    target.spWednesdaySecondClosetime = Utils.findRequiredViewAsType(source, R.id.spWednesdaySecondClosetime, "field 'spWednesdaySecondClosetime'", Spinner.class);
    target.spThursdayFirstOpentime = Utils.findRequiredViewAsType(source, R.id.spThursdayFirstOpentime, "field 'spThursdayFirstOpentime'", Spinner.class);
    target.spThursdayFirstClosetime = Utils.findRequiredViewAsType(source, R.id.spThursdayFirstClosetime, "field 'spThursdayFirstClosetime'", Spinner.class);
    target.spThursdaySecondOpentime = Utils.findRequiredViewAsType(source, R.id.spThursdaySecondOpentime, "field 'spThursdaySecondOpentime'", Spinner.class);
    // Thursday's second close spinner is named spThursdaySecondCLosetime as both id and field. The
    // same name is used in the spinnerList entry and in unbind, so a rename has to change it
    // everywhere it appears.
    target.spThursdaySecondCLosetime = Utils.findRequiredViewAsType(source, R.id.spThursdaySecondCLosetime, "field 'spThursdaySecondCLosetime'", Spinner.class);
    target.spFridayFirstOpentime = Utils.findRequiredViewAsType(source, R.id.spFridayFirstOpentime, "field 'spFridayFirstOpentime'", Spinner.class);
    target.spFridayFirstClosetime = Utils.findRequiredViewAsType(source, R.id.spFridayFirstClosetime, "field 'spFridayFirstClosetime'", Spinner.class);
    target.spFridaySecondOpentime = Utils.findRequiredViewAsType(source, R.id.spFridaySecondOpentime, "field 'spFridaySecondOpentime'", Spinner.class);
    target.spFridaySecondClosetime = Utils.findRequiredViewAsType(source, R.id.spFridaySecondClosetime, "field 'spFridaySecondClosetime'", Spinner.class);
    target.spSaturdayFirstOpentime = Utils.findRequiredViewAsType(source, R.id.spSaturdayFirstOpentime, "field 'spSaturdayFirstOpentime'", Spinner.class);
    target.spSaturdayFirstClosetime = Utils.findRequiredViewAsType(source, R.id.spSaturdayFirstClosetime, "field 'spSaturdayFirstClosetime'", Spinner.class);
    target.spSaturdaySecondOpentime = Utils.findRequiredViewAsType(source, R.id.spSaturdaySecondOpentime, "field 'spSaturdaySecondOpentime'", Spinner.class);
    target.spSaturdaySecondClosetime = Utils.findRequiredViewAsType(source, R.id.spSaturdaySecondClosetime, "field 'spSaturdaySecondClosetime'", Spinner.class);
    target.spSundayFirstOpentime = Utils.findRequiredViewAsType(source, R.id.spSundayFirstOpentime, "field 'spSundayFirstOpentime'", Spinner.class);
    target.spSundayFirstClosetime = Utils.findRequiredViewAsType(source, R.id.spSundayFirstClosetime, "field 'spSundayFirstClosetime'", Spinner.class);
    target.spSundaySecondOpentime = Utils.findRequiredViewAsType(source, R.id.spSundaySecondOpentime, "field 'spSundaySecondOpentime'", Spinner.class);
    target.spSundaySecondClosetime = Utils.findRequiredViewAsType(source, R.id.spSundaySecondClosetime, "field 'spSundaySecondClosetime'", Spinner.class);
    // Closed check boxes for Monday to Sunday come first, with Sunday's named chkSundayClose. Four
    // drink options follow, and the checkbox list below keeps this order.
    target.chkMondayClosed = Utils.findRequiredViewAsType(source, R.id.chkMondayClosed, "field 'chkMondayClosed'", CheckBox.class);
    target.chkTuesdayClosed = Utils.findRequiredViewAsType(source, R.id.chkTuesdayClosed, "field 'chkTuesdayClosed'", CheckBox.class);
    target.chkWednesdayClosed = Utils.findRequiredViewAsType(source, R.id.chkWednesdayClosed, "field 'chkWednesdayClosed'", CheckBox.class);
    target.chkThursdayClosed = Utils.findRequiredViewAsType(source, R.id.chkThursdayClosed, "field 'chkThursdayClosed'", CheckBox.class);
    target.chkFridayClosed = Utils.findRequiredViewAsType(source, R.id.chkFridayClosed, "field 'chkFridayClosed'", CheckBox.class);
    target.chkSaturdayClosed = Utils.findRequiredViewAsType(source, R.id.chkSaturdayClosed, "field 'chkSaturdayClosed'", CheckBox.class);
    target.chkSundayClose = Utils.findRequiredViewAsType(source, R.id.chkSundayClose, "field 'chkSundayClose'", CheckBox.class);
    target.chkAlcoholAvailable = Utils.findRequiredViewAsType(source, R.id.chkAlcoholAvailable, "field 'chkAlcoholAvailable'", CheckBox.class);
    target.chkAlcoholNotAllowed = Utils.findRequiredViewAsType(source, R.id.chkAlcoholNotAllowed, "field 'chkAlcoholNotAllowed'", CheckBox.class);
    target.chkBringOwnAlcohol = Utils.findRequiredViewAsType(source, R.id.chkBringOwnAlcohol, "field 'chkBringOwnAlcohol'", CheckBox.class);
    target.chkSOftDrinkServed = Utils.findRequiredViewAsType(source, R.id.chkSOftDrinkServed, "field 'chkSOftDrinkServed'", CheckBox.class);
    // The recycler view is only located here; this binding sets no layout manager or adapter on
    // it.
    target.rvCusionList = Utils.findRequiredViewAsType(source, R.id.rvCusionList, "field 'rvCusionList'", RecyclerView.class);
    // Both buttons are only located; this binding attaches no click listeners to them.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    // Builds the edittext list in the order name, number, tax, pickup time, about. The
    // single-field lookups above already succeeded for every one of these ids on the same root, so
    // these repeated lookups return the same views.
    target.edittext = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.editResName, "field 'edittext'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.editResNumber, "field 'edittext'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.editResTax, "field 'edittext'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.editPickupTime, "field 'edittext'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.editResAbout, "field 'edittext'", EditText.class));
    // Twenty-eight radio buttons in the same order as the single fields above: the six options
    // from rbMorning to rbBoth, then eleven pairs. For a pair starting at index i the partner sits
    // at i plus one, for example rbPickupYes at 10 and rbPickupNo at 11.
    target.radioButton = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.rbMorning, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbEvening, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbWorkingBoth, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbExternal, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbFOS, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbBoth, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbDispatchYes, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbDispatchNo, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbOnlineOrderYes, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbOnlineOrderNo, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbPickupYes, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbPickupNo, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbDeliveryYes, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbDeliveryNo, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbBookTableYes, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbBookTableNo, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbMenuImageShow, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbMenuImageHide, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbFacebookLoginShow, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbFacebookLoginHide, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbGoogleLoginShow, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbGoogleLoginHide, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbTwitterLoginShow, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbTwitterLoginHide, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbAppleLoginShow, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbAppleLoginHide, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbNewShow, "field 'radioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rbNewHide, "field 'radioButton'", RadioButton.class));
    // A spinner's position is day times four plus slot, with Monday as day 0 and slots 0 to 3 for
    // first open, first close, second open and second close. For example, Wednesday second open is
    // 2 times 4 plus 2, index 10, and Sunday second close is 6 times 4 plus 3, index 27.
    target.spinnerList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.spMondayFirstOpentime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spMondayFirstClosetime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spMondaySecondOpentime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spMondaySecondClosetime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spTuesdayFirstOpentime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spTuesdayFirstClosetime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spTuesdaySecondOpentime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spTuesdaySecondClosetime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spWednesdayFirstOpentime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spWednesdayFirstClosetime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spWednesdaySecondOpentime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spWednesdaySecondClosetime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spThursdayFirstOpentime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spThursdayFirstClosetime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spThursdaySecondOpentime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spThursdaySecondCLosetime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spFridayFirstOpentime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spFridayFirstClosetime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spFridaySecondOpentime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spFridaySecondClosetime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spSaturdayFirstOpentime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spSaturdayFirstClosetime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spSaturdaySecondOpentime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spSaturdaySecondClosetime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spSundayFirstOpentime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spSundayFirstClosetime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spSundaySecondOpentime, "field 'spinnerList'", Spinner.class),
        Utils.findRequiredViewAsType(source, R.id.spSundaySecondClosetime, "field 'spinnerList'", Spinner.class));
    // Eleven check boxes. Indices 0 to 6 are the closed boxes for Monday to Sunday, so a day's
    // index is its offset from Monday. Indices 7 to 10 are the drink options in the order
    // available, not allowed, bring own, soft drink, so chkSOftDrinkServed is 10.
    target.checkbox = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.chkMondayClosed, "field 'checkbox'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.chkTuesdayClosed, "field 'checkbox'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.chkWednesdayClosed, "field 'checkbox'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.chkThursdayClosed, "field 'checkbox'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.chkFridayClosed, "field 'checkbox'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.chkSaturdayClosed, "field 'checkbox'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.chkSundayClose, "field 'checkbox'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.chkAlcoholAvailable, "field 'checkbox'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.chkAlcoholNotAllowed, "field 'checkbox'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.chkBringOwnAlcohol, "field 'checkbox'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.chkSOftDrinkServed, "field 'checkbox'", CheckBox.class));
  }

  /**
   * Drops the fragment's references to the bound views so that they stay reachable from the
   * fragment no longer. Subclasses that override it must call this implementation, as CallSuper
   * marks, or these fields stay set. It can succeed only once per binding: the first call clears
   * target and any later call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the fields below are cleared on the fragment captured at this moment,
    // while this.target itself is cleared only at the end.
    T target = this.target;
    // A null target means unbind already ran. A second release therefore raises an exception
    // rather than passing as a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field assigned in the constructor is nulled here in the same order. A field added to
    // the constructor without a matching line here would keep its view reachable after unbind.
    // Fragment code that reads any of these fields after this point gets null.
    target.txtEdit = null;
    target.txtMondayClosed = null;
    target.txtTuesdayClosed = null;
    target.txtWednesdayClosed = null;
    target.txtThursdayClosed = null;
    target.txtFridayClosed = null;
    target.txtSaturdayClosed = null;
    target.txtSundayClose = null;
    target.imgResImage = null;
    target.editResName = null;
    target.editResNumber = null;
    target.editResTax = null;
    target.editPickupTime = null;
    target.editResAbout = null;
    target.editResUsername = null;
    target.rgWorkingTime = null;
    target.rgVisibility = null;
    target.rgDispatch = null;
    target.rgOnlineOrder = null;
    target.rgPickup = null;
    target.rgDelivery = null;
    target.rgBookTable = null;
    target.rgMenuImage = null;
    target.rgFacebookLogin = null;
    target.rgGoogleLogin = null;
    target.rgTwitterLogin = null;
    target.rgAppleLogin = null;
    target.rgNew = null;
    // Clearing the single radio button fields leaves the radioButton list set. That list holds its
    // own references to the same views and is nulled separately near the end.
    target.rbMorning = null;
    target.rbEvening = null;
    target.rbWorkingBoth = null;
    target.rbExternal = null;
    target.rbFOS = null;
    target.rbBoth = null;
    target.rbDispatchYes = null;
    target.rbDispatchNo = null;
    target.rbOnlineOrderYes = null;
    target.rbOnlineOrderNo = null;
    target.rbPickupYes = null;
    target.rbPickupNo = null;
    target.rbDeliveryYes = null;
    target.rbDeliveryNo = null;
    target.rbBookTableYes = null;
    target.rbBookTableNo = null;
    target.rbMenuImageShow = null;
    target.rbMenuImageHide = null;
    target.rbFacebookLoginShow = null;
    target.rbFacebookLoginHide = null;
    target.rbGoogleLoginShow = null;
    target.rbGoogleLoginHide = null;
    target.rbTwitterLoginShow = null;
    target.rbTwitterLoginHide = null;
    target.rbAppleLoginShow = null;
    target.rbAppleLoginHide = null;
    target.rbNewShow = null;
    target.rbNewHide = null;
    target.llMorningMonday = null;
    target.llEveningMonday = null;
    target.llMorningTuesday = null;
    target.llEveningTuesday = null;
    target.llMorningWednesday = null;
    target.llEveningWednesday = null;
    target.llMorningThursday = null;
    target.llEveningThursday = null;
    target.llMorningFriday = null;
    target.llEveningFriday = null;
    target.llMorningSaturday = null;
    target.llEveningSaturday = null;
    target.llMorningSunday = null;
    target.llEveningSunday = null;
    target.llBottomView = null;
    target.spMondayFirstOpentime = null;
    target.spMondayFirstClosetime = null;
    target.spMondaySecondOpentime = null;
    target.spMondaySecondClosetime = null;
    target.spTuesdayFirstOpentime = null;
    target.spTuesdayFirstClosetime = null;
    target.spTuesdaySecondOpentime = null;
    target.spTuesdaySecondClosetime = null;
    target.spWednesdayFirstOpentime = null;
    target.spWednesdayFirstClosetime = null;
    target.spWednesdaySecondOpentime = null;
    target.spWednesdaySecondClosetime = null;
    target.spThursdayFirstOpentime = null;
    target.spThursdayFirstClosetime = null;
    target.spThursdaySecondOpentime = null;
    target.spThursdaySecondCLosetime = null;
    target.spFridayFirstOpentime = null;
    target.spFridayFirstClosetime = null;
    target.spFridaySecondOpentime = null;
    target.spFridaySecondClosetime = null;
    target.spSaturdayFirstOpentime = null;
    target.spSaturdayFirstClosetime = null;
    target.spSaturdaySecondOpentime = null;
    target.spSaturdaySecondClosetime = null;
    target.spSundayFirstOpentime = null;
    target.spSundayFirstClosetime = null;
    target.spSundaySecondOpentime = null;
    target.spSundaySecondClosetime = null;
    target.chkMondayClosed = null;
    target.chkTuesdayClosed = null;
    target.chkWednesdayClosed = null;
    target.chkThursdayClosed = null;
    target.chkFridayClosed = null;
    target.chkSaturdayClosed = null;
    target.chkSundayClose = null;
    target.chkAlcoholAvailable = null;
    target.chkAlcoholNotAllowed = null;
    target.chkBringOwnAlcohol = null;
    target.chkSOftDrinkServed = null;
    // Only the recycler view reference is dropped; its adapter and any data it holds are left
    // untouched by this method.
    target.rvCusionList = null;
    target.btnSubmit = null;
    target.btnCancel = null;
    // The four lists are cleared last. Because they reference the same views as the single fields,
    // leaving any of them set would keep those views reachable from the fragment.
    target.edittext = null;
    target.radioButton = null;
    target.spinnerList = null;
    target.checkbox = null;

    // Cleared only after all fields are nulled, which is what makes the check at the top reject a
    // second call. The binding then holds no reference to the fragment.
    this.target = null;
  }
}
