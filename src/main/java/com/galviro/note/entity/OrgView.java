/*
 * Groups three nested public-field types: a list of OrgInvests, a list of ProfitForcasts pairing a
 * float with a year string, and an Upspace holding two prices, a float upspace and a list of
 * Upspacelist rows.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.List;

public class OrgView implements Serializable {
    public List<OrgInvests> orgInvests;
    public List<ProfitForcasts> profitForcasts;
    public Upspace upspace;

    public static class OrgInvests implements Serializable {
        public String dycs;
    }

    public static class ProfitForcasts implements Serializable {
        public float ePSls;
        public String year;
    }

    public static class Upspace implements Serializable {
        public float highestPrice;
        public float lastPrice;
        public float upspace;
        public List<Upspacelist> upspacelist;

        /**
         * Each row holds two floats and two strings; every nested class is Serializable, so the
         * whole graph serializes.
         */
        public static class Upspacelist implements Serializable {
            public float mbj;
            public float zdf;
            public String jgmc;
            public String fbrq;
        }
    }
}
