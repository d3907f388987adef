package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.FavorBean;

import net.tsz.afinal.db.FinalDb;

import java.util.List;
import java.util.Map;

/**
 * The favourites store: FavorBean rows, one per item and module.
 */
public class FavoriteUtil {
    public interface HandleFavor {
        void removeFavorite();

        void addFavorite();
    }

    public interface IsFavor {
        void isFavorite();
    }

    private static final String WHERE = "data_id=? AND module_id=?";

    /**
     * Removes the item when isFavor, else saves it from map (id, module_id, title, pic1,
     * comment_count, outlink) with the time now; then tells the callback which it did.
     */
    public static void handlerFavor(boolean isFavor, FinalDb fdb, Map<String, String> map, HandleFavor callBack) {
        String[] args = {map.get("id"), map.get("module_id")};
        fdb.deleteByWhere(FavorBean.class, WHERE, args);
        if (isFavor) {
            callBack.removeFavorite();
        } else {
            FavorBean bean = new FavorBean();
            bean.setData_id(map.get("id"));
            bean.setModule_id(map.get("module_id"));
            bean.setTitle(map.get("title"));
            bean.setPic1(map.get("pic1"));
            bean.setCount(map.get("comment_count"));
            bean.setOutlink(map.get("outlink"));
            bean.setSave_time(String.valueOf(System.currentTimeMillis()));
            fdb.save(bean);
            callBack.addFavorite();
        }
    }

    public static boolean isFavor(FinalDb fdb, String id, String module_id) {
        return !fdb.findAllByWhere(FavorBean.class, WHERE, new String[]{id, module_id}).isEmpty();
    }

    /** Runs the check that the caller gives. */
    public static void isFavor(IsFavor isFavor) {
        isFavor.isFavorite();
    }

    /** The module's favourites, the latest first. */
    public static List<FavorBean> getFavorListByModule(FinalDb fdb, String module_id) {
        return fdb.findAllByWhere(FavorBean.class, "module_id=?", new String[]{module_id}, "CAST(save_time AS INTEGER) DESC, id DESC");
    }

    public static void removeFavors(FinalDb fdb, List<String> ids, String module_id) {
        for (String id : ids) {
            fdb.deleteByWhere(FavorBean.class, WHERE, new String[]{id, module_id});
        }
    }
}
