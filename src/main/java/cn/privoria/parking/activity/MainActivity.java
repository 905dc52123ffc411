/*
 * Hosts the app's five main pages in a pager that cannot be swiped, and keeps the bottom
 * navigation and the pager in step in both directions using the map tab1→0, tab2→1, tab5→2,
 * tab3→3, tab4→4. On creation it fires two startup requests, and their replies come back through
 * onSuccessHttp, told apart by request id. One reply can offer an update; the other can show a
 * promotional dialog. EventBus links it to other screens: it posts a refresh event when the
 * message tab opens, and it jumps to the records page when a matching event arrives. A second back
 * press within two seconds calls killAll and clears the cache.
 */
package cn.privoria.parking.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import cn.privoria.parking.R;
import cn.privoria.parking.adapter.ViewPagerAdapter;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.FindAppModel;
import cn.privoria.parking.bean.FirstEvent;
import cn.privoria.parking.bean.VersionBean;
import cn.privoria.parking.customview.FindAppDialogManager;
import cn.privoria.parking.customview.NoScrollViewPager;
import cn.privoria.parking.fragment.HomeFragment;
import cn.privoria.parking.fragment.MapFragment;
import cn.privoria.parking.fragment.MessageFragment;
import cn.privoria.parking.fragment.ParkingRecordsFragment;
import cn.privoria.parking.fragment.PersonalCenterFragment;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.DataCleanManager;
import cn.privoria.parking.utils.GsonUtil;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.ToastUtil;
import cn.privoria.parking.utils.UpdateManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    private BottomNavigationView bottomNavigationView;

    private NoScrollViewPager viewPager;

    /**
     * Time in ms of the last back press that showed the exit toast. Starting at 0 means the first
     * press always takes the toast branch.
     */
    private long exitTime = 0;
    /**
     * Null when no find-app dialog is live. Both click paths and onDestroy reset it, so
     * initConfirmDialog can build a fresh dialog.
     */
    private FindAppDialogManager findAppDialogManager = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both requests run on every creation, and their replies arrive in onSuccessHttp as ids
        // 263 and 291.
        checkVersion();
        getFindAPP();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initWindow() {
        // From API 21 the status bar is made transparent and content is laid out beneath it. On
        // API 19–20 only the translucent flag is available, and below 19 the window is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // While the translucent flag is set, setStatusBarColor has no effect, so the flag is
            // cleared before the colour is applied.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            // setStatusBarColor only takes effect while this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        bottomNavigationView = findViewById(R.id.bnv);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void initData() {

        // EventBus throws if the same subscriber registers twice, so this check keeps a repeated
        // initData call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        HomeFragment homeFragment = new HomeFragment();
        ParkingRecordsFragment recordsFragment = new ParkingRecordsFragment();
        MessageFragment messageFragment = new MessageFragment();
        PersonalCenterFragment personalCenterFragment = new PersonalCenterFragment();
        MapFragment mapFragment = new MapFragment();
        // Keeps three pages on each side of the current one alive. From page 0 that retains pages
        // 1–3, while page 4 lies outside the limit.
        viewPager.setOffscreenPageLimit(3);
        // Swiping between pages is disabled; pages change only via the bottom navigation
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // HomeFragment asks for the records page through this callback. Passing false skips the
        // scroll animation.
        homeFragment.setGoToOrderFragmentListener(new HomeFragment.GoToOrderFragmentListener() {
            @Override
            public void goToFramgent() {
                viewPager.setCurrentItem(1, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reverses the mapping in onNavigationItemSelected, so the highlighted item
                // follows the page when the page is changed in code, such as from the home
                // callback or from onEvent.
                switch (position) {
                    case 0:
                        bottomNavigationView.setSelectedItemId(R.id.item_tab1);
                        break;
                    case 1:
                        bottomNavigationView.setSelectedItemId(R.id.item_tab2);
                        break;
                    case 2:
                        bottomNavigationView.setSelectedItemId(R.id.item_tab5);
                        break;
                    case 3:
                        bottomNavigationView.setSelectedItemId(R.id.item_tab3);
                        break;
                    case 4:
                        bottomNavigationView.setSelectedItemId(R.id.item_tab4);
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of this list fixes the page positions used above: home 0, records 1, map 2,
        // message 3, personal centre 4.
        viewPagerAdapter.setList(Arrays.asList(homeFragment, recordsFragment, mapFragment, messageFragment, personalCenterFragment));
        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    public void setListener() {
        // A null tint list shows the menu icons in their own colours instead of tinting them.
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning false for an unknown id tells BottomNavigationView not to mark that item as
        // selected.
        boolean isSelected = true;
        switch (item.getItemId()) {
            case R.id.item_tab1:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.item_tab3:
                viewPager.setCurrentItem(3, false);
                // Posted on every selection of this tab, after the pager moves. This activity's
                // own onEvent also receives it but ignores it, because it only acts on a different
                // message.
                EventBus.getDefault().post(new FirstEvent("refresh_message"));
                break;
            case R.id.item_tab4:
                viewPager.setCurrentItem(4, false);
                break;
            case R.id.item_tab5:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.item_tab2:
                viewPager.setCurrentItem(1, false);
                break;
            default:
                isSelected = false;
                break;
        }
        return isSelected;
    }

    /**
     * Non-sticky, so only events posted while this activity is registered (between initData and
     * onDestroy) arrive here.
     */
    @Subscribe(sticky = false)
    public void onEvent(FirstEvent firstEvent) {
        if (firstEvent.getMsg().equals("tcjf")) {
            viewPager.setCurrentItem(1, false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getFindAPP() {
        // When offline, a toast is shown and no request is sent; checkVersion behaves the same
        // way.
        if (NetWorkUtil.isNetworkConnected(MainActivity.this)) {
            JSONObject objPar = new JSONObject();
            JSONObject objAll = new JSONObject();
            try {
                objPar.put("lxid", "3");
                // The request body is {"parameter":{"lxid":"3"}}.
                objAll.put("parameter", objPar);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HttpMethod.getFindApp(httpUtils, objAll, MainActivity.this, 291);
        } else {
            ToastUtil.makeShortText(MainActivity.this, getString(R.string.str_qingjianchawangluo));
        }
    }

    private void checkVersion() {
        if (NetWorkUtil.isNetworkConnected(MainActivity.this)) {
            JSONObject objPar = new JSONObject();
            HttpMethod.checkVersion(httpUtils, objPar, MainActivity.this, 263);
        } else {
            ToastUtil.makeShortText(MainActivity.this, getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onSuccessHttp(String result, int id) {
        switch (id) {
            case 263:
                LogUtils.d("检测版本更新：" + result);
                try {

                    // A parse failure or a missing result lands in the catch below, which only
                    // prints a stack trace, so no update prompt appears.
                    VersionBean versionBean = GsonUtil.GsonToBean(result, VersionBean.class);
                    if (versionBean.getCode() == 0) {
                        VersionBean.ResultBean resultBean = versionBean.getResult();
                        // An update is offered only when the server's bbh is strictly greater than
                        // the installed version code. For example, 12 against 11 shows the dialog,
                        // while equal values show nothing.
                        if (resultBean.getBbh() > JieKouDiaoYongUtils.getVersionCode(this)) {
                            UpdateManager.showNoticeDialog(this, resultBean.getGxdz(), resultBean.getQzgs());//提示更新
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 291:
                LogUtils.d("findApp：" + result);
                try {
                    Gson gson = new Gson();
                    FindAppModel findAppModel = gson.fromJson(result, new TypeToken<FindAppModel>() {
                    }.getType());
                    // A non-zero code is ignored without any feedback to the user.
                    if (findAppModel.getCode() != 0) {

                    } else {
                        // For a null or empty list, the calls that follow throw, and the empty
                        // catch below absorbs the exception, so no dialog is shown.
                        if (findAppModel.getResult() != null || (findAppModel.getResult() == null || findAppModel.getResult().size() != 0)) {
                            // Only the first entry is used. Its zttp, xqtp and ztmc become the
                            // dialog's image URL, web URL and title.
                            initConfirmDialog(findAppModel.getResult().get(0).getZttp(), findAppModel.getResult().get(0).getXqtp(), findAppModel.getResult().get(0).getZtmc());
                        }
                    }
                } catch (Exception e) {

                }
                break;
        }

    }

    private void initConfirmDialog(String imageUrl, String webUrl, String title) {
        // A dialog is built only if none exists or the current one is not showing, so a reply that
        // arrives while a dialog is on screen is dropped.
        if (findAppDialogManager == null || (findAppDialogManager != null && !findAppDialogManager.isShowing())) {
            findAppDialogManager = new FindAppDialogManager(this, new int[]{R.id.imagv_cancel, R.id.imagv_dialog}, imageUrl, webUrl);
            findAppDialogManager.show();
            findAppDialogManager.setOnCenterItemClickListener(new FindAppDialogManager.OnCenterItemClickListener() {
                @Override
                public void OnCenterItemClick(FindAppDialogManager dialog, View view) {
                    // Either button dismisses the dialog and clears the field. The image button
                    // first opens H5WebViewActivity with the web URL and the title as extras.
                    switch (view.getId()) {
                        case R.id.imagv_cancel:
                            findAppDialogManager.dismiss();
                            findAppDialogManager = null;
                            break;
                        case R.id.imagv_dialog:
                            Intent intent = new Intent();
                            intent.setClass(MainActivity.this, H5WebViewActivity.class);
                            intent.putExtra("H5_url", webUrl);
                            intent.putExtra("tv_title", title);
                            startActivity(intent);
                            findAppDialogManager.dismiss();
                            findAppDialogManager = null;
                            break;

                    }
                }

            });
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int id) {
        // Failures of both startup requests land here, and neither request is retried.
        super.onFailureHttp(error, msg, id);
        LogUtils.d("获取失败");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a first press at 10000 ms shows the toast and stores that time. A press at
            // 11500 ms is 1500 ms later, inside the window, so the exit branch runs. A press at
            // 12500 ms instead would show the toast again and restart the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {

                Toast.makeText(getApplicationContext(), R.string.str_zaianyicituichu,
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                killAll();
                //清空缓存
                DataCleanManager.clearAllCache(MainActivity.this);

            }
            // Returning true consumes the back key, so the default back handling never finishes
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        findAppDialogManager = null;
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this);
    }

    public static void clearToast(BottomNavigationView bottomNavigationView) {
    }

}
