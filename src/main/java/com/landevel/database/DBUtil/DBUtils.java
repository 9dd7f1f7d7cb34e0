/*
 * Reads and changes locally stored video rows through the greenDAO DAO held by the application
 * instance. Each method fetches the DAO anew and builds its own query. Rows are picked by source
 * id, by user id or by the state string. The states "0" and "1" split them into two lists, and
 * updateState puts a row into the "1" list.
 */
package com.landevel.database.DBUtil;

import com.landevel.database.bean.LoadingVideo;
import com.landevel.database.bean.LoadingVideoDao;
import com.landevel.util.MyApplication;

import java.util.List;

import org.greenrobot.greendao.query.Query;

public class DBUtils {

    /**
     * Returns every row with the given sourceId, or an empty list when none match.
     */
    public static List<LoadingVideo> getListByID(int sourceId) {
        LoadingVideoDao dao = MyApplication.getInstance().getLoadingVideoDao();
        Query<LoadingVideo> query = dao.queryBuilder().where(LoadingVideoDao.Properties.SourceId.eq(sourceId)).build();
        return query.list();

    }

    public static void deleteById(int sourceId) {
        LoadingVideoDao dao = MyApplication.getInstance().getLoadingVideoDao();
        // Only the first match is deleted; with no match get(0) throws IndexOutOfBoundsException,
        // so a row with this sourceId must exist.
        LoadingVideo loadingVideo = getListByID(sourceId).get(0);
        dao.delete(loadingVideo);
    }

    public static void updateState (int sourceId){
        LoadingVideoDao dao = MyApplication.getInstance().getLoadingVideoDao();
        // Same precondition as deleteById: a sourceId with no row throws at get(0), and only the
        // first match is changed.
        LoadingVideo loadingVideo = getListByID(sourceId).get(0);
        // Setting "1" makes the row appear in getLoadedList and, if it was "0", drop out of
        // getLoadingList.
        loadingVideo.setState("1");
        dao.update(loadingVideo);
    }

    /**
     * Filters by the id from getUserIdStr on the application instance, so rows saved under another
     * user are left out.
     */
    public static List<LoadingVideo> getListByUserId() {
        LoadingVideoDao dao = MyApplication.getInstance().getLoadingVideoDao();
        Query<LoadingVideo> query = dao.queryBuilder().where(LoadingVideoDao.Properties.UserId.eq(MyApplication.getInstance().getUserIdStr())).build();
        return query.list();

    }

    /**
     * No filter on user or state, so rows saved by every user are returned.
     */
    public static List<LoadingVideo> getAllList() {
        LoadingVideoDao dao = MyApplication.getInstance().getLoadingVideoDao();
        //查询所有记录
        Query<LoadingVideo> query = dao.queryBuilder().build();
        return query.list();

    }
    public static List<LoadingVideo> getLoadingList() {
        LoadingVideoDao dao = MyApplication.getInstance().getLoadingVideoDao();
        // State is compared as the string "0", not as a number.
        Query<LoadingVideo> query = dao.queryBuilder().where(LoadingVideoDao.Properties.State.eq("0")).build();
        return query.list();

    }
    public static List<LoadingVideo> getLoadedList() {
        LoadingVideoDao dao = MyApplication.getInstance().getLoadingVideoDao();
        Query<LoadingVideo> query = dao.queryBuilder().where(LoadingVideoDao.Properties.State.eq("1")).build();
        return query.list();

    }
}
