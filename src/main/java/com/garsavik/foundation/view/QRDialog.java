/*
 * Builds the payment dialog in code as a vertical column: a price line, a 200dp QR image, then a
 * close text. The listener parameter is accepted but not used by the layout. Touches outside the
 * dialog do not close it.
 */
package com.garsavik.foundation.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsavik.social.listener.PayListener;

import java.util.Locale;

/**
 * Pay-by-QR dialog: shows the order's QR code and its price. The pay result reaches the
 * {@link PayListener} the caller gave to the order; the caller closes the dialog then.
 */
public class QRDialog extends Dialog {

    public QRDialog(Activity activity, Bitmap qrBitmap, long productsPrice, PayListener payListener) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 20dp of padding, turned into pixels for the screen density.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(0xFFFFFFFF);

        TextView priceTv = new TextView(activity);
        // Prices are in fen.
        priceTv.setText(String.format(Locale.CHINA, "微信扫码支付 ¥%.2f", productsPrice / 100f));
        root.addView(priceTv);

        ImageView qrIma = new ImageView(activity);
        qrIma.setImageBitmap(qrBitmap);
        int size = (int) (200 * activity.getResources().getDisplayMetrics().density);
        // A fixed 200dp square; the bitmap is scaled to fit it.
        root.addView(qrIma, new LinearLayout.LayoutParams(size, size));

        TextView closeTv = new TextView(activity);
        closeTv.setText("关闭");
        closeTv.setGravity(Gravity.CENTER);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog.
                dismiss();
            }
        });
        root.addView(closeTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // Only outside touches are blocked; the back key still cancels, because the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
    }
}
