/*
 * Shows a stock's F10 profile as one inflated content view with seven sections: key financials,
 * company profile with a product pie chart, industry quotes, transfers, shareholders, institution
 * ratings and period price changes. onViewCreated builds the two number formats, inflates the
 * layout, stores each section's views in fields and shows the loading view. onUserVisible attaches
 * that view as a sticky header and posts the F10 request, whose callback is an F10ResponseHandler
 * built for F10Bean. Each bind method fills one section from one part of F10Bean, hiding rows or
 * showing an empty tip when its data is null or empty.
 */
package com.galviro.note.fragment.market;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.F10Bean;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.RequestTag;
import com.galviro.note.view.PieChartView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示股票F10资料的Fragment。
 */
public class F10ContentFragment extends LoadMoreFragment {


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Both formats round HALF_UP. The percent pattern multiplies by 100, so 0.0123 prints as
		// 1.23%, while the plain pattern prints 3.456 as 3.46.
		percentFormat = new DecimalFormat("0.00%");
		percentFormat.setRoundingMode(RoundingMode.HALF_UP);

		decimalFormat = new DecimalFormat("0.00");
		decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

		// The layout is inflated with no parent, so it is only attached to the screen later, when
		// onUserVisible hands it to addStickyHeader.
		contentView = View.inflate(getContext(), R.layout.include_f10_content, null);
		loadingDialog = new LoadingView(getContext(), (ViewGroup) contentView, F10ContentFragment.this, LoadingView.LoadingMode.IMPLANT_DIALOG);
		loadingDialog.show(getString(R.string.loading));
		// Every init method must run here, before any bind method, because the bind methods read
		// the view fields these calls set.
		initFinanceView(contentView.findViewById(R.id.finance_container));
		initCompanyView(contentView.findViewById(R.id.company_container));
		initTradeView(contentView.findViewById(R.id.trade_container));
		initTransferView(contentView.findViewById(R.id.transfer_container));
		initShareholderView(contentView.findViewById(R.id.shareholder_container));
		initOrgView(contentView.findViewById(R.id.org_container));
		initTransactionView(contentView.findViewById(R.id.transaction_container));

