/*
 * Shows a centred modal dialog that fills up to eight edit boxes with the strings passed as
 * carnum1 to carnum8 and sets a colour label from the ys code, then reports clicks on listened
 * views to a callback. The constructor only stores the layout id, the ids to listen on, the eight
 * strings and the code. All view work happens in onCreate, when the dialog is first shown. Cancel
 * dismisses silently, while the other listened view dismisses and then calls the
 * OnCenterItemClickListener, which must already be set through setOnCenterItemClickListener.
 */
package cn.privoria.parking.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.privoria.parking.R;

public class CustomDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private int layoutResID;
    /**
     * Only textview_ok_submit and textview_cancel in this array get a click listener in onCreate;
     * any other id is ignored.
     */
    private int[] listenedItems;
    private OnCenterItemClickListener listener;
    /**
     * Each string fills one input box in onCreate; carnum8 must be non-null, and an empty carnum8
     * hides the eighth box.
     */
    String carnum1, carnum2, carnum3,carnum4, carnum5, carnum6, carnum7, carnum8;
    /**
     * Codes "1" to "5" and "0" each pick a label style; any other value leaves the colour view as
     * the layout defines it, and null throws when onCreate compares it.
     */
    String ys;
    TextView mTextView;

    public CustomDialog(Context context, int layoutResID, int[] listenedItems,String carnum1,
                        String carnum2,String carnum3,String carnum4,String carnum5,String carnum6,String carnum7,
                        String carnum8,String ys) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
        this.carnum1 = carnum1;
        this.carnum2 = carnum2;
        this.carnum3 = carnum3;
        this.carnum4 = carnum4;
        this.carnum5 = carnum5;
        this.carnum6 = carnum6;
        this.carnum7 = carnum7;
        this.carnum8 = carnum8;
        this.ys = ys;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(layoutResID);
        // The context is cast to Activity to reach its window manager, so passing any other
        // Context throws ClassCastException here.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision: a 1080 px wide display gives 6480 /
        // 7 = 925 px.
        layoutParams.width = display.getWidth() * 6 / 7;
        getWindow().setAttributes(layoutParams);
        // Outside touches never dismiss, so the dialog closes through a listened button or the
        // back key.
        setCanceledOnTouchOutside(false);

        EditText content1 = (EditText) findViewById(R.id.et_car_license_inputbox1);
        content1.setHeight(content1.getWidth());
        content1.setText(carnum1);

        EditText content2 = (EditText) findViewById(R.id.et_car_license_inputbox2);
        content2.setHeight(content2.getWidth());
        content2.setText(carnum2);

        EditText content3 = (EditText) findViewById(R.id.et_car_license_inputbox3);
        content3.setHeight(content3.getWidth());
        content3.setText(carnum3);

        EditText content4 = (EditText) findViewById(R.id.et_car_license_inputbox4);
        content4.setHeight(content4.getWidth());
        content4.setText(carnum4);

        EditText content5 = (EditText) findViewById(R.id.et_car_license_inputbox5);
        content5.setHeight(content5.getWidth());
        content5.setText(carnum5);

        EditText content6 = (EditText) findViewById(R.id.et_car_license_inputbox6);
        content6.setHeight(content6.getWidth());
        content6.setText(carnum6);

        EditText content7 = (EditText) findViewById(R.id.et_car_license_inputbox7);
        content7.setHeight(content7.getWidth());

        EditText content8 = (EditText) findViewById(R.id.et_car_license_inputbox8);
        content8.setHeight(content8.getWidth());
        content7.setText(carnum7);

        TextView colorView = (TextView)findViewById(R.id.textview_cpys_content);

        // An empty eighth string removes its box with GONE so the row lays out seven boxes;
        // otherwise the box is shown and filled.
        if (carnum8.equals("")){
            content8.setVisibility(View.GONE);
        }else {
            content8.setVisibility(View.VISIBLE);
            content8.setText(carnum8);
        }

        if (ys.equals("1")) {
            colorView.setBackgroundColor(Color.parseColor("#389EF1"));//设置车牌颜色
            colorView.setText("\u84dd\u8272");
        } else if (ys.equals("2")) {
            colorView.setBackgroundColor(Color.parseColor("#f1bf3c"));//设置车牌颜色
            colorView.setText("\u9ec4\u8272");
        } else if (ys.equals("3")) {
            colorView.setBackgroundColor(Color.parseColor("#29c08b"));//设置车牌颜色
            colorView.setText("\u7eff\u8272");
        } else if (ys.equals("4")) {
            colorView.setBackgroundColor(Color.parseColor("#000000"));//设置车牌颜色
            colorView.setText("\u9ed1\u8272");
        }else if (ys.equals("5")){
            // Codes "5" and "0" switch to a drawable background and black text instead of a flat
            // background colour.
            colorView.setBackgroundResource(R.drawable.shape_cphm_white);
            colorView.setTextColor(Color.parseColor("#000000"));
            colorView.setText("\u767d\u8272");
        }else if (ys.equals("0")){
            colorView.setBackgroundResource(R.drawable.shape_cphm_white);
            colorView.setTextColor(Color.parseColor("#000000"));
            colorView.setText("\u5176\u4ed6");
        }
        // Listeners are attached only here, so listened views do nothing until the dialog has been
        // shown.
        for (int listenedItem : listenedItems) {
            if (listenedItem == R.id.textview_ok_submit || listenedItem == R.id.textview_cancel) {
                findViewById(listenedItem).setOnClickListener(this);
            }
        }
    }
    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textview_cancel){
            dismiss();
        }else {
            // The dialog is dismissed before the callback runs; with no listener set this line
            // throws NullPointerException after dismissal.
            this.dismiss();
            listener.OnCenterItemClick(this, v);
        }
    }

    /**
     * Receives the dialog and the clicked view, so one listener can tell several dialogs and views
     * apart.
     */
    public interface OnCenterItemClickListener {
        public void OnCenterItemClick(CustomDialog dialog, View view);
    }
}
