/*
 * Lets the user edit the nickname passed in through the "nikeName" extra and submit it to the
 * server. initData fills the field and adds a text watcher and a focus listener that show or hide
 * the clear icon, cap input at 11 characters and strip emoji. onClick handles cancel, clear and
 * save. Saving sends {"parameter":{"yhxm":name}} with tag 22 while the shared mDialog is shown.
 * The HTTP callbacks dismiss that dialog, and a successful response either finishes with the new
 * name, opens the login prompt, or shows the server message.
 */
package cn.privoria.parking.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.customview.YWLoadingDialog;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:编辑昵称
 */

public class EditNikeNameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created anew on each valid save tap and null before the first one, which is why both HTTP
     * callbacks check it before dismissing.
     */
    public YWLoadingDialog mDialog;
    private TextView tv_back_cancle, tv_Save;
    private EditText et_name;
    private ImageView iv_close;

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(EditNikeNameActivity.this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(EditNikeNameActivity.this);
    }

    @Override
    public void initView() {
        tv_back_cancle = (TextView) findViewById(R.id.tv_back_cancle);
        tv_Save = (TextView) findViewById(R.id.tv_Save);
        et_name = (EditText) findViewById(R.id.et_name);
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }

    /**
     * Runs after initView, since it uses et_name and iv_close. It expects the "nikeName" extra to
     * be present, because its length is read to place the cursor.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("nikeName");
        et_name.setText(name);
        et_name.setSelection(name.length());//光标移到末尾
        et_name.setCursorVisible(true);//显示光标
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                iv_close.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //显示光标
                et_name.setCursorVisible(true);
                iv_close.setVisibility(View.VISIBLE);
                //限制输入长度为11个字符
                InputFilter[] filters = new InputFilter[1];
                // setFilters replaces the whole filter array on every change. The 11-character cap
                // only takes effect after the first edit, so the name set in initData is not cut
                // by it.
                filters[0] = new InputFilter.LengthFilter(11);
                et_name.setFilters(filters);
            }

            @Override
            public void afterTextChanged(Editable s) {
                et_name.setCursorVisible(true);
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(11);
                et_name.setFilters(filters);
                // index is the position of the character just before the cursor: with the cursor
                // at 5, s.charAt(4) is checked. When the cursor is at 0 or 1, index is 0 or less
                // and the clear icon is hidden, so a single remaining character also hides it.
                int index = et_name.getSelectionStart() - 1;
                if (index > 0) {
                    char c = s.charAt(index);
                    if (StringUtil.isEmojiCharacter(c)) {
                        // Removes the two characters before the cursor. Two chars is the length
                        // of a surrogate pair, which is what an emoji usually takes up in a Java
                        // string.
                        et_name.getText().delete(index - 1, index + 1);
                        ToastUtil.makeShortText(EditNikeNameActivity.this, getString(R.string.str_buzhichibiaoqingfuhao));
                    }
                } else {
                    iv_close.setVisibility(View.GONE);
                }

            }
        });
        // Keeps the clear icon visible only while the field has focus.
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_close.setVisibility(View.VISIBLE);
                } else {
                    iv_close.setVisibility(View.GONE);
                }
            }
        });

    }


    @Override
    public void setListener() {
        tv_back_cancle.setOnClickListener(this);
        tv_Save.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_cancle://返回按钮
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_Save://保存
                // Trimming makes a name of only spaces count as empty, so it triggers the "cannot
                // be empty" toast and sends no request.
                final String editNikeName = et_name.getText().toString().trim();

                if (TextUtils.isEmpty(editNikeName)) {
                    ToastUtil.makeShortText(EditNikeNameActivity.this, getString(R.string.str_nichenbunengweikong));
                } else {
                    mDialog = new YWLoadingDialog(EditNikeNameActivity.this);
                    // A dialog cannot be shown on a finishing activity. Without a network, the
                    // dialog is dismissed before the toast below.
                    if (!isFinishing()) mDialog.show();
                    if (NetWorkUtil
                            .isNetworkConnected(EditNikeNameActivity.this)) {
                        JSONObject paramsObject = new JSONObject();
                        try {
                            JSONObject prent = new JSONObject();
                            prent.put("yhxm", editNikeName);
                            paramsObject.put("parameter", prent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Tag 22 routes the response to the matching branch in onSuccessHttp.
                        HttpMethod.AppUserUpdateName(httpUtils, paramsObject,
                                EditNikeNameActivity.this, 22);

                    } else {
                        mDialog.dismissLoading(mDialog);
                        ToastUtil.makeShortText(
                                EditNikeNameActivity.this,
                                getString(R.string.str_qingjianchawangluo));
                    }

                }

                break;
            case R.id.iv_close:
                // Clearing the text fires the watcher, and with the cursor at 0 its else branch
                // also hides the icon.
                et_name.setText("");
                iv_close.setVisibility(View.GONE);
                break;
            case R.id.et_name:

                et_name.setCursorVisible(true);

                break;
        }
    }

    @Override
    public void onSuccessHttp(String result, int tag) {
        super.onSuccessHttp(result, tag);
        // Responses with other tags get only the BaseActivity handling.
        if (tag == 22) {
            if (mDialog != null) mDialog.dismissLoading(mDialog);
            LogUtils.d("修改昵称成功：" + result);
            try {
                JSONObject object = new JSONObject(result);
                // optInt returns 0 and optBoolean returns false when the key is missing, so a body
                // without "code" takes the success branch but reports failure.
                int  code = object.optInt("code");
                Boolean updated = object.optBoolean("result");
                String message = object.optString("message");

                // When code is 0, the screen closes; only a true "result" returns result 100
                // with the edited name to the caller.
                if (code == 0) {
                    if (updated) {
                        // Stores the "reloadHead" flag as 1 in SPUtil, and only after a true
                        // "result".
                        SPUtil.saveIntData("reloadHead", 1);
                        ToastUtil.makeShortText(EditNikeNameActivity.this, "修改昵称成功!");
                    } else {
                        ToastUtil.makeShortText(EditNikeNameActivity.this, "修改昵称失败!");
                    }
                    Intent intent = new Intent();
                    // The extra carries the untrimmed field text, so "  Tom " comes back with its
                    // spaces although the server was sent "Tom".
                    intent.putExtra("name", et_name.getText().toString());
                    if (updated) EditNikeNameActivity.this.setResult(100, intent);
                    ActivityStack.getInstance().finishActivity(this);
                } else if (code == 1002 || code == 1003) {
                    //登录弹框
                    JieKouDiaoYongUtils.loginTanKuan(this);
                } else {
                    ToastUtil.makeShortText(EditNikeNameActivity.this, message);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A failed request only closes the loading dialog here; any other reaction comes from
     * BaseActivity.
     */
    @Override
    public void onFailureHttp(HttpException error, String msg, int tag) {
        super.onFailureHttp(error, msg, tag);
        LogUtils.d("获取失败");
        if (mDialog != null)
            mDialog.dismissLoading(mDialog);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_editnikename;
    }
}
