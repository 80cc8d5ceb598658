/*
 * SQLite helper for dianbo.db. The first open creates four tables and fills them from the asset
 * schooldata.txt in one transaction. Generic insert, query and rawQuery calls leave the database
 * open. The three list lookups close it after reading. Every method stores its handle in the
 * shared db field, which close() closes.
 */
package com.pritedor.app.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    private final static String TABSCHOOL = "TabSchool";

    private final static String TABPROV = "TabProv";

    private final static String DBName = "dianbo.db";

    private final static String TABMAJOR = "TabMajor";

    /**
     * Last handle opened by any method here; each open overwrites it, so close() reaches only the
     * most recent one.
     */
    private SQLiteDatabase db;

    /**
     * Kept for loadData, which opens the asset through it.
     */
    private final Context context;


    public DBHelper(Context context) {
        super(context, DBName, null, 1);
        this.context = context;

    }


    @Override
    public void onCreate(SQLiteDatabase database) {
        db = database;
        String CREATE_TABPROV = "create table " + TABPROV + "(_id integer primary key autoincrement, countryid char(10), countryname char(20), provid char(10), provname char(20)" +
                ")";
        // TabSchool repeats the country and province names, so one query can match a school by
        // either.
        String CREATE_TABSCHOOL = "create table " + TABSCHOOL + "(_id integer primary key autoincrement, countryid char(10), countryname char(20), provid char(10), provname char(20)," +
                "schoolid char(10),schoolname char(100), englishname char(100),stype char(10),tone char(10),ttwo char(10), tthree cher(10), tfour char(10), tfive char(10),tsix char(10),pm char(10)" +
                ")";
        String CREATE_TABMAJOR = "create table " + TABMAJOR + "(_id integer primary key autoincrement,schoolname char(100), majorname char(200))";

        String CREATE_TABALLMAJOR = "create table TabAllMajor" + "(_id integer primary key autoincrement,majorid char(10), majorname char(200))";

        // Tables must exist before loadData runs, because SQLiteDatabase.insert into a missing
        // table returns -1 instead of throwing.
        database.execSQL(CREATE_TABPROV);
        database.execSQL(CREATE_TABSCHOOL);
        database.execSQL(CREATE_TABMAJOR);
        database.execSQL(CREATE_TABALLMAJOR);
        loadData(database);
    }

    /**
     * 从assets/schooldata.txt载入国家、省份、学校和专业数据
     * 一行“@表名 列名…”指定其后各行（以tab分隔）所入的表和列
     */
    private void loadData(SQLiteDatabase database) {
        // One transaction for the whole file: rows commit together, and on an IOException none of
        // them stay.
        database.beginTransaction();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("schooldata.txt"), "UTF-8"));
            String table = null;
            String[] columns = null;
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines and lines starting with # are skipped.
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\t");
                // A header such as "@TabMajor\tschoolname\tmajorname" sets table to TabMajor and
                // keeps the whole split array, so columns[0] is the "@TabMajor" token itself. The
                // file must give a header before its first data row.
                if (line.startsWith("@")) {
                    table = fields[0].substring(1);
                    columns = fields;
                    continue;
                }
                ContentValues values = new ContentValues();
                // Field i goes to column i+1 to step past that token: under the header above, the
                // row "A\tB" gives schoolname=A and majorname=B. Fields beyond the header are
                // dropped. Missing or trailing empty fields, which split removes, stay unset.
                for (int i = 0; i < fields.length && i + 1 < columns.length; i++) {
                    values.put(columns[i + 1], fields[i]);
                }
                // The -1 result of a failed row is not checked, so loading goes on with the next
                // line.
                database.insert(table, null, values);
            }
            reader.close();
            database.setTransactionSuccessful();
        } catch (IOException e) {
            // The error is only printed, so onCreate still finishes and the database counts as
            // created, possibly with empty tables. The load does not run again on a later open.
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Empty, and never called while the version stays at 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

    /**
     * Screens open helpers on several pool threads at once; the first open creates and fills the
     * tables, so opening is serialised across helpers.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        synchronized (DBHelper.class) {
            return super.getWritableDatabase();
        }
    }

    /**
     * 添加数据
     */
    public boolean insert(String table, ContentValues values) {
        // On a fresh install this open runs onCreate first, so the first call waits for the whole
        // asset load.
        db = this.getWritableDatabase();

        // SQLiteDatabase.insert 失败时返回 -1
        return db.insert(table, null, values) != -1;
    }

    /**
     * 按条件查询表
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {


        db = this.getWritableDatabase();

        // The caller owns the cursor and must close it; the database stays open until close().
        Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);

        return cursor;
    }

    /**
     * 执行原始SQL查询
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {

        db = this.getWritableDatabase();

        // The selection arguments bind to the ? placeholders in order, and the caller closes the
        // cursor.
        Cursor cursor = db.rawQuery(sql, selectionArgs);

        return cursor;
    }

    @Override
    public void close() {
        // Before any method has opened a database, db is null and nothing is closed.
        if (null != db) {
            db.close();
        }
    }

    /**
     * 根据国家或者省份查询学校列表
     */
    public List<String> querySchoolList(String countryOrProvName) {

        List<String> list = new ArrayList<String>();

        db = this.getReadableDatabase();

        // The same name is bound to both placeholders, so a country or a province name matches.
        // There is one entry per matching row, with duplicates kept and no ORDER BY.
        Cursor cursor = db.rawQuery("select schoolname from TabSchool where countryname=? or provname=?", new String[]{countryOrProvName, countryOrProvName});

        if (null != cursor) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        }
        cursor.close();

        // The list is filled before closing, so it does not depend on the database.
        db.close();

        return list;
    }

    /**
     * 根据学校名查询专业列表
     */
    public List<String> queryMajorList(String schoolName) {
        List<String> majorList = new ArrayList<String>();

        db = this.getReadableDatabase();

        // Exact match on the school name, read from TabMajor and not TabAllMajor.
        Cursor cursor = db.rawQuery("select majorname from TabMajor where schoolname=?", new String[]{schoolName});

        if (null != cursor) {
            while (cursor.moveToNext()) {
                majorList.add(cursor.getString(0));
            }
        }
        cursor.close();

        db.close();

        return majorList;
    }

    /**
     * 查询全部学校名称
     *
     * @return 学校名称列表List<String>
     */
    public List<String> querySchoolList() {
        List<String> schoolAllList = new ArrayList<String>();

        db = this.getReadableDatabase();

        // With no selection, every TabSchool row yields one name, duplicates included.
        Cursor cursor = db.query("TabSchool", new String[]{"schoolname"}, null, null, null, null, null);

        if (null != cursor) {
            while (cursor.moveToNext()) {
                schoolAllList.add(cursor.getString(0));
            }
        }

        cursor.close();

        db.close();

        return schoolAllList;
    }
}
