/*
 * Describes one new share issue as public fields: ticker and names, issue price, P/E, share count,
 * dates and lottery ratio. Note that continiousTradDays is text, not a number.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class StockApply implements Serializable {
    public double conReturn;
    public String continiousTradDays;
    public int isContinue;
    public double issuePE;
    public double issuePrice;
    public double issueShares;
    public long listDate;
    public long onlineIssueDate;
    public double onlineIssueLottoRatio;
    public String secID;
    public String secShortName;
    public String ticker;
}
