/*
 * Serializable quote record that stores every market figure as a raw String and formats some of
 * them on read. The getters for change, changeRate, price, high, low, open, close and rate pass
 * the stored string through NumberUtil.beautifulDouble with 2, while the other getters and every
 * setter handle raw values. A getter therefore does not always return what its setter received.
 * parseChange and parseChangeRate work from getPrice and getClosePrice, meaning the formatted
 * strings rather than the raw fields. A Product can also carry a title, a last date and a nested
 * list of Products.
 */
package com.obtenix.zyj.bean;

import com.obtenix.zyj.util.ConvertUtil;
import com.obtenix.zyj.util.NumberUtil;

import java.io.Serializable;
import java.util.List;

public class Product implements  Serializable{
     

	public static final String TYPE_GEGU = "0";
	public static final String TYPE_ZHISHU = "1"; 
	 
	private String name;
	private String changeRate;
	private String change;
	private String price;
	private String type;
	
	private long localId;
	private String id;
	private String code;
	private String typeCode;
	private String dateTime;
	private String turnoverRate;
	private String highPrice;
	private String lowPrice;
	private String volumn;
	private String volumnPrice;
	private String closePrice;
	private String openPrice; 
	private String circulationValue;
	private String totalValue; 
	private String peRatio;
	private String rate;
	
	private String cityNetRate;//市净率
	private String swing;
	
	private int drag;
	
	/**
	 * UID holds the same text as the name of the code field.
	 */
	public static final String UID="code";
	
	public int getDrag() {
		return drag;
	}

	public void setDrag(int drag) {
		this.drag = drag;
	}

	public long getLocalId() {
		return localId;
	}

	public void setLocalId(long localId) {
		this.localId = localId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the formatted form of changeRate, not the raw string given to setChangeRate; the
	 * same pattern applies to the other getters that call beautifulDouble.
	 */
	public String getChangeRate() {
		return NumberUtil.beautifulDouble(changeRate, 2);
	}

	public void setChangeRate(String changeRate) {
		this.changeRate = changeRate;
	}

	public String getChange() {
		return NumberUtil.beautifulDouble(change, 2);
	}

	public void setChange(String change) {
		this.change = change;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPrice() {
		return NumberUtil.beautifulDouble(price, 2);
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getTurnoverRate() {
		return turnoverRate;
	}

	public void setTurnoverRate(String turnoverRate) {
		this.turnoverRate = turnoverRate;
	}

	public String getHighPrice() {
		return NumberUtil.beautifulDouble(highPrice, 2);
	}

	public void setHighPrice(String highPrice) {
		this.highPrice = highPrice;
	}

	public String getLowPrice() {
		return NumberUtil.beautifulDouble(lowPrice, 2);
	}

	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}

	public String getVolumn() {
		return volumn;
	}

	public void setVolumn(String volumn) {
		this.volumn = volumn;
	}

	public String getVolumnPrice() {
		return volumnPrice;
	}

	public void setVolumnPrice(String volumnPrice) {
		this.volumnPrice = volumnPrice;
	}

	public String getClosePrice() {
		return NumberUtil.beautifulDouble(closePrice, 2);
	}

	public void setClosePrice(String closePrice) {
		this.closePrice = closePrice;
	}

	public String getOpenPrice() {
		return NumberUtil.beautifulDouble(openPrice, 2);
	}

	public void setOpenPrice(String openPrice) {
		this.openPrice = openPrice;
	}

	public String getCirculationValue() {
		return circulationValue;
	}

	public void setCirculationValue(String circulationValue) {
		this.circulationValue = circulationValue;
	}

	public String getTotalValue() {
		return totalValue;
	}

	public void setTotalValue(String totalValue) {
		this.totalValue = totalValue;
	}

	public String getPeRatio() {
		return peRatio;
	}

	public void setPeRatio(String peRatio) {
		this.peRatio = peRatio;
	}

	public String getRate() {
		return NumberUtil.beautifulDouble(rate, 2);
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	/**
	 * The no-argument constructor leaves every field null or zero; the two-argument one sets only
	 * name and code.
	 */
	public Product() {
		super();
	}

	public Product(String name, String code) {
		super();
		this.name = name;
		this.code = code;
	}
	
	/**
	 * Falls back to "0.00" when the price string is exactly "0" or when parsing throws
	 * NumberFormatException; that exception is caught and printed, so it never reaches the caller.
	 */
	public String parseChange(){ 
		String parseChnage="0.00";
		try {
			String tempPrice=ConvertUtil.NVL(getPrice(), "0");   /**当前价*/
			// The early return only matches the literal string "0"; any other spelling of zero
			// goes on to the subtraction.
			if(tempPrice.equals("0")){
				return parseChnage;
			}
			// Example: if getPrice yields "10.5" and getClosePrice yields "10", the difference is
			// 0.5, which is then passed to beautifulDouble with 2.
			double tempchange=Double.parseDouble(ConvertUtil.NVL(getPrice(), "0"))-Double.parseDouble(ConvertUtil.NVL(getClosePrice(),"0"));
			parseChnage= NumberUtil.beautifulDouble(tempchange, 2);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		return parseChnage;
	}
	
	/**
	 * Uses the same "0" early return and NumberFormatException fallback as parseChange, here
	 * defaulting to "0.00%", and appends "%" to the formatted ratio.
	 */
	public String parseChangeRate(){
		
		String parseRate="0.00%";
		
		try {
			String tempPrice=ConvertUtil.NVL(getPrice(), "0");   /**当前价*/
			if(tempPrice.equals("0")){
				return parseRate;
			}
			double tempchange=Double.parseDouble(ConvertUtil.NVL(getPrice(), "0"))-Double.parseDouble(ConvertUtil.NVL(getClosePrice(),"0"));
			// Example: with price "10.5" and close "10", 0.5 / 10 = 0.05, and times 100 gives 5.0
			// before formatting and the "%" suffix.
			double ratio=tempchange/Double.parseDouble(ConvertUtil.NVL(getClosePrice(),"0"));
			parseRate=NumberUtil.beautifulDouble(ratio*100,2)+"%";
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		return parseRate;
	}

	public String getCityNetRate() {
		return cityNetRate;
	}

	public void setCityNetRate(String cityNetRate) {
		this.cityNetRate = cityNetRate;
	}

	public String getSwing() {
		return swing;
	}

	public void setSwing(String swing) {
		this.swing = swing;
	}
	/**
	 * Package-private, so it is reachable directly from the same package as well as through
	 * getList and setList.
	 */
	List<Product> list;
	
	public List<Product> getList() {
		return list;
	}
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setList(List<Product> list) {
		this.list = list;
	}
	
	public String getLastDate(){
		return lastDate;
	}
	
	public void setLastDate(String lastDt){
		this.lastDate=lastDt;
	}
	
	private String lastDate;
}
