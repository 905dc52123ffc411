/*
 * Stores HistoryBean entries in the SQLite table record, using the helper returned by
 * HistoryHelper.getInstance. Each method gets its own database from that helper and closes it at
 * the end, so no connection stays open between calls. Writes run inside a transaction. An
 * exception is printed, and endTransaction then rolls the transaction back. addOne first checks
 * the address column, so a given address is stored only once.
 */
package cn.privoria.parking.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.privoria.parking.bean.HistoryBean;

import java.util.ArrayList;
import java.util.List;

public class HistoryDao extends BaseDao<HistoryBean> {

    private static final String TAG = "HistoryDao";
    private Context context;
    private SQLiteOpenHelper helper;

    public HistoryDao(Context context) {
        this.context = context;
        this.helper = HistoryHelper.getInstance(context);
    }

    @Override
    public void addOne(HistoryBean data) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The duplicate check runs on the same writable database before the transaction opens.
        // Only an exact address match counts, so a matching address in another city is still
        // skipped.
        boolean saveFlag = queryAddressHasSave(data.address, db);
        if (!saveFlag) {
            try {
                //开启事务
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("district", data.district);
                values.put("address", data.address);
                values.put("city", data.city);
                values.put("jd", data.getJd());
                values.put("wd", data.getWd());
                db.insert("record", null, values);
                //设置事务成功完成
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // A failure is only printed; because setTransactionSuccessful was skipped, the
                // finally block rolls the insert back.
                e.printStackTrace();
            } finally {
                // 结束事务
                db.endTransaction();
            }
        }

        db.close();
    }

    @Override
    public void addAll(List<HistoryBean> datas) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            //开启事务
            db.beginTransaction();
            // Unlike addOne, this has no address check, so every item is inserted, duplicates
            // included.
            for (HistoryBean data : datas) {
                ContentValues values = new ContentValues();
                values.put("address", data.address);
                values.put("city", data.city);
                values.put("wd", data.getWd());
                values.put("jd", data.getJd());
                values.put("district", data.district);
                db.insert("record", null, values);
            }
            //设置事务成功完成
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // An exception anywhere in the loop skips setTransactionSuccessful, so endTransaction
            // discards the whole batch, not just the failing row.
            e.printStackTrace();
        } finally {
            // 结束事务
            db.endTransaction();
        }
        db.close();
    }


    @Override
    public List<HistoryBean> queryAll() {
        List<HistoryBean> list = new ArrayList<HistoryBean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // The projection order fixes the cursor indexes read below: 0 _id, 1 address, 2 city, 3
        // jd, 4 wd, 5 district. With no ORDER BY, SQLite decides row order.
        Cursor cursor = db.query("record", new String[]{"_id", "address", "city", "jd", "wd", "district"}, null, null, null, null, null);
        HistoryBean data;
        while (cursor.moveToNext()) {
            data = new HistoryBean();
            data._id = cursor.getInt(0);
            data.address = cursor.getString(1);
            data.city = cursor.getString(2);
            data.setJd(cursor.getString(3));
            data.setWd(cursor.getString(4));
            data.district = cursor.getString(5);
            list.add(data);
        }
        cursor.close();
        db.close();
        return list;
    }


    /**
     * 判断地址是否已经保存
     */
    private boolean queryAddressHasSave(String address, SQLiteDatabase db) {
        boolean flag = false;
        // A count aggregate always returns one row, for example 0 for a new address or 2 if it was
        // stored twice.
        Cursor cursor = db.query("record", new String[]{"count(_id) as count"}, "address = ?",
                new String[]{address}, null, null, null, null);
        // Starts at -1 so that both a missing row and a count of 0 give false; any count above 0
        // gives true.
        int totalCont = -1;
        while (cursor.moveToNext()) {
            totalCont = cursor.getInt(0);
        }
        cursor.close();
        if (totalCont > 0) {
            flag = true;
        }
        return flag;
    }

    /*
     *模糊搜索查询
     */
    public List<HistoryBean> vagueQueryByAddress(String mSearchContent) {
        List<HistoryBean> mDataList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // The search text is wrapped as %text%, so "road" matches any address containing it. A %
        // or _ in the input also acts as a wildcard.
        Cursor cursor = db.rawQuery("select * from record where address LIKE ?", new String[]{"%" + mSearchContent + "%"});
        HistoryBean historyBean;
        while (cursor.moveToNext()) {
            historyBean = new HistoryBean();
            // With select *, each column is located by name instead of by a fixed index.
            historyBean._id = cursor.getInt(cursor.getColumnIndex("_id"));
            historyBean.address = cursor.getString(cursor.getColumnIndex("address"));
            historyBean.setWd(cursor.getString(cursor.getColumnIndex("wd")));
            historyBean.setJd(cursor.getString(cursor.getColumnIndex("jd")));
            historyBean.city = cursor.getString(cursor.getColumnIndex("city"));
            historyBean.district = cursor.getString(cursor.getColumnIndex("district"));
            mDataList.add(historyBean);
        }
        cursor.close();
        db.close();
        return mDataList;
    }

    @Override
    public void deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            //开启事务
            db.beginTransaction();
            // A null where clause removes every row of record in one statement.
            db.delete("record", null, null);
            //设置事务成功完成
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 结束事务
            db.endTransaction();
        }
        db.close();

    }
}
