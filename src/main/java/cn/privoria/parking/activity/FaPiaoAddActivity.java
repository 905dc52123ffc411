/*
 * Collects the buyer details for an invoice over parking orders and posts them to the server. The
 * invoice total and order ids come from the launching intent. The optional address, bank, account
 * and remarks are read from SPUtil keys in initData and read again in onRestart. The two radio
 * buttons switch between a company form and a personal form. The visibility of the tax-number row
 * is what the confirm branch of onClick later reads to tell which form is in use. On confirm, the
 * fields are checked, packed into map_message and sent by postCommitFaPiaoData. When the server
 * answers code 0, onSuccessHttp opens the invoice history and closes this screen.
 */
package cn.privoria.parking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*添加发票信息*/
public class FaPiaoAddActivity extends BaseActivity implements View.OnClickListener {
	private YWLoadingDialog mDialog;
	private RelativeLayout back;
	private RadioButton btn_fapiao_qiye, btn_fapiao_geren;
	private LinearLayout ll_fapiao_shuihao;//企业时，填写纳税人识别号
	private LinearLayout ll_fapiao_more;//更多发票信息
	private EditText et_fapiao_shuihao, et_fapiao_taitou, et_fapiao_youjian, et_fapiao_mobile;//发票抬头、识别号、邮件、手机号
	private TextView et_fapiao_zje;//发票总金额
	private Button btn_go;
	private View view_fapiao_xian;//企业时，识别号下方显示
	/**
	 * Raw total from the intent extra and may be null. Both confirm branches refuse to post while
	 * it is empty, whatever text the total view shows.
	 */
	private String fapiao_zje;//发票总金额
	/**
	 * Set to "5" for the company form and "1" for the personal form on each confirm press, then
	 * sent as titleType.
	 */
	private String ghfqylx;//购货方类型
	/**
	 * Cleared and refilled on each confirm press, then wrapped as the JSON "parameter" object by
	 * postCommitFaPiaoData. Only values that passed the checks reach it.
	 */
	private Map<String, Object> map_message = new HashMap<>();
	private String orderIds;//停车订单id列表
	/**
	 * These four are loaded from SPUtil with an empty-string default, so they are never null. The
	 * confirm press sends them only when address and account are both non-empty.
	 */
	private String str_ghfDz;//地址
	private String str_ghfYhzh;//银行账号
	private String str_ghfKhh;//开户行
	private String str_bz;//备注

	@Override
	public int getLayoutId() {
		return R.layout.activity_fapiao_add_tianxie;
	}

	@Override
	public void initWindow() {
		StatusBarUtil.setColor(this, Color.WHITE, 0);
		StatusBarUtil.setLightMode(this);
	}

	@Override
	public void initView() {
		back = (RelativeLayout) findViewById(R.id.back);
		btn_fapiao_qiye = (RadioButton) findViewById(R.id.btn_fapiao_qiye);
		btn_fapiao_geren = (RadioButton) findViewById(R.id.btn_fapiao_geren);
		view_fapiao_xian = findViewById(R.id.view_fapiao_xian);
		et_fapiao_shuihao = (EditText) findViewById(R.id.et_fapiao_shuihao);
		et_fapiao_zje = (TextView) findViewById(R.id.et_fapiao_zje);
		et_fapiao_taitou = (EditText) findViewById(R.id.et_fapiao_taitou);
		et_fapiao_youjian = (EditText) findViewById(R.id.et_fapiao_youjian);
		et_fapiao_mobile = (EditText) findViewById(R.id.et_fapiao_mobile);
		btn_go = (Button) findViewById(R.id.btn_go);
		ll_fapiao_more = (LinearLayout) findViewById(R.id.ll_fapiao_more);
		ll_fapiao_shuihao = (LinearLayout) findViewById(R.id.ll_fapiao_shuihao);
	}

	@Override
	public void initData() {
		JieKouDiaoYongUtils.NoShuRuBiaoQingFuHao(this, et_fapiao_taitou);
		Intent intent = getIntent();
		fapiao_zje = intent.getStringExtra("fapiao_zje");
		orderIds = intent.getStringExtra("orderIds");
		// If the extra is missing or empty, the view shows a string resource instead, and every
		// confirm press then stops at the amount check.
		if (!StringUtil.isEmpty(fapiao_zje)) {
			et_fapiao_zje.setText(fapiao_zje);
		} else {
			et_fapiao_zje.setText(R.string.str_kekaipiaoedu000);
		}
		str_ghfDz = SPUtil.getStringData("ghfDz", "");
		str_ghfYhzh = SPUtil.getStringData("ghfYhzh", "");
		str_bz = SPUtil.getStringData("bz", "");
		str_ghfKhh = SPUtil.getStringData("ghfKhh", "");
	}

