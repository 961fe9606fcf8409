/*
 * A BmobObject subclass carrying feedback text, a comms string and an optional NoteUser. The two
 * strings start empty and the user starts null until the setters or the constructor change them.
 */
package wsh.tool.db;

import cn.bmob.v3.BmobObject;

public class FeedbackObject extends BmobObject {
	private String feedbackContent = "";
	private String comms = "";
	private NoteUser user = null;
	
	public FeedbackObject(String content, String comms) {
		super();
		this.feedbackContent = content;
		this.comms = comms;
	}
	public String getFeedbackContent() {
		return feedbackContent;
	}
	public void setFeedbackContent(String content) {
		this.feedbackContent = content;
	}
	public String getComms() {
		return comms;
	}
	public void setComms(String comms) {
		this.comms = comms;
	}
	public NoteUser getUser() {
		return user;
	}
	public void setUser(NoteUser user) {
		this.user = user;
	}
}
