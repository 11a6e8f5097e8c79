/*
 * Draws a divider line under each visible RecyclerView row, spanning the list's width inside its
 * left and right padding and painted over the rows.
 */
package com.ixbelia.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixbelia.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;


    public SimpleDividerItemDecoration(Context context) {
        // The drawable is loaded once and reused for every row, with only its bounds changed.
        mDivider = context.getResources().getDrawable(R.drawable.line_divider);

    }

    @Override
    public void onDrawOver(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();


        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int top = child.getBottom() + params.bottomMargin;
            // Height comes from the drawable, e.g. child bottom 200, bottom margin 8 and intrinsic
            // height 2 give a line from 208 to 210.
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);

        }

    }

}