		// The height is only known after the first layout pass, so it is read by a listener rather
		// than here.
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new HeightLayoutListener(this));
	}

	private TextView tipsView;

	private void initTransactionView(View root) {
		tipsView = (TextView) root.findViewById(R.id.tips);
		// Each row holds five cells in period order: week, month, three months, six months and
		// twelve months. bindTransaction fills them by that same index.
		stockViews = new TextView[]{
				(TextView) root.findViewById(R.id.stock0),
				(TextView) root.findViewById(R.id.stock1),
				(TextView) root.findViewById(R.id.stock2),
				(TextView) root.findViewById(R.id.stock3),
				(TextView) root.findViewById(R.id.stock4)};
		szViews = new TextView[]{
				(TextView) root.findViewById(R.id.sz0),
				(TextView) root.findViewById(R.id.sz1),
				(TextView) root.findViewById(R.id.sz2),
				(TextView) root.findViewById(R.id.sz3),
				(TextView) root.findViewById(R.id.sz4)};
		tradeRateViews = new TextView[]{
				(TextView) root.findViewById(R.id.trade0),
				(TextView) root.findViewById(R.id.trade1),
				(TextView) root.findViewById(R.id.trade2),
				(TextView) root.findViewById(R.id.trade3),
				(TextView) root.findViewById(R.id.trade4)};
		rankViews = new TextView[]{
				(TextView) root.findViewById(R.id.rank0),
				(TextView) root.findViewById(R.id.rank1),
				(TextView) root.findViewById(R.id.rank2),
				(TextView) root.findViewById(R.id.rank3),
				(TextView) root.findViewById(R.id.rank4)};

		root.findViewById(R.id.more_btn).setOnClickListener(new TradeDataClickListener(this));
	}

	/**
	 * Keeps the data layout and the empty tip so that bindOrgLevels can show one of them and hide
	 * the other.
	 */
	private void initOrgView(View root) {
		orgInfoLayout = (LinearLayout) root.findViewById(R.id.org_info);
		orgDataView = root.findViewById(R.id.data_layout);
		orgEmptyView = root.findViewById(R.id.no_data_tips);
		root.findViewById(R.id.more_btn).setOnClickListener(new InstitutionViewClickListener(this));
	}

	private void initShareholderView(View root) {
		shareholderInfoLayout = (LinearLayout) root.findViewById(R.id.shareholder_info);
		root.findViewById(R.id.more_btn).setOnClickListener(new CapitalStockClickListener(this));
	}

	private View transferDataView;
	private View transferEmptyView;

	private void initTransferView(View subView) {
		transferInfoLayout = (LinearLayout) subView.findViewById(R.id.transfer_info);
		transferDataView = subView.findViewById(R.id.data_layout);
		transferEmptyView = subView.findViewById(R.id.no_data_tips);
	}

	private void initTradeView(View subView) {
		tradeInfoLayout = (LinearLayout) subView.findViewById(R.id.trade_info);
	}

	private void initCompanyView(View subView) {
		companyView = subView;
		// The index order must match bindCompany: name, district, founding date, listing date,
		// industry, main business and controller.
		companyTexts = new TextView[]{
				(TextView) subView.findViewById(R.id.name),
				(TextView) subView.findViewById(R.id.district),
				(TextView) subView.findViewById(R.id.established),
				(TextView) subView.findViewById(R.id.listing),
				(TextView) subView.findViewById(R.id.trade),
				(TextView) subView.findViewById(R.id.direction),
				(TextView) subView.findViewById(R.id.owner)};
		pieLayout = subView.findViewById(R.id.pie_chart_layout);
		pieChartView = (PieChartView) subView.findViewById(R.id.pieChartView);
		pieDescripLayout = (LinearLayout) subView.findViewById(R.id.pie_descrip);
	}


	View contentView;

	public void initFinanceView(View subView) {
		// Indices 0 to 5 match the order of the fields in bindFinance.
		financeValueViews = new TextView[]{
				(TextView) subView.findViewById(R.id.value0),
				(TextView) subView.findViewById(R.id.value1),
				(TextView) subView.findViewById(R.id.value2),
				(TextView) subView.findViewById(R.id.value3),
				(TextView) subView.findViewById(R.id.value4),
				(TextView) subView.findViewById(R.id.value5)
		};
		subView.findViewById(R.id.more_btn).setOnClickListener(new MoreButtonClickListener(this));
		subtitleView = (TextView) subView.findViewById(R.id.subtitle);
	}


	/**
	 * Only the first run of lowercase letters is removed, for example "ab123456" becomes "123456".
	 * Because replaceFirst searches the whole string, a run found later is removed as well, for
	 * example "12ab" becomes "12".
	 */
	@Override
	public String getSymbol() {
		//去掉代码前面的小写字母前缀
		return super.getSymbol().replaceFirst("[a-z]+", "");
	}


	private DecimalFormat percentFormat;
	private DecimalFormat decimalFormat;

	//重要指标
	private TextView[] financeValueViews;
	private TextView subtitleView;
	//公司概况
	private TextView[] companyTexts;
	private int[] pieColors = new int[4];
	{
		// The instance initializer fills the four slice colors before the constructor body runs.
		// bindCompany picks them by product index.
		pieColors[0] = 0xFFFF8C2E;
		pieColors[1] = 0xFF00AA00;
		pieColors[2] = 0xFF74BB21;
		pieColors[3] = 0xFFE93030;
	}
	private PieChartView pieChartView;
	private View pieLayout;
	private LinearLayout pieDescripLayout;
	private View companyView;
	//行业行情
	private LinearLayout tradeInfoLayout;
	//转让信息
	private LinearLayout transferInfoLayout;
	//股东研究
	private LinearLayout shareholderInfoLayout;
	//研究预测
	private LinearLayout orgInfoLayout;
	private View orgDataView;
	private View orgEmptyView;
	//股权交易
	private TextView[] stockViews;
	private TextView[] szViews;
	private TextView[] tradeRateViews;
	private TextView[] rankViews;


	@Override
	public void onUserVisible() {
		// The items are cleared before super.onUserVisible, and then the content view is added as
		// the sticky header. The request is posted last.
		setItems(null, false, -1);
		super.onUserVisible();
		addStickyHeader(contentView);
		setupListView();
	}

	LoadingView loadingDialog;
	private HttpCallback requestCallback = new F10ResponseHandler(this, F10Bean.class);

	/**
	 * 获取F10的内容信息返回數據
	 */
	@RequestTag("data")
	public void requestInform(String symbol) {
		// The symbol is stored under the key "data", the same value as the RequestTag on this
		// method.
		loadingDialog.putParamIfAbsent("data", new String[]{symbol});
		loadingDialog.show(getString(R.string.loading));
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", symbol);
		params.put("type", "F10");
		// This posts the same code and type parameters as setupListView. Unlike that method, it
		// takes the symbol as an argument and shows the loading view.
		RequestManager.getInstance().post(this, params, "/front/inform/getinformlist.do", requestCallback);

	}


	private void setupListView() {
		// The symbol comes from the overridden getSymbol, so it has no lowercase prefix.
		loadingDialog.putParamIfAbsent("data", new String[]{this.getSymbol()});
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", this.getSymbol());
		params.put("type", "F10");
		RequestManager.getInstance().post(this, params, "/front/inform/getinformlist.do", requestCallback);

	}


	void bindCompany(F10Bean.Company company) {
		if (company == null) {
			companyView.setVisibility(View.GONE);
		} else {
			companyView.setVisibility(View.VISIBLE);
			// Every row is made visible again first, so a row hidden by an earlier bind is shown
			// once its field is present.
			for (TextView text : companyTexts) {
				((View) text.getParent()).setVisibility(View.VISIBLE);
			}
			//1 公司名称 2 省市地区 3 公司成立时间 4 上市日期 5 所属行业 6 主营业务 7 实际控制人
			if (company.gsmc != null) {
				companyTexts[0].setText(company.gsmc);
			} else {
				((View) companyTexts[0].getParent()).setVisibility(View.GONE);
			}
			if (company.ssdq != null) {
				companyTexts[1].setText(company.ssdq);
			} else {
				((View) companyTexts[1].getParent()).setVisibility(View.GONE);
			}
			if (company.gsclsj != null) {
				companyTexts[2].setText(company.gsclsj);
			} else {
				((View) companyTexts[2].getParent()).setVisibility(View.GONE);
			}
			if (company.ssrq != null) {
				companyTexts[3].setText(company.ssrq);
			} else {
				((View) companyTexts[3].getParent()).setVisibility(View.GONE);
			}
			if (company.hy != null) {
				companyTexts[4].setText(company.hy);
			} else {
				((View) companyTexts[4].getParent()).setVisibility(View.GONE);
			}
			if (company.zyyw != null) {
				companyTexts[5].setText(company.zyyw);
			} else {
				((View) companyTexts[5].getParent()).setVisibility(View.GONE);
			}
			if (company.sjkzr != null) {
				companyTexts[6].setText(company.sjkzr);
			} else {
				((View) companyTexts[6].getParent()).setVisibility(View.GONE);
			}


			//主营产品分布
			final List<F10Bean.Company.Zycp> zycp = company.zycp;
			if (zycp != null && zycp.size() > 0) {
				pieLayout.setVisibility(View.VISIBLE);
				List<PieChartView.PieSlice> slices = new ArrayList<PieChartView.PieSlice>();
				pieDescripLayout.removeAllViews();
				for (int i = 0; i < zycp.size(); i++) {
					F10Bean.Company.Zycp zycpTemple = zycp.get(i);
					//超出颜色数量的项使用最后一种颜色
					int color = i > pieColors.length - 1 ? pieColors[pieColors.length - 1] : pieColors[i];
					View pieDescView = View.inflate(getContext(), R.layout.item_company_pie_descrip, null);
					View icon = pieDescView.findViewById(R.id.marker);
					TextView txtTitle = (TextView)pieDescView.findViewById(R.id.title);
					TextView txtPercent = (TextView)pieDescView.findViewById(R.id.percent);
					Drawable background = icon.getBackground();
					// For a shape background, only the fill color is changed so the shape stays
					// the same. Any other background is replaced by a plain color.
					if(background instanceof GradientDrawable){
						GradientDrawable shapeDrawable = (GradientDrawable) background;
						shapeDrawable.setColor(color);
					}else
						icon.setBackgroundColor(color);
					txtTitle.setText(zycpTemple.zycp);
					txtPercent.setText(zycpTemple.srzb+"%");
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = ScreenUtil.dip2px(getContext(), 6.0f);
					params.bottomMargin = ScreenUtil.dip2px(getContext(), 6.0f);
					pieDescripLayout.addView(pieDescView,params);

					// The slice takes the same srzb value that the legend row shows followed by a
					// percent sign.
					slices.add(new PieChartView.PieSlice(color,zycpTemple.srzb));
				}

				pieChartView.setSource(slices);
			}else{
				pieLayout.setVisibility(View.GONE);
			}

		}
	}

	void bindFinance(F10Bean.Finance finance) {
		if (finance != null) {
			// When finance is null, nothing is changed and the views keep their earlier text.
			subtitleView.setText("重要指标" + "(" + finance.publishdate + ")");
			//0 基本每股收益(元) 1 扣非每股收益(元) 2 每股净资产(元) 3 每股未分配利润(元) 4 营业收入(亿) 5 净利润(亿)
			financeValueViews[0].setText(finance.basicEPS == null ? "—" : finance.basicEPS+"元");
			financeValueViews[1].setText(finance.basicEPSCut == null ? "—" : finance.basicEPSCut+"元");
			financeValueViews[2].setText(finance.netAssetPS == null ? "—" : finance.netAssetPS+"元");
			financeValueViews[3].setText(finance.undividedProfit == null ? "—" : finance.undividedProfit+"元");
			financeValueViews[4].setText(finance.operatingReenue == null ? "—" : finance.operatingReenue+"亿");
			financeValueViews[5].setText(finance.netProfit == null ? "—" : finance.netProfit+"亿");
		}

	}

	void bindTrades(List<F10Bean.Trade> trades) {
		//数据分两列展示
		if (trades != null && trades.size() > 0) {
			tradeInfoLayout.removeAllViews();
			// This rounds up the number of two-column rows. For example, 5 trades give 5/2+1 = 3
			// rows.
			int total = trades.size() % 2 == 0 ? trades.size() / 2 : trades.size() / 2 + 1;
			for (int i = 0; i < total; i++) {
				View itemView = View.inflate(getContext(), R.layout.item_f10_trade, null);
				TextView txt0 = (TextView) itemView.findViewById(R.id.name0);
				TextView txtPercent0 = (TextView) itemView.findViewById(R.id.rate0);
				TextView txt1 = (TextView) itemView.findViewById(R.id.name1);
				TextView txtPercent1 = (TextView) itemView.findViewById(R.id.rate1);
				View layout0 = itemView.findViewById(R.id.left_layout);
				View layout1 = itemView.findViewById(R.id.right_layout);
				try {
					F10Bean.Trade trade0 = trades.get(i * 2);
					txt0.setText(trade0.plateName);
					setChangeText(txtPercent0, trade0.plateChgpct);
					layout0.setVisibility(View.VISIBLE);
					// For an odd count, the last row has no second trade, so get throws here. The
					// catch ends the row, and the right half is left at its layout default instead
					// of being made visible.
					F10Bean.Trade trade1 = trades.get(i * 2 + 1);
					txt1.setText(trade1.plateName);
					setChangeText(txtPercent1, trade1.plateChgpct);
					layout1.setVisibility(View.VISIBLE);
				} catch (Exception e) {
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = ScreenUtil.dip2px(getContext(), 5.0f);
				params.bottomMargin = ScreenUtil.dip2px(getContext(), 5.0f);
				tradeInfoLayout.addView(itemView, params);
			}
		}
	}

	/**
	 * Up is shown with the up color and a plus sign, down with the down color, and zero with the
	 * neutral color. percentFormat scales the value, so 0.0123 prints as "+1.23%".
	 */
	private void setChangeText(TextView txt, float change) {
		String prefix = "";
		if (change > 0) {
			txt.setTextColor(getResources().getColor(R.color.stock_up));
			prefix = "+";
		} else if (change < 0) {
			txt.setTextColor(getResources().getColor(R.color.stock_down));
		} else {
			txt.setTextColor(getResources().getColor(R.color.stock_order));
		}
		txt.setText(prefix + percentFormat.format(change));
	}

	void bindTransfers(List<F10Bean.Transfer> transfers) {
		if (transfers != null && transfers.size() > 0) {
			transferEmptyView.setVisibility(View.GONE);
			transferDataView.setVisibility(View.VISIBLE);
			transferInfoLayout.removeAllViews();
			for (int i = 0; i < transfers.size(); i++) {
				F10Bean.Transfer transfer = transfers.get(i);
				View itemView = View.inflate(getContext(), R.layout.item_f10_transfer, null);
				TextView txtReportTime = (TextView) itemView.findViewById(R.id.value0);
				TextView txtPlan = (TextView) itemView.findViewById(R.id.value1);
				TextView txtExpire = (TextView) itemView.findViewById(R.id.value2);
				View divider = itemView.findViewById(R.id.divider);
				txtReportTime.setText(transfer.bgq);
				txtPlan.setText(transfer.plan);
				txtExpire.setText(transfer.exDiviDate);
				// Only the last row hides its divider.
				if (i == transfers.size() - 1) {
					divider.setVisibility(View.GONE);
				} else {
					divider.setVisibility(View.VISIBLE);
				}
				transferInfoLayout.addView(itemView);
			}
		} else {
			transferEmptyView.setVisibility(View.VISIBLE);
			transferDataView.setVisibility(View.GONE);
		}

	}


	/**
	 * 设置F10中股权信息
	 */
	void bindShareholder(F10Bean.Shareholder holder) {
		if (holder != null) {
			// A LinkedHashMap keeps insertion order, so the rows appear in the order they are put.
			Map<String, String> items = new LinkedHashMap<String, String>();
			items.put("总股本", NumberFormatter.formatWanYi(holder.zgb) + "股");
			items.put("流通A股", NumberFormatter.formatWanYi(holder.ltgb) + "股");
			items.put("第一大股东", holder.bigStockHolder);
			// A rate of exactly 0 shows the not-disclosed text instead of "0.00%".
			items.put("前十大股东合计占比", holder.tenHolderRate == 0 ? "暂无披露" : decimalFormat.format(holder.tenHolderRate) + "%");
			items.put("前十大流通股东合计占比", holder.tenFlowHolderRate == 0 ? "暂无披露" : decimalFormat.format(holder.tenFlowHolderRate) + "%");
			shareholderInfoLayout.removeAllViews();
			for (String title : items.keySet()) {
				View itemView = View.inflate(getContext(), R.layout.item_f10_shareholder, null);
				TextView txt0 = (TextView) itemView.findViewById(R.id.name);
				txt0.setText(title);
				TextView value0 = (TextView) itemView.findViewById(R.id.value);
				value0.setText(items.get(title));
				shareholderInfoLayout.addView(itemView);
			}
		}
	}

	void bindOrgLevels(List<F10Bean.Orglevel> orglevels) {
		if (orglevels != null && orglevels.size() > 0) {
			orgEmptyView.setVisibility(View.GONE);
			orgDataView.setVisibility(View.VISIBLE);
			orgInfoLayout.removeAllViews();
			for (int i = 0; i < orglevels.size(); i++) {
				F10Bean.Orglevel temp = orglevels.get(i);
				View itemView = View.inflate(getContext(), R.layout.item_f10_orglevel, null);
				TextView date = (TextView) itemView.findViewById(R.id.date);
				TextView org = (TextView) itemView.findViewById(R.id.author);
				TextView compay = (TextView) itemView.findViewById(R.id.company);
				TextView level = (TextView) itemView.findViewById(R.id.level);
				date.setText(temp.pjsj);
				org.setText(temp.author);
				compay.setText(temp.abbrChiName);
				level.setText(temp.pj);
				// The two buy-side ratings use the up color, the two sell-side ratings use the
				// down color, and any other rating, including null, uses the neutral color.
				if ("增持".equals(temp.pj) || "买入".equals(temp.pj)) {
					level.setTextColor(getResources().getColor(R.color.stock_up));
				} else if ("减持".equals(temp.pj) || "卖出".equals(temp.pj)) {
					level.setTextColor(getResources().getColor(R.color.stock_down));
				} else {
					level.setTextColor(getResources().getColor(R.color.stock_order));
				}
				orgInfoLayout.addView(itemView);
			}
		} else {
			orgEmptyView.setVisibility(View.VISIBLE);
			orgDataView.setVisibility(View.GONE);
		}

	}

	/**
	 * Returns 0 for null or unparsable text, so such input looks like no change to setPercentText.
	 */
	private float parseFloat(String text) {
		float ret = 0f;
		try {
			ret = Float.valueOf(text);
		} catch (Exception e) {
		}
		return ret;
	}


	void bindTransaction(F10Bean.Transaction transaction) {
		if (transaction != null) {
			//1 tipsView
			if (transaction.highprice != null && transaction.tradedate != null) {
				tipsView.setVisibility(View.VISIBLE);
				String tips = getResources().getString(R.string.new_top_up, transaction.tradedate, transaction.highprice);
				tipsView.setText(Html.fromHtml(tips));
			} else {
				tipsView.setVisibility(View.GONE);
			}
			//2 tableView
			List<F10Bean.Transaction.Table> tables = transaction.qjfxTable;
			// qjfxTable is expected to hold at least four tables in this order: stock, index,
			// industry and rank.
			F10Bean.Transaction.Table stockTable = tables.get(0);
			F10Bean.Transaction.Table szTable = tables.get(1);
			F10Bean.Transaction.Table tradeTable = tables.get(2);
			F10Bean.Transaction.Table rankTable = tables.get(3);
			//本股票
			setPercentText(stockViews[0], stockTable.changePCTRW);
			setPercentText(stockViews[1], stockTable.changePCTRM);
			setPercentText(stockViews[2], stockTable.changePCTR3M);
			setPercentText(stockViews[3], stockTable.changePCTR6M);
			setPercentText(stockViews[4], stockTable.changePCTR12M);
			//指数
			setPercentText(szViews[0], szTable.changePCTRW);
			setPercentText(szViews[1], szTable.changePCTRM);
			setPercentText(szViews[2], szTable.changePCTR3M);
			setPercentText(szViews[3], szTable.changePCTR6M);
			setPercentText(szViews[4], szTable.changePCTR12M);
			//所处的行业
			setPercentText(tradeRateViews[0], tradeTable.changePCTRW);
			setPercentText(tradeRateViews[1], tradeTable.changePCTRM);
			setPercentText(tradeRateViews[2], tradeTable.changePCTR3M);
			setPercentText(tradeRateViews[3], tradeTable.changePCTR6M);
			setPercentText(tradeRateViews[4], tradeTable.changePCTR12M);
			//行业排名，"/"之前的部分着色
			try {
				// The text before the first "/" is drawn in black. For "12/80", that is "12". If
				// there is no slash, indexOf returns -1, so setSpan throws and the catch sets the
				// plain string.
				SpannableString spannableRank = new SpannableString(rankTable.changePCTRW);
				spannableRank.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, rankTable.changePCTRW.indexOf("/"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				rankViews[0].setText(spannableRank);
			}catch (Exception e){
				rankViews[0].setText(rankTable.changePCTRW);
			}

			try {
				SpannableString spannableRank = new SpannableString(rankTable.changePCTRM);
				spannableRank.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, rankTable.changePCTRM.indexOf("/"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				rankViews[1].setText(spannableRank);
			}catch (Exception e){
				rankViews[1].setText(rankTable.changePCTRM);
			}

			try {
				SpannableString spannableRank = new SpannableString(rankTable.changePCTR3M);
				spannableRank.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, rankTable.changePCTR3M.indexOf("/"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				rankViews[2].setText(spannableRank);
			}catch (Exception e){
				rankViews[2].setText(rankTable.changePCTR3M);
			}

			try {
				SpannableString spannableRank = new SpannableString(rankTable.changePCTR6M);
				spannableRank.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, rankTable.changePCTR6M.indexOf("/"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				rankViews[3].setText(spannableRank);
			}catch (Exception e){
				rankViews[3].setText(rankTable.changePCTR6M);
			}

			try {
				SpannableString spannableRank = new SpannableString(rankTable.changePCTR12M);
				spannableRank.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, rankTable.changePCTR12M.indexOf("/"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				rankViews[4].setText(spannableRank);
			}catch (Exception e){
				rankViews[4].setText(rankTable.changePCTR12M);
			}

		}

	}


	/**
	 * Null or empty text shows "--" and leaves the color unchanged. Any other text is parsed,
	 * colored by sign and printed with two decimals and no percent sign. For example, "3.456"
	 * prints as 3.46 in the up color.
	 */
	private void setPercentText(TextView txt, String text) {
		if (text == null || text.equals("")) {
			txt.setText("--");
			return;
		}
		float f = parseFloat(text);
		if (f > 0) {
			txt.setTextColor(getResources().getColor(R.color.stock_up));
		} else if (f < 0) {
			txt.setTextColor(getResources().getColor(R.color.stock_down));
		} else {
			txt.setTextColor(getResources().getColor(R.color.stock_order));
		}
		txt.setText(decimalFormat.format(f));
	}


}
