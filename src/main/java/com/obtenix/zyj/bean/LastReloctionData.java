/*
 * Plain mutable record of one position adjustment: an int group id and trade type, double prices,
 * values and ratios, the stock code and name, an int share count, and three long time values.
 * Every accessor reads or writes its field directly. Nothing computes one field from another, so
 * values such as market value are only as consistent as the code that sets them.
 */
package com.obtenix.zyj.bean;

public class LastReloctionData {

	/**
	 * accountingPositions and currentPosition are both doubles with separate accessors, and
	 * setting one does not update the other.
	 */
	private double accountingPositions;/** 持仓占比*/
	private double adjustPosition;/** 调仓比例*/
	/**
	 * The three long time values adjustPositionsTime, createTime and updateTime are kept apart;
	 * their units and epoch are not fixed by this class.
	 */
	private long adjustPositionsTime;/** 调仓时间*/
	private double currentPosition;
	private double currentRate;/** 期望涨跌幅*/
	private int groupId;
	private double referenceBreakeven;/** 参考补仓价格*/
	private double referenceCosts;/** 参考成本*/
	private String stockCode;/** 股票编码*/
	private double stockMarketValue;/** 持仓市值*/
	private String stockName;/** 股票名称*/
	/**
	 * An int, so fractional share counts cannot be stored.
	 */
	private int stockNums;/** 股票数量*/
	private double stockPrice;/** 股票现价*/
	private long createTime;/** 创建时间*/
	private long updateTime;
	private int tradeType;

	public int getTradeType() {
		return tradeType;
	}

	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * The getter name makes the bean property createTime, whereas HistoryRelocation exposes
	 * createtime for a similar value.
	 */
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getAdjustPositionsTime() {
		return adjustPositionsTime;
	}

	public void setAdjustPositionsTime(long adjustPositionsTime) {
		this.adjustPositionsTime = adjustPositionsTime;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getStockNums() {
		return stockNums;
	}

	public void setStockNums(int stockNums) {
		this.stockNums = stockNums;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public double getStockPrice() {
		return stockPrice;
	}

	public void setStockPrice(double stockPrice) {
		this.stockPrice = stockPrice;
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

	public double getReferenceBreakeven() {
		return referenceBreakeven;
	}

	public void setReferenceBreakeven(double referenceBreakeven) {
		this.referenceBreakeven = referenceBreakeven;
	}

	public double getAccountingPositions() {
		return accountingPositions;
	}

	public void setAccountingPositions(double accountingPositions) {
		this.accountingPositions = accountingPositions;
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

	public double getCurrentRate() {
		return currentRate;
	}

	public void setCurrentRate(double currentRate) {
		this.currentRate = currentRate;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
}
