/*
 * Plain mutable record for one adjustment entry: an int operation type, several double prices,
 * values and ratios, the stock code and name as strings, an int share count and a long time value.
 * Every accessor reads or writes its field directly with no checks.
 */
package com.obtenix.zyj.bean;

public class HistoryRelocation {
	
	/**
	 * No constants here define which int values are valid.
	 */
	private int tradeType;/** 操作类型*/
	/**
	 * Prices, values and ratios are binary doubles, so decimals such as 0.1 are not stored exactly
	 * and comparisons need a tolerance.
	 */
	private double currentRate;/** 期望涨跌幅*/
	private double stockPrice;/** 单股现价*/
	private double referenceBreakeven;/** 参考补仓价格*/
	private double stockMarketValue;/** 持股市值*/
	private double referenceCosts;/** 参考成本*/
	private String stockCode;/** 股票编码*/
	private String stockName;/** 股票名称*/
	/**
	 * An int, so the count cannot hold fractional shares and tops out at Integer.MAX_VALUE.
	 */
	private int stockNums;/** 持股数量*/
	private double currentPosition;/** 持仓占比*/
	private double adjustPosition;/** 调仓比例*/
	private long createtime;/** 调仓时间*/
	
	public int getTradeType() {
		return tradeType;
	}
	public void setTradeType(int trandeType) {
		this.tradeType = trandeType;
	}
	public double getCurrentRate() {
		return currentRate;
	}
	public void setCurrentRate(double currentRate) {
		this.currentRate = currentRate;
	}
	public double getStockPrice() {
		return stockPrice;
	}
	public void setStockPrice(double stockPrice) {
		this.stockPrice = stockPrice;
	}
	public double getReferenceBreakeven() {
		return referenceBreakeven;
	}
	public void setReferenceBreakeven(double referenceBreakeven) {
		this.referenceBreakeven = referenceBreakeven;
	}
	public double getStockMarketValue() {
		return stockMarketValue;
	}
	public void setStockMarketValue(double stockMarketValue) {
		this.stockMarketValue = stockMarketValue;
	}
	public double getReferenceCosts() {
		return referenceCosts;
	}
	public void setReferenceCosts(double referenceCosts) {
		this.referenceCosts = referenceCosts;
	}
	public String getStockCode() {
		return stockCode;
	}
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
	public String getStockName() {
		return stockName;
	}
	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
	public int getStockNums() {
		return stockNums;
	}
	public void setStockNums(int stockNums) {
		this.stockNums = stockNums;
	}
	public double getCurrentPosition() {
		return currentPosition;
	}
	public void setCurrentPosition(double currentPosition) {
		this.currentPosition = currentPosition;
	}
	public double getAdjustPosition() {
		return adjustPosition;
	}
	public void setAdjustPosition(double adjustPosition) {
		this.adjustPosition = adjustPosition;
	}
	/**
	 * The lowercase t makes the bean property name createtime, unlike createTime in
	 * LastReloctionData; property-based mappers treat the two as different keys.
	 */
	public long getCreatetime() {
		return createtime;
	}
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
	
	
	
}
