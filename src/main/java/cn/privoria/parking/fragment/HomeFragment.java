/*
 * Shows a horizontal strip of car cards and three shortcut buttons. onResume marks the fragment
 * prepared and, for a signed-in user who is visible and online, sends two requests tagged 300 and
 * 25. onSuccessHttp stores the parsed cars in stopingCars or myCars and rebuilds the whole strip
 * from both lists. A visitor sends no requests and so sees only the add-car card. onStop clears
 * isPrepared, so lazyLoad does nothing until the next resume.
 */
package cn.privoria.parking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.privoria.parking.R;
import cn.privoria.parking.activity.FastPaymentSearchActivity;
import cn.privoria.parking.activity.baidu.MapActivity;
import cn.privoria.parking.adapter.TabCarAdapter;
import cn.privoria.parking.base.BaseFragment;
import cn.privoria.parking.bean.CarStopingBean;
import cn.privoria.parking.bean.MyCarBean;
import cn.privoria.parking.http.AnsynHttpRequest;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.RecycleViewItemData;
import cn.privoria.parking.utils.ToastUtil;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：车辆卡片（停放中的车、我的车、添加车辆）、快速缴费、找车位、停车记录
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 首页跳到停车记录页（MainActivity 的第 1 页）
     */
    public interface GoToOrderFragmentListener {
        void goToFramgent();
    }

    /**
     * Set by the host; while it is null the parking-record shortcut does nothing.
     */
    private GoToOrderFragmentListener listener;
    private TabCarAdapter tabCarAdapter;
    private List<CarStopingBean> stopingCars = new ArrayList<>();
    private List<MyCarBean.ResultBean> myCars = new ArrayList<>();
    private boolean isPrepared;

    public void setGoToOrderFragmentListener(GoToOrderFragmentListener l) {
        listener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        RecyclerView rv_car = (RecyclerView) view.findViewById(R.id.rv_car);
        rv_car.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Built from the two empty lists, so at first only the add-car card shows until replies
        // arrive.
        tabCarAdapter = new TabCarAdapter(buildList(), getActivity(), isVistor());
        rv_car.setAdapter(tabCarAdapter);
        view.findViewById(R.id.tv_kuaisujiaofei).setOnClickListener(this);
        view.findViewById(R.id.tv_zhaochewei).setOnClickListener(this);
        view.findViewById(R.id.tv_tingchejilu).setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        // 游客只有添加车辆卡片（点击去登录）
        if (isPrepared && isVisible && !isVistor()) {
            if (NetWorkUtil.isNetworkConnected(getActivity())) {
                // Both requests are sent again on every resume; replies are told apart by tag in
                // onSuccessHttp.
                HttpMethod.AppUsergetStopingCars(httpUtils, new JSONObject(), this, 300);
                HttpMethod.AppUsergetCarLists(httpUtils, new JSONObject(), this, 25);
            } else {
                ToastUtil.makeShortText(getActivity(), getString(R.string.str_qingjianchawangluo));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从添加车辆、我的车辆返回时刷新
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onStop() {
        super.onStop();
        isPrepared = false;
    }

    /**
     * 停放中的车，然后是其余的我的车（转成 CarStopingBean），最后是添加车辆
     */
    private ArrayList<RecycleViewItemData> buildList() {
        ArrayList<RecycleViewItemData> list = new ArrayList<>();
        // Plates already shown as parked. Example: parked [A] and my cars [A, B] give A as a
        // parking card, then B as a my-car card, then the add card.
        List<String> parked = new ArrayList<>();
        for (CarStopingBean bean : stopingCars) {
            parked.add(bean.getHphm());
            list.add(new RecycleViewItemData<>(bean, TabCarAdapter.TYPE_PARKING_CAR));
        }
        for (MyCarBean.ResultBean car : myCars) {
            if (!parked.contains(car.getHphm())) {
                CarStopingBean bean = new CarStopingBean();
                bean.setHphm(car.getHphm());
                // rzzt is parsed from the String that MyCarBean holds; a non-numeric value throws,
                // and onSuccessHttp's catch skips the setDataList call.
                bean.setRzzt(Integer.parseInt(car.getRzzt()));
                list.add(new RecycleViewItemData<>(bean, TabCarAdapter.TYPE_MY_CAR));
            }
        }
        // Always appended with null data, so the strip is never empty.
        list.add(new RecycleViewItemData<>(null, TabCarAdapter.TYPE_ADD_CARD));
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_kuaisujiaofei://快速缴费，游客也可用
                startActivity(new Intent(getActivity(), FastPaymentSearchActivity.class).putExtra("type", "KSJF"));
                break;
            case R.id.tv_zhaochewei://找车位
                startActivity(new Intent(getActivity(), MapActivity.class));
                break;
            case R.id.tv_tingchejilu://停车记录
                if (listener != null) {
                    listener.goToFramgent();
                }
                break;
        }
    }

    @Override
    public void onSuccessHttp(String result, int tag) {
        super.onSuccessHttp(result, tag);
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.optInt("code");
            switch (tag) {
                case 300://停放中的车
                    LogUtils.d("停放中的车辆：" + result);
                    // For any other code the previous stopingCars list is kept.
                    if (code == 0) {
                        stopingCars = AnsynHttpRequest.parser.fromJson(jsonObject.optString("result"), new TypeToken<List<CarStopingBean>>() {
                        }.getType());
                    }
                    break;
                case 25://我的车辆
                    LogUtils.d("我的车辆：" + result);
                    if (code == 0) {
                        myCars = AnsynHttpRequest.parser.fromJson(result, MyCarBean.class).getResult();
                    } else if (code == 3001) {//无车辆
                        myCars = new ArrayList<>();
                    } else if (code == 1002 || code == 1003) {
                        // Codes 1002 and 1003 call loginTanKuan and leave myCars unchanged.
                        JieKouDiaoYongUtils.loginTanKuan(getActivity());
                    } else {
                        ToastUtil.makeShortText(getActivity(), jsonObject.optString("message"));
                    }
                    break;
            }
            // Runs after either tag whatever the code, rebuilding the strip from both current
            // lists; a parse error skips it and leaves the adapter unchanged.
            tabCarAdapter.setDataList(buildList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
