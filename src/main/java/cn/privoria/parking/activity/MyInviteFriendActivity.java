/*
 * Shows the signed-in user's invite code and the list of friends they invited. initData reads the
 * user id from SPUtil key "id" (default 0) and then starts two requests: flag 296 for the code and
 * flag 297 for the invite records. Both replies arrive in onSuccessHttp, which switches on the
 * flag. A loading dialog is opened only for the records request, but any reply or failure
 * dismisses it. Records are asked for as one page of up to 9999, so the friend count shown is the
 * size of that page.
 */
package cn.privoria.parking.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.privoria.parking.R;
import cn.privoria.parking.adapter.MyInViteRecordAdapter;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.MyInviteCodeBean;
import cn.privoria.parking.bean.MyInviteRecordBean;
import cn.privoria.parking.customview.YWLoadingDialog;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInviteFriendActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRelativeBack;
    private RecyclerView mRecyclerView;
    private MyInViteRecordAdapter myInViteRecordAdapter;
    private TextView mTextViewCode;
    private TextView mTextViewFriendNum;
    /**
     * Set in initData before either request is built, and sent as "id" inside "parameter" by both
     * requests.
     */
    private Long loginId;
    /**
     * Created anew on each getMyInviteRecord call, and null until the first call.
     */
    public YWLoadingDialog mDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_invite_friend;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.parseColor("#FE5F3F"), 0);
    }

    @Override
    public void initView() {
        mRelativeBack = findViewById(R.id.rl_back);
        mRecyclerView = findViewById(R.id.recycleview_invite_friend);
        mTextViewCode=findViewById(R.id.textview_my_code);
        mTextViewFriendNum=findViewById(R.id.textview_friend_num);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        myInViteRecordAdapter = new MyInViteRecordAdapter(R.layout.item_my_invite_friend);
        mRecyclerView.setAdapter(myInViteRecordAdapter);
    }

    @Override
    public void initData() {
         loginId =SPUtil.getLongData("id", 0L);
        getMyInviteCode();
        getMyInviteRecord();
    }

    private void getMyInviteRecord() {
        // The loading dialog is dismissed in onSuccessHttp or onFailureHttp, or at once with no
        // network.
        mDialog=new YWLoadingDialog(this);
        // Showing a dialog on an activity that is finishing can fail, so it is skipped then.
        if (!isFinishing()){
            mDialog.show();
        }
        //297
        if (NetWorkUtil.isNetworkConnected(this)) {
            //1.创建json对象
            JSONObject parameterObj = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            try {
                //2.给json对象添加字段
                parameterObj.put("id", loginId);
                // Paging fields go at the top level beside "parameter", not inside it. Page 1 with
                // size 9999 fetches the records in a single request.
                jsonObject.put("current", 1);
                jsonObject.put("size", 9999);
                //3.给json对象添加对象
                jsonObject.put("parameter", parameterObj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.getMyInviteRcord(httpUtils, jsonObject, this, 297);
        } else {
            mDialog.dismissLoading(mDialog);
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }

    }

    @Override
    public void setListener() {
        mRelativeBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back://返回
                ActivityStack.getInstance().finishActivity(this);
                break;
        }
    }

    /**
     * 296
     * 获取我的邀请码
     */
    private void getMyInviteCode() {
        // Unlike the records request this opens no loading dialog. With no network it only shows a
        // toast.
        if (NetWorkUtil.isNetworkConnected(this)) {
            //1.创建json对象
            JSONObject parameterObj = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            try {
                //2.给json对象添加字段
                parameterObj.put("id", loginId);
                //3.给json对象添加对象
                jsonObject.put("parameter", parameterObj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.getMyInviteCode(httpUtils,jsonObject,this,296);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onSuccessHttp(String result, int flag) {
        super.onSuccessHttp(result, flag);
        // This runs for the 296 reply too, so whichever reply comes first dismisses the dialog and
        // the other calls dismissLoading again.
        if (mDialog!=null){
            mDialog.dismissLoading(mDialog);
        }
       switch (flag){
           case 296:
               Log.e("code-->",result);
               if (result==null)return;
               try {
                   // Any parse error is caught and dropped, leaving the code text unchanged. Code
                   // 0 shows result as the invite code; anything else shows the server message.
                   MyInviteCodeBean myInviteCodeBean =new Gson().fromJson(result,new TypeToken<MyInviteCodeBean>(){}.getType());
                   if (myInviteCodeBean==null)return;
                   if (myInviteCodeBean.getCode()==0){
                       mTextViewCode.setText(myInviteCodeBean.getResult());
                   }else {
                       ToastUtil.show(this,myInviteCodeBean.getMessage());
                   }
               }catch (Exception e){
                   
               }
               break;
           case 297:
               Log.e("code-->",result);
               try {
                   JSONObject jsonObject  = new JSONObject(result);
                   int code = jsonObject.optInt("code");
                   // getString throws if "result" or "message" is missing, which sends the reply
                   // to the catch block before Gson parses it.
                   String res = jsonObject.getString("result");
                   String message = jsonObject.getString("message");
                   if (code == 0) {
                       MyInviteRecordBean myInviteRecordBean=new Gson().fromJson(result,new TypeToken<MyInviteRecordBean>(){}.getType());
                       // An empty or missing record list clears the adapter and shows "0".
                       if (myInviteRecordBean.getResult()==null||myInviteRecordBean.getResult().getRecords()==null||myInviteRecordBean.getResult().getRecords().size()==0){
                           mTextViewFriendNum.setText("0");
                           myInViteRecordAdapter.setList(null);
                       }else {
                           // The count is the number of records received. For example, three
                           // records show "3".
                           mTextViewFriendNum.setText(""+myInviteRecordBean.getResult().getRecords().size());
                           myInViteRecordAdapter.setList(myInviteRecordBean.getResult().getRecords());
                       }
                   } else{
                       ToastUtil.makeShortText(this, message);
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               }
               break;
         }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int flag) {
        super.onFailureHttp(error, msg, flag);
        // The dialog is dismissed for either flag, and no view is reset, so earlier content stays.
        if (mDialog!=null){
            mDialog.dismissLoading(mDialog);
        }
    }
}
