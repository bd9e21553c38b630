/*
 * Holds a company profile as five text fields plus a list of DesProfit rows, each with a getter
 * and setter.
 */
package com.obtenix.zyj.bean.stock;

import java.util.List;

public class DesCompany {

    private String companyName;
    private String marketDate;
    /**
     * newTotalMoney is text, so any numeric use needs a parse first.
     */
    private String newTotalMoney;
    private String plateName;
    private String mainBusiness;
    /**
     * The list is stored by reference: setData keeps the caller's list and getData returns that
     * same object, so changes on either side are shared. It stays null until it is set.
     */
    private List<DesProfit> data;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMarketDate() {
        return marketDate;
    }

    public void setMarketDate(String marketDate) {
        this.marketDate = marketDate;
    }

    public String getNewTotalMoney() {
        return newTotalMoney;
    }

    public void setNewTotalMoney(String newTotalMoney) {
        this.newTotalMoney = newTotalMoney;
    }

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public String getMainBusiness() {
        return mainBusiness;
    }

    public void setMainBusiness(String mainBusiness) {
        this.mainBusiness = mainBusiness;
    }

    public List<DesProfit> getData() {
        return data;
    }

    public void setData(List<DesProfit> data) {
        this.data = data;
    }
}
