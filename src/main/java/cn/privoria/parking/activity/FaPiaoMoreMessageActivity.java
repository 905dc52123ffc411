/*
 * Edits four invoice fields (address, bank, account and note) kept in SPUtil under the keys ghfDz,
 * ghfKhh, ghfYhzh and bz. initData fills the boxes from the stored values, using empty text when a
 * key is missing. The save button writes the trimmed texts back under the same keys, and any click
 * closes the page.
 */
package cn.privoria.parking.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StatusBarUtil;

/**
 * 更多发票信息：地址、开户行、账号、备注存入 SPUtil，FaPiaoAddActivity 在 onRestart 里读取
 */
public class FaPiaoMoreMessageActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private EditText et_ghfDz, et_ghfKhh, et_ghfYhzh, et_bz;
    private Button btn_save;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fapiao_more_message;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        et_ghfDz = (EditText) findViewById(R.id.et_ghfDz);
        et_ghfKhh = (EditText) findViewById(R.id.et_ghfKhh);
        et_ghfYhzh = (EditText) findViewById(R.id.et_ghfYhzh);
        et_bz = (EditText) findViewById(R.id.et_bz);
        btn_save = (Button) findViewById(R.id.btn_save);
    }

    @Override
    public void initData() {
        // Keys here must match the ones written in onClick, or saved values would not reload.
        et_ghfDz.setText(SPUtil.getStringData("ghfDz", ""));
        et_ghfKhh.setText(SPUtil.getStringData("ghfKhh", ""));
        et_ghfYhzh.setText(SPUtil.getStringData("ghfYhzh", ""));
        et_bz.setText(SPUtil.getStringData("bz", ""));
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the save button writes, so leaving by back drops unsaved edits, but both paths
        // close the page.
        if (v.getId() == R.id.btn_save) {
            // Text is trimmed before storing, so a field of only spaces is saved as an empty
            // string and reloads empty.
            SPUtil.saveStringData("ghfDz", et_ghfDz.getText().toString().trim());
            SPUtil.saveStringData("ghfKhh", et_ghfKhh.getText().toString().trim());
            SPUtil.saveStringData("ghfYhzh", et_ghfYhzh.getText().toString().trim());
            SPUtil.saveStringData("bz", et_bz.getText().toString().trim());
        }
        ActivityStack.getInstance().finishActivity(this);
    }
}
