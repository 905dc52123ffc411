/*
 * Abstract contract for adding, listing and clearing one record type in bulk.
 */
package cn.privoria.parking.db;

import java.util.List;

public abstract class BaseDao<T> {

    public abstract void addOne(T data);

    public abstract void addAll(List<T> datas);

    public abstract List<T> queryAll();

    public abstract void deleteAll();
}
