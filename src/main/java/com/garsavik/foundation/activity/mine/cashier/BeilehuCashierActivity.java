/*
 * Shows the cashier page by adding a single BeilehuCashierFragment to the content container of its
 * layout. The fragment is built from the launching intent's "tag", source and router tag, along
 * with requestId, and each missing value is given a default first. The activity also reports the
 * design width that its layouts are sized against.
 */
package com.garsavik.foundation.activity.mine.cashier;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.BaseActivity;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.activity.router.RouterConstant;

/**
 * The cashier screen. NavigationManagement opens it with "tag", "source" and, for the SVIP page,
 * "router_tag" "dhy"; the route /blh/cashier with "requestId", "source" and the "router_tag" taken
 * from the link's type.
 */
@Route(path = "/blh/cashier")
public class BeilehuCashierActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_layout);

        Intent intent = getIntent();
        String tag = intent.getStringExtra("tag");
        // A missing source extra becomes -1, and the fragment copies that value on under
        // HY_SOURCE.
        int source = intent.getIntExtra(RouterConstant.ROUTER_SOURCE, -1);
        String routerTag = intent.getStringExtra(RouterConstant.ROUTER_TAG);
        // Null extras are replaced so the fragment's bundle never holds null strings. A missing
        // router tag falls back to TAB_EGHY_ID, which is not TAB_DHY_ID, so the fragment loads the
        // VIP page rather than the SVIP page.
        BeilehuCashierFragment fragment = BeilehuCashierFragment.newInstance(tag == null ? "" : tag, source,
                routerTag == null ? RouterConstant.TAB_EGHY_ID : routerTag, requestId == null ? "" : requestId);
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved, instead of throwing.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_content_layout, fragment).show(fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public int getScreenDesignSize() {
        // The layouts are designed for a width of 1080 on a pad and 375 on a phone.
        return Constant.DEVICE_IS_PAD ? 1080 : 375;
    }
}
