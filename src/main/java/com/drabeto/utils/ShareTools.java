/*
 * Offers static one-line read and write helpers over a single private SharedPreferences file named
 * by CONSTS.confFilename. Each method opens that same file afresh, so every value shares one store
 * whatever its type. Values are read back with the type-matched getConfVal overload, and the
 * default's type decides which overload runs.
 */
package com.drabeto.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 操作SharedPreferences便捷方法
 */
public class ShareTools {
    /**
     * 取值
     */
    public static  String getConfVal(Context context,String key,String defaltval){
        //创建文件，私有模式
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONSTS.confFilename,
                Context.MODE_PRIVATE);
        // SharedPreferences throws ClassCastException if the key was saved under a different type,
        // so read with the same type that setConfVal used.
        return sharedPreferences.getString(key,defaltval);
    }
    /**
     * The Boolean default is unboxed for getBoolean, so passing null throws NullPointerException
     * rather than returning null.
     */
    public static  Boolean getConfVal(Context context,String key,Boolean defaltval){
        //创建文件，私有模式
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONSTS.confFilename,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key,defaltval);
    }
    /**
     * An int literal default, such as 0, selects this overload; a key that is absent returns that
     * default.
     */
    public static  int getConfVal(Context context,String key,int defaltval){
        //创建文件，私有模式
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONSTS.confFilename,
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key,defaltval);
    }

    /**
     * 赋值
     */
    public static void setConfVal(Context context,String key,String val){
        //创建文件，私有模式
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONSTS.confFilename,
                Context.MODE_PRIVATE);
        //数据准备存入文件
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //向editor中添加数据
        editor.putString(key,val);
        //提交，数据存入磁盘
        editor.commit();
    }
    /**
     * The Boolean value is unboxed for putBoolean, so null throws NullPointerException; commit
     * writes to disk synchronously on the calling thread.
     */
    public static void setConfVal(Context context,String key,Boolean val){
        //创建文件，私有模式
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONSTS.confFilename,
                Context.MODE_PRIVATE);
        //数据准备存入文件
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //向editor中添加数据
        editor.putBoolean(key,val);
        //提交，数据存入磁盘
        editor.commit();
    }
    /**
     * Like the other setters, this blocks until commit finishes, so a getConfVal made right after
     * it sees the new value.
     */
    public static void setConfVal(Context context,String key,int val){
        //创建文件，私有模式
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONSTS.confFilename,
                Context.MODE_PRIVATE);
        //数据准备存入文件
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //向editor中添加数据
        editor.putInt(key,val);
        //提交，数据存入磁盘
        editor.commit();
    }
}
