/*
 * Static helpers storing favorites as FavoriteEntity rows keyed by video id through greenDAO, and
 * reading them back as model objects parsed with fastjson from each row's stored JSON. Every
 * public method calls DBConfig.checkInit before using the DAO session, and getFavorite backs both
 * removal and the isFavorite lookup.
 */
package com.garsavik.favorite;

import com.alibaba.fastjson.JSON;
import com.garsavik.db.DBConfig;
import com.garsavik.db.dao.FavoriteEntityDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

@Deprecated
public class FavoriteUtils {

    public static void addFavorite(String videoId, Object model){
        DBConfig.checkInit();
        try{
            // Any insert exception is swallowed and only logged, so the caller cannot tell the
            // favorite was not saved.
            getFavoriteEntityDao().insert(new FavoriteEntity(videoId, model));
        }catch(Exception e){
           DBConfig.Log("add fav error");
        }
    }

    public static void removeAllFavorite(){
        DBConfig.checkInit();
        getFavoriteEntityDao().deleteAll();
    }

    public static void removeFavorite(String videoId){
        DBConfig.checkInit();
        FavoriteEntity fav = getFavorite(videoId);
        if(fav!=null) {
            // Only the first row matching the video id is deleted.
            getFavoriteEntityDao().delete(fav);
        }
    }

    public static <T> List<T> getAllFavorite(Class cls){
        DBConfig.checkInit();
        try{
            List<FavoriteEntity> all = getFavoriteEntityDao().queryBuilder().list();
            // Returns null, not an empty list, when there are no rows and also on any exception,
            // such as a parse failure.
            if(all==null||all.size()<1) return null;

            List<T> rel = new ArrayList<>();
            for(FavoriteEntity entity : all){
                rel.add((T) JSON.parseObject(entity.getModelJson(), cls));
            }
            // Reverses the order the rows were returned in.
            if(rel.size()>0) Collections.reverse(rel);
            return rel;
        }catch(Exception e){
            return null;
        }
    }

    public static FavoriteEntity getFavorite(String videoId){
        DBConfig.checkInit();
        QueryBuilder<FavoriteEntity> queryBuilder = getFavoriteEntityDao().queryBuilder();
        queryBuilder.where(FavoriteEntityDao.Properties.VideoId.eq(videoId));
        List<FavoriteEntity> fav = queryBuilder.list();
        if(fav==null||fav.size()<1){
            return null;
        }
        return fav.get(0);
    }

    public static boolean isFavorite(String videoId){
        DBConfig.checkInit();
        return getFavorite(videoId)!=null;
    }

    private static FavoriteEntityDao getFavoriteEntityDao() {
        DBConfig.checkInit();
        return DBConfig.getDaoSession().getFavoriteEntityDao();
    }

}
