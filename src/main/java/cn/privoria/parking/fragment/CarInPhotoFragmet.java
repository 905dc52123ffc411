/*
 * Shows the entry photos of one parking record in a vertical list and opens a tapped photo in
 * ImageTouchActivity. When the view is created, initView reads the record id and rwsj from the
 * host activity's intent, sets up the adapter and requests the record's images with request code
 * 265. onSuccessHttp handles that code, keeps only the images titled 入位图片 in imageFilterList and
 * passes that list to the adapter. onDestroyView empties the list.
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
import cn.privoria.parking.activity.ImageTouchActivity;
import cn.privoria.parking.adapter.CarPhotoAdapter;
import cn.privoria.parking.base.BaseFragment;
import cn.privoria.parking.bean.ParkRecordImageBean;
import cn.privoria.parking.http.AnsynHttpRequest;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarInPhotoFragmet extends BaseFragment implements View.OnClickListener {

    private CarPhotoAdapter carPhotoAdapter;
    private RecyclerView rvPhoto;
    private long id;
    private int rwsj;
    /**
     * Shared by the adapter and the click handler. Each response only appends to it, and it is
     * cleared in onDestroyView.
     */
    private List<ParkRecordImageBean.ResultBean> imageFilterList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_photo_layout, null);
        initView(view);
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    private void initView(View view) {
        //1.获取传递过来的参数
        Intent intent = getActivity().getIntent();
        // Missing extras fall back to 0, and that 0 is then sent in the request body.
        rwsj = intent.getIntExtra("rwsj", 0);
        id = intent.getLongExtra("ddid", 0);

        rvPhoto = (RecyclerView) view.findViewById(R.id.rv_photo);
        rvPhoto.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        carPhotoAdapter = new CarPhotoAdapter(R.layout.item_car_photo);
        rvPhoto.setAdapter(carPhotoAdapter);
        carPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), ImageTouchActivity.class);
                // The adapter position indexes imageFilterList directly, which lines up because
                // the same list was passed to setList.
                intent.putExtra("CarPhotoUrl", imageFilterList.get(position).getImgUrl());
                startActivity(intent);
            }
        });

        // Loading starts here on every view creation; lazyLoad does nothing.
        photoCarImage();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 查询停车记录照片
     */
    public void photoCarImage() {
        // With no connection, only a toast is shown and no request is sent, so the list stays
        // empty.
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            JSONObject js = new JSONObject();
            JSONObject parameter = new JSONObject();
            try {
                parameter.put("id", id);
                parameter.put("rwsj",rwsj );
                js.put("parameter", parameter);
            } catch (JSONException e) {
                // A JSONException while building the body is only printed, and the request below
                // is still sent.
                e.printStackTrace();
            }
            // 265 is the code that onSuccessHttp checks to pick out this response.
            HttpMethod.GetParkRecordImage(httpUtils, js, this, 265);
        } else {
            ToastUtil.makeShortText(getContext(), getString(R.string.str_qingjianchawangluo));
        }
    }


    @Override
    public void onSuccessHttp(String result, int code) {
        super.onSuccessHttp(result, code);
        if (code == 265) {
            LogUtils.d("查询停车记录照片：" + result);
            try {
                JSONObject js = new JSONObject(result);
                // optInt returns 0 when code is absent, so a body without it is also treated as
                // success.
                if (js.optInt("code") == 0) {
                    ParkRecordImageBean parkRecordImageBean = AnsynHttpRequest.parser.fromJson(result, ParkRecordImageBean.class);
                    List<ParkRecordImageBean.ResultBean> dataImage = parkRecordImageBean.getResult();

                    for(ParkRecordImageBean.ResultBean images:dataImage){
                        String imageTitle = images.getTitle();
                        // Only an exact title match is kept; the other images in the same response
                        // are dropped.
                        if("入位图片".equals(imageTitle)){
                            imageFilterList.add(images);
                        }
                    }
                    carPhotoAdapter.setList(imageFilterList);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        imageFilterList.clear();
    }
}
