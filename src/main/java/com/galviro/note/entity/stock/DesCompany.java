/*
 * Plain serializable holder for a company description: name, listing year, total share capital,
 * sector, main business and a list of DesProfit entries. The values are Strings or a List, stored
 * as given, and the accessors do no parsing or copying.
 */
package com.galviro.note.entity.stock;

import java.io.Serializable;
import java.util.List;

public class DesCompany implements Serializable {
    private String companyName;
    private String marketDate;   //上市年份
    private String newTotalMoney;//新总股本
    private String plateName;       //所属板块
    private String mainBusiness;   //主营业务

    /**
     * Serializing a DesCompany also writes this list and each element. The list and its DesProfit
     * items must therefore be serializable at runtime, or writing fails; a null list serializes
     * fine.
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
