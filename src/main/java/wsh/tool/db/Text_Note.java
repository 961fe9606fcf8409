/*
 * Holds one table_note row. Fields default to empty strings and zeros, and id comes from SQLite,
 * read back by DatabaseHelper.getNote. The copy constructor copies every field, and equals
 * compares content only.
 */
package wsh.tool.db;

public class Text_Note {
	
	public String title = "";
	public String content = "";
	public Integer colorId = 0;
	public String createTime = "";
	public String alterTime = "";
	public Integer isLock = 0;
	public String objeceId = "";
	public Integer isSnyc = 0;
	public Integer isDelete = 0;	
	public int id;
	
	public Text_Note(){
		
	}
	/**
	 * colorId, alterTime and the flags keep their defaults.
	 */
	public Text_Note(String title, String content, String createTime ) {
		this.title = title;
		this.content = content;
		this.createTime = createTime;
	}
	
	/**
	 * Copies references to the String and Integer values, which are immutable, so the copy can
	 * change them without affecting the source.
	 */
	public Text_Note(Text_Note note ) {
		id =note.id;
		title = note.title;
		content = note.content;		
		createTime = note.createTime;
		alterTime = note.alterTime;
		isLock = note.isLock;
		colorId = note.colorId;
		objeceId = note.objeceId;
		isSnyc = note.isSnyc;
		isDelete = note.isDelete;
	}		
	
	@Override
	public String toString() {
		return String.format("<note><title>%s</title><content>%s</content><time>%s</time></note>",
						title, content, createTime);
	}
	
	/**
	 * Two notes with the same content are equal even when their id, title or times differ.
	 */
	@Override
	public boolean equals(Object o) {
		Text_Note note = (Text_Note)o;
		return content.equals(note.content);
	}

}
