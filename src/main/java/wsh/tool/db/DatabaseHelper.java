/*
 * Opens and versions notebook.db and defines the table and column names that DBManager builds its
 * SQL from. onCreate creates the note and group tables, then seeds one group for each entry of
 * colors. onUpgrade reads the notes from the version 1 or 2 layout, drops the old tables, runs
 * onCreate, and inserts the notes again. getNote maps a row of the current layout to a Text_Note
 * for both classes.
 */
package wsh.tool.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper{
	
	public static final String DATABASE_NAME = "notebook.db";
	/**
	 * SQLiteOpenHelper calls onUpgrade when a stored database has a lower version than this.
	 */
	private static final int DATABASE_VERSION = 3;
	
	public static final String TABLE_NAME_NOTE = "table_note";
	public static final String TABLE_NOTE_ID = "_id";
	public static final String TABLE_NOTE_TITLE = "title";
	public static final String TABLE_NOTE_CONTENT = "content";
	public static final String TABLE_NOTE_COLORID = "colorId";
	public static final String TABLE_NOTE_CREATETIME = "createTime";
	public static final String TABLE_NOTE_ALTERTIME = "alterTime";	
	public static final String TABLE_NOTE_ISLOCD = "islock";
	public static final String TABLE_NOTE_OBJECTID= "objectId";
	public static final String TABLE_NOTE_ISSYNC = "isSync";
	public static final String TABLE_NOTE_ISDELETE = "isDelete";	
	
	public static final String TABLE_NAME_GROUP = "table_group";
	public static final String TABLE_GROUP_ID = "_id";
	public static final String TABLE_GROUP_NAME = "name";
	public static final String TABLE_GROUP_COLOR = "color";
	
	/**
	 * These two arrays are read in parallel by index, so colorNames needs at least as many entries
	 * as colors. Index 0 is the group that queryGroups treats as all notes.
	 */
	private static final Integer[] colors = new Integer[]{ Color.WHITE, 
			Color.parseColor("#00bfff"),Color.parseColor("#ee82ee"),	Color.parseColor("#adff2f"),	
			Color.parseColor("#cd853f"),Color.parseColor("#d3d3d3")	};
	private static final String[] colorNames = new String[]{"所用记事","便签","日程","备忘","日记","其它"};

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * The constructor DBManager uses, with a fixed name and version and the default cursor
	 * factory.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}	

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// DBManager and insertNotes insert by position, so their value order must follow this
		// column list.
		String sqlNote = String.format("create table %s(%s integer not null primary key autoincrement, %s text, %s text, %s integer, %s text, %s integer, %s text, %s text, %s integer, %s integer)", 
				 TABLE_NAME_NOTE, TABLE_NOTE_ID, TABLE_NOTE_TITLE, TABLE_NOTE_CONTENT, 
				 TABLE_NOTE_COLORID, TABLE_NOTE_CREATETIME, TABLE_NOTE_ALTERTIME, TABLE_NOTE_ISLOCD, 
				 TABLE_NOTE_OBJECTID, TABLE_NOTE_ISSYNC, TABLE_NOTE_ISDELETE );
		db.execSQL(sqlNote);
		
		String sqlGroup = String.format("create table %s(%s integer not null primary key autoincrement, %s text, %s integer)",
				TABLE_NAME_GROUP, TABLE_GROUP_ID, TABLE_GROUP_NAME, TABLE_GROUP_COLOR);
		db.execSQL(sqlGroup);
		
		List<Text_Group> groups = new ArrayList<Text_Group>();
		// The seeded groups are inserted in array order, and queryGroups depends on that order.
		for(int i=0; i<colors.length; i++){
			String name = colorNames[i];
			int color = colors[i];
			Text_Group group = new Text_Group();
			group.color = color;
			group.name = name;
			groups.add(group);
		}
		insertGroup(db, groups);		
		
		Log.i("数据库", "创建表");
	}

	/**
	 * Only old versions 1 and 2 read data back. For any other version the notes list stays empty,
	 * and the method goes straight to onCreate. The saved notes are inserted again with null _id,
	 * so they get new ids.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {		
		
		List<Text_Note> notes = new ArrayList<Text_Note>();
		
		if(oldVersion==1){
			Cursor c = db.rawQuery("select * from mynote", null);
			while(c.moveToNext()){
				Text_Note note = getNote_v1(c);
				notes.add(note);
			}
			c.close();
			db.execSQL("DROP TABLE IF EXISTS mynote");
		}else if(oldVersion==2){
			Cursor cNote = db.rawQuery("select * from table_note", null);
			while(cNote.moveToNext()){
				Text_Note note = getNote_v2(cNote);
				notes.add(note);
			}
			cNote.close();
			db.execSQL("DROP TABLE IF EXISTS table_note");
			db.execSQL("DROP TABLE IF EXISTS table_group");
		}
			
		// Recreates the tables and seeds the groups before the saved notes are inserted into the
		// new table.
		onCreate(db);
		
		insertNotes(db, notes);		
		
		Log.i("数据库", "升级表");
	}
	
	/**
	 * Each note commits in its own transaction, so a failure keeps the notes already inserted.
	 */
	public void insertNotes(SQLiteDatabase db, List<Text_Note> list){		
		
		String sqlInsert = String.format("insert into %s values(null, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 
				TABLE_NAME_NOTE);		
		
		for(Text_Note note:list){
			db.beginTransaction();  //手动设置开始事务
			try{
				db.execSQL(sqlInsert, new Object[]{ note.title, note.content, note.colorId, note.createTime , 
						note.alterTime, note.isLock, note.objeceId, note.isSnyc, note.isDelete });

				db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交

			}finally{
				db.endTransaction();  //处理完成，即提交事务
			}
		}		
	}
	
	/**
	 * Each group commits in its own transaction. The null lets _id autoincrement.
	 */
	private void insertGroup(SQLiteDatabase db, List<Text_Group> groups){
		String sql = String.format("insert into %s values(null, ?, ?)", TABLE_NAME_GROUP );
		for(Text_Group group:groups){
			db.beginTransaction();  //手动设置开始事务
			try{
				db.execSQL(sql, new Object[]{ group.name, group.color} );
				
				db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交	
			}finally{
				db.endTransaction();  //处理完成，即提交事务
			}
		}
		
	}
	
	/**
	 * Maps a row of the version 1 table mynote. Title and content carry over, and both times
	 * become the current milliseconds as text. colorId, objectId and isSync keep the Text_Note
	 * defaults of 0, "" and 0.
	 */
	private Text_Note getNote_v1(Cursor c){
		Text_Note note = new Text_Note();
		note.id = c.getInt(c.getColumnIndex("_id"));		
		note.title = c.getString( c.getColumnIndex("mytitle"));
		note.content = c.getString( c.getColumnIndex("mycontent"));				
		note.createTime = c.getString(c.getColumnIndex("mytime"));
		note.createTime =  String.valueOf(System.currentTimeMillis());
		note.alterTime = String.valueOf(System.currentTimeMillis());
		note.isLock = 0;
		note.isDelete = 0;
		return note;
	}
	
	/**
	 * Maps a version 2 row. Title, content and islock carry over, and both times are reset to the
	 * current milliseconds. colorId and objectId keep their defaults.
	 */
	private Text_Note getNote_v2(Cursor c){
		Text_Note note = new Text_Note();
		note.id = c.getInt(c.getColumnIndex("_id"));		
		note.title = c.getString( c.getColumnIndex("title"));
		note.content = c.getString( c.getColumnIndex("content"));
		note.isLock = c.getInt(c.getColumnIndex("islock"));
		note.createTime = String.valueOf(System.currentTimeMillis());
		note.alterTime = String.valueOf(System.currentTimeMillis());
		
		note.isSnyc = 0;
		note.isDelete = 0;
		return note;
	}
	
	/**
	 * Finds columns by name, so their order does not matter. The cursor must already be on a row.
	 */
	public static Text_Note getNote(Cursor c){
		Text_Note note = new Text_Note();
		note.id = c.getInt(c.getColumnIndex(TABLE_NOTE_ID));		
		note.title = c.getString( c.getColumnIndex(TABLE_NOTE_TITLE));
		note.content = c.getString( c.getColumnIndex(TABLE_NOTE_CONTENT));
		note.colorId = c.getInt(c.getColumnIndex(TABLE_NOTE_COLORID));
		note.createTime = c.getString(c.getColumnIndex(TABLE_NOTE_CREATETIME));
		note.alterTime = c.getString(c.getColumnIndex(TABLE_NOTE_ALTERTIME));
		note.isLock = c.getInt(c.getColumnIndex(TABLE_NOTE_ISLOCD));
		note.objeceId = c.getString(c.getColumnIndex(TABLE_NOTE_OBJECTID));
		note.isSnyc = c.getInt(c.getColumnIndex(TABLE_NOTE_ISSYNC));
		note.isDelete = c.getInt(c.getColumnIndex(TABLE_NOTE_ISDELETE));
		return note;
	}

}
