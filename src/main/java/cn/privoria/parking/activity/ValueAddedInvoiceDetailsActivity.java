/*
 * Fetches one invoice record from the server by id and fills the detail labels with it. initData
 * reads the "id" extra and calls postFaPiaoHistoryDetails, which shows a loading dialog and posts
 * the request tagged 280. onSuccessHttp picks out that tag, closes the dialog, and either shows
 * the parsed fields, starts the login prompt, or shows the server message. The dialog held in
 * mDialog is closed on success, on failure, and when there is no network. The labels must already
 * be bound by initView before a response arrives.
 */
package cn.privoria.parking.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.ValueAddedInvoiceDetailsBean;
import cn.privoria.parking.customview.YWLoadingDialog;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.DateUtils;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueAddedInvoiceDetailsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView tv_fapiao_tt, tv_fapiao_skf, tv_fapiao_je, tv_fapiao_sj, tv_fapiao_nr, tv_title;
    private LinearLayout ll_ckfp;
    /**
     * Record id sent to the server; it is -1 when the caller gave no "id" extra, and that value is
     * still sent.
     */
    private long id;
    /**
     * A new dialog is created for each request, and both HTTP callbacks dismiss it.
     */
    private YWLoadingDialog mDialog;

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        back = findViewById(R.id.back);
        tv_title = findViewById(R.id.tv_title);
        tv_fapiao_tt = findViewById(R.id.tv_fapiao_tt);
        tv_fapiao_skf = findViewById(R.id.tv_fapiao_skf);
        tv_fapiao_je = findViewById(R.id.tv_fapiao_je);
        tv_fapiao_sj = findViewById(R.id.tv_fapiao_sj);
        tv_fapiao_nr = findViewById(R.id.tv_fapiao_nr);
        ll_ckfp = findViewById(R.id.ll_ckfp);
        back = findViewById(R.id.back);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        id = intent.getLongExtra("id", -1);
        postFaPiaoHistoryDetails();
    }

    @Override
    public void setListener() {
        ll_ckfp.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void postFaPiaoHistoryDetails() {
        mDialog = new YWLoadingDialog(this);
        // Skips showing the dialog once the activity is finishing, because its window may already
        // be gone.
        if (!this.isFinishing()) {
            mDialog.show();
        }
        if (NetWorkUtil.isNetworkConnected(this)) {
            // Request body has the shape {"parameter":{"id":<id>}}.
            JSONObject param = new JSONObject();
            JSONObject json = new JSONObject();
            try {
                json.put("id", id);
                param.put("parameter", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Tag 280 is what onSuccessHttp compares against to recognise this response.
            HttpMethod.postFaPiaoHistoryDetails(httpUtils, param, this, 280);
        } else {
            // With no connection, the dialog is closed straight away and a "check network" toast
            // is shown; nothing is sent.
            mDialog.dismissLoading(mDialog);
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onSuccessHttp(String json, int what) {
        super.onSuccessHttp(json, what);
        // Responses with any other tag are left to the superclass.
        if (what == 280) {
            if (mDialog != null) {
                mDialog.dismissLoading(mDialog);
            }
            LogUtils.d("获取发票历史记录详情：" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.optInt("code");
                String result = jsonObject.optString("result");
                String msg = jsonObject.optString("message");
                // Code 0 means success; the "result" object is mapped by Gson onto
                // ValueAddedInvoiceDetailsBean.
                if (code == 0) {
                    ValueAddedInvoiceDetailsBean valueAddtInvoiceHistoryBean = new Gson().fromJson(jsonObject.optJSONObject("result").toString(), ValueAddedInvoiceDetailsBean.class);
                    tv_fapiao_tt.setText(valueAddtInvoiceHistoryBean.getTitleName());
                    tv_fapiao_skf.setText(valueAddtInvoiceHistoryBean.getCollectingCompany());
                    // The amount is passed through StringUtil.convertFentoYuan before it is
                    // displayed.
                    tv_fapiao_je.setText(StringUtil.convertFentoYuan(valueAddtInvoiceHistoryBean.getAmount()));
                    // The creation timestamp is turned into a string and formatted by
                    // DateUtils.timeStamp2Date, with an empty pattern argument.
                    tv_fapiao_sj.setText(DateUtils.timeStamp2Date(String.valueOf(valueAddtInvoiceHistoryBean.getCreateDate()), ""));
                    tv_fapiao_nr.setText(valueAddtInvoiceHistoryBean.getBizContent());
                } else if (code == 1002 || code == 1003) {
                    JieKouDiaoYongUtils.loginTanKuan(this);
                } else {
                    // The server message is toasted only when the "result" string is non-empty.
                    if (!StringUtil.isEmpty(result)) {
                        ToastUtil.makeShortText(this, msg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int what) {
        // Failure of any request only closes the dialog; the labels keep whatever they held
        // before.
        super.onFailureHttp(error, msg, what);
        if (mDialog != null) {
            mDialog.dismissLoading(mDialog);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled here; clicks on any other registered view do nothing.
        switch (v.getId()) {
            case R.id.back:
                ActivityStack.getInstance().finishActivity(this);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_value_added_invoice_details;
    }
}
