/*
 * Shows the details of one parking card handed in by the caller and lets the user go on to buy it.
 * initData fills the text views from the record in the "cardRecord" extra. The Buy button passes
 * that same record on to MonthCardBuyOrderActivity. The views looked up in initView are used by
 * both initData and setListener, so they must be found before either runs.
 */
package cn.privoria.parking.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.ParkingCardBean;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;

public class MonthCardDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back;

    private TextView tvCardName, tvStock, tvPrice, tvOriginalPrice,
            tvCardNameDetail, tvAvailableCarType, tvAvailableParkingLot,
            tvCardDuration, tvCardActivationTime, buyCardTips;

    private Button btnBuy;

    /**
     * Card record read from the starting Intent. It stays null when no extra was passed, and then
     * every text view keeps its layout text.
     */
    private ParkingCardBean.ResultBean.RecordsBean cardRecord;

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        back = findViewById(R.id.back);
        tvCardName = findViewById(R.id.tv_card_name);
        tvStock = findViewById(R.id.tv_stock);
        tvPrice = findViewById(R.id.tv_price);
        tvOriginalPrice = findViewById(R.id.tv_original_price);
        tvCardNameDetail = findViewById(R.id.tv_card_name_detail);
        tvAvailableCarType = findViewById(R.id.tv_available_car_type);
        tvAvailableParkingLot = findViewById(R.id.tv_available_parking_lot);
        tvCardDuration = findViewById(R.id.tv_card_duration);
        tvCardActivationTime = findViewById(R.id.tv_card_activation_time);
        buyCardTips = findViewById(R.id.buy_card_tips);
        btnBuy = findViewById(R.id.btn_buy);
    }

    @Override
    public void initData() {
        cardRecord = (ParkingCardBean.ResultBean.RecordsBean) getIntent().getSerializableExtra("cardRecord");
        if (cardRecord != null) {
            // setFlags replaces the paint's flags instead of adding to them, so anti-aliasing is
            // set again alongside the strike-through on the list price.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOriginalPrice.setText(StringUtil.convertFentoYuan(cardRecord.getPriceTag()));
            tvPrice.setText(StringUtil.convertFentoYuan(cardRecord.getActualPrice()));
            tvStock.setText("库存" + cardRecord.getStock() + "张");
            tvCardName.setText(cardRecord.getCardName());
            tvCardNameDetail.setText("停车卡名称：" + cardRecord.getCardName());
            // Activation-way codes 1, 2 and 3 each get their own label; any other value leaves
            // this view with its layout text.
            if (cardRecord.getActivateWay() == 1) {
                tvCardActivationTime.setText("停车卡激活方式：" + "续费激活");
            } else if (cardRecord.getActivateWay() == 2) {
                tvCardActivationTime.setText("停车卡激活方式：" + "定时激活");
            } else if (cardRecord.getActivateWay() == 3) {
                tvCardActivationTime.setText("停车卡激活方式：" + "次日激活");
            }

            tvAvailableCarType.setText("可用车辆类型：" + StringUtil.convertVehicleType(cardRecord.getVehicleType()));
            tvCardDuration.setText("停车卡时长：" + cardRecord.getCardDuration() + "天");
            tvAvailableParkingLot.setText("可用车场：" + cardRecord.getAreaName());
        }
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                // Back closes this screen through the shared ActivityStack rather than by calling
                // finish directly.
                ActivityStack.getInstance().finishActivity(MonthCardDetailActivity.this);
                break;
            case R.id.btn_buy:
                Intent intent = new Intent(this, MonthCardBuyOrderActivity.class);
                // The record is forwarded under the same "cardRecord" key it arrived with, so the
                // order screen reads it the same way.
                intent.putExtra("cardRecord", cardRecord);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_card_detail;
    }
}
