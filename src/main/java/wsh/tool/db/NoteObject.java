/*
 * A BmobObject subclass whose private fields are the columns kept for one note in the cloud;
 * callers fill them through the setters before a save and read them back through the getters after
 * a query. user and isDelete have setters only here, so they can be written before a save but not
 * read back through this class.
 */
package wsh.tool.db;

import cn.bmob.v3.BmobObject;

/**
 * A note in the cloud, owned by user. isDelete stays null until a deletion is pushed.
 */
public class NoteObject extends BmobObject {
	private NoteUser user;
	private String title;
	private String content;
	private Integer colorId;
	private String createTime;
	private String alterTime;
	private Integer isLock;
	private Integer isDelete;

	public void setUser(NoteUser user) {
		this.user = user;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Integer getColorId() {
		return colorId;
	}
	public void setColorId(Integer colorId) {
		this.colorId = colorId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getAlterTime() {
		return alterTime;
	}
	public void setAlterTime(String alterTime) {
		this.alterTime = alterTime;
	}
	public Integer getIsLock() {
		return isLock;
	}
	public void setIsLock(Integer isLock) {
		this.isLock = isLock;
	}
	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}
}
