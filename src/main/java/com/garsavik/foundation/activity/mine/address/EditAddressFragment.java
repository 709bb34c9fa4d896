/*
 * Form screen that creates a delivery address, or edits the one passed as the "user_address"
 * argument. initView binds the views and pre-fills them and the province, city and district fields
 * from that bean. It then checks location permission, which may lead to a server lookup that seeds
 * province and city, and builds three parallel region lists from the city.json asset. Tapping the
 * region row opens a three-wheel picker over those lists whose choice writes back into the region
 * fields. Tapping save validates the form and calls UserManager to add or edit, posting
 * AddressEditEvent and finishing on success.
 */
package com.garsavik.foundation.activity.mine.address;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.SecondaryFragment;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.config.SocialConfig;
import com.garsavik.social.listener.AddAddressListener;
import com.garsavik.social.listener.EditAddressListener;
import com.garsavik.social.model.AddressBean;
import com.garsavik.social.user.UserManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditAddressFragment extends SecondaryFragment {

    private TextView addressEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailsEdit;
    private LinearLayout addressLinear;
    private Button saveButton;

    /**
     * Kept so that a picker still showing is dismissed before a new one is built.
     */
    private OptionsPickerView pvOptions;
    /**
     * Parallel lists filled by initCityData: cityList.get(i) holds the cities of
     * provinceList.get(i), and districtList.get(i).get(j) holds the districts of that city; the
     * picker indexes all three with the same positions.
     */
    private List<String> provinceList = new ArrayList<>();
    private List<List<String>> cityList = new ArrayList<>();
    private List<List<List<String>>> districtList = new ArrayList<>();
    /**
     * Non-null only when editing; on save it selects editAddress over newAddress and supplies the
     * id.
     */
    private AddressBean addressBean;
    /**
     * Current region choice sent on save; set from the edited bean, the location lookup or the
     * picker.
     */
    private String province;
    private String city;
    private String district;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_edit_address_layout;
    }

    @Override
    protected void initView() {
        super.initView();

        titleTv.setText("编辑收件信息");
        Bundle bundle = getArguments();
        // A missing argument bundle finishes the activity before any view is bound.
        if (bundle == null) {
            activity.finish();
            return;
        }
        layotuView.requestFocus();

        nameEdit = layotuView.findViewById(R.id.address_name_edit);
        phoneEdit = layotuView.findViewById(R.id.address_phone_edit);
        addressEdit = layotuView.findViewById(R.id.address_address_edit);
        detailsEdit = layotuView.findViewById(R.id.address_details_edit);
        addressLinear = layotuView.findViewById(R.id.address_address_linear);
        saveButton = layotuView.findViewById(R.id.address_save_button);
        // This fragment listens for both clicks; onClick dispatches by view id.
        addressLinear.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Absent for a new address, which leaves every field empty and the region fields null.
        addressBean = (AddressBean) bundle.getSerializable("user_address");
        if (addressBean != null) {
            nameEdit.setText(addressBean.getConsignee());
            phoneEdit.setText(addressBean.getPhone());
            // The label is the three names joined without a separator, the same form the picker
            // writes.
            addressEdit.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getDistrict());
            detailsEdit.setText(addressBean.getAddress());
            province = addressBean.getProvince();
            city = addressBean.getCity();
            district = addressBean.getDistrict();
        }
        // The location lookup is asynchronous, so province and city may be filled after the lists
        // below are built; the picker reads them only when it is opened.
        requestLocationPermission();
        initCityData();
    }

    /**
     * Checked as a set: if any one is missing, all three are requested under code 10001.
     */
    private String[] permissions = {permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION, permission.ACCESS_LOCATION_EXTRA_COMMANDS};

    /**
     * Calls getLocInfo at once when every permission is granted; otherwise
     * onRequestPermissionsResult resumes the flow after the user answers.
     */
    private void requestLocationPermission() {
        boolean hasPermission = true;
        for (String p : permissions) {
            int ret = ActivityCompat.checkSelfPermission(activity, p);
            if (ret != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
        }
        if (hasPermission) {
            getLocInfo();
        } else {
            requestPermissions(permissions, 10001);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10001) {
            // Only the first permission is rechecked, so granting fine location alone is enough to
            // run the lookup; a refusal leaves province and city unchanged.
            if (grantResults.length > 0 && ActivityCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                getLocInfo();
            }
        }
    }

    /**
     * Asks the server for the user's region. Only a code 0 response with a result, arriving while no
     * province is chosen yet, changes province and city; district keeps its value.
     */
    private void getLocInfo() {
        HashMap<String, String> params = new HashMap<>();
        // The TypeReference carries the generic BaseObjectBean<AddressBean> type so fastjson can
        // parse the response into it.
        HttpUtil.requestPost(this, SocialConfig.HOST + "/web/LocInfo", params, new HttpUtil.HttpCallBack<BaseObjectBean<AddressBean>>() {
            @Override
            public void onResponse(BaseObjectBean<AddressBean> result, final int code, final String desc) {
                // Because of the empty-province check, a region from the edited bean or a picker
                // choice made before the response arrives is kept.
                if (code == 0 && result != null && result.getResult() != null && TextUtils.isEmpty(province)) {
                    AddressBean info = result.getResult();
                    province = info.getProvince();
                    city = info.getCity();
                }
            }
        }, new TypeReference<BaseObjectBean<AddressBean>>() {
        });
    }

    //弹出地址选择器
    private void showAddressPickView() {
        if (pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
        }
        // Initial wheel positions; p3 stays 0, so the district wheel always opens at its first
        // entry.
        int p1 = 0, p2 = 0, p3 = 0;
        try {
            if (!TextUtils.isEmpty(province)) {
                // indexOf gives -1 for a name not found in city.json, which falls back to the
                // first province.
                p1 = provinceList.indexOf(province);
                if (p1 < 0 || p1 > provinceList.size() - 1) {
                    p1 = 0;
                }
            }
            if (!TextUtils.isEmpty(city)) {
                // Each province's list is searched in turn, and p2 takes the city's index in the
                // first list that contains it, which need not be the list at p1. For example, a
                // city at index 3 of the second province gives p2 = 3 even when p1 is 0. A city
                // found nowhere ends with p2 = 0.
                for (List<String> citys : cityList) {
                    p2 = citys.indexOf(city);
                    if (p2 < 0 || p2 > citys.size() - 1) {
                        p2 = 0;
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while locating the names resets every wheel to its first entry.
            p1 = p2 = p3 = 0;
        }
        // Maps the three wheel indices back through the parallel lists and rewrites the fields and
        // the label together.
        pvOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = provinceList.get(options1);
                city = cityList.get(options1).get(option2);
                district = districtList.get(options1).get(option2).get(options3);

                addressEdit.setText(province + city + district);
            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("地址选择")//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setContentTextSize(18)
                .setLabels("", "", "")//设置选择的三级单位
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部是否dismiss
                .isDialog(false)//是否显示为对话框样式
                .setSelectOptions(p1, p2, p3)
                .build();
        // The three lists must stay index-aligned, since the select listener reads all of them
        // with the same positions.
        pvOptions.setPicker(provinceList, cityList, districtList);//三级选择器
        // Hides the soft keyboard before the picker appears, so it is not left over the picker.
        hideKeyboard(addressEdit);
        pvOptions.show();
    }

    /**
     * Any view in the window works, since only its window token is used; a null InputMethodManager
     * leaves the keyboard as it is.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Turns city.json, a flat array of rows that each name a province, city and area, into the
     * three parallel lists. The grouping compares neighbouring rows, so the rows must come sorted
     * by province and then by city.
     */
    private void initCityData() {
        String json = getJson("city.json", activity);//获取assets目录下的json文件数据

        // An unreadable asset gives an empty string here, leaving all three lists empty.
        if (TextUtils.isEmpty(json)) {
            Log.d("initView:  ", "json为null");
            return;
        }
        List<ChinaCityBean> rows = JSONObject.parseArray(json, ChinaCityBean.class);

        //添加省份数据
        if (rows == null) {
            Log.d("initView:  ", "provinceList为null");
            return;
        }

        // Collects the distinct city names of the province currently being read.
        List<String> cityBuffer = new ArrayList<>();                     //城市
        for (int i = 0; i < rows.size(); i++) {
            if (!provinceList.contains(rows.get(i).getProvinceName())) {
                provinceList.add(rows.get(i).getProvinceName());
            }

            // While the current province is the newest entry, provinceList is one ahead of
            // cityList, so the city joins the buffer.
            if (provinceList.size() == cityList.size() + 1) {
                if (!cityBuffer.contains(rows.get(i).getCityName())) {
                    cityBuffer.add(rows.get(i).getCityName());
                }
            }

            // A province just added puts provinceList two ahead. The buffer is copied out as the
            // previous province's cities and restarted with this row's city. Example: rows
            // (A,a1),(A,a2),(B,b1) hold [a1,a2] until the third row, when cityList becomes
            // [[a1,a2]] and the buffer [b1].
            if (provinceList.size() == cityList.size() + 2) {
                List<String> cityList2 = new ArrayList<>();
                cityList2.addAll(cityBuffer);
                cityList.add(cityList2);
                cityBuffer.clear();
                cityBuffer.add(rows.get(i).getCityName());
            }

            // The last row flushes the final province's buffer, so cityList ends with one list per
            // province, e.g. [[a1,a2],[b1]].
            if ((i + 1) == rows.size()) {
                List<String> cityList2 = new ArrayList<>();
                cityList2.addAll(cityBuffer);
                cityList.add(cityList2);
            }
        }

        List<String> areaBuffer = new ArrayList<>();                     //区域
        List<List<String>> cityAreas = new ArrayList<>();
        // Starts at 1 because each step files the previous row's area after comparing it with the
        // current row. A file with one row adds nothing here, so districtList stays empty.
        // Example: (A,a1,x),(A,a1,y),(A,a2,z),(B,b1,w) yields [[[x,y],[z]],[[w]]].
        for (int j = 1; j < rows.size(); j++) {
            ChinaCityBean prev = rows.get(j - 1);
            ChinaCityBean cur = rows.get(j);

            areaBuffer.add(prev.getAreaName());
            // Province names are compared here ignoring case, while provinceList above matched
            // them exactly.
            if (prev.getProvinceName().equalsIgnoreCase(cur.getProvinceName())) {
                if (!prev.getCityName().equals(cur.getCityName())) {
                    // Copied before clear because areaBuffer is reused for the next city.
                    List<String> districtList3 = new ArrayList<>();
                    districtList3.addAll(areaBuffer);
                    cityAreas.add(districtList3);
                    areaBuffer.clear();
                }
            } else {
                List<String> districtList3 = new ArrayList<>();
                districtList3.addAll(areaBuffer);
                cityAreas.add(districtList3);
                areaBuffer.clear();
                List<List<String>> districtList4 = new ArrayList<>();
                districtList4.addAll(cityAreas);
                districtList.add(districtList4);
                cityAreas.clear();
            }

            if (j + 1 == rows.size()) {
                // Any city or province change was already closed above.
                areaBuffer.add(cur.getAreaName());

                List<String> districtList3 = new ArrayList<>();
                districtList3.addAll(areaBuffer);
                cityAreas.add(districtList3);
                areaBuffer.clear();
                List<List<String>> districtList4 = new ArrayList<>();
                districtList4.addAll(cityAreas);
                districtList.add(districtList4);
            }
        }
    }

    /**
     * Joins the asset's lines with their line breaks dropped, which JSON parsing does not need. An
     * IOException while opening or reading returns an empty string, which initCityData treats as
     * no data.
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // The reader is closed whether or not reading succeeded; errors on close are ignored.
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException ignored) {
                }
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the region row and the save button are handled; other ids do nothing in this
        // switch.
        switch (v.getId()) {
            case R.id.address_address_linear:
                showAddressPickView();
                break;
            case R.id.address_save_button:
                saveAddress();
                break;
        }
    }

    /**
     * Checks the fields in form order and stops with a toast at the first failure: name, then
     * phone (non-empty and accepted by CommonUtil.isPhoneNumber), then region label, then detail
     * text.
     */
    private void saveAddress() {
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.makeTextShort(activity, "收货人不能为空！");
            return;
        }
        // The phone is trimmed before the format check, so surrounding spaces alone do not fail
        // it.
        String phone = phoneEdit.getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            phone = phone.trim();
        }
        if (TextUtils.isEmpty(phone) || !CommonUtil.isPhoneNumber(phone)) {
            ToastUtils.makeTextShort(activity, "联系方式不正确！");
            return;
        }

        // Checks the shown label rather than the province field, so a label filled from the edited
        // bean passes without opening the picker.
        if (TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
            ToastUtils.makeTextShort(activity, "所在地区不能为空！");
            return;
        }

        if (TextUtils.isEmpty(detailsEdit.getText().toString().trim())) {
            ToastUtils.makeTextShort(activity, "详细地址不能为空！");
            return;
        }
        if (addressBean == null) {
            newAddress();
        } else {
            editAddress();
        }

    }

    /**
     * Sends the trimmed texts with the province, city and district fields as they stand; these may
     * hold lookup values or be null if nothing set them.
     */
    private void newAddress() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String address = detailsEdit.getText().toString().trim();
        UserManager.getInstance().addAddress(name, phone, province, city, district, address, new AddAddressListener() {
            @Override
            public void onSuccess(List<AddressBean> addressBeans) {
                // AddressEditEvent subscribers are notified before the activity closes; the
                // returned list is not used.
                EventBus.getDefault().post(new AddressEditEvent());
                activity.finish();
            }

            @Override
            public void onFailed(String desc) {
                // On failure the server's description is shown and the form stays open for another
                // try.
                ToastUtils.makeTextShort(activity, desc);
            }
        });
    }

    /**
     * Works like newAddress but targets the edited bean's id and also shows a success toast.
     */
    private void editAddress() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String address = detailsEdit.getText().toString().trim();

        UserManager.getInstance().editAddress(name, phone, province, city, district, address, addressBean.getId(), new EditAddressListener() {
            @Override
            public void onSuccess(List<AddressBean> addressBeans) {
                ToastUtils.makeTextShort(activity, "编辑成功");
                EventBus.getDefault().post(new AddressEditEvent());
                activity.finish();
            }

            @Override
            public void onFailed(String desc) {
                ToastUtils.makeTextShort(activity, desc);
            }
        });
    }
}
