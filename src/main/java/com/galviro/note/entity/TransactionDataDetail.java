/*
 * Ranking data for one stock: the rank date, a per-day series of values with close prices, and a
 * Rank summary with counts, gains and chart points. The nested classes are inner rather than
 * static, so creating one directly needs an enclosing TransactionDataDetail instance.
 */
package com.galviro.note.entity;

import java.util.List;

public class TransactionDataDetail {
	
	public String rankdate;
	public List<StockLSI> stockLSI;
	public Rank rank;
	
	public class StockLSI{
		public int innerCode;
		/**交易日期*/
		public String tradingDay;
		public double lSI;
		public double closePrice;
	}
	
	public class Rank{
		/**历史上榜次数*/
		public int historyInRankTimes;
		/**最近一个月上榜次数*/
		public String oneMonthInRankTimes;
		/**最近一个月上榜涨幅总和*/
		public String oneMonthInRankChangeSum;
		/**上榜涨跌幅*/
		public List<RankListChart> rankListChart;
		public double inRankUpChance;
		/**上榜后平均涨幅*/
		public double avgProfit;
	}
	
	public class RankListChart{
		public int innerCode;
		/**交易日期*/
		public String tradingDay;
		public String changeSum;
	}
}
