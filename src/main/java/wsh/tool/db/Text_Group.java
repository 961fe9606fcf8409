/*
 * Holds one table_group row plus a count that only queryGroups fills.
 */
package wsh.tool.db;

public class Text_Group {

	public int id;
	public String name = "";
	public int color = 0;
	public int count = 0;

	public Text_Group() {

	}
}
