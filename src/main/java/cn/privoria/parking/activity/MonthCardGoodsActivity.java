/*
 * Lists parking cards for sale in a two-column grid, ten per page, with pull-to-refresh, load-more
 * paging and a search by card name. Each trigger sets mCurrent and requestStatus and then calls
 * postMonthCardAndMyCarData; the triggers are the refresh at start, a pull, a search tap, the
 * Enter key, clearing the box and scrolling to the end. That call tags its request 88, so the
 * answer comes back through onSuccessHttp or onFailureHttp. Those callbacks use requestStatus to
 * choose between replacing the list and stopping the refresh spinner, or appending a page and
 * settling the load-more footer. Tapping a card opens MonthCardDetailActivity with that record.
 */
package cn.privoria.parking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.privoria.parking.R;
import cn.privoria.parking.adapter.MonthCardGoodsAdapter;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.ParkingCardBean;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.GsonUtil;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.lidroid.xutils.exception.HttpException;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MonthCardGoodsActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    private RelativeLayout back;
    private EditText etText;
    private TextView tvSearch;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvMonthCardGoods;
    private MonthCardGoodsAdapter adapter;
    private InputMethodManager keyManager;
    private BaseLoadMoreModule loadMoreModule;
    /**
     * 判断是否时刷新状态
     */
    private boolean requestStatus = true;
    /**
     * One-based page number sent as "current". It is reset to 1 for each new query and raised by
     * one for each load-more.
     */
    private int mCurrent = 1;

    /**
     * Mirrors every record loaded; a tap reads its record from the adapter, which still holds the
     * shown rows when a refresh fails after this list was cleared.
     */
    private List<ParkingCardBean.ResultBean.RecordsBean> allRecords = new ArrayList<>();

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        keyManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        back = findViewById(R.id.back);
        etText = findViewById(R.id.et_text);
        tvSearch = findViewById(R.id.tv_search);
        refreshLayout = findViewById(R.id.refresh_layout);
        rvMonthCardGoods = findViewById(R.id.rv_month_card_goods);
    }

    @Override
    public void initData() {
        setAdapter();
        // The first page is loaded through the refresh listener that autoRefresh triggers, so it
        // takes the same path as a pull-down.
        refreshLayout.autoRefresh();
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box reloads the unfiltered list from the first page.
                if (s.length() == 0) {
                    mCurrent = 1;
                    requestStatus = true;
                    postMonthCardAndMyCarData("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the Enter key an empty query is swallowed without a request, and
                // an action with a null event sends nothing but still hides the keyboard.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // The text is trimmed, so input made only of spaces counts as empty.
                    String cardName = etText.getText().toString().trim();
                    if (TextUtils.isEmpty(cardName)) {
                        return true;
                    }
                    mCurrent = 1;
                    requestStatus = true;
                    postMonthCardAndMyCarData(cardName);
                }
                // The keyboard is hidden for any editor action that gets past the empty-query
                // check. Returning true marks the action as handled.
                if (keyManager.isActive()) {
                    keyManager.hideSoftInputFromWindow(etText.getApplicationWindowToken(), 0); // 隐藏键盘
                }

                return true;
            }
        });


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurrent = 1;
                requestStatus = true;
                // This empties the mirror even if the refresh later fails; onSuccessHttp also
                // clears it for any first-page response.
                allRecords.clear();
                postMonthCardAndMyCarData(etText.getText().toString().trim());
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                ActivityStack.getInstance().finishActivity(MonthCardGoodsActivity.this);
                break;
            case R.id.tv_search:
                // Search starts again from the first page and replaces the list.
                mCurrent = 1;
                requestStatus = true;
                postMonthCardAndMyCarData(etText.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    private void setAdapter() {
        // Two cards per row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);

        adapter = new MonthCardGoodsAdapter(R.layout.item_month_card_goods);
        rvMonthCardGoods.setLayoutManager(manager);
        rvMonthCardGoods.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
        loadMoreModule = adapter.getLoadMoreModule();

        loadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; a failed load steps it back.
                mCurrent++;
                requestStatus = false;
                postMonthCardAndMyCarData(etText.getText().toString().trim());
            }
        });

        // With this off, load-more does not fire while the first page does not fill the screen, so
        // a short list never asks for page 2 on its own.
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * APP购买月卡月卡商品列表
     */
    private void postMonthCardAndMyCarData(String cardName) {
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject object = new JSONObject();
            JSONObject paramsObj = new JSONObject();
            try {
                paramsObj.put("cardName", cardName);

                object.put("parameter", paramsObj);
                object.put("current", mCurrent);
                object.put("size", 10);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Tag 88 is how onSuccessHttp and onFailureHttp recognise this request's response.
            HttpMethod.postMonthCardAndMyCarData(httpUtils, object, this, 88);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onSuccessHttp(String result, int type) {
        super.onSuccessHttp(result, type);
        switch (type) {
            case 88:
                LogUtils.d("APP购买月卡月卡商品列表：" + result);

                try {

                    // Any parse or null error in this block is caught below and only logged.
                    ParkingCardBean cardBean = GsonUtil.GsonToBean(result, ParkingCardBean.class);
                    if (cardBean.getCode() == 0) {
                        ParkingCardBean.ResultBean resultBean = cardBean.getResult();
                        List<ParkingCardBean.ResultBean.RecordsBean> newRecordsList = resultBean.getRecords();
                        // A first-page response replaces the mirror; a later page is appended to
                        // it.
                        if (requestStatus) {
                            allRecords.clear();
                        }
                        allRecords.addAll(newRecordsList);
                        if (requestStatus) {
                            refreshLayout.finishRefresh();
                            // An empty first page clears the grid and shows the empty-card layout.
                            if (newRecordsList.size() == 0) {
                                adapter.setList(null);
                                adapter.setEmptyView(R.layout.layout_empty_card);
                            } else {
                                adapter.setList(newRecordsList);

                                // Example: with pages 1 and mCurrent 1, load-more ends at once, so
                                // a one-page result never asks for a second page.
                                if (cardBean.getResult().getPages() == mCurrent) {
                                    loadMoreModule.loadMoreEnd();
                                }
                            }

                        } else {
                            adapter.addData(newRecordsList);

                            // Example: with pages 3, after loading page 3 the check 3 <= 3 ends
                            // loading. After page 2 it calls loadMoreComplete instead, and the
                            // next scroll asks for page 3.
                            if (cardBean.getResult().getPages() <= mCurrent) {
                                loadMoreModule.loadMoreEnd();
                            } else {
                                loadMoreModule.loadMoreComplete();
                            }
                        }
                    } else if (cardBean.getCode() == 1002 || cardBean.getCode() == 1003) {
                        JieKouDiaoYongUtils.loginTanKuan(MonthCardGoodsActivity.this);
                    } else {
                        if (requestStatus) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            // The failed page is stepped back, so the next load-more retries the
                            // same page number.
                            mCurrent--;
                            loadMoreModule.loadMoreFail();
                        }
                        ToastUtil.show(this, cardBean.getMessage());
                    }
                } catch (Exception e) {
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
            // Every failure is handled alike, whatever its request tag. It undoes the page step
            // the same way an error code does.
            default:
                LogUtils.d("获取失败");
                if (requestStatus) {
                    refreshLayout.finishRefresh(false);
                } else {
                    mCurrent--;
                    loadMoreModule.loadMoreFail();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_card_goods;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        Intent intent = new Intent(this, MonthCardDetailActivity.class);
        // The record is taken from the adapter's own list at the tapped position, not from
        // allRecords. It is passed as the Serializable "cardRecord" extra that the detail screen
        // reads.
        intent.putExtra("cardRecord", MonthCardGoodsActivity.this.adapter.getItem(position));
        startActivity(intent);
    }
}
