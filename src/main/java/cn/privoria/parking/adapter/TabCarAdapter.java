/*
 * Builds the vehicle tab list from RecycleViewItemData entries, mixing parked-car rows, owned-car
 * rows and an add-car row. Each entry's data type picks the layout and view holder, and for both
 * car row types the payload is cast to CarStopingBean. The rzzt status code decides whether the
 * plate is masked and which status icon appears. Taps on the status icon or the add button open
 * LoginActivity for visitors, and MyCarActivity or AddCarActivity for others, using the activity
 * given at construction.
 */
package cn.privoria.parking.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.privoria.parking.R;
import cn.privoria.parking.activity.AddCarActivity;
import cn.privoria.parking.activity.LoginActivity;
import cn.privoria.parking.activity.MyCarActivity;
import cn.privoria.parking.adapter.viewholder.AddCarViewHolder;
import cn.privoria.parking.adapter.viewholder.MyCarViewHolder;
import cn.privoria.parking.adapter.viewholder.MyParkingCarViewHolder;
import cn.privoria.parking.bean.CarStopingBean;
import cn.privoria.parking.utils.RecycleViewItemData;
import cn.privoria.parking.utils.StringUtil;

import java.util.ArrayList;

public class TabCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each entry carries a data type matching the TYPE constants and a payload read through getT.
     */
    private ArrayList<RecycleViewItemData> dataList;
    public static final int TYPE_PARKING_CAR = 0;
    public static final int TYPE_MY_CAR = 1;
    public static final int TYPE_ADD_CARD = 2;
    /**
     * Used as the launching context for every click target.
     */
    private Activity activity;
    /**
     * Set only in the constructor and read when a tap happens, so a change of visitor state needs
     * a new adapter.
     */
    private boolean isVistor;

    public TabCarAdapter(ArrayList<RecycleViewItemData> dataList, Activity activity, boolean isV) {
        this.dataList = dataList;
        this.activity = activity;
        isVistor=isV;
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void setDataList(ArrayList<RecycleViewItemData> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    /**
     * Maps data type 1 to an owned car, 0 to a parked car and 2 to the add-car row.
     */
    @Override
    public int getItemViewType(int position) {
        if (TYPE_MY_CAR == dataList.get(position).getDataType()) {//如果等于1；
            return TYPE_MY_CAR;//显示我的车
        } else if (dataList.get(position).getDataType() == TYPE_PARKING_CAR) {//如果等于0；
            return TYPE_PARKING_CAR;//停车的车布局
        } else if (TYPE_ADD_CARD == dataList.get(position).getDataType()) {//如果等于2；
            return TYPE_ADD_CARD;//添加车布局
        }
        // Any other data type falls back to the parked-car layout, e.g. type 7 is bound as a
        // parked car and its payload is cast to CarStopingBean.
        return TYPE_PARKING_CAR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each type has its own layout and holder class.
        if (viewType == TYPE_PARKING_CAR) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_parking_car, parent, false);
            return new MyParkingCarViewHolder(view);
        } else if (viewType == TYPE_MY_CAR) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_car, parent, false);
            return new MyCarViewHolder(view);
        } else if (viewType == TYPE_ADD_CARD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_card, parent, false);
            return new AddCarViewHolder(view);
        }
        // Reached only for a view type outside 0 to 2, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding is chosen by holder class, matching the holders created above.
        if (holder instanceof MyParkingCarViewHolder) {
            CarStopingBean carStopingBean = (CarStopingBean) dataList.get(position).getT();
            MyParkingCarViewHolder myParkingCarViewHolder = (MyParkingCarViewHolder) holder;
            // Duration, status text, yard name and yard type are set before the plate, whatever
            // rzzt is.
            myParkingCarViewHolder.stopTime.setText(carStopingBean.getTcsc());//停车时长
            myParkingCarViewHolder.carStatus.setText(carStopingBean.getTcText());//车辆状态  根据状态判断
            myParkingCarViewHolder.location.setText(carStopingBean.getCcmc());//车场名称
            myParkingCarViewHolder.yardType.setText(carStopingBean.getCclx());//车场类型
            // rzzt codes 1, 2, 4 and 5 show the plate masked through StringUtil.replaceHphm2Star
            // with arguments 2 and 2; only code 3 shows it in full. Each code also picks its own
            // status icon.
            if (carStopingBean.getRzzt() == 1) {//未认证
                myParkingCarViewHolder.carNumber.setText(StringUtil.replaceHphm2Star(carStopingBean.getHphm(), 2, 2));// 车牌号
                myParkingCarViewHolder.img_rzzt.setImageResource(R.mipmap.ic_qurenzheng);
            } else if (carStopingBean.getRzzt() == 2) {//认证中
                myParkingCarViewHolder.carNumber.setText(StringUtil.replaceHphm2Star(carStopingBean.getHphm(), 2, 2));// 车牌号
                myParkingCarViewHolder.img_rzzt.setImageResource(R.mipmap.ic_mycar_certification_progress);//这个字体是认证中
            } else if (carStopingBean.getRzzt() == 3) {//已认证
                myParkingCarViewHolder.carNumber.setText(carStopingBean.getHphm());// 车牌号
                myParkingCarViewHolder.img_rzzt.setImageResource(R.mipmap.ic_yirenzheng);
            } else if (carStopingBean.getRzzt() == 4) {//认证失败
                myParkingCarViewHolder.carNumber.setText(StringUtil.replaceHphm2Star(carStopingBean.getHphm(), 2, 2));// 车牌号
                myParkingCarViewHolder.img_rzzt.setImageResource(R.mipmap.ic_mycar_authenticate_failed);
            }else if (carStopingBean.getRzzt() == 5) {
                myParkingCarViewHolder.carNumber.setText(StringUtil.replaceHphm2Star(carStopingBean.getHphm(), 2, 2));// 车牌号
                myParkingCarViewHolder.img_rzzt.setImageResource(R.mipmap.ic_mycar_recovering);
            }

            // A new listener replaces the old one on every bind, so a recycled holder never keeps
            // a previous row's handler.
            myParkingCarViewHolder.img_rzzt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isVistor) {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    } else {
                        Intent intent=new Intent(activity, MyCarActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });
        }
        // Follows the same rzzt mapping as the parked-car row but sets only the plate and the
        // icon, which is also the tap target.
        if (holder instanceof MyCarViewHolder) {
            CarStopingBean carStopingBean = (CarStopingBean) dataList.get(position).getT();
            MyCarViewHolder myCarViewHolder = (MyCarViewHolder) holder;
            if (carStopingBean.getRzzt() == 1) {//未认证
                myCarViewHolder.carNumber.setText(StringUtil.replaceHphm2Star(carStopingBean.getHphm(), 2, 2));// 车牌号
                myCarViewHolder.img_qurenzheng.setImageResource(R.mipmap.ic_qurenzheng);
            } else if (carStopingBean.getRzzt() == 2) {//认证中
                myCarViewHolder.carNumber.setText(StringUtil.replaceHphm2Star(carStopingBean.getHphm(), 2, 2));// 车牌号
                myCarViewHolder.img_qurenzheng.setImageResource(R.mipmap.ic_mycar_certification_progress);//这个字体是认证中
            } else if (carStopingBean.getRzzt() == 3) {//已认证
                myCarViewHolder.carNumber.setText(carStopingBean.getHphm());// 车牌号
                myCarViewHolder.img_qurenzheng.setImageResource(R.mipmap.ic_yirenzheng);
            } else if (carStopingBean.getRzzt() == 4) {//认证失败
                myCarViewHolder.carNumber.setText(StringUtil.replaceHphm2Star(carStopingBean.getHphm(), 2, 2));// 车牌号
                myCarViewHolder.img_qurenzheng.setImageResource(R.mipmap.ic_mycar_authenticate_failed);
            } else if (carStopingBean.getRzzt() == 5) {
                myCarViewHolder.carNumber.setText(StringUtil.replaceHphm2Star(carStopingBean.getHphm(), 2, 2));// 车牌号
                myCarViewHolder.img_qurenzheng.setImageResource(R.mipmap.ic_mycar_recovering);
            }

            myCarViewHolder.img_qurenzheng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isVistor) {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    } else {
                        Intent intent=new Intent(activity, MyCarActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });
        }
        // The add-car row reads nothing from its entry, so its payload is ignored.
        if (holder instanceof AddCarViewHolder) {
            AddCarViewHolder addCarViewHolder = (AddCarViewHolder) holder;
            addCarViewHolder.img_add_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Visitors go to LoginActivity instead of adding a car; others open
                    // AddCarActivity.
                    if (isVistor) {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    } else {
                        Intent intent=new Intent(activity, AddCarActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry, the add-car entry included.
        return dataList.size();
    }

}
