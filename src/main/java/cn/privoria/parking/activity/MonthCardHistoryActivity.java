/*
 * Shows the user's past parking-card purchases by chaining two requests. getCarList asks for the
 * user's vehicles (tag 274). The answer becomes an array of plate and colour objects, which is
 * kept in mJsonArr and sent as the parameter of the history request (tag 85). A loading dialog
 * stays up from the history request until its answer or a failure arrives. The records fill a
 * list, or an empty layout when there are none, and onRestart repeats only the second request with
 * the saved vehicle array.
 */
package cn.privoria.parking.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.privoria.parking.R;
import cn.privoria.parking.adapter.MonthCardAdapter;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.ParkingCardBean;
import cn.privoria.parking.customview.YWLoadingDialog;
import cn.privoria.parking.http.AnsynHttpRequest;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthCardHistoryActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back;

    private MonthCardAdapter adapter;
    private RecyclerView rvMonthCard;
    /**
     * Vehicle array from the last successful vehicle query. It stays null until then, which keeps
     * onRestart from sending a history request.
     */
    private JSONArray mJsonArr;

    private YWLoadingDialog mDialog;

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        back = findViewById(R.id.back);
        rvMonthCard = findViewById(R.id.rv_month_card);
    }

    @Override
    public void initData() {
        setAdapter();
        getCarList();
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
    }

    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);

        adapter = new MonthCardAdapter(R.layout.item_month_card, 2);
        rvMonthCard.setLayoutManager(manager);
        rvMonthCard.setAdapter(adapter);
    }

    /**
     * 查询车辆列表
     */
    private void getCarList() {
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject object = new JSONObject();
            // The vehicle query sends an empty JSON body.
            HttpMethod.findLicensePlate(httpUtils, object, this, 274);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * 历史购买月卡查询
     */
    private void postMonthCardData(JSONArray jsonArray) {

        // A new dialog is made on each call and replaces the field, so the callbacks dismiss the
        // one from the latest request. It is not shown if the activity is finishing.
        mDialog = new YWLoadingDialog(this);
        if (!isFinishing()) {
            mDialog.show();
        }

        // With no network no response arrives, so the dialog is dismissed after the toast.
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject object = new JSONObject();
            try {
                object.put("parameter", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.postMonthCardHistoryData(httpUtils, object, this, 85);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
            mDialog.dismissLoading(mDialog);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.back) {
            ActivityStack.getInstance().finishActivity(MonthCardHistoryActivity.this);
        }
    }

    @Override
    public void onSuccessHttp(String result, int type) {
        super.onSuccessHttp(result, type);
        switch (type) {
            case 274:
                LogUtils.d(getString(R.string.str_wodecheliangliebiao) + result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        JSONArray vehicles = jsonObject.optJSONArray("result");
                        // A user with no vehicles gets no history request, so the list keeps its
                        // first state and no empty view is set.
                        if (vehicles.length() > 0) {
                            JSONObject object = null;
                            mJsonArr = new JSONArray();
                            for (int i = 0; i < vehicles.length(); i++) {
                                object = new JSONObject();
                                JSONObject vehicle = vehicles.getJSONObject(i);
                                // Each vehicle's "hphm" and "cpys" are copied into the
                                // "plateNamber" and "carColor" keys the history request takes. A
                                // missing field becomes an empty string or 0.
                                String plateNumber = vehicle.optString("hphm");
                                int carColor = vehicle.optInt("cpys");
                                object.put("plateNamber", plateNumber);
                                object.put("carColor", carColor);
                                mJsonArr.put(object);
                            }
                            postMonthCardData(mJsonArr);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 85:
                if (mDialog != null) {
                    mDialog.dismissLoading(mDialog);
                }
                LogUtils.d("我的月卡购买记录查询：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code");

                    // resultObject is read before the code check but used only when code is 0. A
                    // missing "records" array throws JSONException, which is caught below and only
                    // logged.
                    JSONObject resultObject = object.optJSONObject("result");
                    if (code == 0) {
                        JSONArray recordsObj = resultObject.getJSONArray("records");

                        // Records are parsed with the shared Gson parser from AnsynHttpRequest
                        // into the same record type the card screens use.
                        List<ParkingCardBean.ResultBean.RecordsBean> newRecordsList = AnsynHttpRequest.parser.fromJson(recordsObj.toString(),
                                new TypeToken<List<ParkingCardBean.ResultBean.RecordsBean>>() {
                                }.getType());
                        if (newRecordsList.size() == 0) {
                            adapter.setList(null);
                            adapter.setEmptyView(R.layout.layout_empty_card_history);
                        } else {
                            adapter.setList(newRecordsList);
                        }
                    } else if (code == 1002 || code == 1003) {
                        JieKouDiaoYongUtils.loginTanKuan(MonthCardHistoryActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String strMsg, int type) {
        super.onFailureHttp(error, strMsg, type);
        switch (type) {
            // Any failure, from either request, is logged and dismisses the dialog if one was
            // made; the list stays as it was.
            default:
                LogUtils.d("获取失败");
                if (mDialog != null) {
                    mDialog.dismissLoading(mDialog);
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reruns the history request with the saved vehicles, without
        // asking for the vehicles again.
        if (mJsonArr != null) {
            postMonthCardData(mJsonArr);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_month_card;
    }
}
