/*
 * Owns the app's SQLite database through a single helper instance. On first creation it builds
 * three tables, for users, downloads and searched customers, from column-name constants in nested
 * interfaces. On a version change it drops those three tables and rebuilds them, so their stored
 * rows are discarded. Other code refers to tables and columns through the nested Tables, USER,
 * DOWNLAOD, SEARCH_CUSTOMER and CITY_DATA constants rather than literal names.
 */
package com.dravero.youxiaobang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import custom.base.log.MLog;

import java.util.Locale;

public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = "chofn";

    private static final String DBNAME = "chofn.db";

    /**
     * Schema version passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade on
     * the next open, which wipes and recreates the three tables.
     */
    private static final int VERSION = 4;

    private volatile static DBOpenHelper instance = null;

    /**
     * Synchronized on the class, so concurrent first calls build only one helper; the Context from
     * the first call is the one handed to the helper, and later contexts are ignored.
     */
    public synchronized static DBOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBOpenHelper(context);
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance; the null argument selects the default
     * cursor factory.
     */
    private DBOpenHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    @Override
    public synchronized void onCreate(SQLiteDatabase db) {
        // Sets the database locale before any table exists, so locale-aware collation uses it from
        // the start.
        db.setLocale(Locale.CHINA);
        createUserTable(db);
        createDownloadTable(db);
        createSearchCustomer(db);

        MLog.stressD(TAG, "table onCreate finish");
    }

    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drops run first because the create statements have no IF NOT EXISTS and would fail
        // on an existing table. oldVersion and newVersion are not consulted, so every upgrade
        // rebuilds all three tables empty.
        db.execSQL(DROP_USER_TBL);
        db.execSQL(DROP_DOWNLOAD_TBL);
        db.execSQL(DROP_SEARCH_TBL);
        createUserTable(db);
        createDownloadTable(db);
        createSearchCustomer(db);
        MLog.stressD(TAG, "table onUpgrade finish");
    }

    /**
     * 创建t_user表语句
     *
     * @see Tables#T_USER
     * @see USER
     */
    private void createUserTable(SQLiteDatabase db) {
        // Builds for example "create table t_user (_id INTEGER PRIMARY KEY AUTOINCREMENT, id
        // varchar(40), ...)". Each column except the last appends a trailing ", " so the list
        // joins without a dangling comma.
        StringBuilder sb = new StringBuilder();
        sb.append("create table ");
        sb.append(Tables.T_USER);
        sb.append(" (");
        // _id is the local autoincrement key, separate from the server user id stored in the
        // column named id.
        sb.append(USER.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append(USER.USER_ID).append(" varchar(40), ");
        sb.append(USER.STAFFID).append(" varchar(40), ");
        sb.append(USER.USERNAME).append(" varchar(50), ");
        sb.append(USER.NAME).append(" varchar(50), ");
        sb.append(USER.DID).append(" varchar(10), ");
        sb.append(USER.DID_NAME).append(" varchar(50), ");
        sb.append(USER.SIDPIC).append(" varchar(100), ");
        sb.append(USER.MOBILE).append(" varchar(50  ), ");
        sb.append(USER.COMPANYTEL).append(" varchar(50), ");
        sb.append(USER.QQ).append(" varchar(50), ");
        sb.append(USER.HEAD).append(" varchar(20), ");
        sb.append(USER.PID).append(" varchar(20), ");
        sb.append(USER.RID).append(" varchar(20), ");
        sb.append(USER.STATUS).append(" varchar(20), ");
        sb.append(USER.POSITION).append(" varchar(100), ");
        sb.append(USER.IS_MANAGER).append(" varchar(10), ");
        sb.append(USER.IS_EXPERT).append(" varchar(10), ");
        sb.append(USER.EID).append(" varchar(20), ");
        //0是用户，1是管理员
        sb.append(USER.ADMIN).append(" varchar(10), ");
        // The last column has no trailing comma; a column added after it must add one here.
        sb.append(USER.TOKEN).append(" varchar(50)");
        sb.append(")");

        db.execSQL(sb.toString());
    }

    /**
     * 创建 t_download表语句
     *
     * @see Tables#T_DOWNLOAD
     * @see DOWNLAOD
     */
    private void createDownloadTable(SQLiteDatabase db) {
        // Same pattern as the user table; only the final column, file_url, lacks the comma before
        // the closing parenthesis.
        StringBuilder sb = new StringBuilder();
        sb.append("create table ");
        sb.append(Tables.T_DOWNLOAD);
        sb.append(" (");
        sb.append(DOWNLAOD.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append(DOWNLAOD.NET_ID).append(" varchar(40), ");
        sb.append(DOWNLAOD.FILE_NAME).append(" varchar(255), ");
        sb.append(DOWNLAOD.LOCAL_NAME).append(" varchar(255), ");
        sb.append(DOWNLAOD.LOCAL_PATH).append(" varchar(255), ");
        sb.append(DOWNLAOD.TYPE).append(" varchar(10), ");
        sb.append(DOWNLAOD.TIME).append(" varchar(20), ");
        sb.append(DOWNLAOD.FILE_ULR).append(" varchar(255) ");
        sb.append(")");

        db.execSQL(sb.toString());
    }

    /**
     * 创建 t_search_customer表语句
     *
     * @see Tables#T_SEARCH_CUSTOMER
     * @see SEARCH_CUSTOMER
     */
    private void createSearchCustomer(SQLiteDatabase db) {
        // Stores searched text per user id and type, with the same autoincrement _id key.
        StringBuilder sb = new StringBuilder();
        sb.append("create table ");
        sb.append(Tables.T_SEARCH_CUSTOMER);
        sb.append(" (");
        sb.append(SEARCH_CUSTOMER.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append(SEARCH_CUSTOMER.TYPE).append(" varchar(50), ");
        sb.append(SEARCH_CUSTOMER.USER_ID).append(" varchar(30), ");
        sb.append(SEARCH_CUSTOMER.TEXT).append(" varchar(100) ");
        sb.append(")");

        db.execSQL(sb.toString());
    }

    /**
     * IF EXISTS lets onUpgrade run even when a table is missing.
     */
    private static final String DROP_DOWNLOAD_TBL = "DROP TABLE IF EXISTS " + Tables.T_DOWNLOAD;

    private static final String DROP_USER_TBL = "DROP TABLE IF EXISTS " + Tables.T_USER;

    private static final String DROP_SEARCH_TBL = "DROP TABLE IF EXISTS " + Tables.T_SEARCH_CUSTOMER;

    /**
     * Table names shared by the create and drop statements, so the two stay in step.
     */
    public interface Tables {
        String T_USER = "t_user";
        String T_DOWNLOAD = "t_download";
        String T_SEARCH_CUSTOMER = "t_search_customer";
    }

    /**
     * 用户信息表
     */
    public interface USER {
        /**
         * Column names for t_user; ID maps to _id, while USER_ID maps to the column literally
         * named id.
         */
        String ID = "_id";
        String USER_ID = "id";
        String STAFFID = "staffid";
        String USERNAME = "username";
        String NAME = "name";
        String DID = "did";
        String DID_NAME = "didName";
        String SIDPIC = "sidpic";
        String MOBILE = "mobile";
        String COMPANYTEL = "companytel";
        String QQ = "qq";
        String HEAD = "head";
        String PID = "pid";
        String RID = "rid";
        String STATUS = "status";
        String POSITION = "position";
        String IS_MANAGER = "is_manager";
        String IS_EXPERT = "is_expert";
        String EID = "eid";
        //0是用户，1是管理员
        String ADMIN = "admin";
        String TOKEN = "token";
    }

    /**
     * 下载表
     */
    public interface DOWNLAOD {
        /**
         * Column names for t_download; TYPE maps to file_type, TIME to download_time and FILE_ULR
         * to file_url.
         */
        String ID = "_id";
        String NET_ID = "net_id";
        String FILE_NAME = "file_name";
        String LOCAL_NAME = "local_name";
        String LOCAL_PATH = "local_path";
        String TYPE = "file_type";
        String TIME = "download_time";
        String FILE_ULR = "file_url";

    }

    /**
     * 已经搜过的客户信息表
     */
    public interface SEARCH_CUSTOMER {
        /**
         * Column names for t_search_customer.
         */
        String ID = "_id";
        String TYPE = "type";
        String USER_ID = "user_id";
        String TEXT = "text";
    }

    /**
     * 城市数据字段
     **/
    public interface CITY_DATA {
        /**
         * Column names for city rows; onCreate builds no table from them.
         */
        String ID = "_id";
        String CITY_NAME = "cityName";
        String CITY_CODE = "cityCode";
        String SORT = "sort";
        String COUNTRY_CODE = "countryCode";
        String PROVINCE_NAME = "provinceName";
        String PROVINCE_CODE = "provinceCode";

    }

}
