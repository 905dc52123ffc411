/*
 * Shows billing records for a chosen month and transaction type, together with payment and income
 * totals. selectedTime and three filter-code fields hold the current query. The month picker and
 * the type dialog update them and call findPaymentRecord, which sends them with request code 40.
 * onSuccessHttp turns the reply into list rows and totals, and tapping a row passes that row's
 * fields to BillDetailActivity. initData must run before any tap on the date switch, because
 * pvTime is only built there, and billAdapter must exist before the first reply arrives.
 */
package cn.privoria.parking.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.privoria.parking.R;
import cn.privoria.parking.adapter.BillAdapter;
import cn.privoria.parking.adapter.BillTypeOptionAdapter;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.RechargeRecordListBean;
import cn.privoria.parking.customview.ExpandableGridView;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.DateUtils;
import cn.privoria.parking.utils.GsonUtil;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lidroid.xutils.exception.HttpException;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rvBill;
    private ImageView ivBack;
    private TextView tv_expenditure, tv_income, tvTransactionTypeSwitch, tvDateSwitch;
    private TimePickerView pvTime;
    private BillAdapter billAdapter;
    private Dialog optionsDialog;
    private RechargeRecordListBean rechargeRecordListBean;
    /**
     * Query date as formatted by DateUtils.getTime. initData sets it to the current time, and each
     * confirmed picker choice replaces it.
     */
    private String selectedTime = "";
    /**
     * Filter codes sent with every query. A null code leaves its key out of the request, so all
     * three being null is the 全部 option, and that is also the starting state.
     */
    private String ztlx;
    private String zfqd;
    private String zflx;

    /**
     * Labels shown in the type dialog. The item click switches on these exact strings, so a label
     * with no matching case leaves the three filters unchanged when tapped.
     */
    private List<String> billOptionsList = Arrays.asList("全部", "支付订单", "余额充值", "购买月卡", "余额支付", "退款");
    /**
     * Index into billOptionsList of the highlighted option. It survives between dialog openings,
     * and cancelling the dialog restores it.
     */
    private int selectedOptionsPosition = 0;
    private BillTypeOptionAdapter billTypeOptionAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        rvBill = findViewById(R.id.rv_bill);
        ivBack = findViewById(R.id.iv_back);
        tv_expenditure = findViewById(R.id.tv_expenditure);
        tv_income = findViewById(R.id.tv_income);
        tvTransactionTypeSwitch = findViewById(R.id.tv_transaction_type_switch);
        tvDateSwitch = findViewById(R.id.tv_date_switch);
    }

    @Override
    public void initData() {
        selectedTime = DateUtils.getTime(new Date(System.currentTimeMillis())); // 获取设备当前时间
        setAdapter();
        // setAdapter has to run before this call, because the reply handler writes into
        // billAdapter.
        findPaymentRecord(selectedTime, ztlx, zfqd, zflx);
        // The picker is built last. Until this line pvTime is null, and a tap on the date switch
        // would throw.
        initTimePicker();
    }

    @Override
    public void setListener() {
        ivBack.setOnClickListener(this);
        tvTransactionTypeSwitch.setOnClickListener(this);
        tvDateSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击日期转换
            case R.id.tv_date_switch:
                // The picker opens on the moment initTimePicker ran, not on selectedTime, because
                // its start date was captured there.
                pvTime.show(v);
                break;
            // 点击交易类型转换
            case R.id.tv_transaction_type_switch:
                showOptionsDialog();
                break;
            // 取消按钮
            case R.id.tv_cancel:
                // cancel is used rather than dismiss so the dialog's cancel listener runs and
                // restores the option and filters saved when the dialog opened.
                optionsDialog.cancel();
                break;
            // 确认按钮
            case R.id.tv_confirm:
                // The item click has already set selectedOptionsPosition and the three filters.
                // Confirming only updates the label, reruns the query for the current month and
                // closes the dialog. dismiss does not fire the cancel listener, so the new choice
                // is kept.
                tvTransactionTypeSwitch.setText(billOptionsList.get(selectedOptionsPosition));
                findPaymentRecord(selectedTime, ztlx, zfqd, zflx);
                optionsDialog.dismiss();
                break;
            default:
                break;
            case R.id.iv_back:
                ActivityStack.getInstance().finishActivity(BillActivity.this);
                break;
        }
    }

    private void initTimePicker() {
        // 时间选择器
        // 控制时间范围
        Calendar selectedDate = Calendar.getInstance();
        // endDate stays at the current moment, so months after the one in which the picker was
        // built cannot be chosen.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectedTime = DateUtils.getTime(date);
                findPaymentRecord(selectedTime, ztlx, zfqd, zflx);
                tvDateSwitch.setText(selectedTime);
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setContentTextSize(22)
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .build();

        Dialog mDialog = pvTime.getDialog();
        // The layout changes apply only when the picker produced a dialog, and the window settings
        // only when that dialog has a window.
        if (mDialog != null) {

            // Stretches the picker's container across the full width and anchors it to the bottom
            // edge, with no side margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // Dims the screen behind the picker only slightly.
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }

    /**
     * A new dialog and adapter are built on each open; the highlighted option is restored from
     * selectedOptionsPosition. Cancelling the dialog puts back the option and filters it was
     * opened with.
     */
    public void showOptionsDialog() {
        optionsDialog = new Dialog(this, R.style.billOptionDialog);
        // Snapshot taken before any tap in this opening, because item clicks change the fields at
        // once. Example: opened on 退款 (position 5, zflx "2"), a tap on 余额充值 sets ztlx "2" and zflx
        // null. Cancelling then puts back position 5, ztlx null and zflx "2". The listener runs
        // for any cancel of the dialog, including the back key.
        final int shownPosition = selectedOptionsPosition;
        final String shownZtlx = ztlx, shownZfqd = zfqd, shownZflx = zflx;
        optionsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                selectedOptionsPosition = shownPosition;
                ztlx = shownZtlx;
                zfqd = shownZfqd;
                zflx = shownZflx;
            }
        });
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_bill_options, null);
        TextView tvCancel = inflate.findViewById(R.id.tv_cancel);
        TextView tvConfirm = inflate.findViewById(R.id.tv_confirm);
        ExpandableGridView gvBillOptions = inflate.findViewById(R.id.gv_bill_options);

        // These two buttons are handled by id in the activity's onClick, which is why that switch
        // has tv_cancel and tv_confirm cases.
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // 选项点击监听事件
        gvBillOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position and filters change on the tap itself, before confirm, and the
                // highlight is redrawn straight away.
                selectedOptionsPosition = position;
                billTypeOptionAdapter.setSelectedPosition(position);
                billTypeOptionAdapter.notifyDataSetChanged();
                // Maps each label to the ztlx, zfqd and zflx codes sent with the query. For
                // example, 余额支付 sends only zfqd "5" and zflx "1", and 全部 sends none of the three.
                switch (billOptionsList.get(position)) {
                    case "全部":
                        ztlx = null;
                        zfqd = null;
                        zflx = null;
                        break;
                    case "支付订单":
                        ztlx = "1";
                        zfqd = null;
                        zflx = "1";
                        break;
                    case "余额充值":
                        ztlx = "2";
                        zfqd = null;
                        zflx = null;
                        break;
                    case "购买月卡":
                        ztlx = "3";
                        zfqd = null;
                        zflx = "1";
                        break;
                    case "余额支付":
                        ztlx = null;
                        zfqd = "5";
                        zflx = "1";
                        break;
                    case "退款":
                        ztlx = null;
                        zfqd = null;
                        zflx = "2";
                        break;
                }
            }
        });
        // A new adapter is built on each opening. The saved position is applied after setAdapter
        // so the reopened dialog highlights the option currently in effect.
        billTypeOptionAdapter = new BillTypeOptionAdapter(this, billOptionsList);
        gvBillOptions.setAdapter(billTypeOptionAdapter);
        billTypeOptionAdapter.setSelectedPosition(selectedOptionsPosition);

        optionsDialog.setContentView(inflate);
        Window dialogWindow = optionsDialog.getWindow();
        // Shows the dialog at the bottom of the screen with no vertical offset.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        optionsDialog.show();
    }

    /**
     * 查询账单记录
     */
    private void findPaymentRecord(String fbsj, String ztlx, String zfqd, String zflx) {
        // 网络加载数据
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject jsonObject = new JSONObject();
            // The filters are nested under "parameter". On Android, org.json removes a key when
            // put receives null, so unset filters are left out rather than sent as null.
            JSONObject parameter = new JSONObject();
            try {
                parameter.put("fbsj", fbsj);
                parameter.put("ztlx", ztlx);
                parameter.put("zfqd", zfqd);
                parameter.put("zflx", zflx);
                jsonObject.put("parameter", parameter);
            } catch (JSONException e) {
                // If a put fails, the error is only printed and the request is still sent with
                // whatever was added before it.
                e.printStackTrace();
            }
            // onSuccessHttp recognises this reply only by request code 40, so both places must use
            // the same number.
            HttpMethod.findPaymentRecord(httpUtils, jsonObject, this, 40);
        } else ToastUtil.makeShortText(BillActivity.this, getString(R.string.str_qingjianchawangluo));
    }

    @Override
    public void onSuccessHttp(String result, int requestCode) {
        super.onSuccessHttp(result, requestCode);
        // The base handling runs first, and this override then reacts only to code 40.
        if (requestCode == 40) {
            LogUtils.d("获取账单成功：" + result);
            try {
                rechargeRecordListBean = GsonUtil.GsonToBean(result, RechargeRecordListBean.class);
                // A code of 0 counts as success. Any other code shows the server's message and
                // leaves the list and totals as they were.
                if (rechargeRecordListBean.getCode() == 0) {
                    List<RechargeRecordListBean.ResultBean> resultBeanList = rechargeRecordListBean.getResult();
                    // 无数据情况
                    if (resultBeanList.size() == 0) {
                        // An empty result resets both totals to zero and replaces the list with
                        // the empty layout. tv_income carries the 支付 text and tv_expenditure the
                        // 收入 text, both here and in the branch below.
                        tv_income.setText("支付：￥0.00");
                        tv_expenditure.setText("收入：￥0.00");
                        billAdapter.setList(null);
                        billAdapter.setEmptyView(R.layout.layout_bill_record_empty);
                    } else {
                        // 有数据情况
                        billAdapter.setList(resultBeanList);
                        // Totals are summed as integers in the unit getZfje returns and are
                        // converted only once, at display time.
                        int totalExpenditure = 0; // 总支出
                        int totalIncome = 0; // 总收入
                        // 遍历计算总支出和总收入
                        for (RechargeRecordListBean.ResultBean bean : resultBeanList) {
                            // zflx 1 adds to the payment total and 2 to the income total; rows
                            // with any other value are listed but left out of both. Example: rows
                            // of 1500 and 300 with zflx 1 and 800 with zflx 2 give a payment total
                            // of 1800 and an income total of 800, both then passed to
                            // convertFentoYuan.
                            int zflx = bean.getZflx();
                            if (zflx == 1) {
                                totalExpenditure += bean.getZfje();
                            } else if (zflx == 2) {
                                totalIncome += bean.getZfje();
                            }
                        }
                        // 显示总支出和总收入
                        tv_income.setText("支付：" + StringUtil.convertFentoYuan(totalExpenditure));
                        tv_expenditure.setText("收入：" + StringUtil.convertFentoYuan(totalIncome));
                    }
                } else {
                    ToastUtil.show(this, rechargeRecordListBean.getMessage());
                }
            } catch (Exception e) {
                // Any parse failure or null, such as a missing result list, is only printed, and
                // the screen keeps its previous content.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailureHttp(HttpException e, String msg, int requestCode) {
        // The failure is only logged. The list and totals keep whatever the last successful query
        // left.
        super.onFailureHttp(e, msg, requestCode);
        LogUtils.d("访问失败");
    }

    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Rows use item_bill_record. The adapter starts empty and is filled only by onSuccessHttp.
        billAdapter = new BillAdapter(R.layout.item_bill_record);
        rvBill.setLayoutManager(layoutManager);
        rvBill.setAdapter(billAdapter);

        // 点击事件
        billAdapter.setOnItemClickListener(new OnItemClickListener() {
            // The tapped row is read from the list the adapter shows.
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                RechargeRecordListBean.ResultBean resultBean = billAdapter.getItem(position);
                Intent intent = new Intent(BillActivity.this, BillDetailActivity.class);
                // The record id is passed as paymentId, and every other field goes under its
                // server field name.
                intent.putExtra("paymentId", resultBean.getId());
                intent.putExtra("zfje", resultBean.getZfje());
                intent.putExtra("zflx", resultBean.getZflx());
                intent.putExtra("cjsj", resultBean.getCjsj());
                intent.putExtra("zfqd", resultBean.getZfqd());
                intent.putExtra("ztlx", resultBean.getZtlx());
                startActivity(intent);
            }
        });

    }


}
