/*
 * Shows a centered payment dialog that ignores outside touches, with the product name, the price
 * in yuan and a choice between WeChat and Alipay, with WeChat selected first. The constructor
 * converts the price, sizes the window, then inflates the layout; checkType keeps payType and the
 * two check icons in step. One click listener routes by view id: cancel calls onCancel and
 * dismisses, and the pay button hands the current payType to onSelectPay.
 */
package com.garsavik.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsavik.pay.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PaySelectDialog extends Dialog {

  public static final String PAY_TYPE_ALI_APP = "ALIPAY_APP";
  public static final String PAY_TYPE_WEBCHAT_APP = "WEBCHAT_APP";


  private PaySelectListener paySelectListener;

  private Activity context;

  private String payType;

  private ImageView aliSelect;
  private ImageView wxSelect;

  private String productName;
  private float productPrice;

  public PaySelectDialog(Activity context, String productName, float productPrice, PaySelectListener paySelectListener) {
    super(context, R.style.NoFrameDialog);
    this.context = context;
    this.productName = productName;
    // The incoming price is in hundredths of a yuan and is divided as a float, e.g. 1999 becomes
    // 19.99.
    this.productPrice = productPrice / 100;
    this.paySelectListener = paySelectListener;
    initSize();
    initView();
  }

  private void initSize() {
    getWindow().setGravity(Gravity.CENTER);

    Display display = context.getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    int dialogWidth = 0;
    int dialogHeight = 0;
    double width = display.getWidth();
    double height = display.getHeight();
    // In landscape the width is 1028/2208 of the screen and the height keeps a 855:1030 ratio,
    // e.g. a 2208-wide screen gives 1028 by 853; in portrait both stay 0.
    if (width > height) {
      dialogWidth = (int) (width * 1028d / 2208d);
      dialogHeight = (int) (dialogWidth * 855d / 1030d);
    } else {
      dialogWidth = 0;
      dialogHeight = 0;
    }
    lp.width = dialogWidth;
    lp.height = dialogHeight;
    getWindow().setAttributes(lp);
  }


  private void initView() {
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_widget_pay_select, null);
    setContentView(view);
    setCanceledOnTouchOutside(false);

    TextView productNameTV = view.findViewById(R.id.pay_select_product_name);
    TextView productPriceTV = view.findViewById(R.id.pay_select_product_price);

    productNameTV.setText(productName);
    productPriceTV.setText(String.format(context.getString(R.string.yuan_price), productPrice));

    LinearLayout wxLayout = view.findViewById(R.id.pay_select_wx);
    LinearLayout aliLayout = view.findViewById(R.id.pay_select_zfb);

    wxSelect = wxLayout.findViewById(R.id.pay_select_wx_select);
    aliSelect = aliLayout.findViewById(R.id.pay_select_zfb_select);

    TextView payButton = view.findViewById(R.id.pay_select_go_pay);
    payButton.setText("支付" + formatFloat(productPrice) + "元");
    ImageView cancelButton = view.findViewById(R.id.pay_select_cancel);

    // Must run after wxSelect and aliSelect are assigned, since checkType updates both icons; this
    // makes WeChat the default payType.
    checkType(R.id.pay_select_wx);

    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.pay_select_cancel) {
          paySelectListener.onCancel();
          dismiss();
        } else if (viewId == R.id.pay_select_wx) {
          checkType(R.id.pay_select_wx);
        } else if (viewId == R.id.pay_select_zfb) {
          checkType(R.id.pay_select_zfb);
        } else if (viewId == R.id.pay_select_go_pay) {
          // Only reports the choice; the dialog is not dismissed here.
          paySelectListener.onSelectPay(payType);
        }
      }
    };

    wxLayout.setOnClickListener(clickListener);
    aliLayout.setOnClickListener(clickListener);
    payButton.setOnClickListener(clickListener);
    cancelButton.setOnClickListener(clickListener);
  }


  private void checkType(int id) {
    if (id == R.id.pay_select_zfb) {
      payType = PAY_TYPE_ALI_APP;
      wxSelect.setImageResource(R.mipmap.pay_select_unselect);
      aliSelect.setImageResource(R.mipmap.pay_select_selected);
    } else if (id == R.id.pay_select_wx) {
      payType = PAY_TYPE_WEBCHAT_APP;
      wxSelect.setImageResource(R.mipmap.pay_select_selected);
      aliSelect.setImageResource(R.mipmap.pay_select_unselect);
    }
  }

  public static String formatFloat(double f) {
    // new BigDecimal(double) keeps the exact binary value, and scale 2 with RoundingMode.UP rounds
    // away from zero, e.g. 19.99f widens to 19.98999977... and becomes 19.99.
    BigDecimal bigDecimal = new BigDecimal(f).setScale(2, RoundingMode.UP);
    double floatNumber = bigDecimal.doubleValue();
    // Whole amounts drop the fraction, so 5.0 prints as "5"; others go through String.valueOf, so
    // 19.5 stays "19.5".
    if (Math.round(floatNumber) - floatNumber == 0) {
      return String.valueOf((long) floatNumber);
    }
    return String.valueOf(floatNumber);
  }
}
