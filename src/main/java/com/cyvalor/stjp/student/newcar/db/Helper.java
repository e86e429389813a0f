/*
 * Hands out one shared Helper through getInstance, forwards database reset and name lookups to
 * DataBaseHelper, and caches one BaseDao for MyAnswerEntity records keyed by Integer.
 */
package com.cyvalor.stjp.student.newcar.db;

import android.content.Context;

import com.cyvalor.stjp.student.newcar.exam.MyAnswerEntity;

public class Helper {

    private Context mContext;

    public Helper(Context context) {
        this.mContext = context;
    }

    private static Helper helper;

    /**
     * The instance is created on the first call only, so later calls return it and ignore their
     * context; the first context passed is the one kept.
     */
    public static Helper getInstance(Context context) {
        if (helper == null) {
            helper = new Helper(context);
        }
        return helper;

    }


    public void reset(String databasePath) {
        DataBaseHelper.getDatabaseHelper(mContext).reset(mContext, databasePath);
    }


    public String getDatabaseName() {
        return DataBaseHelper.getDatabaseHelper(mContext).getDatabaseName();
    }

    private BaseDao<MyAnswerEntity, Integer> historyDao;

    /**
     * Created on first use, then the same DAO is returned for as long as this Helper lives.
     */
    public BaseDao<MyAnswerEntity, Integer> historyDao() {
        if (historyDao == null) {
            historyDao = new BaseDaoImpl<>(mContext, MyAnswerEntity.class);
        }
        return historyDao;
    }
}
