/*
 * Shows the user's coupons in a list. initView attaches a CouponAdapter to the RecyclerView.
 * initData sends a request with an empty "parameter" object when a network is present, or shows a
 * toast when it is not. onSuccessHttp then fills the adapter from the response tagged 57. Body
 * codes 1002 and 1003 lead to the login prompt, and any other non-zero code is shown as a toast.
 */
package cn.privoria.parking.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.privoria.parking.R;
import cn.privoria.parking.adapter.CouponAdapter;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.CardCouponBean;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.GsonUtil;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠券（未使用、未过期）
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private RecyclerView rv_coupon;
    private CouponAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        rv_coupon = (RecyclerView) findViewById(R.id.rv_coupon);
        // The adapter is created empty here, with item_paycoupon_layout for each row, and
        // onSuccessHttp fills it later.
        mAdapter = new CouponAdapter(R.layout.item_paycoupon_layout);
        rv_coupon.setLayoutManager(new LinearLayoutManager(this));
        rv_coupon.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject object = new JSONObject();
            try {
                object.put("parameter", new JSONObject());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 57 is the request tag, and onSuccessHttp reacts only to responses carrying it, so
            // both numbers must change together.
            HttpMethod.getUserCoupons(httpUtils, object, this, 57);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            ActivityStack.getInstance().finishActivity(this);
        }
    }

    @Override
    public void onSuccessHttp(String result, int code) {
        // BaseActivity handles every response first, including ones with other tags.
        super.onSuccessHttp(result, code);
        if (code == 57) {
            LogUtils.d("优惠券列表：" + result);
            try {
                CardCouponBean bean = GsonUtil.GsonToBean(result, CardCouponBean.class);
                switch (bean.getCode()) {
                    case 0:
                        // A null result and an empty record list both end in the empty layout
                        // instead of rows.
                        if (bean.getResult() != null && bean.getResult().getRecords().size() > 0) {
                            mAdapter.setList(bean.getResult().getRecords());
                        } else {
                            // Clearing the list first removes rows from an earlier load, so the
                            // empty view can show.
                            mAdapter.setList(null);
                            mAdapter.setEmptyView(R.layout.layout_bill_record_empty);
                        }
                        break;
                    case 1002:
                    case 1003:
                        // Both codes share one branch, which opens the login prompt from
                        // JieKouDiaoYongUtils.
                        JieKouDiaoYongUtils.loginTanKuan(this);
                        break;
                    default:
                        ToastUtil.makeShortText(this, bean.getMessage());
                        break;
                }
            } catch (Exception e) {
                // Parse or bind failures are only printed, and the list keeps whatever it showed
                // before.
                e.printStackTrace();
            }
        }
    }
}
