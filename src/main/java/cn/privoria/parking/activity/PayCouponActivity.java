/*
 * Shows the coupons attached to a payment, read from a JSON string passed in the launching Intent,
 * and lets the user toggle each coupon's checked flag. initData parses the JSON into a
 * PayCouponModel and feeds its coupon list to the adapter built in initView. Item taps flip flags
 * on the model's entries. Pressing back posts the model, with its current flags, on EventBus as an
 * UpdateYHQEvent and closes the screen.
 */
package cn.privoria.parking.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.privoria.parking.R;
import cn.privoria.parking.activity.evevnt.UpdateYHQEvent;
import cn.privoria.parking.adapter.PayCouponAdapter;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.PayCouponModel;
import cn.privoria.parking.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PayCouponActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRelativeBack;
    private RecyclerView mRecyCleViewPayCoupon;
    private PayCouponAdapter mAdapter;
    /**
     * Parsed response that item taps edit and back sends out; it stays null when the extra is
     * missing or its JSON does not parse.
     */
    private PayCouponModel mPayCouponModel;

    private String mPayCouponResponse;

    @Override
    public void initWindow() {
    }

    @Override
    public void initView() {
        mRelativeBack = findViewById(R.id.back);
        //优惠券
        mRecyCleViewPayCoupon = findViewById(R.id.recycleview_pay_coupon);
        // initData uses this adapter, so initView must run before initData.
        mAdapter = new PayCouponAdapter(R.layout.item_paycoupon_layout);
        mRecyCleViewPayCoupon.setLayoutManager(new LinearLayoutManager(this));
        mRecyCleViewPayCoupon.setHasFixedSize(true);
        mRecyCleViewPayCoupon.setNestedScrollingEnabled(false);//禁止滑动
        mRecyCleViewPayCoupon.setFocusable(false);//使之不获取焦点
        mRecyCleViewPayCoupon.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // A failure here, such as a missing extra or a response without a result, is caught and
        // only printed, leaving the list empty; the click listener below is still attached.
        try {
            mPayCouponResponse = getIntent().getStringExtra("mPayCouponResponse");
            Gson gson = new Gson();
            // 要解析的json数据
            mPayCouponModel = gson.fromJson(mPayCouponResponse, new TypeToken<PayCouponModel>() {
            }.getType());
            // Code 0 means success; any other code shows the server's message as a toast.
            if (mPayCouponModel.getCode() == 0) {
                List<PayCouponModel.ResultBean.CouponOrderRelationBean> couponOrderRelation = mPayCouponModel
                        .getResult().getCouponOrderRelation();
                // An empty coupon list clears the adapter and shows the shared empty-record layout
                // instead.
                if (couponOrderRelation.size() == 0) {
                    mAdapter.setList(null);
                    mAdapter.setEmptyView(R.layout.layout_bill_record_empty);
                } else {
                    mAdapter.setList(couponOrderRelation);
                }
            } else {
                ToastUtil.show(PayCouponActivity.this, mPayCouponModel.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                PayCouponModel.ResultBean.CouponOrderRelationBean
                        couponOrderRelationBean = mAdapter.getData().get(position);
                // The flag is toggled through the model's list at the same position as the tapped
                // row, so the model posted on exit carries it; notifyDataSetChanged then redraws
                // all rows.
                if (couponOrderRelationBean.getParkingUserCouponVo().isCheck()) {
                    mPayCouponModel.getResult().getCouponOrderRelation().get(position).getParkingUserCouponVo().setCheck(false);
                } else {
                    mPayCouponModel.getResult().getCouponOrderRelation().get(position).getParkingUserCouponVo().setCheck(true);
                }

                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setListener() {
        mRelativeBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            if (mAdapter != null) {
                // The model is posted even if it is null after a failed parse.
                EventBus.getDefault().post(new UpdateYHQEvent(mPayCouponModel));
            }
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_coupon;
    }
}
