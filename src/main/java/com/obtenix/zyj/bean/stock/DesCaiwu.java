/*
 * Holds one set of financial figures as ten String fields with a getter and setter each: an update
 * date, a group of rate fields and a group of amount fields. Nothing here parses, checks or
 * relates the values, so a total and its rate are stored side by side and neither is computed from
 * the other.
 */
package com.obtenix.zyj.bean.stock;

public class DesCaiwu {

    /**
     * updateDate is kept as text; no date type or format is imposed.
     */
    private String updateDate;
    /**
     * Every figure is a String, so a value can carry signs or units as set, and sums or charts
     * must parse it first; unparsable text fails at that point, not here.
     */
    private String perEarnings;
    private String incomeRate;
    private String expenditureRate;
    private String profitRate;
    private String totalIncome;
    private String totalExpenditure;
    private String netProfit;
    private String otherIncome;
    private String totalOtherIncome;

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getPerEarnings() {
        return perEarnings;
    }

    public void setPerEarnings(String perEarnings) {
        this.perEarnings = perEarnings;
    }

    public String getIncomeRate() {
        return incomeRate;
    }

    public void setIncomeRate(String incomeRate) {
        this.incomeRate = incomeRate;
    }

    public String getExpenditureRate() {
        return expenditureRate;
    }

    public void setExpenditureRate(String expenditureRate) {
        this.expenditureRate = expenditureRate;
    }

    public String getProfitRate() {
        return profitRate;
    }

    public void setProfitRate(String profitRate) {
        this.profitRate = profitRate;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getTotalExpenditure() {
        return totalExpenditure;
    }

    public void setTotalExpenditure(String totalExpenditure) {
        this.totalExpenditure = totalExpenditure;
    }

    public String getNetProfit() {
        return netProfit;
    }

    public void setNetProfit(String netProfit) {
        this.netProfit = netProfit;
    }

    public String getOtherIncome() {
        return otherIncome;
    }

    public void setOtherIncome(String otherIncome) {
        this.otherIncome = otherIncome;
    }

    public String getTotalOtherIncome() {
        return totalOtherIncome;
    }

    public void setTotalOtherIncome(String totalOtherIncome) {
        this.totalOtherIncome = totalOtherIncome;
    }
}
