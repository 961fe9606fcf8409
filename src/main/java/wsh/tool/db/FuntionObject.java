package wsh.tool.db;

import cn.bmob.v3.BmobObject;

/**
 * A record kept on the backend for the app itself, found by tag; the "最新版" record holds the
 * newest version code in value1 and its download URL in value2.
 */
public class FuntionObject extends BmobObject {
	private String tag;
	private String value1;
	private String value2;

	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getValue1() {
		return value1;
	}
	public void setValue1(String value1) {
		this.value1 = value1;
	}
	public String getValue2() {
		return value2;
	}
	public void setValue2(String value2) {
		this.value2 = value2;
	}
}
