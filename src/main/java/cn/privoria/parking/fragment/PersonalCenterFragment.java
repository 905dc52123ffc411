/*
 * Shows the user's profile header and menu entries that open account screens; visitors are sent to
 * LoginActivity from every entry except settings. For signed-in users, initView requests the
 * member info (tag 258). onResume fills the name from stored preferences and repeats that request
 * while the reloadHead flag is 1. It then calls lazyLoad, which asks whether the invite entry
 * should show (tag 295) behind a loading dialog. Both replies arrive in onSuccessHttp, where the
 * loaded avatar is drawn, blurred into the background and stored, which clears reloadHead.
 * onResume, onStop and the request callbacks share isPrepared and mDialog.
 */
package cn.privoria.parking.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.activity.FeedbackActivity;
import cn.privoria.parking.activity.LoginActivity;
import cn.privoria.parking.activity.MyBalanceActivity;
import cn.privoria.parking.activity.MyCarActivity;
import cn.privoria.parking.activity.MyInviteFriendActivity;
import cn.privoria.parking.activity.PersonnalInfoActivity;
import cn.privoria.parking.activity.SettingsActivity;
import cn.privoria.parking.base.BaseFragment;
import cn.privoria.parking.bean.UserMemberBean;
import cn.privoria.parking.customview.CircleImageView;
import cn.privoria.parking.customview.YWLoadingDialog;
import cn.privoria.parking.http.AnsynHttpRequest;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.BlurUtil;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心Fragment
 */

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_MyCar;
    private LinearLayout ll_MyBurse, ll_yqhy;
    private LinearLayout ll_Setting;
    private TextView tv_UserName;
    private CircleImageView iv_circleHead;
    private ImageView iv_big_head_image;
    private LinearLayout ll_feedback;
    private LinearLayout ll_info;
    /**
     * Set true at the end of onResume for signed-in users only, and false in onStop, so visitors
     * never send the invite request.
     */
    private boolean isPrepared;//懒加载开关
    /**
     * Created anew for each invite request. Closed by that reply, by any failure, or by onStop.
     */
    public YWLoadingDialog mDialog;
    private TextView tvAccount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_personal_center, null);
        initView(mView);
        return mView;
    }

    @Override
    protected void lazyLoad() {
        // Runs from onResume, so the invite entry is checked again each time this fragment resumes
        // while visible.
        if (isPrepared && isVisible) {
            getSFYYQM();
        }
    }

    private void initView(View view) {
        ll_MyCar = (LinearLayout) view.findViewById(R.id.ll_MyCar);
        ll_MyBurse = (LinearLayout) view.findViewById(R.id.ll_MyBurse);
        ll_Setting = (LinearLayout) view.findViewById(R.id.ll_Setting);
        ll_yqhy = (LinearLayout) view.findViewById(R.id.ll_yqhy);
        tv_UserName = (TextView) view.findViewById(R.id.tv_UserName);
        iv_circleHead = (CircleImageView) view.findViewById(R.id.iv_circleHead);
        iv_big_head_image = (ImageView) view.findViewById(R.id.iv_big_head_image);
        ll_feedback = (LinearLayout) view.findViewById(R.id.ll_feedback);
        tvAccount = (TextView) view.findViewById(R.id.tv_account);
        ll_info = (LinearLayout) view.findViewById(R.id.ll_info);

        ll_MyBurse.setOnClickListener(this);
        iv_circleHead.setOnClickListener(this);
        ll_MyCar.setOnClickListener(this);
        ll_Setting.setOnClickListener(this);
        ll_info.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        ll_yqhy.setOnClickListener(this);

        // Visitors get masked text and no request. Signed-in users fetch their member info as soon
        // as the view is built.
        if (isVistor()) {
            tv_UserName.setText("*****");
            tvAccount.setText("账号ID：*****");
        } else {
            getUserInfo();
        }

    }

    private void getSFYYQM() {
        // Each call replaces the previous reference. The dialog is only shown while the activity
        // is not finishing.
        this.mDialog = new YWLoadingDialog(getActivity());
        if (!getActivity().isFinishing()) {
            this.mDialog.show();
        }
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            // Sent with an empty body under tag 295.
            HttpMethod.getYQM(this.httpUtils, new JSONObject(), this, 295);
        } else {
            ToastUtil.makeShortText(getActivity(), getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Every entry but settings sends a visitor to LoginActivity instead of its own screen.
        // ll_info and the avatar open the same screen.
        switch (v.getId()) {
            case R.id.ll_MyCar://我的车辆
                if (isVistor()) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(getActivity(), MyCarActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_MyBurse://我的钱包
                if (isVistor()){
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(getActivity(), MyBalanceActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_Setting://设置
                intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_info:
            case R.id.iv_circleHead:
                if (isVistor()){
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(getActivity(), PersonnalInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_feedback://意见反馈
                if(isVistor()){
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_yqhy:
                if(isVistor()){
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(getActivity(), MyInviteFriendActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visitors return before isPrepared is set, so lazyLoad does not run for them.
        if (isVistor()) {
            tv_UserName.setText("*****");
            tvAccount.setText("账号ID：*****");
            return;
        }
        // Reads the stored sjh value again on each resume.
        tv_UserName.setText(SPUtil.getStringData("sjh", ""));
        int reloadHead = SPUtil.getIntData("reloadHead", 0);
        // A value of 1 asks for the member info again. The flag is reset to 0 only after the
        // avatar has loaded.
        if (reloadHead == 1) {
            getUserInfo();
        }
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onStop() {
        // Cleared before super.onStop, so lazyLoad waits for the next onResume. Any open loading
        // dialog is also closed.
        isPrepared = false;
        if (mDialog != null) {
            mDialog.dismissLoading(mDialog);
        }
        super.onStop();
    }

    /**
     * 获取用户信息
     */

    private void getUserInfo() {
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            final JSONObject jsonObject = new JSONObject();
            final JSONObject parameterJson = new JSONObject();
            try {
                // The stored sjh is the only parameter; an empty string is sent when none is
                // stored.
                parameterJson.put("sjh", SPUtil.getStringData("sjh", ""));
                jsonObject.put("parameter", parameterJson);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.GetUserMember(this.httpUtils, jsonObject, this, 258);
        } else {
            ToastUtil.makeShortText(getActivity(), getString(R.string.str_qingjianchawangluo));
        }
    }


    @Override
    public void onSuccessHttp(String resultString, int tag) {
        super.onSuccessHttp(resultString, tag);
        switch (tag) {
            case 258:
                LogUtils.d("获取用户信息：" + resultString);
                try {
                    final JSONObject resultObject = new JSONObject(resultString);
                    final int code = resultObject.optInt("code");
                    final JSONObject resultObj = resultObject.optJSONObject("result");
                    if (code == 0) {
                        // The result object is mapped onto UserMemberBean with the shared Gson
                        // parser from AnsynHttpRequest.
                        final UserMemberBean bean = AnsynHttpRequest.parser.fromJson(resultObj.toString(), UserMemberBean.class);
                        tvAccount.setText("账号ID:" + bean.getYhxm());
                        // With no avatar address, the current images are kept and reloadHead stays
                        // as it was.
                        if (!TextUtils.isEmpty(bean.getYhtx())) {
                            ImageLoader.getInstance().loadImage(bean.getYhtx(), new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    // The same bitmap fills the round avatar and, blurred, the
                                    // large header background.
                                    iv_circleHead.setImageBitmap(loadedImage);
                                    iv_big_head_image.setImageBitmap(BlurUtil.doBlur(loadedImage, 3, 1));

                                    String sjh = SPUtil.getStringData("sjh", "");
                                    if (sjh != null) {
                                        // The bitmap is stored with the sjh value as its key.
                                        // reloadHead is then cleared, so later resumes skip the
                                        // member request.
                                        SPUtil.putBitmap(sjh, loadedImage);
                                    }
                                    SPUtil.saveIntData("reloadHead", 0);
                                }
                            });

                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 295:
                LogUtils.d("是否有邀请码：" + resultString);
                // Closed before parsing, so the dialog goes away even when the body cannot be
                // read.
                if (mDialog != null) {
                    mDialog.dismissLoading(mDialog);
                }
                try {
                    JSONObject resultObject = new JSONObject(resultString);
                    int code = resultObject.optInt("code");
                    String message = resultObject.optString("message");
                    String result = resultObject.optString("result");
                    if (code == 0) {
                        // Only the exact string "true" shows the invite entry. Any other text, or
                        // a missing result, which optString returns as empty, hides it.
                        if ("true".equals(result)) {
                            ll_yqhy.setVisibility(View.VISIBLE);
                            ll_yqhy.setVisibility(View.VISIBLE);
                        } else {
                            ll_yqhy.setVisibility(View.GONE);
                            ll_yqhy.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-zero code leaves the entry as it was and shows the message, if
                        // there is one.
                        if (!StringUtil.isEmpty(message)) {
                            ToastUtil.makeShortText(getActivity(), message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int tag) {
        super.onFailureHttp(error, msg, tag);
        LogUtils.d("获取失败");
        // A failure of either request closes the dialog, whatever its tag. A failed member request
        // leaves the header unchanged.
        if (mDialog != null) {
            mDialog.dismissLoading(mDialog);
        }
    }
}
