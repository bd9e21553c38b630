/*
 * Holds an icon string, a review text string and a long creation time for one entry, each with a
 * plain getter and setter.
 */
package com.obtenix.zyj.bean;

public class ManagerTalkBean {
	
	private String icon;/** 头像*/
	private String reviews;/** 简评*/
	private long createTime;/** 创建时间*/
	
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getReviews() {
		return reviews;
	}
	public void setReviews(String reviews) {
		this.reviews = reviews;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
