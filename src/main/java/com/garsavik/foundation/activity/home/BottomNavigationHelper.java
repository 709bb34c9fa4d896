/*
 * Static helpers that reshape a support-library BottomNavigationView after it is built: turning
 * off shifting mode, turning off label scaling on selection, and resizing icons and labels. Each
 * helper casts the view's first child to BottomNavigationMenuView and walks its item children. The
 * first two reach private library fields by reflection, then re-apply each item's checked state so
 * the item redraws. They print and swallow missing-field or access errors, so the caller gets no
 * signal that nothing was changed.
 */
package com.garsavik.foundation.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garsavik.foundation.R;
import com.garsavik.foundation.util.CommonUtil;

import java.lang.reflect.Field;

public class BottomNavigationHelper {


    /**
     * 取消bottomNavigationMenu底部"shiftingMode"模式，设置后超过3个Tab都会按照等width均分整个BottomBar；
     *
     * 同时，取消这个模式也会取消mode对item（child view）的size影响。
     */
    @SuppressLint("RestrictedApi")
    public static void disableShiftingMode(BottomNavigationView view) {
        // The cast assumes child 0 is the menu view; any other child throws ClassCastException,
        // which is not caught here.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            // The field is looked up by name, so if the library has no such field,
            // NoSuchFieldException is caught below before any view is changed.
            Field shiftingMode = BottomNavigationMenuView.class.getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // The menu-level flag is set first, then each item's own shifting flag is cleared so
            // items and menu agree.
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                //noinspection RestrictedApi
                item.setShifting(false);
                // set once again checked value, so view will be updated
                //noinspection RestrictedApi
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            // Failures are only printed; the bar keeps its default shifting layout.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * 取消当图标被点击时的放大操作
     */
    @SuppressLint("RestrictedApi")
    public static void disableItemScale(BottomNavigationView view) {

        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            // All five lookups run before any item is touched, so one missing field leaves every
            // item unchanged.
            Field largeLabelField = BottomNavigationItemView.class.getDeclaredField("mLargeLabel");
            Field shiftAmountField = BottomNavigationItemView.class.getDeclaredField("mShiftAmount");
            Field scaleUpFactorField = BottomNavigationItemView.class.getDeclaredField("mScaleUpFactor");
            Field scaleDownFactorField = BottomNavigationItemView.class.getDeclaredField("mScaleDownFactor");
            Field smallLabelField = BottomNavigationItemView.class.getDeclaredField("mSmallLabel");

            // Access must be opened on each private field before get or set, or
            // IllegalAccessException is thrown.
            smallLabelField.setAccessible(true);
            largeLabelField.setAccessible(true);
            shiftAmountField.setAccessible(true);
            scaleUpFactorField.setAccessible(true);
            scaleDownFactorField.setAccessible(true);
            // scaledDensity includes the user's font scale, so the sp value computed below matches
            // the small label's displayed size.
            float scaledDensity = view.getResources().getDisplayMetrics().scaledDensity;
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                TextView smallLabel= (TextView) smallLabelField.get(item);
                TextView textView = (TextView) largeLabelField.get(item);
                // Converts the small label's pixel size to sp for setTextSize. For example, 36px
                // at scaledDensity 3 gives 12, rounded to the nearest whole sp.
                textView.setTextSize((int) (smallLabel.getTextSize()/scaledDensity+0.5f));
                // Zero shift and scale factors of 1 mean checked and unchecked states differ in
                // nothing the helper can see, matching the large label resized above.
                shiftAmountField.set(item, 0);
                scaleUpFactorField.set(item, 1f);
                scaleDownFactorField.set(item, 1f);
                // set once again checked value, so view will be updated
                //noinspection RestrictedApi
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets every item's icon to a size-by-size dp square with a 4 dp bottom margin, and both
     * labels to 11 sp, using view ids instead of reflection.
     */
    public static void adjustNavigationIcoSize(Context context, BottomNavigationView navigationView, int size){
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            View iconView   = menuView.getChildAt(i).findViewById(R.id.icon);
            // The cast requires the icon's parent to supply FrameLayout params; any other type
            // throws ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            layoutParams.height = CommonUtil.dp2px(context, size);
            layoutParams.width  = CommonUtil.dp2px(context, size);
            layoutParams.bottomMargin = CommonUtil.dp2px(context,4);
            // Each item must contain views with these ids from com.garsavik.ad.R, or the calls
            // below throw NullPointerException.
            TextView smallLabel= (TextView)menuView.getChildAt(i).findViewById(com.garsavik.ad.R.id.smallLabel);
            TextView largeLabel = (TextView)menuView.getChildAt(i).findViewById(com.garsavik.ad.R.id.largeLabel);

            // setTextSize(float) reads the value as sp, and giving both labels the same size means
            // the label does not grow when selected.
            float fontSize = 11f;
            smallLabel.setTextSize(fontSize);
            largeLabel.setTextSize(fontSize);
            // Assigning the params back requests a new layout so the changed size and margin take
            // effect.
            iconView.setLayoutParams(layoutParams);
        }

    }

}
