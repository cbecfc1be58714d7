/*
 * Single shared store for test history. open must be called first to create or open the EarTestDB
 * database. After that, insertRecord serializes a ListenTest through writeTo into the data column
 * beside its time and state, and queryAll rebuilds every row through readFrom. Before open or
 * after close, queryAll returns an empty list and insertRecord does nothing.
 */
package com.garratra.hearing.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garratra.hearing.testing.ListenTest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class HistoryStore {

	private static final int VERSION = 1;
	private static final String NAME = "EarTestDB";

	// 单例
	private static HistoryStore INSTANCE = new HistoryStore();

	public static HistoryStore getInstance() {
		return INSTANCE;
	}

	private HistoryStore() {
	}
	
	private DatabaseHelper helper;
	private SQLiteDatabase database;

	@SuppressWarnings("resource")
	public boolean open(Context context) {
		helper = new DatabaseHelper(context, NAME, VERSION);
		database = helper.getWritableDatabase();
		// Reports whether a writable, open database was obtained.
		return database != null && database.isOpen();
	}

	public List<ListenTest> queryAll() {
		List<ListenTest> presults = new LinkedList<ListenTest>();
		if (database != null && database.isOpen()) {
			Cursor cursor = database.query("testhistorys",
					null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				ListenTest record = new ListenTest();
				record.readFrom(cursor);
				presults.add(record);
			}
			cursor.close();
		}
		return presults;
	}

	public void insertRecord(ListenTest record) {
		if (record != null && database != null && database.isOpen()) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				record.writeTo(baos);
				byte[] data = baos.toByteArray();
				baos.close();
				ContentValues cv = new ContentValues();
				cv.put("time", record.getTime());
			    cv.put("state", record.getState());
			    cv.put("data", data);
			    database.insert("testhistorys", null, cv);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the database and then the helper, ignoring errors from either; open must be called
	 * again before the store is used.
	 */
	public void close() {
		if (database != null) {
			try {
				database.close();
			} catch (Exception e) {
			}
		}
		if (helper != null) {
			try {
				helper.close();
			} catch (Exception e) {
			}
		}
	}

}
