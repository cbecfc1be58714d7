/*
 * Creates the testhistorys table, which holds each record's time, state and serialized data, the
 * first time the database is opened; onUpgrade leaves existing tables unchanged.
 */
package com.garratra.hearing.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String CREATE_TABLE_SQL =
			"create table testhistorys (time long, state int, data blob)";

	public DatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
