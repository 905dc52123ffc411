/*
 * Android screen that lists payment records a user can turn into an invoice, shows their balance
 * and starts an invoice application for the selected records. Two requests run through HttpMethod
 * and come back to onSuccessHttp or onFailureHttp, told apart by request code: 288 for the balance
 * and 281 for a page of records. The record list fapiaoBeans is shared by reference with
 * FaPiaoAdapter. Each row's select flag drives the shown total and the ids that are submitted. The
 * checkboxes edit the set of business types in bizArr, and each change reloads page 1. Pulling
 * down reloads page 1 and pulling up appends the next page until totalPages is reached.
 */
package cn.privoria.parking.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.ArraySet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.adapter.FaPiaoAdapter;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.FapiaoBean;
import cn.privoria.parking.customview.YWLoadingDialog;
import cn.privoria.parking.http.Constant;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, checkbox changes, both pull directions of the list and the
 * adapter's row-selection callback.
 */
public class FaPiaoActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        FaPiaoAdapter.OnSelectMoneyClick {

    private RelativeLayout back;

    private Button btn_all_select;

    private ImageView iv_question;

    /**
     * Record-type filters; onCheckedChanged maps cb_paring_money to business type 1,
     * cb_paring_card to 10 and cb_recharge to 5.
     */
    private CheckBox cb_paring_money, cb_paring_card, cb_recharge;

    /**
     * 申请开具
     */
    private Button btn_submit;

    /**
     * tv_je shows the total of the selected rows, tv_money the account balance from request 288.
     */
    private TextView tv_je, tv_money, tv_fapiao_history;

    private PullToRefreshListView lv_bill_record;

