/*
 * Shows the details of one parking record taken entirely from Intent extras, with no request of
 * its own. initData copies the extras into fields and formats them into the views that initView
 * looked up. onClick then forwards a subset of the same fields to the cost detail, photo, help and
 * payment screens. The activity stays registered for sticky FirstEvent posts until onDestroy
 * unregisters it, and a "monthCard" message opens a dismissable notice dialog.
 */
package cn.privoria.parking.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.FirstEvent;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.DateUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;

import com.lidroid.xutils.exception.HttpException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecordNoPayDetailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back_parking_detail;
    private TextView tv_CarNum,tv_ccdz,tv_ddbh,tv_cwbh,tv_rwsj,tv_lwsj,tv_zfje,tv_qkje,tv_tcsc,tv_zp,tv_detailed,tv_Share,tv_qfje;
    private Button btn_zhifu;
    /**
     * The raw extras are kept for the life of the screen so onClick can forward them. Numeric ones
     * are 0 and string ones are null when an extra is absent.
     */
    private long id;
    private String ddbh;
    private String hphm;
    private String ccmc;
    private String cwbh;
    private long ccid;
    private int rwsj;
    private int lwsj;
    private String rzzt;
    private int tcsc;
    private int ddje;
    private int ysje;
    private int qkje;
    private int zfje;
    private long gsid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_no_pay_record_detail;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        btn_zhifu=findViewById(R.id.btn_zhifu);
        iv_back_parking_detail=findViewById(R.id.iv_back_parking_detail);
        tv_Share=findViewById(R.id.tv_Share);
        tv_ccdz=findViewById(R.id.tv_ccdz);
        tv_cwbh=findViewById(R.id.tv_cwbh);
        tv_rwsj=findViewById(R.id.tv_rwsj);
        tv_lwsj=findViewById(R.id.tv_lwsj);
        tv_zfje=findViewById(R.id.tv_zfje);
        tv_qkje=findViewById(R.id.tv_qkje);
        tv_tcsc=findViewById(R.id.tv_tcsc);
        tv_CarNum=findViewById(R.id.tv_CarNum);
        tv_detailed=findViewById(R.id.tv_detailed);
        tv_qfje=findViewById(R.id.tv_qfje);
        tv_zp=findViewById(R.id.tv_zp);
        tv_ddbh=findViewById(R.id.tv_ddbh);
    }

    @Override
    public void initData() {
        // Relies on initView having run first, since every view written below was looked up there.
        Intent intent=getIntent();
        id=intent.getLongExtra("id",0);
        ccid=intent.getLongExtra("ccid",0);
        rwsj=intent.getIntExtra("rwsj",0);
        lwsj=intent.getIntExtra("lwsj",0);
        ddbh=intent.getStringExtra("ddbh");
        hphm=intent.getStringExtra("hphm");
        ccmc=intent.getStringExtra("ccmc");
        cwbh=intent.getStringExtra("cwbh");
        rzzt=intent.getStringExtra("rzzt");
        tcsc=intent.getIntExtra("tcsc",0);
        ddje=intent.getIntExtra("ddje",0);
        zfje=intent.getIntExtra("zfje",0);
        ysje=intent.getIntExtra("ysje",0);
        qkje=intent.getIntExtra("qkje",0);
        gsid=intent.getLongExtra("gsid",0);
        // The plate and place name are shown as given when rzzt is null or "3". Any other value
        // sends them through the StringUtil helpers with arguments (2,2) and (0,3). The null check
        // must come first, since calling equals on a null rzzt would throw.
        if (rzzt==null||rzzt.equals("3")){
            tv_CarNum.setText(hphm);
            tv_ccdz.setText(ccmc);
        }else {
            tv_CarNum.setText(StringUtil.replaceHphm2Star(hphm,2,2));
            tv_ccdz.setText(StringUtil.replaceCcmc2Star(ccmc,0,3));
        }

        tv_cwbh.setText(cwbh);
        tv_ddbh.setText(ddbh);
        // The int timestamps are turned into decimal strings for DateUtils.timeStamp2Date, so a
        // missing extra reaches it as "0".
        String rwsjStr= DateUtils.timeStamp2Date(String.valueOf(rwsj),"yyyy-MM-dd HH:mm:ss");
        String lwsjStr=DateUtils.timeStamp2Date(String.valueOf(lwsj),"yyyy-MM-dd HH:mm:ss");
        tv_rwsj.setText(rwsjStr);
        tv_lwsj.setText(lwsjStr);
        // tcsc is widened to Long only because the duration formatter takes one.
        tv_tcsc.setText(DateUtils.secondToTimeNewChargeShowDetail(Long.valueOf(tcsc)));
        // Amounts are held as integers and shown divided by 100 with two decimals. For example,
        // qkje 1250 gives "￥12.50" and 5 gives "￥0.05". The same qkje string fills both tv_qkje
        // and tv_qfje.
        String qkjeStr="￥"+String.format("%.2f",(double)qkje/100);
        String zfjeStr="￥"+String.format("%.2f",(double)zfje/100);
        tv_qkje.setText(qkjeStr);
        tv_zfje.setText(zfjeStr);
        tv_qfje.setText(qkjeStr);
        btn_zhifu.setVisibility(View.GONE);
        // The isRegistered guard stops a second initData call from registering twice, which
        // EventBus rejects with an exception. Because the subscriber is sticky, a FirstEvent
        // posted as sticky before this point is delivered as soon as registration happens.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setListener() {
        tv_zp.setOnClickListener(this);
        tv_detailed.setOnClickListener(this);
        iv_back_parking_detail.setOnClickListener(this);
        tv_Share.setOnClickListener(this);
        btn_zhifu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch is chosen by the clicked view's id and starts a new screen with its own
        // Intent, except the back arrow, which finishes this one.
        switch (v.getId()){
            case R.id.iv_back_parking_detail:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_detailed:
                Intent intent=new Intent(RecordNoPayDetailActivity.this,CostDetailedActivity.class);
                // The cost screen is keyed by the record id, sent under the name ddid.
                intent.putExtra("ddid",id);
                startActivity(intent);
                break;
            case R.id.tv_zp:
                Intent intent1=new Intent(RecordNoPayDetailActivity.this,CarPhotoActivity.class);
                // The photo screen gets both the entry time and the record id.
                intent1.putExtra("rwsj",rwsj);
                intent1.putExtra("ddid",id);
                startActivity(intent1);
                break;
            case R.id.tv_Share:
                Intent intentHlep=new Intent(RecordNoPayDetailActivity.this,NeedHelpActivity.class);
                intentHlep.putExtra("id",id);
                intentHlep.putExtra("rwsj",rwsj);
                intentHlep.putExtra("gsid",gsid);
                startActivity(intentHlep);
                break;
            case R.id.btn_zhifu:
                // The payment screen receives amounts as plain integer strings, not the formatted
                // "￥" text. ysje travels under the key zje, and the duration is reformatted with
                // DateUtils.secondToTime.
                Intent intent2=new Intent(RecordNoPayDetailActivity.this,OrderPayActivity.class);
                intent2.putExtra("id",id);
                intent2.putExtra("hphm",hphm);
                intent2.putExtra("qkje",String.valueOf(qkje));
                intent2.putExtra("ccmc",ccmc);
                intent2.putExtra("tcsc",DateUtils.secondToTime(tcsc));
                intent2.putExtra("zfje",String.valueOf(zfje));
                intent2.putExtra("zje",String.valueOf(ysje));
                intent2.putExtra("rwsj",rwsj);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    //缴费失败
    @Override
    public void onFailureHttp(HttpException e, String msg, int num) {
        super.onFailureHttp(e,msg,num);
        LogUtils.d("缴费失败");
    }
    //注销eventBus
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the event bus no longer holds this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * No threadMode is given, so EventBus calls this on the posting thread. Only the exact message
     * "monthCard" opens the dialog; any other message is just logged.
     */
    @Subscribe(sticky = true)
    public void onEvent(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        LogUtils.d("msg is :" + msg);
        if (event.getMsg().equals("monthCard")) {
            showAliDialog();
        }
    }
    private void showAliDialog() {
        // A new dialog is built on each call and can be closed by touching outside, by Back, or by
        // btn_know. It is final so the anonymous listener can capture it.
        final Dialog dialo = new Dialog(this, R.style.Dialog);
        dialo.setCanceledOnTouchOutside(true);
        dialo.setCancelable(true);
        dialo.setContentView(R.layout.mobile_dialog);
        TextView mobileTv = (TextView) dialo.findViewById(R.id.mobile_tv);
        mobileTv.setText(R.string.str_yuekayiguoqi);
        Button btnKnow = (Button) dialo.findViewById(R.id.btn_know);
        btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialo.dismiss();
            }
        });
        dialo.show();
    }
}
