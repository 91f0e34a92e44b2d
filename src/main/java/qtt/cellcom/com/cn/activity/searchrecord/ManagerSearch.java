/*
 * Stores the search history as SearchRecord rows through DBHelper, as a process-wide singleton.
 * getInstance must be called before any other method, because it is the only place the static
 * context is set. save keeps at most ten entries, updating an entry with the same text instead of
 * adding a duplicate. The read methods return new objects in reverse of the order DBHelper returns
 * them. Text that goes into where clauses first passes through escapeSql.
 */
package qtt.cellcom.com.cn.activity.searchrecord;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.bean.SearchRecord;
import qtt.cellcom.com.cn.db.DBHelper;

public class ManagerSearch {


    /**
     * Null until getInstance runs; every DBHelper call in this class depends on it.
     */
    private static Context context;
    private static ManagerSearch managerSearch;

    public static synchronized ManagerSearch getInstance(Context cxt) {

        if (managerSearch == null) {

            managerSearch = new ManagerSearch();
        }

        // The context is replaced on every call, even when the instance already exists, so the
        // application Context of the last caller is the one kept.
        context = cxt.getApplicationContext();

        return managerSearch;
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubling single quotes keeps a value inside its quoted SQL literal; for example, it's
        // becomes it''s.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 保存搜索记录
     *
     * @param searchRecords
     */


    public void saveAllSearchRecord(List<SearchRecord> searchRecords) {


        // A null or empty list returns at once and leaves the stored history untouched; otherwise
        // all existing rows are deleted and the new list replaces them.
        if (searchRecords != null && searchRecords.size() > 0) {

            List<SearchRecord> lst = DBHelper.getIntance(context).findAll(SearchRecord.class);
            if (lst != null && lst.size() > 0) {

                for (int i = 0; i < lst.size(); i++) {

                    DBHelper.getIntance(context).delete(lst.get(i));
                }
            }

            for (int i = 0; i < searchRecords.size(); i++) {

                DBHelper.getIntance(context).save(searchRecords.get(i));
            }
        }

    }

    /**
     * 得到所有的搜索记录
     *
     * @return
     */
    public List<SearchRecord> getAllSearchRecord() {

        List<SearchRecord> lstSearchRecord = new ArrayList<SearchRecord>();
        List<SearchRecord> lst = DBHelper.getIntance(context).findAll(SearchRecord.class);
        if (lst != null && lst.size() > 0) {


            // Iterating backwards puts the last row returned by findAll first. The copies carry
            // only record and recordType, so they are detached from the stored rows.
            for (int i = lst.size() - 1; i >= 0; i--) {

                SearchRecord searchRecord = new SearchRecord();
                searchRecord.setRecord(lst.get(i).getRecord());
                searchRecord.setRecordType(lst.get(i).getRecordType());
                lstSearchRecord.add(searchRecord);
            }
        }

        return lstSearchRecord;
    }

    /**
     * 获取特定类型的搜索记录
     *
     * @return
     */
    public List<SearchRecord> getAllByRecordType(String recordType) {

        List<SearchRecord> lstSearchRecord = new ArrayList<SearchRecord>();
        // Filters on the recordType column, with the value escaped and quoted.
        List<SearchRecord> lst = DBHelper.getIntance(context).findAllByWhere(SearchRecord.class, "recordType=" + "'" + escapeSql(recordType) + "'");
        if (lst != null && lst.size() > 0) {


            for (int i = lst.size() - 1; i >= 0; i--) {

                SearchRecord searchRecord = new SearchRecord();
                searchRecord.setRecord(lst.get(i).getRecord());
                searchRecord.setRecordType(lst.get(i).getRecordType());
                lstSearchRecord.add(searchRecord);
            }
        }

        return lstSearchRecord;
    }

    /**
     * 更新
     *
     * @param searchRecord
     */
    public void updateSearchRecord(SearchRecord searchRecord) {

        // Matches rows by record text, so every row whose text equals this record's text gets the
        // update.
        DBHelper.getIntance(context).update(searchRecord, "record=" + "'" + escapeSql(searchRecord.getRecord()) + "'");
    }

    /**
     * 保存搜索的key,最多是10条
     *
     * @param searchRecord
     */
    public void save(SearchRecord searchRecord) {

        List<SearchRecord> lst = DBHelper.getIntance(context).findAll(SearchRecord.class);
        if (lst != null && lst.size() > 0) {

            boolean bIsUpdate = false;
            for (int i = 0; i < lst.size(); i++) {

                // Comparison is by exact record text; a match only refreshes its type, so repeated
                // searches do not add rows.
                if (lst.get(i).getRecord().equals(searchRecord.getRecord())) {

                    lst.get(i).setRecord(searchRecord.getRecord());
                    lst.get(i).setRecordType(searchRecord.getRecordType());
                    bIsUpdate = true;
                    DBHelper.getIntance(context).update(lst.get(i));
                    break;
                }
            }
            if (!bIsUpdate) {

                DBHelper.getIntance(context).save(searchRecord);
                // The count comes from before the new save. With 12 stored, the new record is
                // saved and the first 3 rows returned by findAll are deleted.
                if (lst.size() >= 10) {

                    for (int i = 0; i < lst.size() + 1 - 10; i++) {

                        deletSeearchRecord(lst.get(i));
                    }
                }
            }

        } else {

            // With an empty table the record is simply saved, as there is nothing to trim.
            DBHelper.getIntance(context).save(searchRecord);
        }
    }

    /**
     * 删除一条关于搜索详情的记录
     *
     * @param searchRecord
     */
    public void deletSeearchRecord(SearchRecord searchRecord) {

        DBHelper.getIntance(context).delete(searchRecord);
    }

    /**
     * 删除一条关于搜索详情的记录
     *
     * @param id
     */
    public void deletSeearchRecordById(int id) {

        DBHelper.getIntance(context).deleteById(SearchRecord.class, id);
    }

    /**
     * 删除一条关于搜索详情的记录
     *
     * @param where
     */
    public void deletSeearchRecordByWhere(String where) {

        // Despite the parameter name, the argument is a record value matched against the record
        // column, not a full where clause.
        DBHelper.getIntance(context).deleteByWhere(SearchRecord.class, "record=" + "'" + escapeSql(where) + "'");
    }

    /**
     * 删除所有的搜索记录
     */
    public void deleteAllSearchRecord() {

        // Deletes the rows one at a time through the same delete call that saveAllSearchRecord
        // uses.
        List<SearchRecord> lst = DBHelper.getIntance(context).findAll(SearchRecord.class);
        if (lst != null && lst.size() > 0) {

            for (int i = 0; i < lst.size(); i++) {

                DBHelper.getIntance(context).delete(lst.get(i));
            }
        }
    }
}