    private YWLoadingDialog mDialog;

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fapiao;
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        tv_fapiao_history = (TextView) findViewById(R.id.tv_fapiao_history);
        btn_all_select = (Button) findViewById(R.id.btn_all_select);//全选
        tv_je = (TextView) findViewById(R.id.tv_je);
        iv_question = (ImageView) findViewById(R.id.iv_question);
        cb_paring_money = (CheckBox) findViewById(R.id.cb_paring_money);
        cb_paring_card = (CheckBox) findViewById(R.id.cb_paring_card);
        cb_recharge = (CheckBox) findViewById(R.id.cb_recharge);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_money = (TextView) findViewById(R.id.tv_money);  // 余额
        lv_bill_record = (PullToRefreshListView) findViewById(R.id.lv_Bill_Record);

    }

    /**
     * The adapter holds this same list object, so changes here only need notifyDataSetChanged to
     * appear on screen.
     */
    private ArrayList<FapiaoBean> fapiaoBeans;

    private FaPiaoAdapter faPiaoAdapter;
    /**
     * Only used to store the "total" count from the latest record response.
     */
    private FapiaoBean fapiaoBean = new FapiaoBean();
    private boolean isRefresh = false;
    /**
     * One-based page sent in each record request; set to 1 on a filter change or pull-down and
     * raised only by a pull-up while below totalPages.
     */
    private int pageNo = 1;
    /**
     * Taken from the "pages" field of the last record response; it stays 0 until one arrives, so
     * an earlier pull-up only shows the end-of-data message.
     */
    private int totalPages;
    /**
     * Business types sent as "bizTypes"; every record request is built from its current contents.
     */
    private Set<Integer> bizArr;

    @Override
    public void initData() {
        fapiaoBeans = new ArrayList<>();
        faPiaoAdapter = new FaPiaoAdapter(this, fapiaoBeans, this);
        lv_bill_record.setAdapter(faPiaoAdapter);
        // The inflated placeholder replaces the list whenever the adapter has no rows.
        View view = LayoutInflater.from(this).inflate(R.layout.overtimetask_nulldata, null);
        lv_bill_record.setEmptyView(view);
        // BOTH enables pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh).
        lv_bill_record.setMode(PullToRefreshBase.Mode.BOTH);
        lv_bill_record.setOnRefreshListener(this);
        postFaPiaoData();

        // The first record request asks only for type 1, the type that cb_paring_money toggles.
        bizArr = new ArraySet<>();
        bizArr.add(1);
        postData(bizArr.toArray());
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        tv_fapiao_history.setOnClickListener(this);
        btn_all_select.setOnClickListener(this);
        iv_question.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        cb_paring_money.setOnCheckedChangeListener(this);
        cb_paring_card.setOnCheckedChangeListener(this);
        cb_recharge.setOnCheckedChangeListener(this);
    }

    // 我的余额
    private void postFaPiaoData() {
        // A new dialog is made on each call; it is shown only while the activity is not finishing
        // and is dismissed on the 288 response, on any failure, or at once when offline.
        mDialog = new YWLoadingDialog(this);
        if (!isFinishing()) {
            mDialog.show();
        }
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            try {
                jsonObject.put("appType", Constant.ANDROID_TYPE);
                jsonObject.put("version", JieKouDiaoYongUtils.getVerName(this));
                jsonObject.put("authKey", SPUtil.getStringData("authkey", ""));
                // The balance request carries an empty parameter object; the account comes only
                // from the stored authKey.
                jsonObject.put("parameter", jsonObject1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.postFaPiaoQuota(httpUtils, jsonObject, this, 288);
        } else {
            mDialog.dismissLoading(mDialog);
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    //我的发票
    private void postData(Object[] bizTypes) {
        // With no business type chosen, the list is emptied locally and no request is sent; for
        // example, unchecking the only checked filter clears the screen.
        if (bizTypes.length == 0) {
            fapiaoBeans.clear();
            faPiaoAdapter.addData(fapiaoBeans);
            faPiaoAdapter.notifyDataSetChanged();
            return;
        }

        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            JSONArray jsonArray;
            try {
                jsonObject.put("appType", Constant.ANDROID_TYPE);
                jsonObject.put("version", JieKouDiaoYongUtils.getVerName(this));
                jsonObject.put("authKey", SPUtil.getStringData("authkey", ""));
                // The page is read from pageNo when the request is built, so callers must set
                // pageNo before calling.
                jsonObject.put("page", pageNo);

                // Each element of the Set.toArray result is put in order into the JSON array,
                // following the set's iteration order.
                jsonArray = new JSONArray();
                for (int i = 0; i < bizTypes.length; i++) {
                    jsonArray.put(bizTypes[i]);
                }
                jsonObject1.put("bizTypes", jsonArray);
                jsonObject.put("parameter", jsonObject1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.postFPData(httpUtils, jsonObject, this, 281);
        } else {
            // Ends the pull spinner so that an offline pull does not stay in the refreshing state.
            lv_bill_record.onRefreshComplete();
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: // 返回
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.btn_all_select: // 全选
                btnSelectAllList();
                break;
            case R.id.iv_question: // 开具发票须知
                Intent intent2 = new Intent(FaPiaoActivity.this, FaPiaoNoticeActivty.class);
                startActivity(intent2);
                break;
            case R.id.tv_fapiao_history:// 我的发票
                Intent intent = new Intent(FaPiaoActivity.this, FaPiaoHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_submit: // 申请开具
                // An empty id string means no row is selected; the total is passed as text, such
                // as "15.5", under the "fapiao_zje" key.
                String orderIds = btnSelectId();
                double totalMoney = btnSelectMoney();
                if (!TextUtils.isEmpty(orderIds)) {
                    Intent intent1 = new Intent(FaPiaoActivity.this, FaPiaoAddActivity.class);
                    intent1.putExtra("fapiao_zje", String.valueOf(totalMoney));
                    intent1.putExtra("orderIds", orderIds);
                    startActivity(intent1);
                } else {
                    ToastUtil.show(FaPiaoActivity.this, "请选择要开具的发票");
                }

                break;
        }
    }

    // 根据选中的订单计算发票总额
    private double btnSelectMoney() {
        // Adds the integer amounts of the selected rows and divides by 100; for example, selected
        // amounts 1250 and 300 give 1550 / 100 = 15.5.
        double v = 0;
        for (int i = 0; i < fapiaoBeans.size(); i++) {
            if (fapiaoBeans.get(i).select) {
                v += fapiaoBeans.get(i).getAmount();
            }
        }
        v = v / 100;
        return v;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onSuccessHttp(String s, int requestCode) {
        switch (requestCode) {
            // The balance result is a numeric string in hundredths; "12345" is shown as "123.45元".
            // Code 1002 opens the login prompt, and any other non-zero code shows the result text
            // as a toast when it is not empty.
            case 288:
                if (mDialog != null) {
                    mDialog.dismissLoading(mDialog);
                }
                LogUtils.d("我的余额 获取成功：" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String result = jsonObject.optString("result");
                    if (code == 0) {
                        double v = Double.valueOf(result) / 100;
                        tv_money.setText(String.format("%.2f", v) + "元");
                    } else if (code == 1002) {
                        JieKouDiaoYongUtils.loginTanKuan(this);
                    } else {
                        if (!StringUtil.isEmpty(result)) {
                            ToastUtil.makeShortText(this, result);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Ends the list spinner before parsing, so a pull finishes even when the response is
            // not code 0.
            case 281://发票数据
                lv_bill_record.onRefreshComplete();
                LogUtils.d("我的发票数据 获取成功：" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    JSONObject result = jsonObject.optJSONObject("result");
                    if (code == 0) {
                        int total = result.optInt("total");
                        int size = result.optInt("size");
                        int current = result.optInt("current");
                        totalPages = result.optInt("pages");
                        fapiaoBean.setTotal(total);
                        // Page 1 (first load, pull-down or a filter change) replaces the list; a
                        // pull-up appends its page to the records already loaded.
                        if (pageNo == 1) {
                            fapiaoBeans.clear();
                        }
                        JSONArray records = result.optJSONArray("records");
                        // A response with no records hides the submit button, and one with records
                        // shows it again.
                        if (records.length() == 0) {
                            btn_submit.setVisibility(View.GONE);
                        } else {
                            btn_submit.setVisibility(View.VISIBLE);
                            for (int j = 0; j < records.length(); j++) {
                                JSONObject jsonObject1 = records.getJSONObject(j);
                                // Each record becomes a new bean; its select flag is not set here,
                                // so a reload drops earlier selections.
                                FapiaoBean fapiaoBean1 = new FapiaoBean();
                                fapiaoBean1.setAmount(jsonObject1.optInt("amount"));
                                fapiaoBean1.setBizContent(jsonObject1.optString("bizContent"));
                                fapiaoBean1.setPayDate(jsonObject1.optInt("payDate"));
                                fapiaoBean1.setBizType(jsonObject1.optInt("bizType"));
                                fapiaoBean1.setId(jsonObject1.optInt("id"));
                                fapiaoBeans.add(fapiaoBean1);
                            }
                        }
                        // The adapter receives the same list again after it has been rebuilt or
                        // extended.
                        faPiaoAdapter.addData(fapiaoBeans);
                        faPiaoAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailureHttp(HttpException e, String s, int requestCode) {
        LogUtils.d("获取失败");
        lv_bill_record.onRefreshComplete();
        if (mDialog != null) {
            mDialog.dismissLoading(mDialog);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.cb_recharge://充值记录
                tv_je.setText("0.00");
                isCheckedAll = false;
                pageNo = 1;
                btn_all_select.setSelected(false);
                btnSelect(cb_recharge, bizArr, 5);

                break;
            case R.id.cb_paring_money://停车缴费(钱)
                tv_je.setText("0.00");
                isCheckedAll = false;
                pageNo = 1;
                btn_all_select.setSelected(false);
                btnSelect(cb_paring_money, bizArr, 1);
                break;
            case R.id.cb_paring_card: // 停车缴费(卡)
                tv_je.setText("0.00");
                isCheckedAll = false;
                pageNo = 1;
                btn_all_select.setSelected(false);
                btnSelect(cb_paring_card, bizArr, 10);
                break;
        }
    }

    // 根据选中的订单返回相应的id
    public String btnSelectId() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fapiaoBeans.size(); i++) {
            if (fapiaoBeans.get(i).select) {
                sb.append(fapiaoBeans.get(i).getId());
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Tracks whether every loaded row is selected; it is kept in step by btnSelectAllList,
     * onSelectMoneyClick and the filter handler.
     */
    private boolean isCheckedAll = false;

    // 全选
    public void btnSelectAllList() {
        if (isCheckedAll) {
            isCheckedAll = false;
            for (int i = 0; i < fapiaoBeans.size(); i++) {
                fapiaoBeans.get(i).select = isCheckedAll;
            }
        } else {
            isCheckedAll = true;
            for (int i = 0; i < fapiaoBeans.size(); i++) {
                fapiaoBeans.get(i).select = isCheckedAll;
            }
        }
        btn_all_select.setSelected(isCheckedAll);
        faPiaoAdapter.notifyDataSetChanged();

        double v = btnSelectMoney();
        tv_je.setText(String.valueOf(v));
    }

    /**
     * @param cb          根据CheckBox 的选中状态来判断是哪一种方式
     * @param bizArr      显示的类别
     * @param bizType     业务类型
     */
    public void btnSelect(CheckBox cb, Set<Integer> bizArr, int bizType) {
        if (cb.isChecked()) {
            for (int i = 0; i < fapiaoBeans.size(); i++) {
                if (fapiaoBeans.get(i).getBizType() == bizType) {
                    fapiaoBeans.get(i).select = true;
                }
            }
            bizArr.add(bizType);
        } else {
            for (int i = 0; i < fapiaoBeans.size(); i++) {
                if (fapiaoBeans.get(i).getBizType() == bizType) {
                    fapiaoBeans.get(i).select = false;
                }
            }
            bizArr.remove(bizType);
        }
        faPiaoAdapter.notifyDataSetChanged();
        postData(bizArr.toArray());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        pageNo = 1;
        postData(bizArr.toArray());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        if (pageNo < totalPages) {
            pageNo++;
            postData(bizArr.toArray());
        } else {
            lv_bill_record.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_bill_record.onRefreshComplete();
                    ToastUtil.makeShortText(FaPiaoActivity.this, "全部数据已加载完毕！");
                }
            }, 500);
        }
    }

    @Override
    public void onSelectMoneyClick() {

        double v = btnSelectMoney();
        tv_je.setText(String.valueOf(v));

        // Counts the selected rows to decide select-all. With an empty list, 0 > 0 is false, so
        // isCheckedAll becomes true.
        int selectNum = 0;
        for (FapiaoBean fapiaoBean : fapiaoBeans) {
            if (fapiaoBean.isSelect()) {
                selectNum++;
            }
        }
        if (fapiaoBeans.size() > selectNum) {//如果还有没有选中的则全选设置为false
            isCheckedAll = false;
        } else {
            isCheckedAll = true;
        }
        btn_all_select.setSelected(isCheckedAll);
    }
}
