/*
 * Shows one saved car, passed in as the "mycar_item" extra, with its plate, colour, upload status
 * and two switches, and sends changes to the server. The auto-pay switch sends zdzf 1 as soon as
 * it is checked; unchecking first asks for confirmation and sends zdzf 0 only on confirm. The
 * default-car switch sends a request only when it is checked and locks once the server accepts it.
 * Both requests reply through onSuccessHttp or onFailureHttp, told apart by flag 33 (auto-pay) or
 * 51 (default car). Every failure path sets the switch back to where it was before the click,
 * using the shared type field for auto-pay. initData writes into the views found in initView, so
 * it needs them already set.
 */
package cn.privoria.parking.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.MyCarBean;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCarInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back_ActionCenter;
    private ToggleButton tog_btn_IsPayAuto;
    private ToggleButton tog_btn_IsCarStander;
    private MyCarBean.ResultBean carInfo;
    private LinearLayout ll_mycar_shangchuan;
    private TextView tv_mycar_number;
    private TextView tv_renzheng_why;
    private TextView tv_mycar_info_shangchuan1;
    private TextView tv_mycar_info_shangchuan2;
    private TextView tv_mycar_color;
    /**
     * Last auto-pay choice sent: 1 for on, 0 for off. Read in the flag 33 reply to pick the log
     * line, and to put the toggle back when the change is not accepted.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mycar_info;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        iv_back_ActionCenter = (ImageView) findViewById(R.id.iv_back_ActionCenter);
        tog_btn_IsPayAuto = (ToggleButton) findViewById(R.id.tog_btn_IsPayAuto);
        tog_btn_IsCarStander = (ToggleButton) findViewById(R.id.tog_btn_IsCarStander);
        ll_mycar_shangchuan = (LinearLayout) findViewById(R.id.ll_mycar_shangchuan);
        tv_mycar_number = (TextView) findViewById(R.id.tv_mycar_number);
        tv_renzheng_why = (TextView) findViewById(R.id.tv_renzheng_why);
        tv_mycar_info_shangchuan1 = (TextView) findViewById(R.id.tv_mycar_info_shangchuan1);
        tv_mycar_info_shangchuan2 = (TextView) findViewById(R.id.tv_mycar_info_shangchuan2);
        tv_mycar_color = (TextView) findViewById(R.id.tv_mycar_color);
    }

    @Override
    public void initData() {
        carInfo = (MyCarBean.ResultBean) getIntent().getSerializableExtra("mycar_item");
        if (carInfo == null)
            return;
        LogUtils.d("carInfo is :" + carInfo.toString());
        LogUtils.d("carInfo id is :" + carInfo.getId());
        // zdzf "1" and "0" set the switch and leave it usable, while "2" disables it and keeps the
        // layout's checked state. Any other value changes nothing.
        if (carInfo.getZdzf().equals("1")) {
            tog_btn_IsPayAuto.setEnabled(true);
            tog_btn_IsPayAuto.setChecked(true);
            LogUtils.d("position：是打开的");
        } else if (carInfo.getZdzf().equals("0")) {
            tog_btn_IsPayAuto.setEnabled(true);
            tog_btn_IsPayAuto.setChecked(false);
            LogUtils.d("position：是关闭的");
        } else if (carInfo.getZdzf().equals("2")) {
            tog_btn_IsPayAuto.setEnabled(false);
        }
        // clsx "1" marks the car as already the default, so the switch is shown on and locked.
        // Only turning it on sends a request.
        if (carInfo.getClsx().equals("1")) {
            tog_btn_IsCarStander.setChecked(true);
            tog_btn_IsCarStander.setEnabled(false);
        } else {
            tog_btn_IsCarStander.setChecked(false);
            tog_btn_IsCarStander.setEnabled(true);
        }
        // rzzt "2", "3" and "5" all count as uploaded, but only "3" shows the full plate. The
        // other statuses get StringUtil.replaceHphm2Star with 2 and 2.
        if (carInfo.getRzzt().equals("2") || carInfo.getRzzt().equals("3") || carInfo.getRzzt().equals("5")) {
            if (carInfo.getRzzt().equals("3")) {
                tv_mycar_number.setText(carInfo.getHphm());
            } else {
                tv_mycar_number.setText(StringUtil.replaceHphm2Star(carInfo.getHphm(), 2, 2));
            }
            tv_mycar_info_shangchuan2.setText(R.string.str_yishangchuan);
        } else {
            tv_mycar_number.setText(StringUtil.replaceHphm2Star(carInfo.getHphm(), 2, 2));
            tv_mycar_info_shangchuan2.setText(R.string.str_weishangchuan);
        }
        tv_mycar_color.setText(StringUtil.convertCpys(carInfo.getCpys()));
    }

    @Override
    public void setListener() {
        iv_back_ActionCenter.setOnClickListener(this);
        tog_btn_IsPayAuto.setOnClickListener(this);
        tog_btn_IsCarStander.setOnClickListener(this);
        tv_renzheng_why.setOnClickListener(this);
        ll_mycar_shangchuan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_ActionCenter:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.ll_mycar_shangchuan:
                // Opens the vehicle card screen with this car's plate, colour code and status,
                // plus type "1".
                Intent intent = new Intent(this, CarVehicleCardActivity.class);
                intent.putExtra("car_num", carInfo.getHphm());
                intent.putExtra("cpys", carInfo.getCpys());
                intent.putExtra("rzzt", carInfo.getRzzt());
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.tog_btn_IsCarStander:
                //设置为默认车辆
                if (tog_btn_IsCarStander.isChecked()) {
                    // In the shown code this switch is enabled only while unchecked, so a click
                    // checks it and sends the request. A failure unchecks it again and leaves it
                    // enabled for a retry.
                    IsCarStanderOpen(carInfo.getId());
                }
                break;
            case R.id.tog_btn_IsPayAuto:
                if (tog_btn_IsPayAuto.isChecked()) {
                    // The toggle is already checked at this point, so it is put back if the request
                    // fails, is refused or the network is down.
                    type = 1;

                    //开启自动支付
                    isOpenAutoPay(carInfo.getId(),1);
                } else {
                    // The switch already shows off while the dialog is up, and nothing is sent
                    // until Sure is pressed.
                    type = 0;

                    //关闭
                    final AlertDialog dialog = new AlertDialog.Builder(MyCarInfoActivity.this).create();
                    // The dialog cannot be dismissed by touch or back, so Cancel or Sure must be
                    // pressed and the switch state is always settled.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    View view1 = getLayoutInflater().inflate(R.layout.dialog_personal_info, null);
                    dialog.show();
                    // The custom layout is set after show(), once the dialog window exists; its
                    // buttons are looked up from that inflated view.
                    dialog.setContentView(view1);
                    TextView tv_Cancle = (TextView)view1.findViewById(R.id.tv_Cancle);
                    TextView tv_Sure = (TextView)view1.findViewById(R.id.tv_Sure);
                    TextView tv_dialog_title =  (TextView) view1.findViewById(R.id.tv_dialog_title);
                    tv_dialog_title.setText(R.string.str_quedingguanbi);

                    tv_Cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Cancel puts the switch back on, because no request was sent.
                            tog_btn_IsPayAuto.setChecked(true);
                        }
                    });

                    tv_Sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           dialog.dismiss();
                           isOpenAutoPay(carInfo.getId(),0);
                        }
                    });
                }

                break;
            case R.id.tv_renzheng_why:
                //弹出弹框。
                showAlertDialog();
                break;

        }
    }

    //网络请求 点亮默认车辆
    private void IsCarStanderOpen(long id) {
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject parameterObj = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            try {
                parameterObj.put("id", id);
                jsonObject.put("parameter", parameterObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //51
            HttpMethod.AppUseIsOpenStanderCar(httpUtils, jsonObject, this, 51);
        } else {
            tog_btn_IsCarStander.setChecked(false);
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * Shows dialog_renzheng_why in a dialogTransparent-styled dialog. Outside touch, back or its
     * tv_sure button close it, and it makes no request.
     */
    private void showAlertDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogTransparent).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View view = getLayoutInflater().inflate(R.layout.dialog_renzheng_why, null);
        TextView tv_Sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setContentView(view);
    }



    //网络请求 设置自动支付
    private void isOpenAutoPay(long id, int i) {
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject parameterObj = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            try {
                parameterObj.put("id", id);
                parameterObj.put("zdzf", i);
                jsonObject.put("parameter", parameterObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //33
            HttpMethod.AppUseIsOpenAutoPay(httpUtils, jsonObject, this, 33);
        } else {
            // Puts the switch back to its state before the click. For example, i = 1 (switch just
            // checked) gives setChecked(false), and i = 0 gives setChecked(true).
            tog_btn_IsPayAuto.setChecked(i == 0);
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onSuccessHttp(String result, int flag) {
        // Flag 33 is the auto-pay reply and 51 the default-car reply, matching the flags passed in
        // isOpenAutoPay and IsCarStanderOpen.
        switch (flag) {
            case 33:
                LogUtils.d("设置自动支付:" + result);
                try {
                    JSONObject jObject = new JSONObject(result);
                    int code = jObject.optInt("code");
                    String re = jObject.optString("result");

                    String message = jObject.optString("message");
                    // Code 0 leaves the switch as the user set it and only logs which direction
                    // succeeded.
                    if (code == 0) {
                        if (type == 1) {
                            LogUtils.d("开启自动支付成功:" + result);
                        } else if (type == 0) {
                            LogUtils.d("关闭自动支付成功:" + result);
                        }
                    } else if (code == 1002 || code == 1003) {
                        tog_btn_IsPayAuto.setChecked(type == 0);
                        JieKouDiaoYongUtils.loginTanKuan(this);
                    } else {
                        tog_btn_IsPayAuto.setChecked(type == 0);
                        // The message is shown whenever it is not empty.
                        if (!StringUtil.isEmpty(message)) {
                            ToastUtil.makeShortText(this, message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 51:
                LogUtils.d("设置默认车辆成功:" + result);
                try {
                    JSONObject jObject = new JSONObject(result);
                    int code = jObject.optInt("code");
                    String message = jObject.optString("message");
                    // On success the checked switch is disabled so it cannot be turned off. On any
                    // other code the server message is shown and the switch is unchecked for
                    // another try.
                    if (code == 0) {
                        tog_btn_IsCarStander.setEnabled(false);
                    } else {
                        ToastUtil.makeShortText(this, message);
                        tog_btn_IsCarStander.setChecked(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int flag) {
        // The base handling runs first, then the switch tied to the failed flag is reverted the
        // same way as a refused reply.
        super.onFailureHttp(error, msg, flag);
        LogUtils.d("访问失败");
        if (flag == 33) {
            tog_btn_IsPayAuto.setChecked(type == 0);
        } else if (flag == 51) {
            tog_btn_IsCarStander.setChecked(false);
        }
    }
}
