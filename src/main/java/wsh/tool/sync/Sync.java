/*
 * Pushes local notes to the Bmob cloud, or replaces the local notes with the cloud copy, and
 * reports progress through dialogs and a SyncListener. syncNoteToCloud sorts each note on a
 * background thread and starts one asynchronous save or update for it. Every outcome calls
 * stepNote once, including notes that need nothing, and stepNote counts down noteCount and posts
 * to mHandler. mHandler advances the progress dialog, and when the count reaches zero it closes
 * the dialog and reports success or the number of failures. syncNoteToLocal runs one query and
 * overwrites the local database with the result.
 */
package wsh.tool.sync;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.bmob.v3.BmobACL;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.ArrayList;
import java.util.List;

import wsh.tool.db.DBManager;
import wsh.tool.db.NoteObject;
import wsh.tool.db.NoteUser;
import wsh.tool.db.Text_Note;
import wsh.tool.smartnote.R;
import wsh.tool.widget.SyncNoteCloudDialog;
import wsh.tool.widget.SyncNoteLocalDialog;

/**
 * 同步便签
 * */
public class Sync {
	
	public static final String TAG = "Sync";
	
	private Context context = null;
	private SyncNoteCloudDialog noteCloudDialog = null;
	private SyncNoteLocalDialog noteLocalDialog = null;
	
	/**
	 * May be null; every place that calls it checks first.
	 */
	private SyncListener listener = null;
	
	/**
	 * Set to 1 while an upload to the cloud is running and back to 0 when the last note is
	 * counted; isSyncing reads it.
	 */
	private int isSync = 0;
	/**
	 * Number of notes in the current upload still waiting for a result; reaching 0 ends the
	 * upload.
	 */
	private int noteCount = 0;
	//同步失败的数量
	private int failCount = 0;
	
	public Sync(Context context) {
		this.context = context;
	}
	
