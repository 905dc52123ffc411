/*
 * Shows the user's completed parking bills for a chosen month and vehicle in a swipe list, with
 * pull-to-refresh, swipe-to-delete and a tap that opens a detail screen. Every fetch goes through
 * getExpenseList, which posts the three filter fields (selecTtime, selectHphm, selectCpys) and
 * tags the request 34. onSuccessHttp switches on that tag, 35 for delete and 274 for the vehicle
 * list. The two pickers only rewrite the filter fields and call getExpenseList again. pageNo and
 * pageFlag together mark the list as loaded, so lazyLoad skips a refetch until onStop clears the
 * list and resets them.
 */
package cn.privoria.parking.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.privoria.parking.R;
import cn.privoria.parking.activity.RecordCompletedDetailActivity;
import cn.privoria.parking.adapter.CompletedOrderAdapter;
import cn.privoria.parking.base.BaseFragment;
import cn.privoria.parking.bean.CarBean;
import cn.privoria.parking.bean.FindParkRecordBean;
import cn.privoria.parking.customview.swipemenulistview.SwipeMenu;
import cn.privoria.parking.customview.swipemenulistview.SwipeMenuCreator;
import cn.privoria.parking.customview.swipemenulistview.SwipeMenuItem;
import cn.privoria.parking.customview.swipemenulistview.SwipeMenuListView;
import cn.privoria.parking.http.AnsynHttpRequest;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.DateUtils;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lidroid.xutils.exception.HttpException;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own row-click and button-click listener, and HTTP replies come back through the
 * onSuccessHttp and onFailureHttp overrides, keyed by the integer tag passed to each HttpMethod
 * call.
 */
