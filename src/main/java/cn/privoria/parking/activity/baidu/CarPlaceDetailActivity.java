/*
 * Shows the details of one parking lot and can start Baidu turn-by-turn navigation to it. initData
 * reads the lot id and the user's position, then calls parkGarageGetGarageInfo, which posts both
 * with tag 261. onSuccessHttp fills the labels and keeps the parsed result in infoBeanResult. The
 * go button uses that result and the stored position to plan a route through the navigation SDK.
 * The SDK reports progress to the main-thread handler, which re-enables the button and opens
 * MapGuideActivity once planning succeeds. The charging-standard row opens H5WebViewActivity on a
 * fee page.
 */
package cn.privoria.parking.activity.baidu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.activity.H5WebViewActivity;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.ParkGarageGetGarageInfoBean;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.GsonUtil;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarPlaceDetailActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout back;
    private TextView tv_dizhi, tv_xxdizhi, tv_residuals, tv_sum, tv_distance, tv_sfmc, tv_cclx;
    private ImageView iv_carplace_url;
    private Button btn_go;
    private LinearLayout tv_charging_standard;
    private BitmapUtils bitmapUtils = null;
    private long id;
    /**
     * The user's position from the "latlng_my" extra; it is used both in the detail request and as
     * the route start.
     */
    private LatLng locationLatLng;
    /**
     * Null until a successful response arrives; while it is null, the go button does nothing.
     */
    private ParkGarageGetGarageInfoBean.ResultBean infoBeanResult;

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        back = findViewById(R.id.back);
        tv_dizhi = findViewById(R.id.tv_place_dizhi);
        tv_xxdizhi = findViewById(R.id.tv_place_xxdizhi);
        tv_residuals = findViewById(R.id.residuals);
        tv_sum = findViewById(R.id.sum);
        tv_distance = findViewById(R.id.distance);
        iv_carplace_url = findViewById(R.id.iv_carplace_url);
        tv_sfmc = findViewById(R.id.sfmc);
        btn_go = findViewById(R.id.btn_go);
        tv_charging_standard = findViewById(R.id.tv_charging_standard);
        tv_cclx = findViewById(R.id.tv_cclx);
    }

    @Override
    public void initData() {
        // Created before the request, because onSuccessHttp uses it to load the lot picture.
        bitmapUtils = new BitmapUtils(this);

        Intent intent = getIntent();
        // Defaults to 0 when the caller gave no "id" extra.
        id = intent.getLongExtra("id", 0);
        locationLatLng = intent.getParcelableExtra("latlng_my");
        parkGarageGetGarageInfo();
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        btn_go.setOnClickListener(this);
        tv_charging_standard.setOnClickListener(this);
    }

    private void parkGarageGetGarageInfo() {
        // No request is made when the position is missing or either coordinate is exactly 0. The
        // screen then stays empty and infoBeanResult stays null, so navigation cannot start.
        if (locationLatLng == null || locationLatLng.longitude == 0 || locationLatLng.latitude == 0) {
            return;
        }
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject param = new JSONObject();
            try {
                JSONObject json = new JSONObject();
                json.put("id", id);
                // The longitude goes in "cczbjd" and the latitude in "cczbwd"; the same pairing is
                // used when the lot's coordinates are read back in initRoutePlanNode.
                json.put("cczbjd", locationLatLng.longitude);
                json.put("cczbwd", locationLatLng.latitude);
                param.put("parameter", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Tag 261 is what onSuccessHttp compares against.
            HttpMethod.getGarageInfo(httpUtils, param, this, 261);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onSuccessHttp(String json, int what) {
        super.onSuccessHttp(json, what);
        if (what == 261) {
            LogUtils.d("车场详情：" + json);
            try {
                // Any exception while parsing the response or filling the views is caught below
                // and only printed, leaving the screen as it was.
                ParkGarageGetGarageInfoBean infoBean = GsonUtil.GsonToBean(json, ParkGarageGetGarageInfoBean.class);
                int code = infoBean.getCode();
                if (code == 0) {
                    if (infoBean.getResult() != null) {
                        infoBeanResult = infoBean.getResult();
                        tv_dizhi.setText(infoBeanResult.getCcmc());
                        tv_xxdizhi.setText(infoBeanResult.getCcdz());
                        // The free-space count and the total-space count are shown as plain
                        // numbers.
                        tv_residuals.setText(String.valueOf(infoBeanResult.getCwkxsl()));
                        tv_sum.setText(String.valueOf(infoBeanResult.getCwsl()));
                        tv_distance.setText(StringUtil.convertMtoKM(infoBeanResult.getCcjl()));
                        bitmapUtils.display(iv_carplace_url, infoBeanResult.getCctp());
                        // A lot type of 1 shows "路内"; any other value shows "封闭".
                        tv_cclx.setText(infoBeanResult.getCclx() == 1 ? "路内" : "封闭");
                    }
                } else if (code == 1002 || code == 1003) {
                    JieKouDiaoYongUtils.loginTanKuan(this);
                } else {
                    // Codes other than 0, 1002 and 1003 toast the server message.
                    ToastUtil.makeShortText(this, infoBean.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.btn_go:
                // A tap before the details have loaded is ignored.
                if (infoBeanResult == null) return;
                // Disabling the button stops repeated taps from starting a second route plan. Only
                // the handler re-enables it, on status 8000 or 1003.
                btn_go.setClickable(false);
                btn_go.setEnabled(false);
                initRoutePlanNode(locationLatLng, infoBeanResult);
                break;
            case R.id.tv_charging_standard:
                // Opens the fee-scale page, with the charging-standard string as its title.
                Intent intent = new Intent(CarPlaceDetailActivity.this, H5WebViewActivity.class);
                intent.putExtra("H5_url", "https://admin.fee-portal.example/feeScale/");
                intent.putExtra("tv_title", getString(R.string.str_shoufeibiaozhun));
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a start node from the user's position and an end node from the lot's coordinate
     * strings, which are parsed with Double.valueOf and throw NumberFormatException if they are
     * not numeric. location is non-null here, because infoBeanResult is set only after a request
     * that required it.
     */
    public void initRoutePlanNode(LatLng location, ParkGarageGetGarageInfoBean.ResultBean bean) {
        //起点地址，可以是当前位置
        BNRoutePlanNode sNode = new BNRoutePlanNode.Builder()
                .latitude(location.latitude)
                .longitude(location.longitude)
                .name("我的位置")
                .description("我的位置").build();

        //终点地址，即目标车场的经纬度
        BNRoutePlanNode eNode = new BNRoutePlanNode.Builder()
                .latitude(Double.valueOf(bean.getCczbwd()))
                .longitude(Double.valueOf(bean.getCczbjd()))
                .name("我要去的车场")
                .description("我要去的车场").build();

        // The list order is start then end, and routePlanToNavi receives this list together with
        // the handler that gets its status messages.
        List<BNRoutePlanNode> list = new ArrayList<>();
        list.add(sNode);
        list.add(eNode);

        //如果巡航还在进行，则关闭
        if (BaiduNaviManagerFactory.getCruiserManager().isCruiserStarted()) {
            // Any running cruise is stopped before route planning begins.
            BaiduNaviManagerFactory.getCruiserManager().stopCruise();
        }

        //开始算路
        BaiduNaviManagerFactory.getRoutePlanManager().routePlanToNavi(list, 1, null, handler);
    }

    /**
     * Bound to the main looper, so the button and toast updates from SDK status messages run on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Status 8000 re-enables the button and opens MapGuideActivity.
                case 8000:
                    //只有算路成功以后才可以进入导航过程
                    btn_go.setClickable(true);
                    btn_go.setEnabled(true);
                    Intent intent = new Intent(CarPlaceDetailActivity.this, MapGuideActivity.class);
                    startActivity(intent);
                    break;
                // Statuses 1000 and 1002 only show a toast.
                case 1000:
                    ToastUtil.show(CarPlaceDetailActivity.this, "算路开始");
                    break;
                case 1002:
                    ToastUtil.show(CarPlaceDetailActivity.this, "算路成功准备进入导航");
                    break;
                case 1003:
                    // Status 1003 re-enables the button without opening navigation, so the user
                    // can tap again.
                    btn_go.setClickable(true);
                    btn_go.setEnabled(true);
                    break;
                // Any other status leaves the button disabled.
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the activity is also removed through ActivityStack.
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_carplace_detail;
    }
}
