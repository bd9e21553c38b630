/*
 * Plain mutable record of one group: two int identifiers, groupId and id, and fourteen String
 * fields for names, icon, idea text, prices, values and times. Every accessor reads or writes its
 * field directly. Numeric-looking values such as netValue therefore stay strings, and any parsing,
 * along with its failure handling, happens in the calling code.
 */
package com.obtenix.zyj.bean;

public class StockGroup {

    private String recordSeq;
    private String positionPrice;
    private String groupIco;
    private String groupIdea;
    /**
     * groupId and id are separate ints with separate accessors; nothing here ties one to the
     * other, and both default to 0 until set.
     */
    private int groupId;
    private String groupName;
    private int id;
    private String bondManName;
    private String groupNo;
    /**
     * Amount and value fields are Strings, so a value like "1000.00" is kept exactly as given,
     * formatting included, and is null until set.
     */
    private String arrangePrice;//起投金额
    private String netValue;//资产净值
    private String startNetValue;//累计收益
    private String dayIncome;//可投资余额
    private String countIncome;
    private String timingScore;//持股估计
    /**
     * estimateTime is also a String, not a numeric timestamp like the long times in the relocation
     * records.
     */
    private String estimateTime;//操作记录

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBondManName() {
        return bondManName;
    }

    public void setBondManName(String bondManName) {
        this.bondManName = bondManName;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getArrangePrice() {
        return arrangePrice;
    }

    public void setArrangePrice(String arrangePrice) {
        this.arrangePrice = arrangePrice;
    }

    public String getPositionPrice() {
        return positionPrice;
    }

    public void setPositionPrice(String positionPrice) {
        this.positionPrice = positionPrice;
    }

    public String getNetValue() {
        return netValue;
    }

    public void setNetValue(String netValue) {
        this.netValue = netValue;
    }

    public String getStartNetValue() {
        return startNetValue;
    }

    public void setStartNetValue(String startNetValue) {
        this.startNetValue = startNetValue;
    }

    public String getDayIncome() {
        return dayIncome;
    }

    public void setDayIncome(String dayIncome) {
        this.dayIncome = dayIncome;
    }

    public String getCountIncome() {
        return countIncome;
    }

    public void setCountIncome(String countIncome) {
        this.countIncome = countIncome;
    }

    public String getTimingScore() {
        return timingScore;
    }

    public void setTimingScore(String timingScore) {
        this.timingScore = timingScore;
    }

    public String getRecordSeq() {
        return recordSeq;
    }

    public void setRecordSeq(String recordSeq) {
        this.recordSeq = recordSeq;
    }

    public String getEstimateTime() {
        return estimateTime;
    }

    public void setEstimateTime(String estimateTime) {
        this.estimateTime = estimateTime;
    }

    /**
     * groupIco holds a string only; this class does not load or check anything it refers to.
     */
    public String getGroupIco() {
        return groupIco;
    }

    public void setGroupIco(String groupIco) {
        this.groupIco = groupIco;
    }

    public String getGroupIdea() {
        return groupIdea;
    }

    public void setGroupIdea(String groupIdea) {
        this.groupIdea = groupIdea;
    }
}