	public void syncNoteToCloud(){
		final NoteUser user = NoteUser.getCurrentUser(context, NoteUser.class);
		if(user == null){
			toast("请先登录后再同步");
		}else{
			isSync = 1;
			noteCloudDialog = new SyncNoteCloudDialog(context);
			
			//查询本地数据库中所有便签(含待删除的)
			final List<Text_Note> notes = DBManager.queryDeleteAndAllNotes(context);
			final int len = notes.size();
			noteCount = len;
			failCount = 0;
			noteCloudDialog.setMax(len);
			// With no notes no step runs, so the sync ends here.
			if(len == 0) mHandler.sendEmptyMessage(2);
			Log.i(TAG,"签便数量:" + len);
			//开启多线程同步到云
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					//遍历便签,判断同步类型
					for (int i = 0; i < len; i++) {
						// Each note is handled in one of four ways. A note without an objectId was
						// never uploaded, so it is saved as new. A changed note (isSnyc 1) that is
						// not marked deleted is updated. A note marked deleted is updated remotely
						// with isDelete 1 and then removed locally. Any other note is already in
						// sync and is only counted. Example: one new, one unchanged and one
						// deleted note give noteCount 3, and the third result brings it to 0.
						final Text_Note note = notes.get(i);
						//为空:上传新便签
						if(note.objeceId == null || "".equals(note.objeceId)){
							
							BmobACL acl = new BmobACL();
							acl.setReadAccess(user, true);
							acl.setWriteAccess(user, true);
							final NoteObject noteObject = new NoteObject();
							noteObject.setACL(acl);
							noteObject.setUser(user);
							noteObject.setTitle(note.title);
							noteObject.setContent(note.content);
							noteObject.setColorId(note.colorId);
							noteObject.setCreateTime(note.createTime);
							noteObject.setAlterTime(note.alterTime);
							noteObject.setIsLock(note.isLock);
							noteObject.save(context,new SaveListener() {
								@Override
								public void onSuccess() {
									stepNote();
									note.isSnyc = 0;
									// Storing the server-assigned objectId locally makes the next
									// sync update this note instead of uploading it again.
									note.objeceId = noteObject.getObjectId();
									DBManager.updateNote(context, note);
									Log.i(TAG, "上传便签成功");
								}
								@Override
								public void onFailure(int code, String msg) {
									stepNote();
									failCount++;
									Log.i(TAG, "上传便签失败");
								}
							});
						}
						//不为空:更新同步(1:被更改过)
						else if(note.isSnyc == 1 && note.isDelete == 0){
							
							BmobACL acl = new BmobACL();
							acl.setReadAccess(user, true);
							acl.setWriteAccess(user, true);
							final NoteObject noteObject = new NoteObject();
							noteObject.setACL(acl);
							noteObject.setUser(user);
							noteObject.setTitle(note.title);
							noteObject.setContent(note.content);
							noteObject.setColorId(note.colorId);
							noteObject.setCreateTime(note.createTime);
							noteObject.setAlterTime(note.alterTime);
							noteObject.setIsLock(note.isLock);
							noteObject.setIsDelete(note.isDelete);
							noteObject.update(context, note.objeceId, new UpdateListener() {
								@Override
								public void onSuccess() {
									stepNote();
									note.isSnyc = 0;
									DBManager.updateNote(context, note);
									Log.i(TAG, "更新便签成功");
								}
								@Override
								public void onFailure(int code, String msg) {
									stepNote();
									failCount++;
									Log.i(TAG, "更新便签失败");
								}
							});
						}
						//不为空:待删除
						else if(note.isDelete == 1){
							
							BmobACL acl = new BmobACL();
							acl.setReadAccess(user, true);
							acl.setWriteAccess(user, true);
							final NoteObject noteObject = new NoteObject();
							noteObject.setACL(acl);
							noteObject.setUser(user);
							noteObject.setTitle(note.title);
							noteObject.setContent(note.content);
							noteObject.setColorId(note.colorId);
							noteObject.setCreateTime(note.createTime);
							noteObject.setAlterTime(note.alterTime);
							noteObject.setIsLock(note.isLock);
							// The cloud record is kept but flagged with isDelete 1, so the query
							// in syncNoteToLocal skips it.
							noteObject.setIsDelete(1);
							noteObject.update(context, note.objeceId, new UpdateListener() {
								@Override
								public void onSuccess() {
									stepNote();
									// The local row is removed only after the server accepts the
									// flag. On failure it stays marked and is sent again on the
									// next sync.
									DBManager.deleteNote(context, note);
									Log.i(TAG, "更新便签成功");
								}
								@Override
								public void onFailure(int code, String msg) {
									stepNote();
									failCount++;
									Log.i(TAG, "更新便签失败");
								}
							});
						}
						else {
							stepNote();
						}
					}
				}
			}).start();
		}
	}
	
	/**处理便签*/
	private synchronized void stepNote(){
		noteCount--;
		mHandler.sendEmptyMessage(1);
		if(noteCount == 0)
			mHandler.sendEmptyMessage(2);
	}
	
	/**
	 * 同步到本地,覆盖本地
	 * */
	public void syncNoteToLocal(){
		final NoteUser user = BmobUser.getCurrentUser(context, NoteUser.class);
		if(user == null){
			toast("请先登录后再同步");
		}else{
			noteLocalDialog = new SyncNoteLocalDialog(context);
			final BmobQuery<NoteObject> query = new BmobQuery<NoteObject>();
			// Asks only for this user's notes that are not flagged deleted, at most 1000 of them.
			query.addWhereEqualTo("user", user);
			query.addWhereNotEqualTo("isDelete", 1);
			query.setLimit(1000);
			query.findObjects(context, new FindListener<NoteObject>() {
				@Override
				public void onSuccess(List<NoteObject> list) {
					int size = list.size();
					// The cloud list is converted before the local table is cleared. A failed
					// query goes to onError and never reaches the deletion, so the local notes
					// stay.
					List<Text_Note> notes = new ArrayList<>();
					for(NoteObject obj : list){
						Text_Note note = new Text_Note();
						note.title = obj.getTitle();
						note.content = obj.getContent();
						note.colorId = obj.getColorId();
						note.createTime = obj.getCreateTime();
						note.alterTime = obj.getAlterTime();
						note.isLock = obj.getIsLock();
						note.isDelete = 0;
						note.isSnyc = 0;
						note.objeceId = obj.getObjectId();
						notes.add(note);
					}
					//删除本地数据库的便签
					DBManager.deleteNotes(context);
					//写入到本地
					DBManager.addNotes(context, notes);
					mHandler.sendEmptyMessage(3);
					if(listener != null){
						listener.syncToLocalSuccess();
					}
				}
				@Override
				public void onError(int code, String msg) {
					noteLocalDialog.close();
					if(listener != null){
						listener.syncToLocalFailure();
					}
				}
			});
		}
	}

	/**
	 * Built with the no-argument constructor, this handler runs on the looper of the thread that
	 * creates this Sync. The dialogs are therefore touched from that thread, not from the upload
	 * thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Message 1 means one note finished, so progress moves on; 2 means the upload is done;
			// 3 means the download is done.
			if(msg.what == 1){
				noteCloudDialog.stepProgress();
			}else if(msg.what == 2){
				isSync = 0;
				noteCloudDialog.close();
				//同步失败  异常
				if(failCount > 0){
					// A failCount above zero means at least one note was not saved or updated; the
					// dialog shows the count and the listener is told the sync failed.
					AlertDialog.Builder ab = new AlertDialog.Builder(context);
					ab.setTitle("同步失败");
					ab.setMessage(String.format("失败%d条", failCount));
					ab.setPositiveButton("确定", null);
					AlertDialog dialog = ab.create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.getWindow().setWindowAnimations(R.style.style_a_dialog);
					dialog.show();
					if(listener != null)
						listener.syncToCloudFailure();
				}else{
					//通知监听者同步成功
					if(listener != null)
						listener.syncToCloudSuccess();
				}
			}else if(msg.what == 3){
				noteLocalDialog.close();
			}
		}
    };
	
	public boolean isSyncing(){
		return isSync == 1;
	}
	
	public void setListener(SyncListener listener){
		this.listener = listener;
	}
	
	private void toast(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	public interface SyncListener{
		public void syncToCloudSuccess();
		public void syncToCloudFailure();
		public void syncToLocalSuccess();
		public void syncToLocalFailure();
	}
	
}
