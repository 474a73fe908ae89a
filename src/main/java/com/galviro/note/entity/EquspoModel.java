/*
 * Text fields except issueShares, a double; issuePrice stays text, so callers must parse it.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class EquspoModel implements Serializable {
    public String issuePrice;
    public double issueShares;
    public String listDate;
    public String secShortName;
    public String ticker;
}
