/*
 * Hosts a two-page pager of parking orders, with two header tabs that switch pages and an arrears
 * summary that shows only on the first page. Visitors see a login prompt in place of the pager.
 * Pages come from ParkingOrderFactory through the pager adapter, which hooks the first page's
 * listener so its order count and total fill the summary texts. Tab clicks go to onClick, which
 * moves the pager. The page change listener then restyles the tabs and toggles the summary.
 */
package cn.privoria.parking.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.privoria.parking.R;
import cn.privoria.parking.activity.LoginActivity;
import cn.privoria.parking.base.BaseFragment;
import cn.privoria.parking.customview.NoScrollViewPager;

/**
 * 车场记录
 */

public class ParkingRecordsFragment extends BaseFragment implements View.OnClickListener {

    private NoScrollViewPager vp_MviewPage;
    private TextView tv_ExpenseDetail;
    private TextView tv_Rechargedetail;
    /**
     * Holds the login button. It is shown instead of the pager when isVistor() is true.
     */
    private RelativeLayout mRelativeLayoutVistorView;
    private TextView mTextViewbtLogin;
    /**
     * Row holding tvQfbs and tvQfje. Set visible on page 0 and gone on page 1.
     */
    private RelativeLayout rl_arrears;
    private TextView tvQfbs;
    private TextView tvQfje;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.activity_parking_records, null);
        initView(mView);
        return mView;
    }

    public void initView(View view) {
        vp_MviewPage = (NoScrollViewPager) view.findViewById(R.id.vp_MviewPage);
        tv_ExpenseDetail = (TextView) view.findViewById(R.id.tv_ExpenseDetail);
        tv_Rechargedetail = (TextView) view.findViewById(R.id.tv_Rechargedetail);
        tvQfbs = (TextView) view.findViewById(R.id.tv_qfbs);
        tvQfje = (TextView) view.findViewById(R.id.tv_qfje);
        rl_arrears = (RelativeLayout) view.findViewById(R.id.rl_arrears);
        mRelativeLayoutVistorView = (RelativeLayout) view.findViewById(R.id.view_vistor);
        mTextViewbtLogin = (TextView) view.findViewById(R.id.textview_bt_login);
        // The adapter below is set in both cases, so the hidden pager still holds its pages for
        // visitors.
        if (isVistor()) {
            mRelativeLayoutVistorView.setVisibility(View.VISIBLE);
            vp_MviewPage.setVisibility(View.GONE);
            mTextViewbtLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
            });
        } else {
            mRelativeLayoutVistorView.setVisibility(View.GONE);
            vp_MviewPage.setVisibility(View.VISIBLE);
        }
        // Uses the child fragment manager, so the pages are managed inside this fragment rather
        // than by the activity.
        MainAdpater mainAdpater = new MainAdpater(getChildFragmentManager());
        vp_MviewPage.setAdapter(mainAdpater);

        vp_MviewPage.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The selected tab gets the darker colour and larger size, and the other is greyed
                // and shrunk. Sizes come from dimension resources already in pixels, so
                // COMPLEX_UNIT_PX stops setTextSize from scaling them again.
                switch (position) {
                    case 0:
                        tv_ExpenseDetail.setTextColor(Color.parseColor("#333333"));
                        tv_ExpenseDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));
                        tv_Rechargedetail.setTextColor(Color.parseColor("#777777"));
                        tv_Rechargedetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_14));
                        rl_arrears.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tv_Rechargedetail.setTextColor(Color.parseColor("#333333"));
                        tv_Rechargedetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));
                        tv_ExpenseDetail.setTextColor(Color.parseColor("#777777"));
                        tv_ExpenseDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_14));
                        rl_arrears.setVisibility(View.GONE);
                        break;
                }
            }
        });
        setLisener();
    }

    public void setLisener() {
        tv_ExpenseDetail.setOnClickListener(this);
        tv_Rechargedetail.setOnClickListener(this);
    }


    private class MainAdpater extends FragmentStatePagerAdapter {

        public MainAdpater(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The factory makes a new instance when its cached one is already added, and returns
            // null for positions other than 0 and 1.
            BaseFragment fragment = ParkingOrderFactory.createFragment(position);
            if (fragment instanceof NoCompletedFragment){
                ((NoCompletedFragment) fragment).setListener(new NoCompletedFragment.onListener() {
                    @Override
                    public void OnListener(int qfbs, int qfje) {
                        tvQfbs.setText("欠费笔数："+qfbs+"笔");
                        // The int total is divided by 100 and shown with two decimals, so 1250
                        // becomes 12.50.
                        tvQfje.setText("欠费金额："+String.format("%.2f", qfje/100.0)+"元");
                    }
                });
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // NoCompletedFragment sits at position 0 and CompletedFragment at position 1.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // Tab taps only move the pager. The restyling and the summary toggle are left to the page
        // change listener.
        switch (v.getId()) {
            case R.id.tv_ExpenseDetail:
                vp_MviewPage.setCurrentItem(0);
                break;
            case R.id.tv_Rechargedetail:
                vp_MviewPage.setCurrentItem(1);
                break;
        }
    }

    /**
     * Nothing is loaded here; each page fetches its own data.
     */
    @Override
    protected void lazyLoad() {

    }
}
