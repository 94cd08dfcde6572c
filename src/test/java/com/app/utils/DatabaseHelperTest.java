/*
 * Exercises DatabaseHelper's static record store for APK download state. Constructing a helper
 * opens the appstore database, and after that add, query, updateStatus, delete and the list
 * queries work on it. One test also checks that opening a version-3 database rewrites its text
 * labels in status and type into numeric codes.
 */
package com.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.app.entity.ApkStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@Test
	public void keepsTheDownloadStateOfEachApk() {
		// The instance is discarded, but construction must still come first because the static
		// calls below use the database it opens.
		new DatabaseHelper(RuntimeEnvironment.getApplication());
		DatabaseHelper.add("u1", "a.apk", "0", null, "0", "1.0", "A");
		DatabaseHelper.add("u2", "b.apk", "1", "1", "1", "2.0", "B");
		DatabaseHelper.add("u3", "c.apk", "0", null, "-1", "1.0", "C");

		ApkStatus a = DatabaseHelper.query("a.apk");
		assertEquals("u1", a.getUuid());
		assertEquals("A", a.getAppName());
		assertEquals(1, DatabaseHelper.updateStatus("a.apk", "2"));
		assertEquals("2", DatabaseHelper.query("a.apk").getStatus());

		// Only c.apk, added with "-1" in the fifth place, comes back; by now a.apk holds "2" and
		// b.apk holds "1".
		List<ApkStatus> downing = DatabaseHelper.getDowning();
		assertEquals(1, downing.size());
		assertEquals("c.apk", downing.get(0).getApkName());

		// delete and updateStatus return the number of rows they touched, which is 1 here because
		// each apk name is added once.
		assertEquals(1, DatabaseHelper.delete("b.apk"));
		assertNull(DatabaseHelper.query("b.apk"));
		assertEquals(2, DatabaseHelper.queryAll().size());
	}

	@Test
	public void upgradeTurnsVersion3LabelsIntoCodes() {
		Context context = RuntimeEnvironment.getApplication();
		// Uses the same database name the helper opens. The old column set is built by hand and
		// filled with label text, then marked version 3 so the next helper finds the older schema.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("appstore"), null);
		old.execSQL("create table apk_status(_id integer primary key autoincrement, uuid varchar(50), apkname varchar(50), type varchar(50), design varchar(50), status varchar(20), version varchar(20), packagename varchar(50), robotversion varchar(50), appname varchar(50))");
		String[][] rows = { { "a.apk", "下载", "通用" }, { "b.apk", "安装", "氪一代" }, { "c.apk", "版本更新", "虹湾" },
				{ "d.apk", "下载失败", "珠穆朗玛二代" }, { "e.apk", "100%", "奥科流思" } };
		for (String[] row : rows) {
			ContentValues values = new ContentValues();
			values.put("apkname", row[0]);
			values.put("status", row[1]);
			values.put("type", row[2]);
			old.insert("apk_status", null, values);
		}
		old.setVersion(3);
		old.close();

		new DatabaseHelper(context);
		// Traced from the rows above: c.apk's status label becomes "2" and its type label "4", and
		// e.apk's progress text "100%" becomes status "1".
		String[][] expected = { { "a.apk", "0", "0" }, { "b.apk", "1", "1" }, { "c.apk", "2", "4" },
				{ "d.apk", "-1", "3" }, { "e.apk", "1", "2" } };
		for (String[] row : expected) {
			ApkStatus status = DatabaseHelper.query(row[0]);
			assertEquals(row[1], status.getStatus());
			assertEquals(row[2], status.getType());
		}
	}

	@Test
	public void findsTheInstalledApksByTheirStatusCode() {
		new DatabaseHelper(RuntimeEnvironment.getApplication());
		DatabaseHelper.add("u1", "a.apk", "0", "0", "1", "1.0", "A");
		DatabaseHelper.add("u2", "b.apk", "0", "0", "0", "1.0", "B");
		// Of two rows that differ only in the fifth argument, the one with "1" is reported as
		// installed.
		List<ApkStatus> installed = DatabaseHelper.getInstallApk();
		assertEquals(1, installed.size());
		assertEquals("a.apk", installed.get(0).getApkName());
	}
}
