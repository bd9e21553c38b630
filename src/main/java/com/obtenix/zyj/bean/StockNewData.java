/*
 * Extends Product with five buy and five sell levels, each level a pair of String fields, buy_n
 * and buy_n_s or sell_n and sell_n_s. Every Product field, accessor and parse method is inherited
 * unchanged. Unlike Product's formatted price getters, every accessor here returns the stored
 * string as set, with no beautifulDouble call, so level values may read differently from getPrice
 * for the same quote. As a subclass of Product, it is also Serializable.
 */
package com.obtenix.zyj.bean;

/**
 * Only the implicit no-argument constructor exists; it runs Product's no-argument constructor and
 * leaves all twenty level fields null.
 */
public class StockNewData extends Product {
	/***买一*/
	private String buy_1;
	/***买一手*/
	private String buy_1_s;
	/***买二*/
	private String buy_2;
	/**
	 * 买二手
	 */
	private String buy_2_s;
	/***买三*/
	private String buy_3;
	/**
	 * 买三手
	 */
	private String buy_3_s;
	/***买四*/
	private String buy_4;
	/**
	 * 买四手
	 */
	private String buy_4_s;
	/***买五*/
	private String buy_5;
	/**
	 * 买五手
	 */
	private String buy_5_s;
	/***卖一*/
	private String sell_1;
	/**
	 * 卖一手
	 */
	private String sell_1_s;
	/***卖二*/
	private String sell_2;
	/**
	 * 卖二手
	 */
	private String sell_2_s;
	/***卖三*/
	private String sell_3;
	/**
	 * 卖三手
	 */
	private String sell_3_s;
	/***卖四*/
	private String sell_4;
	/**
	 * 卖四手
	 */
	private String sell_4_s;
	/***卖五*/
	private String sell_5;
	/**
	 * 卖五手
	 */
	private String sell_5_s;

	/**
	 * Accessor pairs are plain reads and writes; nothing checks that levels are filled in order or
	 * that a level and its _s partner are set together.
	 */
	public String getBuy_1_s() {
		return buy_1_s;
	}

	public void setBuy_1_s(String buy_1_s) {
		this.buy_1_s = buy_1_s;
	}

	public String getBuy_1() {
		return buy_1;
	}

	public void setBuy_1(String buy_1) {
		this.buy_1 = buy_1;
	}

	public String getBuy_2_s() {
		return buy_2_s;
	}

	public void setBuy_2_s(String buy_2_s) {
		this.buy_2_s = buy_2_s;
	}

	public String getBuy_2() {
		return buy_2;
	}

	public void setBuy_2(String buy_2) {
		this.buy_2 = buy_2;
	}

	public String getBuy_3_s() {
		return buy_3_s;
	}

	public void setBuy_3_s(String buy_3_s) {
		this.buy_3_s = buy_3_s;
	}

	public String getBuy_3() {
		return buy_3;
	}

	public void setBuy_3(String buy_3) {
		this.buy_3 = buy_3;
	}

	public String getBuy_4_s() {
		return buy_4_s;
	}

	public void setBuy_4_s(String buy_4_s) {
		this.buy_4_s = buy_4_s;
	}

	public String getBuy_4() {
		return buy_4;
	}

	public void setBuy_4(String buy_4) {
		this.buy_4 = buy_4;
	}

	public String getBuy_5_s() {
		return buy_5_s;
	}

	public void setBuy_5_s(String buy_5_s) {
		this.buy_5_s = buy_5_s;
	}

	public String getBuy_5() {
		return buy_5;
	}

	public void setBuy_5(String buy_5) {
		this.buy_5 = buy_5;
	}

	/**
	 * Sell levels mirror the buy levels field for field, so adding a sixth level means a new pair
	 * of fields and accessors on each side.
	 */
	public String getSell_1_s() {
		return sell_1_s;
	}

	public void setSell_1_s(String sell_1_s) {
		this.sell_1_s = sell_1_s;
	}

	public String getSell_1() {
		return sell_1;
	}

	public void setSell_1(String sell_1) {
		this.sell_1 = sell_1;
	}

	public String getSell_2_s() {
		return sell_2_s;
	}

	public void setSell_2_s(String sell_2_s) {
		this.sell_2_s = sell_2_s;
	}

	public String getSell_2() {
		return sell_2;
	}

	public void setSell_2(String sell_2) {
		this.sell_2 = sell_2;
	}

	public String getSell_3_s() {
		return sell_3_s;
	}

	public void setSell_3_s(String sell_3_s) {
		this.sell_3_s = sell_3_s;
	}

	public String getSell_3() {
		return sell_3;
	}

	public void setSell_3(String sell_3) {
		this.sell_3 = sell_3;
	}

	public String getSell_4_s() {
		return sell_4_s;
	}

	public void setSell_4_s(String sell_4_s) {
		this.sell_4_s = sell_4_s;
	}

	public String getSell_4() {
		return sell_4;
	}

	public void setSell_4(String sell_4) {
		this.sell_4 = sell_4;
	}

	public String getSell_5_s() {
		return sell_5_s;
	}

	public void setSell_5_s(String sell_5_s) {
		this.sell_5_s = sell_5_s;
	}

	public String getSell_5() {
		return sell_5;
	}

	public void setSell_5(String sell_5) {
		this.sell_5 = sell_5;
	}
}
