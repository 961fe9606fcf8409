/*
 * Stores notes and groups in the SQLite database described by DatabaseHelper. Each static method
 * opens its own DatabaseHelper and writable database, runs one statement or query, and closes the
 * database, so these calls share no state. The instance form opens one database in the constructor
 * and keeps it for queryCursorNote until closeDB is called. Every note read goes through the
 * private queryNotes(Context, String), which copies each row with DatabaseHelper.getNote. The
 * listing queries skip rows whose isDelete is 1 and sort by createTime, newest first.
 */
package wsh.tool.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

	/**
	 * Used only by the instance methods; it is created once in the constructor.
	 */
	private DatabaseHelper helper;
	private SQLiteDatabase db;
	
	/**
	 * Opens the database at once, so the caller must call closeDB when it is finished.
	 */
	public DBManager(Context context){
		helper = new DatabaseHelper(context);
		db = helper.getWritableDatabase();		
	}
	
	/**
	 * The caller owns db and closes it. The nine values fill the columns in the order onCreate
	 * creates them: title, content, colorId, createTime, alterTime, islock, objectId, isSync,
	 * isDelete. The leading null lets SQLite assign _id, so note.id is ignored.
	 */
	private static void insertNote(SQLiteDatabase db, Text_Note note){		
		
		String sqlInsert = String.format("insert into %s values(null, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 
				DatabaseHelper.TABLE_NAME_NOTE);		
		
		db.beginTransaction();  //手动设置开始事务
		try{
			db.execSQL(sqlInsert, new Object[]{ note.title, note.content, note.colorId, note.createTime , 
					note.alterTime, note.isLock, note.objeceId, note.isSnyc, note.isDelete });

			db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交

		}finally{
			db.endTransaction();  //处理完成，即提交事务
		}
	}
	
	public static void addNote(Context context, Text_Note note){
		
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		insertNote(db, note);
		
		db.close();
	}
	
	/**
	 * Uses one connection for the whole list, but each note commits in its own transaction. If one
	 * insert fails, the notes before it stay stored. An empty list inserts nothing.
	 */
	public static void addNotes(Context context, List<Text_Note> notes){
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		for(Text_Note note: notes)
			insertNote(db, note);
		
		db.close();
	}	
	
	public static List<Text_Note> queryNotes(Context context){
		
		String sql=String.format("select * from %s where %s!=1 order by %s desc", 
				DatabaseHelper.TABLE_NAME_NOTE, DatabaseHelper.TABLE_NOTE_ISDELETE, 
				DatabaseHelper.TABLE_NOTE_CREATETIME );  //按照时间先后降序排列
		
		return queryNotes(context, sql);
		
	}
	
	/**
	 * Example: colorId 3 builds "select * from table_note where isDelete!=1 and colorId=3 order by
	 * createTime desc".
	 */
	public static List<Text_Note> queryNotes(Context context, int colorId) {
		String sql="";
		
		//colorId为0时查询所有，其它情况查询对应分类的记事
		if(colorId==0){
			sql=String.format("select * from %s where %s!=1 order by %s desc", 
					DatabaseHelper.TABLE_NAME_NOTE, DatabaseHelper.TABLE_NOTE_ISDELETE, 
					DatabaseHelper.TABLE_NOTE_CREATETIME );  //按照时间先后降序排列
		}		
		else{
			sql=String.format("select * from %s where %s!=1 and %s=%d order by %s desc", 
					DatabaseHelper.TABLE_NAME_NOTE, DatabaseHelper.TABLE_NOTE_ISDELETE, 
					DatabaseHelper.TABLE_NOTE_COLORID, colorId, 
					DatabaseHelper.TABLE_NOTE_CREATETIME );  //按照时间先后降序排列
		}		
		
		return queryNotes(context, sql);
	}
	
	/**
	 * Unlike the other listing queries, this also returns rows whose isDelete is 1.
	 */
	public static List<Text_Note> queryDeleteAndAllNotes(Context context) {
		
		String sql=String.format("select * from %s order by %s desc", 
				DatabaseHelper.TABLE_NAME_NOTE, 
				DatabaseHelper.TABLE_NOTE_CREATETIME );  //按照创建时间先后降序排列
		
		return queryNotes(context, sql);
	}
	
	/**
	 * Runs sql as given, with no bound arguments. The cursor and the database are closed before
	 * returning, so the returned list holds plain copies. A query with no rows gives an empty
	 * list.
	 */
	private static List<Text_Note> queryNotes(Context context, String sql){			
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		Cursor c = db.rawQuery( sql, null);
		List<Text_Note> list = new ArrayList<Text_Note>();
		while(c.moveToNext()){
			
			Text_Note note = DatabaseHelper.getNote(c);
			list.add(note);
		}
		c.close();
		db.close();
		
		return list;
	}
	
	/**
	 * Reads the first row of the result, which is the row whose _id equals id.
	 */
	public static Text_Note getNote(Context context, int id){
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		String sql=String.format("select * from %s where %s=%d", 
				DatabaseHelper.TABLE_NAME_NOTE, 
				DatabaseHelper.TABLE_NOTE_ID, id);
		Cursor c = db.rawQuery(sql, null);
		c.moveToNext();
		Text_Note note = DatabaseHelper.getNote(c);	
		c.close();
		db.close();
		
		return note;
	}
	
	/**
	 * Removes the row for good, by note.id. Setting isDelete only hides a row from the listing
	 * queries.
	 */
	public static void deleteNote(Context context, Text_Note note){
		
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		String sqlDelete=String.format("delete from %s where %s=%d", 
				DatabaseHelper.TABLE_NAME_NOTE, 
				DatabaseHelper.TABLE_NOTE_ID, note.id);
		
		db.execSQL(sqlDelete);
		
		db.close();
	}
	/**
	 * Uses the long-lived instance database and does not filter on isDelete. The caller must close
	 * the returned cursor before closeDB.
	 */
	public Cursor queryCursorNote(){
		return db.rawQuery("select * from table_note", null);
	}
	
	//始终以alterTime来保存修改时间
	public static void updateNote(Context context, Text_Note note){
		// Writes every column except _id from note into the row whose _id is note.id. alterTime is
		// stored as the caller set it.
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DatabaseHelper.TABLE_NOTE_TITLE, note.title);
		cv.put(DatabaseHelper.TABLE_NOTE_CONTENT, note.content);
		cv.put(DatabaseHelper.TABLE_NOTE_COLORID, note.colorId);
		cv.put(DatabaseHelper.TABLE_NOTE_CREATETIME, note.createTime);
		cv.put(DatabaseHelper.TABLE_NOTE_ALTERTIME, note.alterTime);  //修改后，修改时间改变
		cv.put(DatabaseHelper.TABLE_NOTE_ISLOCD, note.isLock);
		cv.put(DatabaseHelper.TABLE_NOTE_OBJECTID, note.objeceId);
		cv.put(DatabaseHelper.TABLE_NOTE_ISSYNC, note.isSnyc);
		cv.put(DatabaseHelper.TABLE_NOTE_ISDELETE, note.isDelete);
		
		db.update(DatabaseHelper.TABLE_NAME_NOTE, cv, "_id = ?", new String[]{note.id+""});
		
		db.close();
	}
	
	/**
	 * Counts the rows in the cursor of live notes, those whose isDelete is not 1.
	 */
	public static int getCountNote(Context context){
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		String sql=String.format("select * from %s where %s!=1", 
				DatabaseHelper.TABLE_NAME_NOTE, DatabaseHelper.TABLE_NOTE_ISDELETE);
		Cursor c = db.rawQuery(sql, null);
		int count = c.getCount();
		c.close();
		db.close();
		return count;
	}
	
	/**
	 * In SQL a null objectId makes "!= ''" unknown, so rows with a null objectId are kept, just
	 * like rows with an empty one.
	 */
	public static void deleteNotes(Context context){
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		//清除已经与服务器关联的记事（其中没有提交到服务器的不会被删除）
		String sqlDelete = String.format("delete from %s where %s!=''", 
				DatabaseHelper.TABLE_NAME_NOTE, 
				DatabaseHelper.TABLE_NOTE_OBJECTID);
		db.execSQL(sqlDelete);
		
		db.close();
		
	}
	
	/**
	 * Reads every group in table order, then fills count. Index 0 gets the number of all live
	 * notes. Each later index i gets the number of live notes whose colorId equals i, so a group's
	 * list position must match the colorId it stands for.
	 */
	public static List<Text_Group> queryGroups(Context context){
		List<Text_Group> groups = new ArrayList<Text_Group>();
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		String select = String.format("select * from %s", DatabaseHelper.TABLE_NAME_GROUP);
		Cursor c = db.rawQuery(select, null);
		while(c.moveToNext()){
			int id = c.getInt( c.getColumnIndex(DatabaseHelper.TABLE_GROUP_ID));
			String name = c.getString(c.getColumnIndex(DatabaseHelper.TABLE_GROUP_NAME));
			int color = c.getInt(c.getColumnIndex(DatabaseHelper.TABLE_GROUP_COLOR));
			Text_Group group = new Text_Group();
			group.id = id;
			group.name = name;
			group.color = color;
			groups.add(group);
		}
		c.close();
		String sql=String.format("select * from %s where %s!=1", 
				DatabaseHelper.TABLE_NAME_NOTE, DatabaseHelper.TABLE_NOTE_ISDELETE);
		Cursor c0 = db.rawQuery(sql, null);
		groups.get(0).count = c0.getCount();
		c0.close();
		// Example: with six groups, i runs from 1 to 5. The group at index 4 counts the notes with
		// colorId 4.
		for(int i=1; i<groups.size(); i++){
			String sqli=String.format("select * from %s where %s!=1 and %s=%d", 
					DatabaseHelper.TABLE_NAME_NOTE, 
					DatabaseHelper.TABLE_NOTE_ISDELETE, DatabaseHelper.TABLE_NOTE_COLORID, i);
			Cursor ci = db.rawQuery(sqli, null);
			groups.get(i).count = ci.getCount();
			ci.close();
		}
		db.close();
		return groups;
	}
	
	/**
	 * Only name and color are saved; count is computed by queryGroups and never stored.
	 */
	public static final void updateGroup(Context context, Text_Group group){
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(DatabaseHelper.TABLE_GROUP_NAME, group.name);
		cv.put(DatabaseHelper.TABLE_GROUP_COLOR, group.color);
		
		db.update(DatabaseHelper.TABLE_NAME_GROUP, cv, "_id = ?", new String[]{group.id+""});
		
		db.close();
	}
	
	public void closeDB(){
		db.close();
	}
}
