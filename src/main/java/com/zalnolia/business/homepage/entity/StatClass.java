package com.zalnolia.business.homepage.entity;

/**
 * One statistics record of the homeData reply (stat, monthTrend, day7 and prefusing entries).
 */
public class StatClass {
	private String rs;
	private String rc;
	private String zs;
	private String rq;
	private String cs;
	private String cnt;
	private String name;
	private String max;

	public String getRs() {
		return rs;
	}

	public String getRc() {
		return rc;
	}

	public String getZs() {
		return zs;
	}

	public String getRq() {
		return rq;
	}

	public String getCs() {
		return cs;
	}

	public String getCnt() {
		return cnt;
	}

	public String getName() {
		return name;
	}

	public String getMax() {
		return max;
	}
}
