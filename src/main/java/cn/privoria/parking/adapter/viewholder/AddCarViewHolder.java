/*
 * Looks up img_add_car once when the holder is created, so binding code reuses the stored view
 * instead of searching the row each time.
 */
package cn.privoria.parking.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.privoria.parking.R;

/**
 * The "add a car" tile (item_add_card).
 */
public class AddCarViewHolder extends RecyclerView.ViewHolder {

    public View img_add_car;

    public AddCarViewHolder(View itemView) {
        super(itemView);
        img_add_car = itemView.findViewById(R.id.img_add_car);
    }
}
