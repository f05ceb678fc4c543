/*
 * Simple public-field record of a title, subtitle and date, with an empty constructor and one that
 * sets all three.
 */
package cn.branonex.baojia.model;

public class TitledDateEntry {

	public TitledDateEntry(String title, String subTitle, long date) {
		this.title = title;
		this.subTitle = subTitle;
		this.date = date;
	}

	public TitledDateEntry() {
	}

	/** 标题 */
	public String title;
	/** 副标题 */
	public String subTitle;
	/** 时间 */
	public long date;

}