public class CompletedFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Captured in onAttach so the picker builders and network checks have a context before the
     * view is built.
     */
    private Context ctx;
    private SwipeMenuListView lv_Expense_Recharge; // 我的订单列表
    private RelativeLayout emptyView; // 空布局
    private CompletedOrderAdapter mAdapter; // 我的订单适配器
    /**
     * mList holds the parsed response and arrList holds the rows that the adapter and both click
     * handlers index into; each successful fetch clears both and refills arrList from mList, so
     * after a load they hold the same rows.
     */
    private List<FindParkRecordBean.ResultBean> mList = null, arrList = null; // 账单列表总集合
    /**
     * Stays 1 in the shown code; together with pageFlag it marks whether the current list has
     * already been loaded.
     */
    private int pageNo = 1;//默认查询第一页数据，即1
    /**
     * Set to pageNo when a bill reply arrives and back to 0 in onStop; lazyLoad fetches only while
     * it differs from pageNo.
     */
    private int pageFlag = 0;//页标记
    private RefreshLayout refresh_layout; // 多功能刷新控件
    /**
     * This is the swipe row whose delete request is in flight. The delete-success branch removes
     * this index from arrList if the list still has it, so a refresh landing in between could
     * remove the wrong row.
     */
    private int position;//待删除订单的位置
    /**
     * True between onResume and onStop; lazyLoad requires it together with isVisible.
     */
    private boolean isPrepared;//懒加载开关
    private Button bt_date_switch, bt_car_switch; // 时间车辆选择
    private TimePickerView pvTime; // 时间选择器
    private OptionsPickerView pvNoLinkOptions; // 车辆选择器
    /**
     * Month filter sent as fbsj; starts as the current year-month in yyyy-MM form and is replaced
     * by the DateUtils.getTime text when a month is picked.
     */
    private String selecTtime;
    /**
     * Empty for no filter, or the first picker entry's text, which getExpenseList turns back into
     * an empty plate.
     */
    private String selectHphm; // 车牌
    private String selectCpys; // 车牌颜色
    /**
     * Parallel lists built by the vehicle-list reply: index 0 of each is the all-vehicles entry
     * and index i+1 matches the i-th vehicle in the reply, so one picker index selects from both.
     */
    private ArrayList<CarBean> carBeanList = new ArrayList<>(); //车辆集合
    private ArrayList<String> carNumberLists = new ArrayList<>(); //车牌集合 用于填充选择器

    /**
     * Blocks a second detail launch; cleared in onItemClick after startActivity and set back to
     * true only in onStop.
     */
    private boolean itemOnclik = true;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ctx = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取布局视图
        View v = inflater.inflate(R.layout.fragment_completed, null);
        // initView already sends the first bill request for the current month and all vehicles;
        // getCarList then fetches the vehicles that fill the car picker.
        initView(v);
        initTimePicker();
        initNoLinkOptionsPicker();
        getCarList();
        return v;
    }

    /**
     * 初始化组件
     */
    private void initView(View v) {
        emptyView = (RelativeLayout) v.findViewById(R.id.rl_noData);

        lv_Expense_Recharge = (SwipeMenuListView) v.findViewById(R.id.lv_MyOrder);

        // step 1. create a MenuCreator 创建listview 左滑菜单布局样式
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "del" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                // set item background
                deleteItem.setBackground(R.color.del_may_car);
                // set item width
                deleteItem.setWidth(SmartUtil.dp2px(75));
                deleteItem.setTitle(getString(R.string.str_shanchu));
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);

                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        lv_Expense_Recharge.setMenuCreator(creator);

        // step 2. listener item click event
        lv_Expense_Recharge.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Saved before the request so the delete reply can drop the same row locally.
                CompletedFragment.this.position = position;
                // Only rows whose rzzt is 3 are sent for deletion, with the record id and rwsj as
                // the server keys; any other value only shows the toast.
                if (arrList.get(position).getRzzt() == 3) {
                    deleteOrder(arrList.get(position).getId(), arrList.get(position).getRwsj());
                } else {
                    ToastUtil.show(ctx, "未认证车辆不可删除");
                }
            }
        });

        // step 3. 下拉刷新
        refresh_layout = (RefreshLayout) v.findViewById(R.id.refresh_layout);

        // Pull-to-refresh re-queries with the current filters; success, failure and the no-network
        // branch each call finishRefresh, so the spinner stops.
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getExpenseList(selecTtime, selectHphm, selectCpys);
            }
        });

        //获取我的最近订单数据
        mList = new ArrayList<>();
        arrList = new ArrayList<>();
        // The adapter is built on arrList itself, so later clear and addAll calls on that list,
        // followed by notifyDataSetChanged, update the rows.
        mAdapter = new CompletedOrderAdapter(getActivity(), arrList);
        lv_Expense_Recharge.setAdapter(mAdapter);
        lv_Expense_Recharge.setOnItemClickListener(this);

        bt_date_switch = v.findViewById(R.id.bt_date_switch);
        bt_car_switch = v.findViewById(R.id.bt_car_switch);
        bt_date_switch.setOnClickListener(this);
        bt_car_switch.setOnClickListener(this);

        // The default labels match the initial filter set below: the current month and all
        // vehicles.
        bt_date_switch.setText("本月");
        bt_car_switch.setText("所有车");

        //刚进入页面时查询获取所有车辆当月账单信息
        selecTtime = DateUtils.timeStamp2Date(String.valueOf(DateUtils.timeStamp()), "yyyy-MM");
        // Empty plate and colour mean no vehicle filter.
        selectHphm = "";
        selectCpys = "";
        getExpenseList(selecTtime, selectHphm, selectCpys);
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {
        //时间选择器
        //Dialog 模式下，在底部弹出

        final Calendar startCalendar = Calendar.getInstance();
        //当前时间
        final Calendar nowCalendar = Calendar.getInstance();
        //开始时间
        startCalendar.set(2014, 1, 23);

        pvTime = new TimePickerBuilder(ctx, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // The picked month becomes the new time filter while plate and colour are kept,
                // and the button shows the same text.
                selecTtime = DateUtils.getTime(date);
                getExpenseList(selecTtime, selectHphm, selectCpys);
                bt_date_switch.setText(DateUtils.getTime(date));
            }
        })
                .setDate(nowCalendar)
                .setContentTextSize(22)
                .setRangDate(startCalendar, nowCalendar)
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

        // The dialog container is stretched to full width with no side margins and pinned to the
        // bottom, and its window slides in over a light 0.1 dim.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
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
                dialogWindow.setDimAmount(0.1f);
            }
        }

    }

    /**
     * 初始化车辆选择器
     */
    private void initNoLinkOptionsPicker() {

        //条件选择器
        pvNoLinkOptions = new OptionsPickerBuilder(ctx, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (carBeanList != null && carBeanList.size() > 0) {

                    CarBean carBean = carBeanList.get(options1);
                    selectHphm = carBean.getHphm();
                    // cpys is an int on the bean and goes to the server as a string.
                    selectCpys = String.valueOf(carBean.getCpys());
                    getExpenseList(selecTtime, selectHphm, selectCpys);
                    // The button shows the picker's display text, which for vehicles whose rzzt is
                    // not 3 is the masked plate rather than selectHphm.
                    bt_car_switch.setText(carNumberLists.get(options1));
                }
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .setContentTextSize(22)
                .setDecorView((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                .build();

        // The picker receives the carNumberLists object at build time; the vehicle-list reply
        // later clears and refills that same object instead of assigning a new list.
        pvNoLinkOptions.setNPicker(carNumberLists, null, null);
        pvNoLinkOptions.setSelectOptions(0, 0, 0);
    }

    /**
     * 获取我的车辆列表
     */
    private void getCarList() {
        if (NetWorkUtil.isNetworkConnected(ctx)) {

            // Tag 274 routes the reply to the vehicle-list branch of onSuccessHttp; the request
            // body is an empty JSON object.
            HttpMethod.findLicensePlate(httpUtils, new JSONObject(), this, 274);
        } else {
            ToastUtil.makeShortText(ctx, getString(R.string.str_qingjianchawangluo));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Marks the fragment ready, then lets lazyLoad decide whether to fetch.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onStop() {
        super.onStop();
        isPrepared = false;
        pageFlag = 0;
        pageNo = 1;
        // Clearing both lists and resetting the markers makes the next onResume reload, and
        // notifying the adapter removes the old rows from the view in the meantime.
        mList.clear();
        arrList.clear();
        mAdapter.notifyDataSetChanged();

        itemOnclik = true;
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            // Example: after the first bill reply pageFlag and pageNo are both 1, so a later
            // resume returns here; after onStop pageFlag is 0 again and the fetch runs.
            if (pageNo == pageFlag) {
                return;
            }
            getExpenseList(selecTtime, selectHphm, selectCpys);
        }
    }

    /**
     * The parameters shadow the fields of the same name, and every call in the file passes those
     * fields; the request is tagged 34.
     */
    private void getExpenseList(String selecTtime, String selectHphm, String selectCpys) {

        if (NetWorkUtil.isNetworkConnected(ctx)) {

            JSONObject json = new JSONObject();
            JSONObject parameter = new JSONObject();

            try {
                // A null or empty month is sent as an empty string, and the all-vehicles text
                // becomes an empty plate; equals is called on selectHphm, so it must not be null.
                parameter.put("fbsj", TextUtils.isEmpty(selecTtime) ? "" : selecTtime);
                parameter.put("hphm", selectHphm.equals("所有车") ? "" : selectHphm);
                parameter.put("cpys", selectCpys);
                // A JSONException is only printed, and the request still goes out with whatever
                // fields were already set.
                json.put("parameter", parameter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HttpMethod.AppUsergetBillRecords(httpUtils, json, this, 34);

        } else {
            // Without a network no reply will arrive to close the refresh spinner, so it is closed
            // here.
            refresh_layout.finishRefresh();
            ToastUtil.makeShortText(getActivity(), getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * Sends the record id and rwsj under parameter with tag 35; the row is removed only when the
     * server answers with code 0.
     */
    private void deleteOrder(long id, long rwsj) {

        if (NetWorkUtil.isNetworkConnected(getActivity())) {

            JSONObject json = new JSONObject();
            JSONObject parameter = new JSONObject();

            try {
                parameter.put("id", id);
                parameter.put("rwsj", rwsj);
                json.put("parameter", parameter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HttpMethod.deleteOrder(httpUtils, json, this, 35);

        } else {
            ToastUtil.makeShortText(getActivity(), getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onSuccessHttp(String result, int flag) {
        super.onSuccessHttp(result, flag);

        switch (flag) {

            case 34://账单接口

                LogUtils.d("获取已完成订单成功：" + result);

                // Closed first so the spinner stops even when the code is an error or parsing
                // throws.
                refresh_layout.finishRefresh();//关闭刷新

                // Marks the current filter as loaded whatever the code, so lazyLoad does not
                // repeat the request on the next resume.
                pageFlag = pageNo;//页面标志变更

                try {

                    JSONObject obj = new JSONObject(result);
                    int code = obj.optInt("code");
                    String datas = obj.optString("result");
                    String msg = obj.optString("message");

                    switch (code) {
                        case 0:
                            if (datas != null) {

                                JSONArray mJsonArr = obj.optJSONArray("result");

                                // Both lists are emptied before refilling, so each reply replaces
                                // the list instead of appending to it.
                                if (mList.size() > 0) {
                                    mList.clear(); // 清空适配器数据
                                }
                                if (arrList.size() > 0) {
                                    arrList.clear(); // 清空适配器数据
                                }

                                if (mJsonArr.length() > 0) {

                                    // The whole response string is parsed again into
                                    // FindParkRecordBean; mJsonArr is used only for its length.
                                    mList.addAll(AnsynHttpRequest.parser.fromJson(result, FindParkRecordBean.class).getResult());///总集合添加数据

                                    arrList.addAll(mList);//搜索集合添加数据
                                    // setData is handed arrList, the same list the adapter was
                                    // built on, before the rows are refreshed.
                                    mAdapter.setData(arrList);
                                    mAdapter.notifyDataSetChanged();
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        // 1002 and 1003 both go to JieKouDiaoYongUtils.loginTanKuan; any other
                        // non-zero code shows the server message as a toast.
                        case 1002: //令牌过期
                            JieKouDiaoYongUtils.loginTanKuan(ctx);
                            break;
                        case 1003: //令牌过期
                            JieKouDiaoYongUtils.loginTanKuan(ctx);
                            break;
                        default:
                            ToastUtil.makeShortText(getActivity(), msg);
                            break;

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case 35://删除订单接口

                LogUtils.d("删除订单：" + result);

                try {

                    JSONObject obj = new JSONObject(result);
                    int code = obj.optInt("code");
                    String datas = obj.optString("result");
                    String msg = obj.optString("message");

                    switch (code) {

                        case 0:
                            // The saved swipe index is removed for immediate feedback, with a
                            // bounds check in case the list shrank in between; the refetch below
                            // then replaces the whole list. Codes other than 0 are ignored with no
                            // message.
                            if (position < arrList.size()) arrList.remove(position);
                            mAdapter.notifyDataSetChanged();

                            getExpenseList(selecTtime, selectHphm, selectCpys);//删除后刷新当前订单列表

                            break;

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case 274://车辆列表

                LogUtils.d("我的车辆列表：" + result);

                try {

                    JSONObject obj = new JSONObject(result);
                    int code = obj.optInt("code");
                    String msg = obj.optString("message");

                    switch (code) {

                        case 0:

                            JSONArray jsAry = obj.optJSONArray("result");

                            // An empty array leaves the earlier lists, and so the picker entries,
                            // unchanged.
                            if (jsAry.length() > 0) {

                                if (carBeanList.size() > 0 || carNumberLists.size() > 0) {
                                    carBeanList.clear(); // 清空适配器数据
                                    carNumberLists.clear();
                                }

                                // The first entry is a bean whose plate is the all-vehicles text;
                                // its colour is not set here.
                                CarBean carBean = new CarBean();

                                carBean.setHphm("所有车");
                                carBeanList.add(carBean);
                                carNumberLists.add("所有车");

                                for (int i = 0; i < jsAry.length(); i++) {

                                    JSONObject json = jsAry.getJSONObject(i);

                                    carBean = new CarBean();
                                    String hphm = json.optString("hphm");
                                    // optInt yields 0 when a field is missing, so a vehicle
                                    // without rzzt is listed with a masked plate.
                                    int cpys = json.optInt("cpys");
                                    int rzzt = json.optInt("rzzt");
                                    carBean.setHphm(hphm);
                                    carBean.setCpys(cpys);
                                    carBeanList.add(carBean);
                                    // 未认证车辆的车牌号打码显示
                                    carNumberLists.add(rzzt == 3 ? hphm : StringUtil.replaceHphm2Star(hphm, 2, 2));
                                }

                            }

                            break;

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

        }

    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int flag) {
        super.onFailureHttp(error, msg, flag);
        LogUtils.d("访问失败");
        // The refresh spinner is tied only to the bill request, so only tag 34 closes it; failed
        // deletes and vehicle-list loads are only logged.
        if (flag == 34) refresh_layout.finishRefresh();//关闭刷新
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This fragment never registers with EventBus.
        EventBus.getDefault().unregister(this);

        // Resets the three filters to empty strings.
        selecTtime = "";
        selectHphm = "";
        selectCpys = "";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (itemOnclik) {

            // position indexes arrList, the same list the adapter shows.
            FindParkRecordBean.ResultBean itemEntity = arrList.get(position);
            // Only rows whose rzzt is 3 open the detail screen, with the record fields passed as
            // intent extras; other rows get a centred toast instead.
            if (itemEntity.getRzzt() == 3) {
                Intent intent = new Intent(ctx, RecordCompletedDetailActivity.class);
                intent.putExtra("id", itemEntity.getId());
                intent.putExtra("ccid", itemEntity.getCcid());
                intent.putExtra("rwsj", itemEntity.getRwsj());
                intent.putExtra("ddbh", itemEntity.getDdbh());
                intent.putExtra("hphm", itemEntity.getHphm());
                intent.putExtra("ccmc", itemEntity.getCcmc());
                intent.putExtra("cwbh", itemEntity.getCwbh());
                intent.putExtra("lwsj", itemEntity.getLwsj());
                intent.putExtra("tcsc", itemEntity.getTcsc());
                intent.putExtra("ddje", itemEntity.getDdje());
                intent.putExtra("zfje", itemEntity.getZfje());
                intent.putExtra("qkje", itemEntity.getQkje());
                intent.putExtra("cpys", itemEntity.getCpys());
                intent.putExtra("gsid", itemEntity.getGsid());
                intent.putExtra("zkje", itemEntity.getZkje());
                intent.putExtra("rzzt", itemEntity.getRzzt());
                startActivity(intent);

                // Set after the launch so repeated taps cannot open the detail screen again until
                // onStop restores the flag.
                itemOnclik = false;
            } else {

                @SuppressLint("ShowToast") Toast toast = Toast.makeText(ctx, "为了您的信息安全，该车还未认证，暂时不能查看详情，如需查看，请先认证。", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_date_switch://本月切换按钮
                // The time picker opens as the bottom dialog set up in initTimePicker, and the car
                // picker is attached to the activity's content view.
                pvTime.show(v);
                break;

            case R.id.bt_car_switch://所有车按钮
                pvNoLinkOptions.show();
                break;

            default:
                break;
        }
    }

}
