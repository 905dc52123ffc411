package cn.privoria.parking.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.privoria.parking.R;

/**
 * Card of a car that is parked now (item_my_parking_car).
 */
public class MyParkingCarViewHolder extends RecyclerView.ViewHolder {

    public TextView stopTime;
    public TextView carStatus;
    public TextView location;
    public TextView yardType;
    public TextView carNumber;
    public ImageView img_rzzt;

    public MyParkingCarViewHolder(View itemView) {
        super(itemView);
        // Every view of a parked-car card is looked up once here, so each rebind sets text and
        // images straight through these fields. findViewById gives null for an id missing from the
        // row, which would leave that field null.
        stopTime = itemView.findViewById(R.id.stopTime);
        carStatus = itemView.findViewById(R.id.carStatus);
        location = itemView.findViewById(R.id.location);
        yardType = itemView.findViewById(R.id.yardType);
        carNumber = itemView.findViewById(R.id.carNumber);
        img_rzzt = itemView.findViewById(R.id.img_rzzt);
    }
}
