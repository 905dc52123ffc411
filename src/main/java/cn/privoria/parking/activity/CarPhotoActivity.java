/*
 * Shows two car-photo pages in a ViewPager, with two text tabs above it that follow the current
 * page. Tapping a tab sets the pager's current item, and the page-change listener then restyles
 * both tabs, so the tab styling follows the pager after a tap or a swipe. The pages come from
 * CarPhotoFactory for positions 0 and 1.
 */
package cn.privoria.parking.activity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.fragment.CarPhotoFactory;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.StatusBarUtil;

/**
 * Description：车辆图片
 */

public class CarPhotoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_car_in_photo;
    private TextView tv_car_out_photo;
    private ViewPager vp_car_photo;

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_photo;
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_car_in_photo = (TextView) findViewById(R.id.tv_car_in_photo);
        tv_car_out_photo = (TextView) findViewById(R.id.tv_car_out_photo);
        vp_car_photo = (ViewPager) findViewById(R.id.vp_car_photo);

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        tv_car_in_photo.setOnClickListener(this);
        tv_car_out_photo.setOnClickListener(this);
        // Attached here together with the listeners. Each page is built by CarPhotoFactory from
        // its index.
        vp_car_photo.setAdapter(new MainAdpater(getSupportFragmentManager()));
        // This swaps the tab styling so the selected tab is dark and larger. The size unit is
        // pixels, which matches the pixel value getDimension returns.
        vp_car_photo.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only positions 0 and 1 occur because getCount returns 2. Each case marks one tab
                // with #333333 at sp_16 and dims the other to #777777 at sp_14.
                switch (position) {
                    case 0:
                        tv_car_in_photo.setTextColor(Color.parseColor("#333333"));
                        tv_car_in_photo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));
                        tv_car_out_photo.setTextColor(Color.parseColor("#777777"));
                        tv_car_out_photo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_14));
                        break;
                    case 1:
                        tv_car_out_photo.setTextColor(Color.parseColor("#333333"));
                        tv_car_out_photo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));
                        tv_car_in_photo.setTextColor(Color.parseColor("#777777"));
                        tv_car_in_photo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_14));
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_car_in_photo:
                // When the item changes, the pager calls onPageSelected, which does the restyling,
                // so the tab handlers do not touch styles themselves.
                vp_car_photo.setCurrentItem(0);
                break;
            case R.id.tv_car_out_photo:
                vp_car_photo.setCurrentItem(1);
                break;
        }
    }

    /**
     * FragmentStatePagerAdapter can destroy off-screen pages and rebuild them, so getItem asks the
     * factory for the fragment at that position each time.
     */
    private class MainAdpater extends FragmentStatePagerAdapter {

        public MainAdpater(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return CarPhotoFactory.createFragment(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No titles are given; the two separate text views act as the tabs.
            return null;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two tabs and the two cases in the page listener.
            return 2;
        }
    }
}
