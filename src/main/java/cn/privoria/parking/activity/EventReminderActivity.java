/*
 * Shows a promotion screen built from a ParkingActivityVo.ResultBean extra, with a five-second
 * skip countdown, while it tries automatic login with the stored authkey and sjh. The tag-153
 * login response only fills loginCode and resultInfo. loginResult acts on those values when the
 * countdown runs out, when the skip button is tapped, or when the activity restarts. If no
 * response has been parsed yet, loginResult sends the login again with tag 256, and that response
 * calls loginResult at once. Every other outcome opens MainActivity and finishes this screen; code
 * 0 first saves the returned authkey and id.
 */
package cn.privoria.parking.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.LoginInfoBean;
import cn.privoria.parking.bean.ParkingActivityVo;
import cn.privoria.parking.http.AnsynHttpRequest;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReminderActivity extends BaseActivity implements View.OnClickListener {
    private LoginInfoBean logininfobean;
    private Button btn_sport;
    private ImageView ll_action_sport;
    private TextView mTextViewTZ;
    private String resultInfo;
    /**
     * Stays -1 until a login response is parsed. Because optInt gives 0 for a missing "code", such
     * a body is treated as a successful login.
     */
    private int loginCode = -1;
    /**
     * Null when the extra is absent. The screen then shows no image and starts no countdown, and
     * the getter calls in onClick throw inside the try, so the detail page opens without extras.
     */
    private ParkingActivityVo.ResultBean parkingActivityVo;


    @Override
    public void initWindow() {
        StatusBarUtil.setTransparent(EventReminderActivity.this);
        StatusBarUtil.setLightMode(EventReminderActivity.this);
    }

    @Override
    public void initView() {
        btn_sport = (Button) findViewById(R.id.btn_sport);
        ll_action_sport = (ImageView) findViewById(R.id.ll_action_sport);
        mTextViewTZ = (TextView) findViewById(R.id.textview_tz);

        // The skip button stays disabled until the tag-153 login response, or its failure, arrives.
        btn_sport.setClickable(false);
        btn_sport.setEnabled(false);

    }

    @Override
    public void initData() {
        parkingActivityVo = (ParkingActivityVo.ResultBean) getIntent().getSerializableExtra("parkingActivityVo");
        if (parkingActivityVo!=null){
            //网络加载图片
            BitmapUtils bitmapUtils = new BitmapUtils(EventReminderActivity.this);
            bitmapUtils.display(ll_action_sport, parkingActivityVo.getZttp());
            //设置倒计时 5秒钟
            countdowntimer.start();
            int jyqydd = parkingActivityVo.getSfqy();
            // Only an sfqy value of 1 makes the image open the detail page.
            if(1==jyqydd){
                ll_action_sport.setOnClickListener(this);
            }

        }
        // Runs whether or not the extra was present.
        AutoLogin(153);
    }


    @Override
    public void setListener() {
        mTextViewTZ.setOnClickListener(this);
        btn_sport.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sport:
                // The timer is cancelled first so that a later tick cannot call loginResult a
                // second time.
                countdowntimer.cancel();
                loginResult();
                break;
            case R.id.ll_action_sport:
            case R.id.textview_tz:
                countdowntimer.cancel();
                Intent intent = new Intent(this, H5WebViewActivity.class);
                try {
                    intent.putExtra("H5_url",parkingActivityVo.getXqtp());
                    intent.putExtra("tv_title",parkingActivityVo.getZtmc());
                }catch (Exception e){
                    e.printStackTrace();
                }

                startActivity(intent);
                break;

            default:
                break;
        }
    }
    /**
     * l is milliseconds left. Integer division minus one sets the label, e.g. l = 3990 gives
     * seconds 3 and shows 2s. A tick with l between 1000 and 1999 gives 0 and calls loginResult,
     * so the move on happens from onTick, not from onFinish.
     */
    CountDownTimer countdowntimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long l) {

            long seconds = l / 1000;
            btn_sport.setText(getString(R.string.str_tiaoguo) + (seconds - 1) + "s)");
            if (seconds - 1 == 0) {
                btn_sport.setText(R.string.str_tiaoguo1);
                loginResult();
            }
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Both stored values must be non-empty to send {"parameter":{"sjh":…,"dlmc":"","mmyz":""}}.
     * The tag decides whether the response only stores the result (153) or acts on it at once
     * (256).
     */
    private void AutoLogin(int tag) {
        String authkey = SPUtil.getStringData("authkey", "");
        String sjh = SPUtil.getStringData("sjh", "");
        Log.i("", ": " + sjh);
        if (!StringUtil.isEmpty(authkey) && !StringUtil.isEmpty(sjh)) {
            JSONObject paramsObject = new JSONObject();
            try {
                JSONObject prent = new JSONObject();
                prent.put("sjh", sjh);
                prent.put("dlmc", "");
                prent.put("mmyz", "");
                paramsObject.put("parameter", prent);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.AutoLogins(httpUtils, paramsObject, this, tag);

        } else {
            // 未登录过，直接进入主页面
            countdowntimer.cancel();
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            ActivityStack.getInstance().finishActivity(this);
        }
    }

    @Override
    public void onSuccessHttp(String result, int tag) {
        super.onSuccessHttp(result, tag);

        switch (tag) {
            // Stores the outcome and enables skipping but does not leave the screen; the countdown
            // or a tap finishes that.
            case 153:
                LogUtils.d("自动登录成功：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    loginCode = object.optInt("code");
                    resultInfo = object.optString("result");
                    btn_sport.setClickable(true);
                    btn_sport.setEnabled(true);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
                break;
            case 256:
                LogUtils.d("自动登录成功：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    loginCode = object.optInt("code");
                    resultInfo = object.optString("result");
                    loginResult();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * The button is enabled on any failure. After a tag-153 failure loginCode is still -1, so a
     * tap retries through tag 256.
     */
    @Override
    public void onFailureHttp(HttpException error, String msg, int tag) {
        super.onFailureHttp(error, msg, tag);
        LogUtils.d("请求失败！");
        btn_sport.setClickable(true);
        btn_sport.setEnabled(true);
        // A failed retry goes straight to the main page, as the splash screen does.
        if (tag == 256) {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            ActivityStack.getInstance().finishActivity(this);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_eventremind;
    }

    /**
     * Coming back, for example from the detail page, stops the countdown and moves on at once
     * using whatever login result is stored.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        countdowntimer.cancel();
        loginResult();
    }

    /**
     * The -1 branch is the only one that stays on this screen; it waits for the tag-256 response.
     */
    private void loginResult() {
        if (loginCode == -1) {
            AutoLogin(256);
        } else if (loginCode == 0) {
            // resultInfo holds the "result" field as a string, and here it is parsed into
            // LoginInfoBean to take the new authkey and user id.
            logininfobean = AnsynHttpRequest.parser.fromJson(resultInfo, LoginInfoBean.class);
            String authKey = logininfobean.getAuthKey();
            SPUtil.saveStringData("authkey", authKey);
            long id = logininfobean.getId();
            SPUtil.saveLongData("id", id);
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            ActivityStack.getInstance().finishActivity(this);
        } else if (loginCode == 1002 || loginCode == 1003) {
            ToastUtil.makeShortText(this, getString(R.string.str_zidongdengluguoqi));
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            ActivityStack.getInstance().finishActivity(this);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_zidongdengluguoqi));
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            ActivityStack.getInstance().finishActivity(this);
        }
    }
}
