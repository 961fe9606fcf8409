package wsh.tool.db;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobDate;

/**
 * The cloud user. sex and age start set, as UserInfoActivity unboxes sex and reads age back as a
 * number.
 */
public class NoteUser extends BmobUser {
	private Boolean sex = true;
	private Integer age = 0;
	private String addr;
	private BmobDate syneDate;

	public Boolean getSex() {
		return sex;
	}
	public void setSex(Boolean sex) {
		this.sex = sex;
	}
	public Integer getAge() {
		return age;
	}
	public void setAge(Integer age) {
		this.age = age;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public BmobDate getSyneDate() {
		return syneDate;
	}
	public void setSyneDate(BmobDate syneDate) {
		this.syneDate = syneDate;
	}
}
