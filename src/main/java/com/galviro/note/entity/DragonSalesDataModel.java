/*
 * Groups a date and name with two lists: rankhis entries, each a date with a display form, and
 * DragonSalesModel rows.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.List;

public class DragonSalesDataModel implements Serializable {
    public String date;
    public List<Rankhis> rankhis;
    public List<DragonSalesModel> saleslist;
    public String secShortname;

    public static class Rankhis implements Serializable {
        public String date;
        public String displaydate;
    }
}
