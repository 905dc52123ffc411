/*
 * Lets a user replace their phone number through three server requests, all sent via HttpMethod
 * with this activity as the callback. The screen first requests an image code and shows the reply,
 * decoded into a bitmap. The user then enters the new number and the image code to request a text
 * code (id 1), and finally submits the number with that code (id 21). onSuccessHttp picks its
 * branch by the integer id passed with each call (278, 1 or 21). Text watchers enable or disable
 * the two buttons by field lengths, and a 60-second timer locks the number field and code button
 * once a code is sent.
 */
package cn.privoria.parking.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.customview.YWLoadingDialog;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.DataCleanManager;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserNewPhoneNumActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private EditText et_mobile, et_VerificationCode;
    private Button btn_save,btn_VerificationCode;
    /**
     * Copied from the inputs at click time and read later by SendLoginPassCode and updatePhoneNum,
     * so requests always use the values from the last button click.
     */
    private String phoneNum, VerificationCode;
    /**
     * A new dialog is created for each code or update request; the success branches for ids 1 and
     * 21, and onFailureHttp, dismiss whichever instance is current.
     */
    private YWLoadingDialog mDialog;
    private ImageView iv_clear_phone_num,iv_clear_code;
    private LinearLayout ll_tuxingyanzhengma;
    private EditText et_tuxingyanzhengma;
    private ImageView img_tuxingyanzhengma;
    private ImageView login_tuxing_close;
    /**
     * Trimmed text of et_tuxingyanzhengma, captured when the code button is clicked and sent as
     * imageCode.
     */
    private String tuxingyanzhengma;

    //倒计时
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        // Each tick keeps the number field and code button disabled, so the number that was sent
        // cannot change mid-countdown; integer division shows whole seconds, e.g. 42500 ms left
        // shows 42s.
        @Override
        public void onTick(long millisUntilFinished) {
            btn_VerificationCode.setEnabled(false);
            et_mobile.setEnabled(false);
            btn_VerificationCode.setText(millisUntilFinished / 1000 + "s");
            btn_VerificationCode.setTextColor(Color.parseColor("#C0C0C0"));
        }

        // At zero the code button and number field are re-enabled, so another code can be
        // requested.
        @Override
        public void onFinish() {
            btn_VerificationCode.setEnabled(true);
            btn_VerificationCode.setText(R.string.str_huoquyanzhengma);
            btn_VerificationCode.setTextColor(Color.parseColor("#4BA1DD"));
            et_mobile.setEnabled(true);
        }
    };

    @Override
    public void initWindow() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_new_phone;
    }

    /**
     * Only the image-code close icon and the image get listeners here; every other view gets its
     * listener in setListener.
     */
    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_VerificationCode = (EditText) findViewById(R.id.et_VerificationCode);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_VerificationCode = (Button) findViewById(R.id.btn_VerificationCode);
        iv_clear_phone_num = (ImageView) findViewById(R.id.iv_clear_phone_num);
        iv_clear_code = (ImageView) findViewById(R.id.iv_clear_code);

        ll_tuxingyanzhengma = (LinearLayout) findViewById(R.id.ll_tuxingyanzhengma);
        et_tuxingyanzhengma = (EditText) findViewById(R.id.et_tuxingyanzhengma);
        login_tuxing_close = (ImageView) findViewById(R.id.login_tuxing_close);
        login_tuxing_close.setOnClickListener(this);
        img_tuxingyanzhengma = (ImageView) findViewById(R.id.img_tuxingyanzhengma);
        // Tapping the image requests a fresh one through getTuXingYanZhengMa.
        img_tuxingyanzhengma.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getTuXingYanZhengMa();
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        iv_clear_phone_num.setOnClickListener(this);
        iv_clear_code.setOnClickListener(this);
        btn_VerificationCode.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        // Length 11 is the only phone length that enables the code button; lengths 1 to 10 disable
        // it, and an empty field leaves it unchanged.
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon appears on every edit, then afterTextChanged hides it again at
                // exactly 0 or 11 characters.
                iv_clear_phone_num.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 11) {
                    iv_clear_phone_num.setVisibility(View.GONE);
                    btn_VerificationCode.setEnabled(true);
                    btn_VerificationCode.setTextColor(Color.parseColor("#4BA1DD"));
                } else if (s.length() == 0) {
                    iv_clear_phone_num.setVisibility(View.GONE);
                } else {
                    btn_VerificationCode.setEnabled(false);
                    btn_VerificationCode.setTextColor(Color.parseColor("#c0c0c0"));
                }
                // Covers the case where the 4-character code was typed before the number was
                // completed; this watcher only ever enables save, never disables it.
                if (s.length() == 11 && et_VerificationCode.getText().length() == 4) {
                    btn_save.setEnabled(true);
                    btn_save.setBackgroundResource(R.mipmap.btn_yuan);
                }
            }
        });
        et_VerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                iv_clear_code.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Save is enabled only when the code has 4 characters and the phone has 11;
                // any other code disables it.
                if (s.length() == 4 && et_mobile.getText().length() == 11) {
                    iv_clear_code.setVisibility(View.GONE);
                    btn_save.setEnabled(true);
                    btn_save.setBackgroundResource(R.mipmap.btn_yuan);
                } else if (s.length() == 0) {
                    iv_clear_code.setVisibility(View.GONE);
                    btn_save.setEnabled(false);
                    btn_save.setBackgroundResource(R.mipmap.rec4);
                } else {
                    btn_save.setEnabled(false);
                    btn_save.setBackgroundResource(R.mipmap.rec4);
                }
            }
        });
        // This watcher also sets the code button. It enables it only when the trimmed number has
        // 11 characters and the image code has 4. An empty image code leaves the button unchanged,
        // and any other length disables it. Each watcher acts only on edits to its own field, so
        // the button state follows whichever field was edited last.
        et_tuxingyanzhengma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                login_tuxing_close.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_mobile.getText().toString().trim().length() == 11 && s.length() == 4) {
                    login_tuxing_close.setVisibility(View.VISIBLE);
                    btn_VerificationCode.setEnabled(true);
                    // The colour resource is read as a string and passed to Color.parseColor, so
                    // it must hold a value that method accepts, such as #RRGGBB.
                    btn_VerificationCode.setTextColor(Color.parseColor(getResString(R.color.login_verification_code_text)));
                } else if (s.length() == 0) {
                    login_tuxing_close.setVisibility(View.GONE);
                } else {
                    btn_VerificationCode.setEnabled(false);
                    btn_VerificationCode.setTextColor(Color.parseColor(getResString(R.color.login_hint_text)));
                }
            }
        });
    }

    /**
     * 获取图形验证码
     */
    private void getTuXingYanZhengMa() {
        // Sends an empty JSON body, and the reply arrives in onSuccessHttp under id 278; unlike
        // the other two requests, no loading dialog is shown.
        if (NetWorkUtil.isNetworkConnected(UpdateUserNewPhoneNumActivity.this)) {
            JSONObject object = new JSONObject();
            HttpMethod.getTuXingYanZhengMa(httpUtils, object, this, 278);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * The code and save branches only check that fields are non-empty; the length rules live in
     * the text watchers, which control whether those buttons are enabled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.img_tuxingyanzhengma:
                getTuXingYanZhengMa();
                break;
            case R.id.btn_VerificationCode:
                // Stored in the field because SendLoginPassCode reads phoneNum as well as its
                // argument.
                phoneNum = et_mobile.getText().toString();
                if(StringUtil.isEmpty(phoneNum)){
                    ToastUtil.makeShortText(this, getString(R.string.str_qingshurushoujihao));
                    return;
                }

                tuxingyanzhengma = et_tuxingyanzhengma.getText().toString().trim();
                if (StringUtil.isEmpty(tuxingyanzhengma)) {
                    ToastUtil.makeShortText(UpdateUserNewPhoneNumActivity.this, "请输入图形验证码");
                    return;
                }
                SendLoginPassCode(phoneNum);
                break;
            case R.id.btn_save:
                // Both values are kept in fields for updatePhoneNum to read when it builds the
                // request.
                phoneNum = et_mobile.getText().toString();
                if(StringUtil.isEmpty(phoneNum)){
                    ToastUtil.makeShortText(this, getString(R.string.str_qingshurushoujihao));
                    return;
                }
                VerificationCode = et_VerificationCode.getText().toString();
                if(StringUtil.isEmpty(VerificationCode)){
                    ToastUtil.makeShortText(this, getString(R.string.str_qingshuruyanzhengma));
                    return;
                }
                updatePhoneNum();
                break;
            case R.id.iv_clear_phone_num:
                // Setting empty text fires the phone watcher, which hides the icon at length 0 but
                // leaves the button alone, so its grey colour is reset here.
                et_mobile.setText("");
                iv_clear_phone_num.setVisibility(View.GONE);
                btn_VerificationCode.setTextColor(Color.parseColor("#c0c0c0"));
                break;
            case R.id.iv_clear_code:
                // Clearing fires the code watcher at length 0, which also disables save.
                et_VerificationCode.setText("");
                iv_clear_code.setVisibility(View.GONE);
                btn_save.setBackgroundResource(R.mipmap.rec4);
                break;
            case R.id.login_tuxing_close:
                et_tuxingyanzhengma.setText("");
                login_tuxing_close.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取登录的验证码
     *
     * @param phone
     */
    private void SendLoginPassCode(String phone) {
        // The new dialog is shown only if the activity is not finishing.
        mDialog = new YWLoadingDialog(UpdateUserNewPhoneNumActivity.this);
        if (!isFinishing()) {
            mDialog.show();
        }
        // With no network the loading dialog shown above is dismissed on this path.
        if (NetWorkUtil.isNetworkConnected(UpdateUserNewPhoneNumActivity.this)) {
            JSONObject object = new JSONObject();
            try {
                // The body is {"parameter": {sjh, mmyz, imageCode}}. If a put throws, the stack
                // trace is printed and the request still goes out with the object as built so far.
                JSONObject params = new JSONObject();
                params.put("sjh", phone);//手机号
                // mmyz is StringUtil.getMD5 of phoneNum with a fixed second argument; phoneNum
                // equals phone here because onClick sets the field just before calling.
                String mmyz = StringUtil.getMD5(phoneNum, "YOUR_MMYZ_SALT");
                params.put("mmyz", mmyz);
                params.put("imageCode", tuxingyanzhengma);//图形验证码
                object.put("parameter", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply is handled in onSuccessHttp under id 1.
            HttpMethod.GainLoginPassCodes(httpUtils, object, this, 1);
        } else {
            mDialog.dismissLoading(mDialog);
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * 修改手机号
     */
    private void updatePhoneNum() {
        // Sends the new number as sjh, the number stored under SPUtil key sjh as dlmc, and the
        // typed text code as mmyz; the reply comes back under id 21.
        mDialog = new YWLoadingDialog(UpdateUserNewPhoneNumActivity.this);
        if (!isFinishing()) {
            mDialog.show();
        }
        if (NetWorkUtil.isNetworkConnected(UpdateUserNewPhoneNumActivity.this)) {
            JSONObject object = new JSONObject();
            try {
                JSONObject params = new JSONObject();
                params.put("sjh", phoneNum);//新手机号
                params.put("dlmc", SPUtil.getStringData("sjh", ""));
                params.put("mmyz", VerificationCode);
                object.put("parameter", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.Verificationcodelogin(httpUtils, object, this, 21);
        } else {
            mDialog.dismissLoading(mDialog);
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * Base handling runs first; ids other than 1, 21 and 278 fall through the switch untouched.
     * Each reply carries an integer code where 0 means success, and a non-empty message is shown
     * as a toast otherwise.
     */
    @Override
    public void onSuccessHttp(String result, int code) {
        super.onSuccessHttp(result, code);
        switch (code) {
            case 1: //发送登陆验证码
                if (mDialog != null) {
                    mDialog.dismissLoading(mDialog);
                }
                LogUtils.d("发送验证码成功：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int cord = object.optInt("code");
                    String res = object.optString("result");
                    String message = object.optString("message");
                    if (cord == 0) {
                        // Only a successful send starts the countdown; on failure a new image is
                        // fetched, so the user has to type the code of the new image before
                        // retrying.
                        timer.start();
                    } else {
                        getTuXingYanZhengMa();
                        if (!StringUtil.isEmpty(message)) {
                            ToastUtil.makeShortText(UpdateUserNewPhoneNumActivity.this, message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 21: //修改手机号
                if (mDialog != null) {
                    mDialog.dismissLoading(mDialog);
                }
                LogUtils.d("手机号修改成功：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int cord = object.optInt("code");
                    String res = object.optString("result");
                    String message = object.optString("message");
                    if (cord == 0) {
                        // The dialog cannot be cancelled, so btn_know is the only way out: it
                        // clears cache and saved login data, calls killAll, and opens
                        // LoginActivity with CLEAR_TOP and NEW_TASK.
                        Dialog dialog = new Dialog(UpdateUserNewPhoneNumActivity.this, R.style.Dialog);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.mobile_dialog);
                        TextView mobile_tv = (TextView) dialog.findViewById(R.id.mobile_tv);
                        mobile_tv.setText("修改成功，请重新登录");
                        Button btn_know = (Button) dialog.findViewById(R.id.btn_know);
                        btn_know.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DataCleanManager.clearAllCache(UpdateUserNewPhoneNumActivity.this);
                                SPUtil.exit();
                                dialog.dismiss();
                                killAll();
                                Intent intent = new Intent(UpdateUserNewPhoneNumActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        dialog.show();
                    } else {
                        if (!StringUtil.isEmpty(message)) {
                            ToastUtil.makeShortText(UpdateUserNewPhoneNumActivity.this, message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 278://图形验证码
                LogUtils.d("图形验证码获取成功：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int cord = object.optInt("code");
                    String res = object.optString("result");
                    String message = object.optString("message");
                    if (cord == 0) {
                        // The result string is turned into a Bitmap by StringUtil.stringtoBitmap
                        // and replaces the image currently shown.
                        Bitmap bitmap = StringUtil.stringtoBitmap(res);
                        img_tuxingyanzhengma.setImageBitmap(bitmap);
                    } else {
                        if (!StringUtil.isEmpty(message)) {
                            ToastUtil.makeShortText(this, message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Any failed request, the image request included, only gets its loading dialog dismissed here;
     * this override shows no message and leaves field and button states as they were.
     */
    @Override
    public void onFailureHttp(HttpException error, String msg, int code) {
        super.onFailureHttp(error, msg, code);
        LogUtils.d("请求失败！" );
        if (mDialog != null) {
            mDialog.dismissLoading(mDialog);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating views after the activity is destroyed.
        timer.cancel();
    }
}
