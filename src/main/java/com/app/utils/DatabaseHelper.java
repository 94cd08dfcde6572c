/*
 * Keeps one SQLite table, apk_status, with one row per app package: its uuid, type, design,
 * status, version, package name and robot version. Constructing a DatabaseHelper opens the
 * database and stores it in the static db field. Every static helper below then reads or writes
 * through that field, so an instance must be built before any of them is called. Rows are added
 * once by add, then patched column by column by the update methods, which match on apkname, except
 * updateRobotVersion, which matches on appname. The query methods map each cursor row into an
 * ApkStatus and close the cursor before returning.
 */
package com.app.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.base.Constant;
import com.app.entity.ApkStatus;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String name = "appstore"; //数据库名称

	private static final int version = 4; //数据库版本


	public DatabaseHelper(Context context) {
		// Passing the version 4 constant makes SQLiteOpenHelper call onCreate on a fresh install,
		// or onUpgrade when the stored version is older.
		super(context, name, null, version);
		// The handle is opened eagerly so that the static helpers can use db at once. Writes also
		// go through this handle.
		db=getReadableDatabase();
	}

	/**
	 * This is shared by all instances, so the most recently constructed helper's handle is the one
	 * every static method uses.
	 */
	public static SQLiteDatabase db;

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A fresh install gets every column here, so onUpgrade's column additions only apply to
		// databases created by older schema versions.
		String sql = "create table apk_status(_id integer primary key autoincrement, uuid varchar(50), apkname varchar(50), type varchar(50), design varchar(50), status varchar(20), version varchar(20), packagename varchar(50), robotversion varchar(50), appname varchar(50))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The cases have no breaks, so each step also runs every later step. From version 1, for
		// example, the code adds packagename, then robotversion and appname, then rewrites the
		// values. From version 3, only the rewrites run.
		switch(oldVersion){
			case 1:
				db.execSQL("alter table apk_status add column packagename varchar(50)");
			case 2:
				db.execSQL("alter table apk_status add column robotversion varchar(50)");
				db.execSQL("alter table apk_status add column appname varchar(50)");

			case 3:
				// The old text statuses are replaced with the numeric codes '0', '1', '2' and
				// '-1', which later queries compare against.
				db.execSQL("update apk_status set status = '0' where status='下载'");
				db.execSQL("update apk_status set status = '1' where status='100%'");
				db.execSQL("update apk_status set status = '1' where status='安装'");
				db.execSQL("update apk_status set status = '2' where status='版本更新'");
				db.execSQL("update apk_status set status = '-1' where status='下载失败'");
				db.execSQL("update apk_status set type = '0' where type='通用'");
				// These matches use LIKE with a trailing %, so any stored type that starts with
				// the label prefix is mapped, not only exact matches.
				db.execSQL("update apk_status set type = '1' where type like '氪%'");
				db.execSQL("update apk_status set type = '2' where type like '奥科流思%'");
				db.execSQL("update apk_status set type = '3' where type like '珠穆朗玛%'");
				db.execSQL("update apk_status set type = '4' where type like '虹湾%'");
		}
	}

	/**
	 * 插入
	 */
	public static long add(String uuid,String apkName,String type,String design,String status,String version,String appName) {
		// packagename and robotversion are not set here and stay null until updatepackagename or
		// updateApkRobotVersion fills them. SQLite column names are case-insensitive, so the
		// "apkName" key lands in the apkname column.
		ContentValues values = new ContentValues();
		values.put("uuid", uuid);
		values.put("apkName", apkName);
		values.put("type", type);
		values.put("design", design);
		values.put("status", status);
		values.put("version", version);
		values.put("appname", appName);
		// _id is autoincremented. The return value is the new row id, or -1 if the insert fails.
		return db.insert( "apk_status", "_id", values);
	}
	/**
	 * 删除
	 */
	public static int delete(String apkName) {
		// Every row with this apkname is removed, and the count of deleted rows is returned.
		// Appending "" turns a null name into the string "null" instead of passing null.
		return db.delete("apk_status", "apkname = ?", new String[] { apkName + "" });
	}
	/**
	 * 更新
	 */
	public static int updateStatus(String apkName, String status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		// Every row with a matching apkname is changed. The return value is the number of rows
		// changed, which is 0 when the name is unknown.
		return db.update("apk_status", values, "apkname=?", new String[] { apkName + "" });
	}

	public static int updateVersion(String apkName, String version) {
		ContentValues values = new ContentValues();
		values.put("version", version);
		return db.update("apk_status", values, "apkname=?", new String[] { apkName + "" });
	}

	public static int updatepackagename(String apkName, String packagename){
		ContentValues values = new ContentValues();
		values.put("packagename", packagename);
		return db.update("apk_status", values, "apkname=?", new String[] { apkName + "" });
	}

	public static int updateRobotVersion(String appName, String robotVersion){
		ContentValues values = new ContentValues();
		values.put("robotversion", robotVersion);
		// Unlike the other update methods, this one selects rows by appname.
		return db.update("apk_status", values, "appname=?", new String[] { appName + "" });

	}

	public static int updateApkRobotVersion(String apkName, String robotVersion){
		ContentValues values = new ContentValues();
		values.put("robotversion", robotVersion);
		// This sets the same column as updateRobotVersion, but it selects rows by apkname.
		return db.update("apk_status", values, "apkname=?", new String[] { apkName + "" });

	}

	public static int updateAppname(String apkName, String appName){
		ContentValues values = new ContentValues();
		values.put("appname", appName);
		return db.update("apk_status", values, "apkname=?", new String[] { apkName + "" });
	}

	public static ApkStatus query(String apkName) {
		ApkStatus apkStatus = null;

		String sql = "select * from apk_status where apkname = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { apkName });
		// When no row matches, the method returns null. When several rows share an apkname, only
		// the first one the cursor returns is mapped.
		if(!(cursor.getCount() == 0)){
			// only the first matching row is used
			if (cursor.moveToNext()) {
				apkStatus = new ApkStatus();
				apkStatus.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
				apkStatus.setApkName(cursor.getString(cursor.getColumnIndex("apkname")));
				apkStatus.setType(cursor.getString(cursor.getColumnIndex("type")));
				apkStatus.setDesign(cursor.getString(cursor.getColumnIndex("design")));
				apkStatus.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				apkStatus.setVersion(cursor.getString(cursor.getColumnIndex("version")));
				apkStatus.setPackageName(cursor.getString(cursor.getColumnIndex("packagename")));
				apkStatus.setRobotVersion(cursor.getString(cursor.getColumnIndex("robotversion")));
				apkStatus.setAppName(cursor.getString(cursor.getColumnIndex("appname")));
			}
			cursor.close();
			return apkStatus;
		}else {
			apkStatus = null;
			cursor.close();
		}
		return apkStatus;
	}
	
	public static List<ApkStatus> queryAll() {
		List<ApkStatus> listAll = new ArrayList<ApkStatus>();
		// With no selection, every row is returned. An empty table gives an empty list, not null.
		Cursor cursor = db.query("apk_status", null, null, null, null, null, null);
		listAll.clear();
		while (cursor.moveToNext()) {
			ApkStatus apkStatus = new ApkStatus();
			apkStatus.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
			apkStatus.setApkName(cursor.getString(cursor.getColumnIndex("apkname")));
			apkStatus.setType(cursor.getString(cursor.getColumnIndex("type")));
			apkStatus.setDesign(cursor.getString(cursor.getColumnIndex("design")));
			apkStatus.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			apkStatus.setVersion(cursor.getString(cursor.getColumnIndex("version")));
			apkStatus.setPackageName(cursor.getString(cursor.getColumnIndex("packagename")));
			apkStatus.setRobotVersion(cursor.getString(cursor.getColumnIndex("robotversion")));
			apkStatus.setAppName(cursor.getString(cursor.getColumnIndex("appname")));

			listAll.add(apkStatus);
		}
		cursor.close();
		return listAll;
	}

	public static List<ApkStatus> getInstallApk() {
		ApkStatus apkStatus = null;

		String sql = "select * from apk_status where status = ?";
		// Only rows whose status equals Constant.SUCCESS are returned.
		Cursor cursor = db.rawQuery(sql, new String[] { Constant.SUCCESS });
		if(!(cursor.getCount() == 0)){
			List<ApkStatus> listAll = new ArrayList<ApkStatus>();
			while (cursor.moveToNext()) {
				apkStatus = new ApkStatus();
				apkStatus.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
				apkStatus.setApkName(cursor.getString(cursor.getColumnIndex("apkname")));
				apkStatus.setType(cursor.getString(cursor.getColumnIndex("type")));
				apkStatus.setDesign(cursor.getString(cursor.getColumnIndex("design")));
				apkStatus.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				apkStatus.setVersion(cursor.getString(cursor.getColumnIndex("version")));
				apkStatus.setPackageName(cursor.getString(cursor.getColumnIndex("packagename")));
				apkStatus.setRobotVersion(cursor.getString(cursor.getColumnIndex("robotversion")));
				apkStatus.setAppName(cursor.getString(cursor.getColumnIndex("appname")));
				listAll.add(apkStatus);
			}
			cursor.close();
			return listAll;
		}else {
			cursor.close();
			// When nothing matches, the method returns null rather than an empty list, unlike
			// getDowning and queryUuid, so callers must check for null.
			return null;
		}
	}

	public static List<ApkStatus> getDowning(){

		List<ApkStatus> listAll = new ArrayList<ApkStatus>();
		// This keeps rows whose status is neither SUCCESS nor UPDATE_VERSION. A row with a NULL
		// status makes the <> tests yield NULL in SQL, so it is left out as well.
		String sql = "select * from apk_status where status <> ? and status <> ?";
		Cursor cursor = db.rawQuery(sql, new String[] { Constant.SUCCESS, Constant.UPDATE_VERSION });
		while (cursor.moveToNext()) {
			ApkStatus apkStatus = new ApkStatus();
			apkStatus.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
			apkStatus.setApkName(cursor.getString(cursor.getColumnIndex("apkname")));
			apkStatus.setType(cursor.getString(cursor.getColumnIndex("type")));
			apkStatus.setDesign(cursor.getString(cursor.getColumnIndex("design")));
			apkStatus.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			apkStatus.setVersion(cursor.getString(cursor.getColumnIndex("version")));
			apkStatus.setPackageName(cursor.getString(cursor.getColumnIndex("packagename")));
			apkStatus.setRobotVersion(cursor.getString(cursor.getColumnIndex("robotversion")));
			apkStatus.setAppName(cursor.getString(cursor.getColumnIndex("appname")));
			listAll.add(apkStatus);
		}
		cursor.close();
		return listAll;

	}

	public static List<ApkStatus> queryUuid(String uuid) {
		ApkStatus apkStatus = null;

		String sql = "select * from apk_status where uuid = ?";
		// All rows with this uuid are returned. When none match, the result is an empty list.
		Cursor cursor = db.rawQuery(sql, new String[] { uuid });

		List<ApkStatus> listAll = new ArrayList<ApkStatus>();
		while (cursor.moveToNext()) {
			apkStatus = new ApkStatus();

			apkStatus.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
			apkStatus.setApkName(cursor.getString(cursor.getColumnIndex("apkname")));
			apkStatus.setType(cursor.getString(cursor.getColumnIndex("type")));
			apkStatus.setDesign(cursor.getString(cursor.getColumnIndex("design")));
			apkStatus.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			apkStatus.setVersion(cursor.getString(cursor.getColumnIndex("version")));
			apkStatus.setPackageName(cursor.getString(cursor.getColumnIndex("packagename")));
			apkStatus.setRobotVersion(cursor.getString(cursor.getColumnIndex("robotversion")));
			apkStatus.setAppName(cursor.getString(cursor.getColumnIndex("appname")));
			listAll.add(apkStatus);

		}
		cursor.close();
		return listAll;
	}
	
	public static List<ApkStatus> queryPackage(String packageName) {
		ApkStatus apkStatus = null;

		String sql = "select * from apk_status where packagename = ?";
		// All rows with this package name are returned. When none match, the result is an empty
		// list.
		Cursor cursor = db.rawQuery(sql, new String[] { packageName });
		List<ApkStatus> listAll = new ArrayList<ApkStatus>();

		while (cursor.moveToNext()) {
			apkStatus = new ApkStatus();
			apkStatus.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			apkStatus.setApkName(cursor.getString(cursor.getColumnIndex("apkname")));
			apkStatus.setType(cursor.getString(cursor.getColumnIndex("type")));
			apkStatus.setDesign(cursor.getString(cursor.getColumnIndex("design")));
			apkStatus.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			apkStatus.setVersion(cursor.getString(cursor.getColumnIndex("version")));
			apkStatus.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
			apkStatus.setRobotVersion(cursor.getString(cursor.getColumnIndex("robotversion")));
			apkStatus.setAppName(cursor.getString(cursor.getColumnIndex("appname")));
			listAll.add(apkStatus);
		}
		cursor.close();
		return listAll;

	}

	public static void delTable(String tableName) {
		// The table name is joined directly into the SQL text, so it must be a literal table name
		// such as "apk_status".
		String sql = "delete from " + tableName + ";";
		db.execSQL(sql);
		// After the rows are cleared, the autoincrement counter is reset, so the next add gets _id
		// 1 instead of continuing from the old highest id.
		revertSeq(tableName);
	}

	/**
	 * 删除表后重置自增id
	 * @param tableName
	 */
	private static void revertSeq(String tableName) { // tableName是要更新的表名
		// sqlite_sequence is where SQLite keeps each AUTOINCREMENT table's last used id. Setting
		// seq to 0 makes the next id 1. A table with no entry there is not changed.
		String sql = "update sqlite_sequence set seq=0 where name=?";
		db.execSQL(sql, new Object[] { tableName });
	}
}
