/*
 * Shows a toast built from a custom layout, with a message, a short or long duration and a rounded
 * background chosen by a style code. show inflates the layout, sets the text and duration, builds
 * a rounded GradientDrawable for whichever of the five public constants the code equals, and shows
 * the toast last.
 */
package com.ixbelia.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbelia.R;

public class Toaster {
    /**
     * The style codes are compared with ==, and since these fields are not final, reassigning one
     * changes which calls match it.
     */
    public static int INFO = 1;
    public static int SUCCESS = 2;
    public static int WARNING = 3;
    public static int DANGER = 4;
    public static int WHITE = 5;

    /**
     * A code equal to none of the five constants leaves the inflated layout's own background and
     * text color in place.
     */
    public static void show(Context mContext, String message, boolean islong, int bgColor) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.toast_layout, null);
        LinearLayout ll_toast = (LinearLayout) layout.findViewById(R.id.ll_toast);
        TextView txtToast = (TextView) layout.findViewById(R.id.toast_text);

        // text for toast
        txtToast.setText(message);
        // The Toast is constructed directly rather than through makeText so that setView can
        // supply the inflated layout.
        Toast toast = new Toast(mContext);
        toast.setView(layout);
        if (islong) {
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        // for info dialog
        if (bgColor == INFO) {
            // corner radius
            float shape_rad = mContext.getResources().getDimension(R.dimen.toast_redius);
            GradientDrawable info = new GradientDrawable();
            info.setShape(GradientDrawable.RECTANGLE);
            // Eight radii give x and y for each of the four corners; all use the same dimension,
            // so every corner is rounded alike.
            info.setCornerRadii(new float[]{shape_rad, shape_rad, shape_rad, shape_rad, shape_rad, shape_rad, shape_rad, shape_rad});
            // INFO and SUCCESS both use colorPrimary, so those two styles look the same.
            info.setColor(mContext.getResources().getColor(R.color.colorPrimary));
            ll_toast.setBackground(info);
        }
        // for danger dialog
        if (bgColor == DANGER) {
            // corner radius
            float shape_rad = mContext.getResources().getDimension(R.dimen.toast_redius);
            GradientDrawable danger = new GradientDrawable();
            danger.setShape(GradientDrawable.RECTANGLE);
            danger.setCornerRadii(new float[]{shape_rad, shape_rad, shape_rad, shape_rad, shape_rad, shape_rad, shape_rad, shape_rad});
            danger.setColor(mContext.getResources().getColor(R.color.red));
            ll_toast.setBackground(danger);
        }
        // for success dialog
        if (bgColor == SUCCESS) {
            // corner radius
            float shape_rad = mContext.getResources().getDimension(R.dimen.toast_redius);
            GradientDrawable success = new GradientDrawable();
            success.setShape(GradientDrawable.RECTANGLE);
            success.setCornerRadii(new float[]{shape_rad, shape_rad, shape_rad, shape_rad, shape_rad, shape_rad, shape_rad, shape_rad});
            success.setColor(mContext.getResources().getColor(R.color.colorPrimary));
            ll_toast.setBackground(success);
        }

        // for warning dialog
        if (bgColor == WARNING) {
            // corner radius
            float shape_rad = mContext.getResources().getDimension(R.dimen.toast_redius);
            GradientDrawable warning = new GradientDrawable();
            warning.setShape(GradientDrawable.RECTANGLE);
            warning.setCornerRadii(new float[]{shape_rad, shape_rad, shape_rad, shape_rad, shape_rad, shape_rad, shape_rad, shape_rad});
            warning.setColor(mContext.getResources().getColor(R.color.yellow));
            ll_toast.setBackground(warning);
        }
        // for white dialog
        if (bgColor == WHITE) {
            // WHITE is the only style that also changes the text color.
            txtToast.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            // corner radius
            float shape_rad = mContext.getResources().getDimension(R.dimen.toast_redius);
            GradientDrawable white = new GradientDrawable();
            white.setShape(GradientDrawable.RECTANGLE);
            white.setCornerRadii(new float[]{shape_rad, shape_rad, shape_rad, shape_rad, shape_rad, shape_rad, shape_rad, shape_rad});
            white.setColor(mContext.getResources().getColor(R.color.white));
            ll_toast.setBackground(white);
        }
        // Shown only after the view, duration and background have all been set.
        toast.show();
    }
}
