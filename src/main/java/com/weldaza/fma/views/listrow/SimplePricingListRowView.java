/*
 * Shows one pricing row made of a label, a price and an optional subtext, all inflated from a
 * single layout. Every constructor ends in init, which binds the three text views. setPricingData
 * is the combined entry point: it formats a BigDecimal price as currency and hides the price and
 * subtext views when they have no text.
 */
package com.weldaza.fma.views.listrow;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weldaza.yogasenses.R;
import com.galrelor.connect.utils.POSPaymentUtils;

import java.math.BigDecimal;

public class SimplePricingListRowView extends FrameLayout {

    private TextView tv_label;
    private TextView tv_price;
    private TextView tv_subtext;

    public SimplePricingListRowView(Context context) {
        super(context);

        init(context);
    }

    public SimplePricingListRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimplePricingListRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SimplePricingListRowView(Context context, AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The layout is inflated with this view as its attached parent, so the findViewById calls
     * below find its children. The setters depend on these fields being set here.
     */
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.listrow_simple_pricing, this, true);

        tv_label = (TextView)findViewById(R.id.listrow_simple_pricing_label);
        tv_price = (TextView)findViewById(R.id.listrow_simple_pricing_price);
        tv_subtext = (TextView)findViewById(R.id.listrow_simple_pricing_subtext);
    }

    public void setName(String name){
        // The label is never hidden, even when name is null or empty.
        tv_label.setText(name);
    }

    public void setPriceText(String price){
        tv_price.setText(price);
        // Both null and "" make the price view GONE, so it takes up no space in the row.
        tv_price.setVisibility(TextUtils.isEmpty(price) ? GONE : VISIBLE);
    }

    public void setPricingData(String name, BigDecimal price, String subtext) {
        setName(name);
        // A null price reaches setPriceText as null and hides the price view. Any other price is
        // formatted with the shared currency format from POSPaymentUtils.
        setPriceText(price == null ? null : POSPaymentUtils.getCurrencyFormat().format(price));
        setSubtext(subtext);
    }

    public void setSubtext(String text){
        tv_subtext.setText(text);
        // Same rule as the price: empty or null subtext removes the line.
        tv_subtext.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
