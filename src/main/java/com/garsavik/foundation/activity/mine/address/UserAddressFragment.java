/*
 * Shows the user's addresses in a RecyclerView backed by addressList, and toggles an empty-state
 * text after each load. SecondaryFragment.onCreateView calls initView, which binds the views,
 * registers with EventBus and makes the first loadAddress call; onDestroy unregisters. Every
 * change to the addresses, whether it comes from the edit screen or from a delete, ends in a
 * reload of the whole list rather than a change to one row.
 */
package com.garsavik.foundation.activity.mine.address;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.SecondaryFragment;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.widget.ConfirmDialog;
import com.garsavik.social.listener.DeleteAddressListener;
import com.garsavik.social.listener.GetAddressListener;
import com.garsavik.social.model.AddressBean;
import com.garsavik.social.user.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's delivery addresses. A row opens EditAddressActivity with the address as
 * "user_address"; the add button opens it empty; a long press deletes after confirmation. The list
 * is loaded again whenever EditAddressFragment posts an AddressEditEvent.
 */
public class UserAddressFragment extends SecondaryFragment {

    private RecyclerView recyclerView;
    private TextView emptyTv;
    /**
     * The only data the adapter reads. Each successful load refills this same list object, so the
     * adapter never needs a new list.
     */
    private List<AddressBean> addressList = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        // SecondaryFragment inflates this layout into the content area under the toolbar. It must
        // contain the recycler view, the empty text and the add button that initView looks up.
        return R.layout.fragment_user_address_layout;
    }

    @Override
    protected void initView() {
        // This must run first: it binds titleTv and the other toolbar views used on the next line,
        // and it routes their clicks to onClick.
        super.initView();
        titleTv.setText("收货地址");
        // Registered when the view is made and unregistered only in onDestroy. onAddressEdit
        // receives events between those two points.
        EventBus.getDefault().register(this);

        recyclerView = layotuView.findViewById(R.id.address_recycler_view);
        emptyTv = layotuView.findViewById(R.id.address_empty_tv);
        Button addButton = layotuView.findViewById(R.id.address_add_button);
        addButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // adapter is a field initialised with the instance, so it already exists when initView
        // runs.
        recyclerView.setAdapter(adapter);
        loadAddress();
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the left toolbar image; the id check below handles the add
        // button.
        super.onClick(v);
        if (v.getId() == R.id.address_add_button) {
            openEditAddress(null);
        }
    }

    private void openEditAddress(AddressBean addressBean) {
        Intent intent = new Intent(activity, EditAddressActivity.class);
        if (addressBean != null) {
            // Any edit made on that screen shows here only after the AddressEditEvent reload.
            intent.putExtra("user_address", addressBean);
        } else {
            // EditAddressFragment closes without arguments, so a new address gets an empty extra.
            intent.putExtra("user_address", (AddressBean) null);
        }
        startActivity(intent);
    }

    private void loadAddress() {
        UserManager.getInstance().getAddress(new GetAddressListener() {
            @Override
            public void onSuccess(List<AddressBean> list) {
                // Clear followed by addAll keeps the list object the adapter holds.
                // ArrayList.addAll throws if the listener passes null.
                addressList.clear();
                addressList.addAll(list);
                adapter.notifyDataSetChanged();
                // For example, a reply with zero addresses shows the empty text, and a reply with
                // one or more hides it.
                emptyTv.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.makeTextShort(activity, msg);
                // On failure the earlier rows stay, so the empty text shows only if nothing was
                // loaded before, as on a first load that fails.
                emptyTv.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void deleteAddress(final AddressBean addressBean) {
        new ConfirmDialog(activity, "确定删除该地址？", new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                // The dialog closes before the request is made; the result arrives later through
                // DeleteAddressListener.
                dialog.dismiss();
                UserManager.getInstance().deleteAddress(addressBean.getId(), new DeleteAddressListener() {
                    @Override
                    public void onSuccess(String msg) {
                        ToastUtils.makeTextShort(activity, msg);
                        // A successful delete reloads the full list instead of removing the row
                        // locally.
                        loadAddress();
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtils.makeTextShort(activity, msg);
                    }
                });
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * MAIN mode runs this handler on the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressEdit(AddressEditEvent event) {
        loadAddress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_address_layout, parent, false);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract. The row's
            // views are looked up again on every bind.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Final so that the listeners below capture this row's bean itself rather than a
            // position that may later point elsewhere.
            final AddressBean addressBean = addressList.get(position);
            TextView nameTv = holder.itemView.findViewById(R.id.address_item_name_tv);
            TextView phoneTv = holder.itemView.findViewById(R.id.address_item_phone_tv);
            TextView detailTv = holder.itemView.findViewById(R.id.address_item_detail_tv);
            TextView defaultTv = holder.itemView.findViewById(R.id.address_item_default_tv);
            nameTv.setText(addressBean.getConsignee());
            phoneTv.setText(addressBean.getPhone());
            // The four parts are joined with no separator. By Java string rules, a null part shows
            // as the text "null".
            detailTv.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getDistrict() + addressBean.getAddress());
            // Only an isDefault of 1 shows the default tag; 0 or any other value hides it.
            defaultTv.setVisibility(addressBean.getIsDefault() == 1 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEditAddress(addressBean);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    deleteAddress(addressBean);
                    // Returning true consumes the long press, so the row's click listener does not
                    // fire as well.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return addressList.size();
        }
    };
}
