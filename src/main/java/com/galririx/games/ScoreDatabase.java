/*
 * Opens a version 1 SQLite database under the given name and, on first creation, makes one table
 * whose rows hold a level, a user name and a time cost.
 */
package com.galririx.games;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ScoreDatabase extends SQLiteOpenHelper {

	public ScoreDatabase(Context context, String databaseName) {
		super(context, databaseName, null, 1);
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists score_TABLE(id integer primary key, scroe_GameLevel integer, scroe_UserName varchar, scroe_TimeCost integer)");
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
