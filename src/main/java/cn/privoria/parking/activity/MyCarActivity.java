/*
 * Shows the signed-in user's cars in a pull-to-refresh list with a swipe-to-delete action, and
 * links to the add-car, car detail and help screens. The list is fetched on every onResume and on
 * every pull-down through an async request tagged 25. onSuccessHttp handles the reply and switches
 * between the list and the empty placeholder. Deleting takes two requests tagged 32: a check
 * (action 1, jb false) whose boolean result drives a confirmation dialog chosen by the car's rzzt
 * status, then the confirmed delete (action 2, jb true). The position, type and isUnbind fields
 * carry state between the swipe, the check reply and the confirm click, so a new swipe before a
 * reply arrives overwrites them.
 */
package cn.privoria.parking.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.adapter.MyCarAdapter;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.FirstEvent;
import cn.privoria.parking.bean.MyCarBean;
import cn.privoria.parking.customview.NoRollSwipeMenuListView;
import cn.privoria.parking.customview.YWLoadingDialog;
import cn.privoria.parking.customview.swipemenulistview.SwipeMenu;
import cn.privoria.parking.customview.swipemenulistview.SwipeMenuCreator;
import cn.privoria.parking.customview.swipemenulistview.SwipeMenuItem;
import cn.privoria.parking.customview.swipemenulistview.SwipeMenuListView;
import cn.privoria.parking.http.AnsynHttpRequest;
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
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的车辆页面
 */
