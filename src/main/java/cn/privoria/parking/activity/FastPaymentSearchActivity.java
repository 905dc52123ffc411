/*
 * Takes a plate number typed into eight single-character boxes through a custom keyboard, plus a
 * plate colour, and queries the server for unpaid parking orders. LicenseKeyboardUtil drives the
 * boxes and the confirm button, and onCheckedChanged keeps the colour code in cpys in step with
 * the keyboard mode. Pressing confirm joins the boxes and checks their length.
 * findParkingOrderByHphmCpys then shows a loading dialog and sends the query with request code
 * 289. onSuccessHttp or onFailureHttp dismisses that dialog; a reply with results opens
 * FastPaymentListActivity with the whole bean and the type extra, while an empty reply shows a
 * tips dialog.
 */
package cn.privoria.parking.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.FastPaymentBean;
import cn.privoria.parking.customview.YWLoadingDialog;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.GsonUtil;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LicenseKeyboardUtil;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class FastPaymentSearchActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Loading dialog, created anew for each query and dismissed in onSuccessHttp for request 289
     * or in onFailureHttp.
     */
    public YWLoadingDialog mDialog;
    private RelativeLayout rl_add_car;
    private RelativeLayout rl_back;
    private RadioButton btn_sure;
    private RadioGroup rg_cpys;

    private EditText inputbox1;
    private EditText inputbox2;
    private EditText inputbox3;
    private EditText inputbox4;
    private EditText inputbox5;
    private EditText inputbox6;
    private EditText inputbox7;
    private EditText inputbox8;

    /**
     * The eight boxes in plate-character order, shared with keyboardUtil and read in that order
     * when the plate is assembled.
     */
    private EditText[] editTexts = null;

    /**
     * Colour code sent as cpys in the query; it starts at "1", the same code the blue button sets.
     */
    private String cpys = "1";
    private LicenseKeyboardUtil keyboardUtil;

    /**
     * Type extra of the incoming intent, read in setListener and only forwarded to the list
     * screen.
     */
    private String type;


    @Override
    public void initData() {

    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {

        rl_add_car = findViewById(R.id.rl_add_car);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        btn_sure = (RadioButton) findViewById(R.id.btn_sure);
        rg_cpys = (RadioGroup) findViewById(R.id.rg_cpys);

        inputbox1 = findViewById(R.id.et_car_license_inputbox1);
        inputbox2 = findViewById(R.id.et_car_license_inputbox2);
        inputbox3 = findViewById(R.id.et_car_license_inputbox3);
        inputbox4 = findViewById(R.id.et_car_license_inputbox4);
        inputbox5 = findViewById(R.id.et_car_license_inputbox5);
        inputbox6 = findViewById(R.id.et_car_license_inputbox6);
        inputbox7 = findViewById(R.id.et_car_license_inputbox7);
        inputbox8 = findViewById(R.id.et_car_license_inputbox8);

        editTexts = new EditText[]{inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7, inputbox8};
        // The custom keyboard is bound to the boxes and the confirm button, then shown, while the
        // system soft keyboard is suppressed.
        keyboardUtil = new LicenseKeyboardUtil(this, editTexts, btn_sure);
        keyboardUtil.showKeyboard();
        keyboardUtil.hideSystemKeyboard();
    }

    @Override
    public void setListener() {
        type = getIntent().getStringExtra("type");

        rl_add_car.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        rg_cpys.setOnCheckedChangeListener(this);
    }

    public void showAlertDialog(int layoutID) {
        // 通过AlertDialog.Builder创建一个AlertDialog的实例
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        // 将一个自定义好的布局文件设置到dialog中
        View inflate = getLayoutInflater().inflate(layoutID, null);
        // The content view is set after show() so that it replaces the layout AlertDialog installs
        // when it is first shown.
        alertDialog.show();
        alertDialog.setContentView(inflate);
    }


    /**
     * 根据车牌号查询欠费订单
     */
    private void findParkingOrderByHphmCpys(String hphm) {

        mDialog = new YWLoadingDialog(this);
        // Showing is skipped while the activity is finishing, since showing on a window that is
        // being torn down can fail; dismissLoading is still called later.
        if (!isFinishing()) {
            mDialog.show();
        }
        // With no network, a toast is shown and the loading dialog is dismissed.
        if (NetWorkUtil.isNetworkConnected(this)) {
            // The body has the shape {"parameter":{"hphm","cpys","openId"}}, with openId taken
            // from the stored "sjh" value, or "" when none is stored.
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            try {
                jsonObject1.put("hphm", hphm);
                jsonObject1.put("cpys", cpys);
                jsonObject1.put("openId", SPUtil.getStringData("sjh", ""));
                jsonObject.put("parameter", jsonObject1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Request code 289 is how onSuccessHttp recognises this reply; the activity itself
            // receives the callbacks.
            HttpMethod.findParkingOrderByCompany(httpUtils, jsonObject, this, 289);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
            mDialog.dismissLoading(mDialog);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each colour button sets its code and switches the keyboard's mode: blue 1, yellow 2,
        // green 3, black 4, white 5, other 0. An unlisted id leaves cpys unchanged.
        switch (checkedId) {
            case R.id.rb_green:
                keyboardUtil.GreenPress();
                cpys = "3";
                break;
            case R.id.rb_other:
                keyboardUtil.otherPress();
                cpys = "0";
                break;
            case R.id.rb_blue:
                keyboardUtil.BluePress();
                cpys = "1";
                break;
            case R.id.rb_black:
                cpys = "4";
                keyboardUtil.blackPress();
                break;
            case R.id.rb_yellow:
                keyboardUtil.YellowPress();
                cpys = "2";
                break;
            case R.id.rb_white:
                cpys = "5";
                keyboardUtil.whitePress();
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add_car:
                // Tapping rl_add_car only hides the custom keyboard for the boxes.
                keyboardUtil.hideKeyboard(editTexts);
                break;
            case R.id.btn_sure:
                // If box 8 is visible, an eight-character plate is expected; otherwise seven.
                int inputBoxVisibility = inputbox8.getVisibility();

                // Empty boxes are skipped rather than failing, so a gap shortens the plate:
                // filling boxes 1, 2 and 4 to 7 yields six characters, which the length check
                // below rejects.
                StringBuilder licenseNo = new StringBuilder();
                String oneInputbox = inputbox1.getText().toString();
                if (!TextUtils.isEmpty(oneInputbox)) {
                    licenseNo.append(oneInputbox);
                }
                String twoInputbox = inputbox2.getText().toString();
                if (!TextUtils.isEmpty(twoInputbox)) {
                    licenseNo.append(twoInputbox);
                }
                String threeInputbox = inputbox3.getText().toString();
                if (!TextUtils.isEmpty(threeInputbox)) {
                    licenseNo.append(threeInputbox);
                }
                String fourInputbox = inputbox4.getText().toString();
                if (!TextUtils.isEmpty(fourInputbox)) {
                    licenseNo.append(fourInputbox);
                }
                String fiveInputbox = inputbox5.getText().toString();
                if (!TextUtils.isEmpty(fiveInputbox)) {
                    licenseNo.append(fiveInputbox);
                }
                String sixInputbox = inputbox6.getText().toString();
                if (!TextUtils.isEmpty(sixInputbox)) {
                    licenseNo.append(sixInputbox);
                }
                String sevenInputbox = inputbox7.getText().toString();
                if (!TextUtils.isEmpty(sevenInputbox)) {
                    licenseNo.append(sevenInputbox);
                }
                // Box 8 counts only when visible, so text left in a hidden box 8 is ignored.
                if (inputBoxVisibility == View.VISIBLE) {
                    String eightInputbox = inputbox8.getText().toString();
                    if (!TextUtils.isEmpty(eightInputbox)) {
                        licenseNo.append(eightInputbox);
                    }
                }
                String licenseNoString = licenseNo.toString();
                // With nothing entered, a different message is shown than for a wrong length.
                if (StringUtil.isEmpty(licenseNoString)) {
                    ToastUtil.makeShortText(this, "车牌号码不能为空");
                    return;
                } else {
                    if (inputBoxVisibility == View.VISIBLE) {
                        // E.g. seven filled boxes while box 8 is visible give length 7 and are
                        // rejected.
                        if (licenseNoString.length() != 8) {
                            ToastUtil.makeShortText(this, "请输入正确的车牌号码");
                            return;
                        }
                    } else {
                        if (licenseNoString.length() != 7) {
                            ToastUtil.makeShortText(this, "请输入正确的车牌号码");
                            return;
                        }
                    }
                }
                //根据车牌号查询欠费订单
                findParkingOrderByHphmCpys(licenseNoString);
                break;
        }
    }

    @Override
    public void onSuccessHttp(String json, int requestCode) {
        super.onSuccessHttp(json, requestCode);
        // Only replies to request 289 are handled here; the dialog is dismissed before parsing, so
        // it closes whatever code comes back.
        if (requestCode == 289) {
            if (mDialog != null) {
                mDialog.dismissLoading(mDialog);
            }
            LogUtils.d("快速缴费查询成功：" + json);
            try {
                FastPaymentBean fastPaymentBean = GsonUtil.GsonToBean(json, FastPaymentBean.class);
                int state = fastPaymentBean.getCode();
                // Code 0 is success; 1001 and any unlisted code show the server's message, and
                // 1002 or 1003 bring up the login prompt from JieKouDiaoYongUtils.
                switch (state) {
                    case 0:
                        // The whole bean goes to the list screen as a Serializable extra together
                        // with type, so that screen needs no second query.
                        if (fastPaymentBean.getResult().size() > 0) {
                            Intent intent = new Intent(this, FastPaymentListActivity.class);
                            intent.putExtra("fastPaymentBean", fastPaymentBean);
                            intent.putExtra("type", type);
                            startActivity(intent);
                        } else {
                            // For an empty result, a transparent-style tips dialog is shown that
                            // closes by back, by outside touch or by its sure button; as in
                            // showAlertDialog, its content is set after show().
                            final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogTransparent).create();
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setCancelable(true);
                            View inflate = getLayoutInflater().inflate(R.layout.dialog_tips, null);
                            ((TextView) inflate.findViewById(R.id.tv_tips)).setText("未查到该车的任何欠费信息");
                            inflate.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            dialog.setContentView(inflate);
                        }
                        break;
                    case 1001:
                        ToastUtil.show(this,fastPaymentBean.getMessage());
                        break;
                    case 1002:
                    case 1003:
                        JieKouDiaoYongUtils.loginTanKuan(this);
                        break;
                    default:
                        ToastUtil.show(this, fastPaymentBean.getMessage());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailureHttp(HttpException e, String msg, int requestCode) {
        super.onFailureHttp(e, msg, requestCode);
        // A failed request only logs and closes the loading dialog, with no message shown to the
        // user.
        LogUtils.d("访问失败");
        if (mDialog != null) {
            mDialog.dismissLoading(mDialog);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fast_payment_search;
    }


}
