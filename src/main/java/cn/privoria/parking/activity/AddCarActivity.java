/*
 * Lets the user type a licence plate into eight single-character boxes through a custom keyboard,
 * pick a plate colour, confirm, and submit it to the server. onCheckedChanged keeps the cpys code
 * in step with the chosen colour and tells the keyboard utility. A tap on btn_sure joins the boxes
 * into one plate string, checks its length against whether the eighth box is visible, and opens a
 * confirmation dialog. Confirming calls addCarList, which shows a loading dialog and posts the
 * plate and colour with flag 18. onSuccessHttp and onFailureHttp close that loading dialog, and a
 * success reply shows a dialog that the handler closes, along with this screen, two seconds later.
 */
package cn.privoria.parking.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.customview.CustomDialog;
import cn.privoria.parking.customview.YWLoadingDialog;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LicenseKeyboardUtil;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加车辆
 */

public class AddCarActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    /**
     * The eight plate boxes in character order. The eighth is read only when visible, so an
     * accepted plate has seven or eight characters.
     */
    private EditText inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7, inputbox8;
    private RadioButton btn_sure;
    private RelativeLayout rl_add_car, rl_back;
    private RadioGroup rg_cpys;
    // 车牌键盘工具类
    private LicenseKeyboardUtil keyboardUtil;
    // 输入框集合
    private EditText[] editTexts = null;
    /**
     * Loading dialog, recreated on every submit and dismissed by either HTTP callback.
     */
    public YWLoadingDialog mDialog;

    //车牌颜色标识
    private String cpys = "1";
    //确认车牌信息对话框
    private CustomDialog customDialog;
    //车牌号码
    private String carnum;

    @Override
    public int getLayoutId() {
        return R.layout.activity_addcar;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(AddCarActivity.this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(AddCarActivity.this);
    }

    @Override
    public void initView() {
        rl_add_car = (RelativeLayout) findViewById(R.id.rl_add_car);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        btn_sure = (RadioButton) findViewById(R.id.btn_sure);
        rg_cpys = (RadioGroup) findViewById(R.id.rg_cpys);
        inputbox1 = (EditText) findViewById(R.id.et_car_license_inputbox1);
        inputbox2 = (EditText) findViewById(R.id.et_car_license_inputbox2);
        inputbox3 = (EditText) findViewById(R.id.et_car_license_inputbox3);
        inputbox4 = (EditText) findViewById(R.id.et_car_license_inputbox4);
        inputbox5 = (EditText) findViewById(R.id.et_car_license_inputbox5);
        inputbox6 = (EditText) findViewById(R.id.et_car_license_inputbox6);
        inputbox7 = (EditText) findViewById(R.id.et_car_license_inputbox7);
        inputbox8 = (EditText) findViewById(R.id.et_car_license_inputbox8);
        // Array order is the plate's character order. The keyboard utility receives this array
        // together with btn_sure.
        editTexts = new EditText[]{inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7, inputbox8};

        /*初始化自定义键盘*/
        keyboardUtil = new LicenseKeyboardUtil(AddCarActivity.this, editTexts, btn_sure);
        keyboardUtil.showKeyboard();
        keyboardUtil.hideSystemKeyboard();


    }

    @Override
    public void setListener() {

        // A tap on rl_add_car is routed to onClick, which hides the custom keyboard over all eight
        // boxes.
        rl_add_car.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        rg_cpys.setOnCheckedChangeListener(this);

    }

    /**
     * Builds a plain dialog from the given layout. The content view is set after show() so the
     * inflated layout replaces the dialog's default content.
     */
    public void showAlertDialog(int layoutResID) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(layoutResID, null);
        dialog.show();
        dialog.setContentView(view);

    }

    /*加车*/
    private void addCarList(String carnum) {

        // A new loading dialog is made on every call and shown only while the activity is not
        // finishing, which avoids opening a window for a closing screen.
        mDialog = new YWLoadingDialog(AddCarActivity.this);
        if (!isFinishing()) {
            mDialog.show();
        }

        if (NetWorkUtil.isNetworkConnected(AddCarActivity.this)) {
            JSONObject requestJson = new JSONObject();
            try {
                JSONObject jsonData = new JSONObject();
                // The body sent is {"parameter":{"hphm":<plate>,"cpys":<colour code>}}. cpys is
                // whatever onCheckedChanged last set, or "1" if the colour group was never
                // changed.
                jsonData.put("hphm", carnum);
                jsonData.put("cpys", cpys);      //0其他，1蓝牌，2黄牌，3绿牌，4黑牌，5白牌

                requestJson.put("parameter", jsonData);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Flag 18 is the tag onSuccessHttp switches on to recognise this reply.
            HttpMethod.AppUsergetAddCars(this.httpUtils, requestJson, this, 18);

        } else {
            // With no connection, the loading dialog just shown is closed here, since no HTTP
            // callback will arrive to close it.
            mDialog.dismissLoading(mDialog);
            ToastUtil.makeShortText(AddCarActivity.this, getString(R.string.str_qingjianchawangluo));
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each colour button both switches the keyboard utility's mode and sets cpys, so the code
        // sent later matches the last button selected. An unknown id leaves cpys unchanged.
        switch (checkedId) {
            case R.id.rb_blue:
                keyboardUtil.BluePress();
                cpys = "1";
                break;
            case R.id.rb_green:
                keyboardUtil.GreenPress();
                cpys = "3";
                break;
            case R.id.rb_yellow:
                keyboardUtil.YellowPress();
                cpys = "2";
                break;
            case R.id.rb_other:
                keyboardUtil.otherPress();
                cpys = "0";
                break;
            case R.id.rb_black:
                cpys = "4";
                keyboardUtil.blackPress();
                break;
            case R.id.rb_white:
                cpys = "5";
                keyboardUtil.whitePress();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the btn_sure branch reads the boxes. carLogo8 starts as "" so that, when box 8 is
        // hidden, it is still defined and is passed to the dialog empty.
        StringBuilder et_one = new StringBuilder();
        String carLogo1;
        String carLogo2;
        String carLogo3;
        String carLogo4;
        String carLogo5;
        String carLogo6;
        String carLogo7;
        String carLogo8 = "";
        int type8 = View.GONE;
        switch (v.getId()) {
            case R.id.btn_sure:

                //判断是8位车牌还是7位车牌
                type8 = inputbox8.getVisibility();

                //车牌的每一位
                carLogo1 = inputbox1.getText().toString();
                // Empty boxes are skipped rather than padded, so a missing character shortens the
                // joined string and is caught by the length check below.
                if (!TextUtils.isEmpty(carLogo1)) {
                    et_one.append(carLogo1);
                }
                carLogo2 = inputbox2.getText().toString();
                if (!TextUtils.isEmpty(carLogo2))
                    et_one.append(carLogo2);
                carLogo3 = inputbox3.getText().toString();
                if (!TextUtils.isEmpty(carLogo3))
                    et_one.append(carLogo3);
                carLogo4 = inputbox4.getText().toString();
                if (!TextUtils.isEmpty(carLogo4))
                    et_one.append(carLogo4);
                carLogo5 = inputbox5.getText().toString();
                if (!TextUtils.isEmpty(carLogo5))
                    et_one.append(carLogo5);
                carLogo6 = inputbox6.getText().toString();
                if (!TextUtils.isEmpty(carLogo6))
                    et_one.append(carLogo6);
                carLogo7 = inputbox7.getText().toString();
                if (!TextUtils.isEmpty(carLogo7))
                    et_one.append(carLogo7);
                // Box 8 is read only while visible, so stale text in a hidden eighth box never
                // reaches the plate.
                if (type8 == View.VISIBLE) {
                    carLogo8 = inputbox8.getText().toString();
                    if (!TextUtils.isEmpty(carLogo8))
                        et_one.append(carLogo8);
                }

                // Example: box 8 hidden and boxes 1 to 7 holding A, B, 1, 2, 3, 4, 5 give a
                // 7-character plate that passes. Leaving box 4 empty gives 6 characters, so the
                // error toast shows and no dialog opens. With box 8 visible, those same seven
                // characters fail because 8 are required.
                String cardno = et_one.toString();
                //判断车牌是否为空
                if (StringUtil.isEmpty(cardno)) {
                    ToastUtil.makeShortText(AddCarActivity.this, "车牌号码不能为空");
                    return;
                }else {
                    if(type8==View.VISIBLE){
                        if (cardno.length() != 8) {
                            ToastUtil.makeShortText(AddCarActivity.this, "请输入正确的车牌号码");
                            return;
                        }
                    }else {
                        if (cardno.length() != 7) {
                            ToastUtil.makeShortText(AddCarActivity.this, "请输入正确的车牌号码");
                            return;
                        }
                    }
                }

                // carnum keeps the accepted plate because the reply dialogs in onSuccessHttp read
                // it when opening CarVehicleCardActivity.
                carnum = cardno;
                initConfirmDialog(carLogo1, carLogo2, carLogo3, carLogo4, carLogo5, carLogo6, carLogo7, carLogo8, cpys, cardno);
                break;
            case R.id.rl_add_car:
                keyboardUtil.hideKeyboard(editTexts);
                break;
            case R.id.rl_back:
                ActivityStack.getInstance().finishActivity(AddCarActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化确认车牌号的对话框
     */
    private void initConfirmDialog(String carLogo1, String carLogo2, String carLogo3, String carLogo4, String carLogo5, String carLogo6, String carLogo7, String carLogo8, String cpys, final String cardno) {

        // A new confirmation dialog is built only when none exists or the last one is no longer
        // showing, so repeated taps on btn_sure do not stack dialogs.
        if (customDialog == null || (customDialog != null && !customDialog.isShowing())) {

            // View ids handed to CustomDialog as touch targets. Of these, only textview_cancel and
            // textview_ok_submit are handled by the listener below.
            int[] touchviewIDS = new int[]{R.id.textview_cancel, R.id.textview_ok_submit, R.id.et_car_license_inputbox1, R.id.et_car_license_inputbox2, R.id.et_car_license_inputbox3, R.id.et_car_license_inputbox4,
                    R.id.et_car_license_inputbox5, R.id.et_car_license_inputbox6, R.id.et_car_license_inputbox7, R.id.et_car_license_inputbox8, R.id.textview_cpys_content};
            customDialog = new CustomDialog(AddCarActivity.this, R.layout.submit_confirm_dialog_layout, touchviewIDS, carLogo1, carLogo2, carLogo3, carLogo4, carLogo5, carLogo6, carLogo7, carLogo8, cpys);
            customDialog.show();
            customDialog.setOnCenterItemClickListener(new CustomDialog.OnCenterItemClickListener() {
                @Override
                public void OnCenterItemClick(CustomDialog dialog, View view) {
                    switch (view.getId()) {

                        case R.id.textview_cancel:
                            // Clearing the field after cancel lets the next btn_sure tap build a
                            // fresh dialog.
                            customDialog.dismiss();
                            customDialog = null;
                            break;
                        case R.id.textview_ok_submit:
                            // Submits the plate captured when this dialog was built, then clears
                            // the field so a later tap builds a new dialog.
                            addCarList(cardno);
                            customDialog = null;
                            break;
                        default:
                            break;

                    }
                }
            });

        }
    }

    /**
     * A message with what 1 carries the success dialog in obj. Handling it dismisses that dialog
     * and closes this screen. onSuccessHttp posts these messages with a 2000 ms delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ((AlertDialog) msg.obj).dismiss();
                    ActivityStack.getInstance().finishActivity(AddCarActivity.this);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onSuccessHttp(String result, int flag) {
        super.onSuccessHttp(result, flag);
        switch (flag) {
            case 18:
                // The loading dialog is closed before parsing, so it closes whatever the reply
                // code is, and also when the JSON cannot be parsed.
                if (mDialog != null) {
                    mDialog.dismissLoading(mDialog);
                }
                LogUtils.d("添加车辆成功：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // A missing "code" reads as 0 and takes the success branch. "result" and
                    // "message" read as empty strings when absent.
                    int code = jsonObject.optInt("code");
                    String result_msg = jsonObject.optString("result");
                    String message = jsonObject.optString("message");
                    switch (code) {
                        case 0:
                            // The success dialog ignores the back key and outside touches, so it
                            // stays until the delayed message closes it together with the
                            // activity.
                            final AlertDialog dialog = new AlertDialog.Builder(AddCarActivity.this).create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            View view = getLayoutInflater().inflate(R.layout.dialog_addcar_success, null);
                            dialog.show();
                            dialog.setContentView(view);

                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            msg.obj = dialog;

                            handler.sendMessageDelayed(msg, 2000);

                            break;

                        // Codes 3003 and 3004 show the server message in a dialog. Its confirm
                        // button opens CarVehicleCardActivity with this plate, cpys and type "2",
                        // then closes this screen. Cancel only closes the dialog.
                        case 3003:
                        case 3004:
                            final AlertDialog alertDialogCancheng = new AlertDialog.Builder(AddCarActivity.this).create();
                            View cgView = getLayoutInflater().inflate(R.layout.dialog_personal_info, null);
                            alertDialogCancheng.show();
                            alertDialogCancheng.setContentView(cgView);
                            TextView cancheng_cancle = (TextView) cgView.findViewById(R.id.tv_Cancle);
                            TextView cancheng_sure = (TextView) cgView.findViewById(R.id.tv_Sure);
                            cancheng_sure.setText(R.string.str_zhaohui);
                            TextView cancheng_title = (TextView) cgView.findViewById(R.id.tv_dialog_title);
                            TextView cancheng_context = (TextView) cgView.findViewById(R.id.tv_AddCar_tishiyu2);

                            cancheng_title.setText("提示");
                            cancheng_context.setText(message);

                            cancheng_cancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialogCancheng.dismiss();
                                }
                            });
                            cancheng_sure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialogCancheng.dismiss();
                                    Intent intent = new Intent(AddCarActivity.this, CarVehicleCardActivity.class);
                                    intent.putExtra("car_num", carnum);
                                    intent.putExtra("cpys", cpys);
                                    intent.putExtra("type", "2");
                                    startActivity(intent);
                                    ActivityStack.getInstance().finishActivity(AddCarActivity.this);
                                }
                            });

                            break;
                        case 1002:
                        case 1003:
                            // Codes 1002 and 1003 hand off to JieKouDiaoYongUtils.loginTanKuan
                            // with this activity.
                            JieKouDiaoYongUtils.loginTanKuan(this);
                            break;
                        default:
                            // Other codes are split by message text. A message containing the
                            // already-bound-to-another-user wording gets the same
                            // CarVehicleCardActivity choice as 3003 and 3004. Anything else gets
                            // the dialog_addcar_full dialog.
                            if (message.indexOf("绑定失败，该车辆已绑定其他用户") > -1) {
                                final AlertDialog alertDialog = new AlertDialog.Builder(AddCarActivity.this).create();
                                View v = getLayoutInflater().inflate(R.layout.dialog_personal_info, null);
                                alertDialog.show();
                                alertDialog.setContentView(v);
                                TextView tv_Cancle = (TextView) v.findViewById(R.id.tv_Cancle);
                                TextView tv_Sure = (TextView) v.findViewById(R.id.tv_Sure);
                                tv_Sure.setText(R.string.str_zhaohui);
                                TextView tv_dialog_title = (TextView) v.findViewById(R.id.tv_dialog_title);
                                TextView tv_AddCar_tishiyu2 = (TextView) v.findViewById(R.id.tv_AddCar_tishiyu2);
                                tv_dialog_title.setText("提示");
                                tv_AddCar_tishiyu2.setText(message);

                                tv_Cancle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });
                                tv_Sure.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                        Intent intent = new Intent(AddCarActivity.this, CarVehicleCardActivity.class);
                                        intent.putExtra("car_num", carnum);
                                        intent.putExtra("cpys", cpys);
                                        intent.putExtra("type", "2");
                                        startActivity(intent);
                                        ActivityStack.getInstance().finishActivity(AddCarActivity.this);
                                    }
                                });

                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(AddCarActivity.this).create();

                                View v = getLayoutInflater().inflate(R.layout.dialog_addcar_full, null);
                                alertDialog.show();
                                alertDialog.setContentView(v);
                                Button btn_Sure = (Button) v.findViewById(R.id.btn_Sure);

                                TextView tv_AddCar_full = (TextView) v.findViewById(R.id.tv_AddCar_full);
                                TextView tv_AddCar_tishiyu2 = (TextView) v.findViewById(R.id.tv_AddCar_tishiyu2);

                                // The reply's "result" text is the dialog's main line. The message
                                // shows underneath and is blanked when it equals the
                                // str_caozuochenggong string.
                                tv_AddCar_full.setText(result_msg);
                                if (!message.equals(getString(R.string.str_caozuochenggong))) {
                                    tv_AddCar_tishiyu2.setText(message);
                                } else {
                                    tv_AddCar_tishiyu2.setText("");
                                }

                                btn_Sure.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });
                            }
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int flag) {
        super.onFailureHttp(error, msg, flag);
        LogUtils.d("访问失败");
        // The loading dialog is dismissed whatever the flag, so a failed submit does not leave it
        // on screen.
        if (mDialog != null) {
            mDialog.dismissLoading(mDialog);
        }
    }
}
