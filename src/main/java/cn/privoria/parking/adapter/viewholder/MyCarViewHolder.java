/*
 * Finds the plate text and the img_qurenzheng image once per row view. The RecyclerView reuses the
 * holder, so binding code sets them through these fields without searching again.
 */
package cn.privoria.parking.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.privoria.parking.R;

/**
 * Card of one of the user's cars (item_my_car).
 */
public class MyCarViewHolder extends RecyclerView.ViewHolder {

    public TextView carNumber;
    public ImageView img_qurenzheng;

    public MyCarViewHolder(View itemView) {
        super(itemView);
        carNumber = itemView.findViewById(R.id.carNumber);
        img_qurenzheng = itemView.findViewById(R.id.img_qurenzheng);
    }
}
