/*
 * Lazily builds one shared FinalDb over the app database at schema version 2; the synchronized
 * getter creates it on the first call and returns that instance afterwards.
 */
package qtt.cellcom.com.cn.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.FinalDb;

public class DBHelper {

    /**
     * final_db :缓存库
     */
    private static FinalDb finalDb;
    private static int version = 2;

    public synchronized static FinalDb getIntance(Context context) {
        if (finalDb == null) {
            finalDb = FinalDb.create(context, DEVICE_DATA, false, version, new FinalDb.DbUpdateListener() {
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // The statement ignores oldVersion and newVersion, so a further version bump
                    // must revise this body too.
                    db.execSQL("alter table search_record add recordType varchar(40)");
                }
            });
        }
        return finalDb;
    }

    /**
     * 数据库名称 历史搜索、最近搜索
     */
    private static final String DEVICE_DATA = "qtt.db";
}
