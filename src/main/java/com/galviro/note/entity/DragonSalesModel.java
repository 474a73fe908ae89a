/*
 * One row with totals and change as doubles, and two lists of DragonMKTs for the buy and sell
 * side; preclosePrice alone stays text.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.List;

public class DragonSalesModel implements Serializable {
    public List<DragonMKTs> buyDeptDetail;
    public double chgpct;
    public String name;
    public double netvalue;
    public String preclosePrice;
    public List<DragonMKTs> sellDeptDetail;
    public double totalBuy;
    public double totalSell;
    public double turnoverValue;
}
