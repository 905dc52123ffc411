/*
 * Shows a wallet screen with four amounts from a balance request and a coupon count from a coupon
 * request, and its rows and buttons open other activities. getTotalBalance sends both requests
 * with one shared body, and each reply comes back through onSuccessHttp, where the tag sent with
 * the request (9 or 57) picks the branch. The reply branches and setListener use the view fields,
 * so they rely on initView having filled them first. Requests go out from initData, again on each
 * onRestart, and once more 2.5 seconds after every onResume.
 */
package cn.privoria.parking.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.CouponReceive;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包
 */
public class MyBalanceActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_back_MyBurse;
    /**
     * Reply 9 fills the three amount views here, and reply 57 writes the coupon count into text1;
     * tv_fapiao and tv_recharge act as buttons.
     */
    private TextView tv_fapiao, tv_mywalley_yue, tv_recharge, tv_my_wallet_zsje, tv_my_wallet_czje, text1;
    /**
     * Holds the fourth amount from reply 9, formatted from the "lpkje" field.
     */
    private TextView tv_my_lpk_czje;

    /**
     * Row containers used as buttons; their clicks are dispatched by view id in onClick.
     */
    private LinearLayout ll_yueka, ll_daijinjuan, ll_jiaoyijilu, ll_yinhangka;

    /**
     * Keeps the coupon list from the last successful reply 57; only its size is shown.
     */
    private List<CouponReceive>  list;


    @Override
    public int getLayoutId() {

        return R.layout.activity_my_balance;
    }

    @Override
    public void initWindow() {

        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);

    }

    @Override
    public void initView() {

        // ll_jiaoyijilu is looked up by the id ll_iiaoyijilu, which is the same id the matching
        // onClick case tests.
        iv_back_MyBurse = (ImageView) findViewById(R.id.iv_back_MyBurse);
        tv_fapiao = (TextView) findViewById(R.id.tv_fapiao);
        text1 = (TextView) findViewById(R.id.text1);
        tv_mywalley_yue = (TextView) findViewById(R.id.tv_mywalley_yue);
        tv_my_wallet_zsje = (TextView) findViewById(R.id.tv_my_wallet_zsje);
        tv_my_wallet_czje = (TextView) findViewById(R.id.tv_my_wallet_czje);
        tv_my_lpk_czje = (TextView) findViewById(R.id.tv_my_lpk_czje);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        ll_yueka = (LinearLayout) findViewById(R.id.ll_yueka);
        ll_daijinjuan = (LinearLayout) findViewById(R.id.ll_daijinjuan);
        ll_jiaoyijilu = (LinearLayout) findViewById(R.id.ll_iiaoyijilu);
        ll_yinhangka = (LinearLayout) findViewById(R.id.ll_yinhangka);


    }

    @Override
    public void initData() {


        // First fetch of both the balance and the coupon count when the screen is set up.
        getTotalBalance();
    }

    @Override
    public void setListener() {

        // Every listener is this activity, so onClick tells the views apart by id.
        iv_back_MyBurse.setOnClickListener(this);
        tv_fapiao.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
        ll_yueka.setOnClickListener(this);
        ll_daijinjuan.setOnClickListener(this);
        ll_jiaoyijilu.setOnClickListener(this);
        ll_yinhangka.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The Handler is created on the main thread, so the delayed fetch also runs there. Each
        // onResume posts one more fetch, and that fetch is sent even if the screen has been left
        // by then.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                getTotalBalance();
            }
        }, 2500);    //延时2500毫秒


    }


    /**
     * Sends the balance request for the user id stored under "id", falling back to 0 when none is
     * saved, and the coupon list request; the replies arrive in onSuccessHttp with codes 9 and 57.
     * Without a network only a toast is shown.
     */
    public void getTotalBalance() {


        if (NetWorkUtil.isNetworkConnected(this)) {

            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            try {
                // The body sent has the form {"parameter":{"id":42}}, where 42 stands for the
                // stored id.
                jsonObject1.put("id", SPUtil.getLongData("id", 0l));
                jsonObject.put("parameter", jsonObject1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Each branch in onSuccessHttp updates only its own views, so the two replies can
            // arrive in either order.
            HttpMethod.AppUsergetTotalBalances(httpUtils, jsonObject, MyBalanceActivity.this, 9);
            HttpMethod.getUserCoupons(httpUtils, jsonObject, MyBalanceActivity.this, 57);


        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));

        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_back_MyBurse:
                ActivityStack.getInstance().finishActivity(this);


                break;

            case R.id.tv_fapiao:

                startActivity(new Intent(this, FaPiaoActivity.class));

                break;


            case R.id.tv_recharge:

                startActivity(new Intent(this, RechargeActivity.class));

                break;

            case R.id.ll_yueka:
                startActivity(new Intent(this, MonthCardActivity.class));

                break;

            case R.id.ll_daijinjuan:
                startActivity(new Intent(this, CouponActivity.class));

                break;


            case R.id.ll_iiaoyijilu:
                startActivity(new Intent(this, BillActivity.class));

                break;
        }


    }


    /**
     * Asks for confirmation before opening the phone dialer with a fixed number; Cancel only
     * closes the dialog.
     */
    public void showAlertDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_personal_info, null);
        // show() has to come before setContentView, because AlertDialog installs its own content
        // when it is first created; the custom layout set afterwards replaces it.
        dialog.show();
        dialog.setContentView(view);


        final TextView tv_dialog_title, tv_Cancle, tv_Sure;


        tv_Cancle = (TextView) view.findViewById(R.id.tv_Cancle);
        tv_Sure = (TextView) view.findViewById(R.id.tv_Sure);

        tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);


        tv_Sure.setText(R.string.str_bohao);
        tv_dialog_title.setText(R.string.str_kaifapiaoqing);


        tv_Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();


            }
        });


        tv_Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // ACTION_DIAL only fills in the number in the dialer and does not place the call,
                // so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialog.dismiss();

            }
        });


    }


    /*
        请求失败一系列方法*/
    @Override
    public void onFailureHttp(HttpException error, String msg, int throwwhere) {
        // Failures are only logged, so the views keep whatever values they showed before.
        super.onFailureHttp(error, msg, throwwhere);
        LogUtils.d("获取失败");
    }

    @Override
    public void onSuccessHttp(String resJson, int responseCode) {
        super.onSuccessHttp(resJson, responseCode);

        switch (responseCode) {

            // This branch handles the coupon list tagged 57, which getTotalBalance sends beside the
            // balance request.
            case 57:
                LogUtils.d("获取用户优惠券：" + resJson);
                try {

                    // Unlike branch 9, this uses getString, so a reply without "result" or
                    // "message" throws, lands in the catch, and leaves text1 unchanged.
                    JSONObject object = new JSONObject(resJson);
                    int code = object.optInt("code");
                    String result = object.getString("result");
                    String message = object.getString("message");
                    // Only code 0 updates the count; codes 1001, 1002 and 1003 are deliberately
                    // left without any action here.
                    if (code == 0) {

                        Gson gson = new Gson();
                        Type type = new TypeToken<List<CouponReceive>>() {
                        }.getType();
                        // Gson yields null when "records" is absent, so the size check below would
                        // throw.
                        list = gson.fromJson(new JSONObject(result).optString("records"), type);
                        if (list.size() == 0) {
                            text1.setText("0张");

                        } else {

                            // For example, three records give the text "3张".
                            text1.setText(String.valueOf(list.size()) + "张");

                        }
                    } else if (code == 1001) {


                    } else if (code == 1002) {

                    } else if (code == 1003) {

                    } else {
                        // A toast with the server message appears only when "result" is non-empty.
                        if (StringUtil.isEmpty(result)) {

                        } else {
                            ToastUtil.makeShortText(this, message);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;

            case 9:
                LogUtils.d("获取账户余额：" + resJson);
                try {

                    JSONObject object = new JSONObject(resJson);
                    int code = object.optInt("code");
                    String result = object.optString("result");
                    String message = object.optString("message");
                    if (code == 0) {

                        // The amounts arrive as strings holding integer hundredths. For example,
                        // "zje":"12345" is parsed to 12345, becomes 123.45 after dividing by 100,
                        // and is shown as "123.45".
                        JSONObject object2 = object.optJSONObject("result");

                        int zje = Integer.parseInt(object2.optString("zje"));

                        double zj = zje;


                        // The division is done on a double so the fractional part is kept; with
                        // int division 12345 / 100 would lose the .45.
                        double zj2 = zj / 100;

                        int zsje = Integer.parseInt(object2.optString("zsje"));

                        double zs = zsje;


                        double zs2 = zs / 100;


                        int czje = Integer.parseInt(object2.optString("czje"));

                        double cz = czje;


                        double cz2 = cz / 100;


                        int lpkje = Integer.parseInt(object2.optString("lpkje"));
                        double lpk = lpkje;

                        double lpk2 = lpk / 100;


                        // "%.2f" always prints two decimals, so a value of 5 hundredths is shown
                        // as "0.05".
                        String residue_money2 = String.format("%.2f", zj2);


                        String zsje2 = String.format("%.2f", zs2);

                        String czje2 = String.format("%.2f", cz2);
                        String lplkje2 = String.format("%.2f", lpk2);


                        tv_mywalley_yue.setText(residue_money2);

                        tv_my_wallet_zsje.setText(zsje2 + "");

                        tv_my_wallet_czje.setText(czje2 + "");
                        tv_my_lpk_czje.setText(lplkje2 + "");

                    } else if (code == 1002) {
                        // Codes 1002 and 1003 are treated the same way, by handing this activity
                        // to JieKouDiaoYongUtils.loginTanKuan.
                        JieKouDiaoYongUtils.loginTanKuan(MyBalanceActivity.this);

                    } else if (code == 1003) {
                        JieKouDiaoYongUtils.loginTanKuan(MyBalanceActivity.this);
                    } else {
                        // Any other code shows the message, but only when "result" is non-empty.
                        if (StringUtil.isEmpty(result)) {

                        } else {
                            ToastUtil.makeShortText(this, message);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Returning to the screen fetches right away here, and the onResume that follows schedules
        // another fetch 2.5 seconds later.
        getTotalBalance();
    }
}
