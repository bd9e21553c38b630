/*
 * Holds an icon resource id, label text, a target Class and an optional string type id, all
 * exposed through plain accessors.
 */
package com.obtenix.zyj.bean;

public class InformationFuctionItem {
	
	private int iconResId;
	private String text;
	/**
	 * Raw Class, so any class is accepted.
	 */
	private Class goActivity;
	private String typeId;
	
	/**
	 * The constructor leaves typeId null; callers that need it must call setTypeId afterwards.
	 */
	public InformationFuctionItem(int iconResId, String text,Class goActivity) {
		super();
		this.iconResId = iconResId;
		this.text = text;
		this.goActivity = goActivity;
	}
	
	public int getIconResId() {
		return iconResId;
	}
	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

	public Class getGoActivity() {
		return goActivity;
	}

	public void setGoActivity(Class goActivity) {
		this.goActivity = goActivity;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	
}
