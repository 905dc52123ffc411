/*
 * Shows the user's month cards through a two-step load. It first requests the account's plates and
 * turns each one into a {plateNamber, carColor} entry. It then posts that array to fetch the cards
 * and fills the list with the reply. Both replies arrive in onSuccessHttp, told apart by ids 274
 * and 85. The built plate array is kept, so onRestart can repeat only the card query when the user
 * returns from the history or purchase screens. A loading dialog covers only the card query.
 */
package cn.privoria.parking.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthCardActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private TextView tv_pay_history;
    private RecyclerView rvMonthCard;
    private MonthCardAdapter adapter;
    private View emptyView;
    private TextView tvBuyCard;

    /**
     * Holds the last parsed card records; replaced on each successful card reply.
     */
    private List<ParkingCardBean.ResultBean.RecordsBean> cards;
    private YWLoadingDialog mDialog;
    /**
     * Plate payload from the last non-empty plate reply. It stays null until then, and while it is
     * null onRestart sends no query.
     */
    private JSONArray mJsonArr;

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_card;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        back = findViewById(R.id.back);
        tv_pay_history = findViewById(R.id.tv_pay_history);
        rvMonthCard = findViewById(R.id.rv_month_card);
        // Inflated without a parent. The adapter attaches it only when the card query returns no
        // records.
        emptyView = View.inflate(this, R.layout.layout_empty_card_to_buy, null);
        tvBuyCard = emptyView.findViewById(R.id.tv_buy_card);
    }

    @Override
    public void initData() {
        setAdapter();
        getCarList();
    }

    @Override
    public void setListener() {
        tv_pay_history.setOnClickListener(this);
        back.setOnClickListener(this);
        tvBuyCard.setOnClickListener(this);
    }

    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        adapter = new MonthCardAdapter(R.layout.item_month_card, 1);
        rvMonthCard.setLayoutManager(manager);
        rvMonthCard.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.tv_card_surplusday);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_card_surplusday:

                        break;
                }
            }
        });
    }


    private void getCarList() {
        // Only the plates are fetched here; the card query follows from the reply with id 274.
        if (NetWorkUtil.isNetworkConnected(MonthCardActivity.this)) {
            JSONObject objPar = new JSONObject();
            HttpMethod.findLicensePlate(httpUtils, objPar, MonthCardActivity.this, 274);
        } else {
            ToastUtil.makeShortText(MonthCardActivity.this, getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * The loading dialog is created before the network check; when offline it is dismissed after
     * the toast, otherwise the reply or failure dismisses it.
     */
    private void postMonthCardData(JSONArray jsonArray) {
        // A new dialog is created on every call, including from onRestart. It is not shown if the
        // activity is already finishing.
        mDialog = new YWLoadingDialog(MonthCardActivity.this);
        if (!MonthCardActivity.this.isFinishing()) {
            mDialog.show();
        }

        if (NetWorkUtil.isNetworkConnected(MonthCardActivity.this)) {
            JSONObject objPar = new JSONObject();
            try {
                // The body wraps the plate array, as in
                // {"parameter":[{"plateNamber":…,"carColor":…}]}.
                objPar.put("parameter", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.postMonthCardData(httpUtils, objPar, MonthCardActivity.this, 85);
        } else {
            ToastUtil.makeShortText(MonthCardActivity.this, getString(R.string.str_qingjianchawangluo));
            mDialog.dismissLoading(mDialog);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Closes through ActivityStack rather than by calling finish directly.
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_pay_history:
                startActivity(new Intent(MonthCardActivity.this, MonthCardHistoryActivity.class));
                break;
            case R.id.tv_buy_card:
                startActivity(new Intent(MonthCardActivity.this, MonthCardGoodsActivity.class));
                break;
        }
    }

    @Override
    public void onSuccessHttp(String result, int id) {
        super.onSuccessHttp(result, id);
        switch (id) {
            case 85:
                // Dismissed before parsing, so a parse error cannot leave the dialog on screen.
                if (mDialog != null) {
                    mDialog.dismissLoading(mDialog);
                }
                LogUtils.d("我的月卡查询：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    JSONObject object = jsonObject.optJSONObject("result");
                    if (code == 0) {
                        // getJSONArray throws JSONException when records is missing; the exception
                        // is caught below and the list is left untouched.
                        JSONArray records = object.getJSONArray("records");

                        this.cards = AnsynHttpRequest.parser.fromJson(records.toString(),
                                new TypeToken<List<ParkingCardBean.ResultBean.RecordsBean>>() {
                                }.getType());
                        // An empty record list clears the items and swaps in the empty view with
                        // its buy button. Otherwise the records replace the current list.
                        if (this.cards.size() == 0) {
                            adapter.setList(null);
                            adapter.setEmptyView(emptyView);
                        } else {
                            adapter.setList(this.cards);
                        }
                    } else if (code == 1002 || code == 1003) {
                        // Codes 1002 and 1003 call loginTanKuan; any other non-zero code leaves
                        // the list unchanged.
                        JieKouDiaoYongUtils.loginTanKuan(this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 274:
                LogUtils.d(getString(R.string.str_wodecheliangliebiao) + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        JSONArray jsonArray = jsonObject.optJSONArray("result");

                        // With no plates the chain stops here: no card query is sent and the empty
                        // view is never attached.
                        if (jsonArray.length() > 0) {
                            // A fresh array is built each time, so a repeated plate reply replaces
                            // the saved payload instead of appending to it.
                            mJsonArr = new JSONArray();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = new JSONObject();
                                JSONObject resultObject = jsonArray.getJSONObject(i);
                                String licensePlate = resultObject.optString("hphm");// 车牌号
                                int carColor = resultObject.optInt("cpys");// 车牌颜色
                                // hphm is sent as plateNamber and cpys as carColor; optInt yields
                                // 0 when cpys is missing.
                                jsonObj.put("plateNamber", licensePlate);
                                jsonObj.put("carColor", carColor);
                                mJsonArr.put(jsonObj);
                            }
                            postMonthCardData(mJsonArr);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int id) {
        super.onFailureHttp(error, msg, id);
        LogUtils.d("获取失败");
        // Runs for either request. mDialog is null before the first card query, hence the check.
        if (mDialog != null) {
            mDialog.dismissLoading(mDialog);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Repeats only the card query, reusing the saved plates, each time the activity comes back
        // from the stopped state.
        if (mJsonArr != null) {
            postMonthCardData(mJsonArr);
        }
    }
}