public class MyCarActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>
        , AdapterView.OnItemClickListener {
    private ImageView iv_back_AddCar;
    private Button tv_AddCar;
    private LinearLayout ll_MyCarNodata;
    private TextView tv_tips, tvHelp;
    private PullToRefreshScrollView mScrollView;
    private NoRollSwipeMenuListView mListView;
    private MyCarAdapter adapter;
    /**
     * Replaced with a freshly parsed list on each non-empty successful load. Its size also
     * enforces the add-car limit and its indexes match the adapter rows.
     */
    private ArrayList<MyCarBean.ResultBean> mList;
    /**
     * A new loading dialog is created for every request, and each response dismisses whichever
     * instance was created last.
     */
    public YWLoadingDialog mDialog;
    /**
     * Set when a row is swiped, then read again when the check reply arrives and when the confirm
     * button is clicked.
     */
    private int position;// 滑动删除的位置
    /**
     * Stays null until the first check reply sets it from that reply's boolean "result".
     */
    private Boolean isUnbind;// 判断是否可以删除车辆
    /**
     * Stores the action of the last DeleteCar call so the shared response code 32 can tell a check
     * from a confirmed delete.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mycar;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE,0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        iv_back_AddCar = (ImageView) findViewById(R.id.iv_back_AddCar);
        tv_AddCar = (Button) findViewById(R.id.tv_AddCar);
        ll_MyCarNodata = (LinearLayout) findViewById(R.id.ll_MyCarNodata);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.mScrollView);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        mListView = (NoRollSwipeMenuListView) findViewById(R.id.ls_MyCar);
        tvHelp = (TextView) findViewById(R.id.tv_help);
    }

    @Override
    public void initData() {
        mList = new ArrayList<>();

        // Each row's swipe menu holds a single 75dp delete item, so the menu index is always 0 and
        // is ignored.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(R.color.del_may_car);
                openItem.setWidth(dp2px(75));
                openItem.setTitle(getString(R.string.str_shanchu));
                openItem.setTitleSize(14);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        mListView.setMenuCreator(creator);// 添加菜单
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            public void onMenuItemClick(int position, SwipeMenu menu,int index) {
                // The row index is saved into the field because the server reply and the dialog
                // that use it arrive later.
                MyCarActivity.this.position = position;
                // Action 1 with jb false only asks the server whether this car can be removed;
                // nothing is deleted yet.
                DeleteCar(mList.get(position).getHphm(), mList.get(position).getCpys(), false,1);
            }
        });


    }

    @Override
    public void setListener() {
        mListView.setOnItemClickListener(this);
        ll_MyCarNodata.setOnClickListener(this);
        iv_back_AddCar.setOnClickListener(this);
        tv_AddCar.setOnClickListener(this);
        tv_tips.setOnClickListener(this);
        // Only a pull from the top triggers a refresh, which is why onPullUpToRefresh is left
        // empty.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScrollView.setOnRefreshListener(this);

        tvHelp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_AddCar:// 返回
                ActivityStack.getInstance().finishActivity(this);
                break;
            // The empty-list placeholder and the add button both go through the same limit check.
            case R.id.ll_MyCarNodata:
            case R.id.tv_AddCar:
                startAddActivity();
                break;
            case R.id.tv_help:
                startActivity(new Intent(MyCarActivity.this,AddCarHelpActivity.class));
                break;
            case R.id.tv_tips:
                showAlertDialog();
                break;
        }
    }

    /**
     * 点击添加车辆
     */
    private void startAddActivity() {
        //最多5辆车
        if (mList.size() > 4) {
            // With five or more cars only the limit toast is shown. For example, four cars still
            // opens AddCarActivity.
            ToastUtil.makeShortText(MyCarActivity.this, getString(R.string.str_zuiduotianjia));
        } else {
            startActivity(new Intent(MyCarActivity.this, AddCarActivity.class));
        }
    }

    /**
     * 认证提示dialog
     */
    private void showAlertDialog() {
        // This certification explanation can be closed by touching outside it, pressing back, or
        // tapping its button.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogTransparent).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_renzheng_why, null);
        inflate.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // setContentView is called after show() so the inflated layout replaces the window content
        // the AlertDialog builds when it is first shown.
        dialog.setContentView(inflate);
    }

    /**
     * dialog弹框
     *
     * @param layoutId dialog页面
     * @param result   服务器返回信息
     * @param position 车辆在列表中的位置
     */
    public void showAlertDialog(int layoutId, final String result, final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(MyCarActivity.this).create();
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is not cancelable, so it can only be closed through its buttons.
        dialog.setCancelable(false);

        View inflate = null;
        switch (layoutId) {
            case R.layout.dialog_personal_info2:
                inflate = getLayoutInflater().inflate(layoutId, null);
                dialog.show();
                dialog.setContentView(inflate);
                TextView tishi = (TextView) inflate.findViewById(R.id.tv_AddCar_tishiyu2);
                TextView cancel = (TextView) inflate.findViewById(R.id.tv_Cancle);
                TextView sure = (TextView) inflate.findViewById(R.id.tv_Sure);
                // The rzzt values "1" and "4" show the server message, but a message containing
                // the success text is blanked.
                if (mList.get(position).getRzzt().equals("1") || mList.get(position).getRzzt().equals("4")) {
                    tishi.setText(result);
                    if (result.indexOf("操作成功") > -1) {
                        tishi.setText("");
                    }                    sure.setText(R.string.str_queding);
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // If the check allowed removal, the confirmed delete is sent with jb
                            // true and action 2 for the saved row. Otherwise the server message is
                            // shown as a toast and nothing is sent.
                            if (isUnbind) {
                                DeleteCar(mList.get(MyCarActivity.this.position).getHphm(), mList.get(MyCarActivity.this.position).getCpys(), true, 2);
                            } else {
                                ToastUtil.show(MyCarActivity.this, result);
                            }
                            dialog.dismiss();
                        }
                    });
                } else if (mList.get(position).getRzzt().equals("2")) {//车辆认证中
                    // The "2" branch and the "3" branch both offer to contact customer service,
                    // each with its own prompt text.
                    tishi.setText(R.string.str_cheliangrenzhengzhong);
                    sure.setText(R.string.str_lianxikefu);
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            //打开系统的拨打电话界面
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.str_tel)));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                } else if (mList.get(position).getRzzt().equals("3")) {//车辆认证失败
                    tishi.setText(R.string.str_renzhengcheliang);
                    sure.setText(R.string.str_lianxikefu);
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            //打开系统的拨打电话界面
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.str_tel)));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                }else if (mList.get(position).getRzzt().equals("5")){
                    tishi.setText("车辆找回中，不能删除");
                    sure.setText("确定");
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            // This dialog is used for the server codes about unpaid fees or unpaid orders.
            case R.layout.dialog_personal_info3:
                inflate = getLayoutInflater().inflate(layoutId, null);
                dialog.show();
                dialog.setContentView(inflate);
                tishi = (TextView) inflate.findViewById(R.id.tv_AddCar_tishiyu2);
                cancel = (TextView) inflate.findViewById(R.id.tv_Cancle);
                sure = (TextView) inflate.findViewById(R.id.tv_Sure);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                tishi.setText(result + "");
                sure.setText(R.string.str_quzhifu);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The "tcjf" event is posted on the default EventBus before this screen
                        // closes, so any subscriber receives it first.
                        EventBus.getDefault().post(new FirstEvent("tcjf"));
                        ActivityStack.getInstance().finishActivity(MyCarActivity.this);
                    }
                });
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means the list refreshes when the user returns from adding a
        // car or from the detail screen, as well as on the first launch.
        getCarList();
    }

    /**
     * @param hphm   车牌号
     * @param cpys   车牌颜色
     * @param jb     请求参数jb
     * @param action 1：删除前检查，2：确认删除
     */
    private void DeleteCar(String hphm, String cpys, boolean jb, int action) {
        mDialog = new YWLoadingDialog(this);
        // The loading dialog is not shown if the activity is already finishing.
        if (!isFinishing()) {
            mDialog.show();
        }
        // The type is recorded before the request, even when there is no network and the request
        // is never sent.
        type = action;
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject jsonObject2 = new JSONObject();
                // The user id comes from the stored "id" value and is 0 when nothing is stored.
                jsonObject2.put("yhid", SPUtil.getLongData("id", 0L));
                jsonObject2.put("jb", jb);
                jsonObject2.put("hphm", hphm);
                jsonObject2.put("cpys", cpys);
                // The request body has the shape {"parameter":{"yhid","jb","hphm","cpys"}}.
                jsonObject.put("parameter", jsonObject2);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Request code 32 sends this reply to the delete branch of onSuccessHttp.
            HttpMethod.AppUsergetDeleteCars(httpUtils, jsonObject, this, 32);
        } else {
            mDialog.dismissLoading(mDialog);
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }

    }

    /**
     * 获取我的车的集合
     */
    private void getCarList() {
        mDialog = new YWLoadingDialog(this);
        if (!isFinishing()) {
            mDialog.show();
        }
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject jsonObject = new JSONObject();
            // The list request sends an empty JSON body and is tagged 25.
            HttpMethod.AppUsergetCarLists(httpUtils, jsonObject, this, 25);
        } else {
            mDialog.dismissLoading(mDialog);
            // The refresh spinner is also stopped here, since a pull-down refresh may have started
            // this call.
            mScrollView.onRefreshComplete();
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onSuccessHttp(String result, int requestCode) {
        // The base handler runs first, then the reply is routed by request code.
        super.onSuccessHttp(result, requestCode);
        switch (requestCode) {
            case 25:// 我的车辆列表
                if (mDialog != null) {
                mDialog.dismissLoading(mDialog);}
                mScrollView.onRefreshComplete();
                LogUtils.d("我的车辆列表：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt returns 0 when "code" is absent, which this method treats the same as
                    // success.
                    int code = jsonObject.optInt("code");
                    String result1 = jsonObject.optString("result");
                    String message = jsonObject.optString("message");
                    if (code == 0) {
                        JSONArray jsonArray = jsonObject.optJSONArray("result");
                        if (jsonArray.length() > 0) {
                            // The whole response is parsed again with the shared Gson parser, and
                            // the adapter is rebuilt around the new list instead of reusing the
                            // old one.
                            mList = AnsynHttpRequest.parser.fromJson(result, MyCarBean.class).getResult();
                            ll_MyCarNodata.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            mScrollView.setVisibility(View.VISIBLE);
                            adapter = new MyCarAdapter(this, mList);
                            mListView.setAdapter(adapter);
                            // The list sits inside a scroll view, so its height is set explicitly
                            // to show every row.
                            setListViewHeight(mListView);
                        } else {
                            ll_MyCarNodata.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            mScrollView.setVisibility(View.GONE);
                        }
                    } else if (code == 3001) {//无车辆可以显示，请添加需要认证的车辆
                        ll_MyCarNodata.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        mScrollView.setVisibility(View.GONE);
                    } else if (code == 1002 || code == 1003) {//没登录，登录出错
                        JieKouDiaoYongUtils.loginTanKuan(this);
                    } else {
                        ToastUtil.makeShortText(this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 32:// 删除车辆
                if (mDialog != null) {
                mDialog.dismissLoading(mDialog);}
                LogUtils.d("删除车辆：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    // optBoolean returns false when "result" is missing, so a check without it
                    // forbids the delete.
                    boolean result1 = jsonObject.optBoolean("result");
                    if (code == 0) {  //操作成功
                        if (type == 1) {
                            // isUnbind must be set before the dialog is built, because its confirm
                            // button reads it.
                            isUnbind = result1;
                            showAlertDialog(R.layout.dialog_personal_info2, message, MyCarActivity.this.position);
                        }else {
                            // The row is removed locally and the adapter is notified at once,
                            // while getCarList also reloads from the server and later replaces
                            // both the list and the adapter.
                            mList.remove(MyCarActivity.this.position);
                            getCarList();
                            adapter.notifyDataSetChanged();
                            // Visibility follows the local list. For example, deleting the only
                            // car leaves size 0 and shows the placeholder.
                            if (mList.size() == 0) {
                                ll_MyCarNodata.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                                mScrollView.setVisibility(View.GONE);
                            } else {
                                ll_MyCarNodata.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                mScrollView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (code == 1002) {//未登录或超时
                        JieKouDiaoYongUtils.loginTanKuan(this);
                    } else if (code == 3008) {//需要移除的车有未缴纳的停车费用
                        // Codes 3008 and 3009 both show the pay dialog for the swiped row.
                        showAlertDialog(R.layout.dialog_personal_info3, message, position);
                    }else if (code == 3009) {//需要移除的车存在于未支付订单中，请先完成支付
                        showAlertDialog(R.layout.dialog_personal_info3, message, position);
                    } else if (!StringUtil.isEmpty(message)) {
                        ToastUtil.makeShortText(this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 根据SwipeMenuListView 的条目个数，设置控件高度
     *
     * @param listView 当前控件
     */
    private void setListViewHeight(SwipeMenuListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // Without an adapter there is nothing to measure, so the height is left unchanged.
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) measures each row with an unspecified size spec, so the row reports
            // its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int requestCode) {
        super.onFailureHttp(error, msg, requestCode);
        LogUtils.d("访问失败");
        // On failure, the loading dialog and the pull-to-refresh spinner are closed. The list keeps
        // whatever it showed before.
        if (mDialog != null) {
        // The dialog is checked for null because it is created only when a request starts.
        mDialog.dismissLoading(mDialog);}
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull-down runs the same reload as onResume, and the reply or the failure handler ends
        // the spinner.
        getCarList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    private int dp2px(int dp) {
        // Converts dp to pixels with the display density and truncates. For example, 75dp at
        // density 2.0 gives 150px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
        Intent intent = new Intent(MyCarActivity.this, MyCarInfoActivity.class);
        // postion indexes mList directly, which works because the adapter was built from the same
        // list, and the chosen bean is passed as the "mycar_item" extra.
        intent.putExtra("mycar_item", mList.get(postion));
        startActivity(intent);
    }
}