	@Override
	public void setListener() {
		back.setOnClickListener(this);
		btn_fapiao_qiye.setOnClickListener(this);
		btn_fapiao_geren.setOnClickListener(this);
		ll_fapiao_more.setOnClickListener(this);
		btn_go.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				ActivityStack.getInstance().finishActivity(this);
				break;
			// Choosing company shows the tax-number row and its divider. That visibility is the
			// only thing the confirm branch checks to apply the company rules and send taxNo.
			case R.id.btn_fapiao_qiye:
				btn_fapiao_qiye.setSelected(true);
				btn_fapiao_geren.setSelected(false);
				btn_fapiao_qiye.setChecked(true);
				btn_fapiao_geren.setChecked(false);
				btn_fapiao_qiye.setTextColor(Color.parseColor("#FE9A0D"));
				btn_fapiao_geren.setTextColor(Color.parseColor("#333333"));
				ll_fapiao_shuihao.setVisibility(View.VISIBLE);
				view_fapiao_xian.setVisibility(View.VISIBLE);
				break;
			// Choosing personal hides the tax-number row and closes the soft keyboard through the
			// tax-number field's window token, so no keyboard stays open for a field that is now
			// hidden.
			case R.id.btn_fapiao_geren:
				btn_fapiao_qiye.setSelected(false);
				btn_fapiao_geren.setSelected(true);
				btn_fapiao_qiye.setChecked(false);
				btn_fapiao_geren.setChecked(true);
				btn_fapiao_geren.setTextColor(Color.parseColor("#FE9A0D"));
				btn_fapiao_qiye.setTextColor(Color.parseColor("#333333"));
				ll_fapiao_shuihao.setVisibility(View.GONE);
				view_fapiao_xian.setVisibility(View.GONE);

				InputMethodManager fapiaoshuihaoinputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				fapiaoshuihaoinputManager.hideSoftInputFromWindow(et_fapiao_shuihao.getWindowToken(), 0);
				break;
			case R.id.ll_fapiao_more://更多发票信息
				startActivityForResult(new Intent(this, FaPiaoMoreMessageActivity.class), 0);
				break;
			case R.id.btn_go://确定
				// Cleared first so a taxNo from an earlier company attempt does not survive into a
				// personal submission.
				map_message.clear();
				// Company rules run in this order: title, tax number, amount, phone, email. The
				// first empty field shows its toast and returns without posting.
				if (ll_fapiao_shuihao.getVisibility() == View.VISIBLE) {
					ghfqylx = "5";//购货方类型为企业
					if (StringUtil.isEmpty(et_fapiao_taitou.getText().toString().trim())) {
						ToastUtil.makeShortText(this, getString(R.string.str_fapiaotaitoubukong));
						return;
					}
					if (StringUtil.isEmpty(et_fapiao_shuihao.getText().toString().trim())) {
						ToastUtil.makeShortText(this, getString(R.string.str_shuihaobukong));
						return;
					}
					if (StringUtil.isEmpty(et_fapiao_zje.getText().toString().trim()) || StringUtil.isEmpty(fapiao_zje)) {
						ToastUtil.makeShortText(this, getString(R.string.str_jinebukong));
						return;
					}
					if (StringUtil.isEmpty(et_fapiao_mobile.getText().toString().trim())) {
						ToastUtil.makeShortText(this, getString(R.string.str_shoujibukong));
						return;
					}
					if (StringUtil.isEmpty(et_fapiao_youjian.getText().toString().trim())) {
						ToastUtil.makeShortText(this, getString(R.string.str_dianziyouxinagbukong));
						return;
					}
					// The total is read back from the displayed text and compared against the
					// value passed in the intent. Without fapiao_zje the displayed text is the
					// fallback resource, so the amount check above refuses it before parsing.
					Double d_zje = Double.valueOf(et_fapiao_zje.getText().toString().trim());
					Double zje = Double.valueOf(fapiao_zje);
					// Worked example: if the intent passed "12.50" and the view still shows
					// "12.50", then 12.5 > 12.5 is false and the submission goes on. Only a
					// displayed value above the intent value is refused.
					if (d_zje > zje) {
						ToastUtil.makeShortText(this, getString(R.string.str_fapiao_toast));
						return;
					}
					map_message.put("taxNo", et_fapiao_shuihao.getText().toString().trim());
				} else {
					// The personal form does not require a phone, but tel is still read below, so
					// an empty string can be sent.
					ghfqylx = "1";//购货方类型为个人或个体
					if (StringUtil.isEmpty(et_fapiao_taitou.getText().toString().trim())) {
						ToastUtil.makeShortText(this, getString(R.string.str_fapiaotaitoubukong));
						return;
					}
					if (StringUtil.isEmpty(et_fapiao_zje.getText().toString().trim()) || StringUtil.isEmpty(fapiao_zje)) {
						ToastUtil.makeShortText(this, getString(R.string.str_jinebukong));
						return;
					}
					if (StringUtil.isEmpty(et_fapiao_youjian.getText().toString().trim())) {
						ToastUtil.makeShortText(this, getString(R.string.str_dianziyouxinagbukong));
						return;
					}
					Double d_zje = Double.valueOf(et_fapiao_zje.getText().toString().trim());
					Double zje = Double.valueOf(fapiao_zje);
					if (d_zje > zje) {
						ToastUtil.makeShortText(this, getString(R.string.str_fapiao_toast));
						return;
					}
				}
				map_message.put("titleType", ghfqylx);
				map_message.put("titleName", et_fapiao_taitou.getText().toString().trim());
				// The extra block goes out only when address and account are both non-empty. Bank
				// and remarks are sent along with it, possibly empty, and are never sent on their
				// own.
				if (!StringUtil.isEmpty(str_ghfDz) && !StringUtil.isEmpty(str_ghfYhzh)) {
					map_message.put("mailingAddress", str_ghfDz);
					map_message.put("bank", str_ghfKhh);
					map_message.put("account", str_ghfYhzh);
					map_message.put("remarks", str_bz);
					// After use the stored address, account, bank and remarks are blanked so they
					// are not attached to the next invoice.
					SPUtil.saveStringData("ghfDz", "");
					SPUtil.saveStringData("ghfYhzh", "");
					SPUtil.saveStringData("ghfKhh", "");
					SPUtil.saveStringData("bz", "");
				}
				// The amount is sent in cents as an integer string, rounded, since for example
				// 0.29 * 100 comes out as 28.999999999999996.
				map_message.put("amount", Math.round(Double.parseDouble(et_fapiao_zje.getText().toString().trim()) * 100) + "");
				// These two come straight from the fields, trimmed. In the company form both have
				// already been checked as non-empty.
				map_message.put("tel", et_fapiao_mobile.getText().toString().trim());
				map_message.put("mailbox", et_fapiao_youjian.getText().toString().trim());
				map_message.put("orderIds", orderIds);

				// Called only after every check for the chosen form has passed. Any failed check
				// returns earlier without a request.
				postCommitFaPiaoData();
				break;
			default:
				break;
		}
	}

	/*post请求-提交发票信息*/
	private void postCommitFaPiaoData() {
		// Builds a new loading dialog each time and shows it only while the activity is not
		// finishing. Request code 73 is the value onSuccessHttp matches. With no network it
		// dismisses the dialog and shows a toast instead of posting.
		mDialog = new YWLoadingDialog(FaPiaoAddActivity.this);
		if (!isFinishing()) {
			mDialog.show();
		}

		if (NetWorkUtil.isNetworkConnected(FaPiaoAddActivity.this)) {
			JSONObject jsObj = new JSONObject();
			try {
				JSONObject jsObj_canshu = new JSONObject(map_message);
				jsObj.put("parameter", jsObj_canshu);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HttpMethod.postCommitFaPiaoData(httpUtils, jsObj, this, 73);
		} else {
			mDialog.dismissLoading(mDialog);
			ToastUtil.makeShortText(FaPiaoAddActivity.this, getString(R.string.str_qingjianchawangluo));
		}
	}

	/**
	 * Reacts only to request code 73. Code 0 shows a toast, opens FaPiaoHistoryActivity and
	 * finishes this screen. Codes 1002 and 1003 go to loginTanKuan. Any other code shows the
	 * server message, if there is one.
	 */
	@Override
	public void onSuccessHttp(String results, int requestCode) {
		super.onSuccessHttp(results, requestCode);
		//发票信息提交
		if (requestCode == 73) {
			if (mDialog != null) {
				mDialog.dismissLoading(mDialog);
			}
			LogUtils.d("发票信息提交成功：" + results);
			try {
				JSONObject jsObj = new JSONObject(results);
				int code = jsObj.optInt("code");
				String message = jsObj.optString("message");
				if (code == 0) {
					ToastUtil.makeShortText(FaPiaoAddActivity.this, getString(R.string.str_tijiaochenggong));

					startActivity(new Intent(FaPiaoAddActivity.this, FaPiaoHistoryActivity.class));
					ActivityStack.getInstance().finishActivity(FaPiaoAddActivity.this);//finish掉此界面
				} else if (code == 1002 || code == 1003) {
					JieKouDiaoYongUtils.loginTanKuan(this);
				} else {
					if (!StringUtil.isEmpty(message)) {
						ToastUtil.makeShortText(FaPiaoAddActivity.this, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The dialog is dismissed whatever the failing request code is, since this screen issues only
	 * the one request.
	 */
	@Override
	public void onFailureHttp(HttpException error, String msg, int requestCode) {
		super.onFailureHttp(error, msg, requestCode);
		LogUtils.d("获取失败");
		if (mDialog != null) {
			mDialog.dismissLoading(mDialog);
		}
	}

	/**
	 * Runs whenever the activity returns from the stopped state, so the next confirm press sends
	 * what SPUtil holds now. After a successful send these reads come back empty because the
	 * values were blanked.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		str_ghfDz = SPUtil.getStringData("ghfDz", "");
		str_ghfYhzh = SPUtil.getStringData("ghfYhzh", "");
		str_ghfKhh = SPUtil.getStringData("ghfKhh", "");
		str_bz = SPUtil.getStringData("bz", "");
	}
}
