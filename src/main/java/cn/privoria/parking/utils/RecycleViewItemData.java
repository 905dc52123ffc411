/*
 * Pairs a list item's data with an int view type, so one RecyclerView adapter can pick a layout
 * for each row.
 */
package cn.privoria.parking.utils;

/**
 * RecyclerView 多类型条目：数据与类型（0 停放中的车，1 我的车，2 添加车辆）
 */
public class RecycleViewItemData<T> {

    private T t;
    private int dataType;

    public RecycleViewItemData(T t, int dataType) {
        this.t = t;
        this.dataType = dataType;
    }

    public T getT() {
        return t;
    }

    public int getDataType() {
        return dataType;
    }
}
