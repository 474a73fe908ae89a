/*
 * Backs the VIP membership center screen through data binding: the constructor registers this view
 * model as the result callback of a MonthCardCenterSource, reload starts a request, and success
 * copies the response into observable fields and lists. Static binding adapters rebuild the card
 * list and the two grids of rights inside LinearLayouts whenever those lists are notified. The
 * static vip field holds the last reported status and is shared by every instance, because the
 * static setCards adapter has no instance to read it from. Errors and button taps go to the
 * hosting context through MonthCenterInvokeActon.
 */
package com.galviro.note.activity.coupon;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.BR;
import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.binding.MonthCardCenterItemBinding;
import com.galviro.note.entity.MonthCardRightsModel;
import com.galviro.note.entity.VipZoneModel;
import com.galviro.note.util.CollectionUtils;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.DebugLog;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.CircleImgView;

import java.util.ArrayList;
import java.util.List;

public class MonthCardCenterViewModel extends BaseObservable implements MonthCardCenterSource.OnDataResultBack {
	private MonthCardCenterSource mMonthCardCenterSource;

	private Context mContext;

	private MonthCenterInvokeActon mMonthCardCenterActon;

	public ObservableField<String> name = new ObservableField<>();

	public ObservableField<String> superName = new ObservableField<>();

	public ObservableField<String> icon = new ObservableField<>();

	public ObservableBoolean isVip = new ObservableBoolean();

	public ObservableInt border_color = new ObservableInt();

	public ObservableInt border_width = new ObservableInt();

	public ObservableField<String> cardinfo = new ObservableField<>();

	public List<MonthCardRightsModel> contentRight = new ArrayList<>();

	public ObservableBoolean showContent = new ObservableBoolean();

	public List<MonthCardRightsModel> funRight = new ArrayList<>();

	public ObservableBoolean showFunc = new ObservableBoolean();

	public List<VipZoneModel.Good> cards = new ArrayList<>();
	
	/**
	 * Written only by success and read by setCards when it builds each card item.
	 */
	private static int vip;
	
	/**
	 * The context must implement MonthCenterInvokeActon or the cast throws ClassCastException;
	 * after registration, success and error for each request arrive on this object.
	 */
	public MonthCardCenterViewModel(Context context, MonthCardCenterSource source) {
		mContext = context;
		mMonthCardCenterSource = source;
		mMonthCardCenterActon = (MonthCenterInvokeActon) context;
		mMonthCardCenterSource.setOnDataResultBack(this);
	}

	@Bindable
	public List<MonthCardRightsModel> getContentRight() {
		return contentRight;
	}
	@Bindable
	public List<MonthCardRightsModel> getFunRight(){
		return funRight;
	}
	@Bindable
	public List<VipZoneModel.Good> getCards() {
		return cards;
	}
	
	/**
	 * A null or empty list returns early, so the card views already added stay in place. Every
	 * card gets its own binding and item view model, and the third argument is false only for the
	 * last card: with 3 cards it is true, true, false.
	 */
	@BindingAdapter(value = "cards")
	public static void setCards(LinearLayout layout, List<VipZoneModel.Good> cards) {
		if (cards != null && !cards.isEmpty()) {
			layout.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(layout.getContext());
			final int size = cards.size();
			for (int i = 0; i < size; ++i) {
				final VipZoneModel.Good card = cards.get(i);
				final MonthCardCenterItemBinding binding = MonthCardCenterItemBinding.inflate(inflater);
				final MonthCardCenterItemViewModel model = new MonthCardCenterItemViewModel();
				model.setUp(card, vip, i != size - 1);
				binding.setViewModel(model);
				layout.addView(binding.getRoot());
			}
		}
	}
	@BindingAdapter(value="contentRights")
	public static void setContentRights(LinearLayout layout, List<MonthCardRightsModel> contentRight){
		// Using the list size as the column count puts every content right into one row.
		addContentRight(layout, contentRight,contentRight.size());
	}
	@BindingAdapter(value="funRights")
	public static void setFunRights(LinearLayout layout,List<MonthCardRightsModel> funRights){
		// Function rights are laid out four per row.
		addFuc(layout, funRights,4);
	}
	/**
	 * Rebuilds the layout as rows of clumn items. With clumn 4 and 6 items, items 0 to 3 fill the
	 * first row and items 4 and 5 start a second row that also gets a top margin.
	 */
	private static void addContentRight(LinearLayout layout, List<MonthCardRightsModel> rights,int clumn) {
		if (rights == null) {
			return;
		}
		layout.removeAllViews();
		final Context context = layout.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout line = null;
		for (int i = 0; i < rights.size(); i++) {
			final MonthCardRightsModel right = rights.get(i);
			boolean isFirst = false;
			// An index that is a multiple of clumn opens a new row: 0, 4, 8 when clumn is 4.
			if (i % clumn == 0) {
				isFirst = true;
			}
			// start a new horizontal row every clumn items
			if (isFirst) {
				line = new LinearLayout(context);
				line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				line.setOrientation(LinearLayout.HORIZONTAL);
				layout.addView(line);
			}
			View hold = inflater.inflate(R.layout.month_card_content_rights, null);
			LinearLayout fuc = (LinearLayout) hold.findViewById(R.id.container);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fuc.getLayoutParams();
			// The first item of a row gets a left margin, the last (index 3 or 7 with clumn 4) a
			// right margin, and the ones between get small margins on both sides.
			if (isFirst) {
				layoutParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.recharge_money_margin) / 8;
			} else if ((i + 1) % clumn == 0) {
				layoutParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.recharge_money_margin) / 8;
			} else {
				layoutParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_8dp) / 4;
				layoutParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_8dp) / 4;
			}
			if (i >= clumn) {
				layoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.recharge_money_margin);
			}
			// Splits the screen width less 6dp evenly, so on a 1080px screen at 3x density with 3
			// columns each item is (1080 - 18) / 3 = 354px.
			layoutParams.width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 6.0F)) / clumn;
			
			CircleImgView head = (CircleImgView)hold.findViewById(R.id.avatar);
			TextView name = (TextView) hold.findViewById(R.id.name);
			TextView pro = (TextView) hold.findViewById(R.id.intro);
			ImageLoader.with(head.getContext())
			.load(head.getContext(), right.icon, head, R.drawable.default_person_avatar);
			name.setText(right.title);
			pro.setText(right.profile);
			
			hold.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActionManager.getInstance().openScheme(context, right.action);
				}
			});
			// Row 0 is always created at index 0, so line is set before any item is added.
			if (line != null) {
				line.addView(hold);
			}
		}
	}
	/**
	 * Same row building as addContentRight, but with the function item layout, a 12dp width
	 * deduction, no intro text, and the changed params applied back through setLayoutParams.
	 */
	private static void addFuc(LinearLayout layout, List<MonthCardRightsModel> rights,int clumn) {
		if (rights == null) {
			return;
		}
		layout.removeAllViews();
		final Context context = layout.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout line = null;
		for (int i = 0; i < rights.size(); i++) {
			final MonthCardRightsModel right = rights.get(i);
			boolean isFirst = false;
			if (i % clumn == 0) {
				isFirst = true;
			}
			// start a new horizontal row every clumn items
			if (isFirst) {
				line = new LinearLayout(context);
				line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				line.setOrientation(LinearLayout.HORIZONTAL);
				layout.addView(line);
			}
			View hold = inflater.inflate(R.layout.month_card_content_fun, null);
			LinearLayout fuc = (LinearLayout) hold.findViewById(R.id.container);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fuc.getLayoutParams();
			if (isFirst) {
				layoutParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.recharge_money_margin) / 8;
			} else if ((i + 1) % clumn == 0) {
				layoutParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.recharge_money_margin) / 8;
			} else {
				layoutParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_8dp) / 4;
				layoutParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_8dp) / 4;
			}
			if (i >= clumn) {
				layoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.recharge_money_margin);
			}
			layoutParams.width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 12.0F)) / clumn;
			fuc.setLayoutParams(layoutParams);
			
			CircleImgView head = (CircleImgView)hold.findViewById(R.id.avatar);
			TextView name = (TextView) hold.findViewById(R.id.name);
			ImageLoader.with(head.getContext())
			.load(head.getContext(), right.icon, head, R.drawable.default_person_avatar);
			name.setText(right.title);
			
			hold.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActionManager.getInstance().openScheme(context, right.action);
				}
			});
			if (line != null) {
				line.addView(hold);
			}
		}
	}
	
	@Override
	public void success(VipZoneModel response) {
		superName.set("购买VIP服务");
		name.set("尊敬的"+response.user_name);
		icon.set(response.user_ico);
		boolean statuschange = false;
		// Compared before vip is overwritten, so statuschange reflects a change since the previous
		// response.
		if (vip!=response.vip_status) {
			statuschange = true;
		}
		vip = response.vip_status;
		// Status -1 sets a transparent 3dp border, 0 sets no border, and 1 sets the gold border
		// plus the formatted expiry date. Any other value leaves the text, border and isVip from
		// the previous response.
		if (response.vip_status == -1) {
			cardinfo.set("您的VIP服务已到期,续费后立享专属权益");
			border_color.set(Color.parseColor("#00000000"));
			border_width.set(ScreenUtil.dipToPx(mContext,3f));
			isVip.set(false);
		}else if (response.vip_status == 0) {
			isVip.set(false);
			cardinfo.set("您还不是VIP用户,购买后立享专属权益");
			border_color.set(Color.parseColor("#00000000"));
			border_width.set(ScreenUtil.dipToPx(mContext,0f));
		}else if (response.vip_status == 1) {
			isVip.set(true);
			border_color.set(Color.parseColor("#c0a74f"));
			border_width.set(ScreenUtil.dipToPx(mContext,3f));
			cardinfo.set("您是VIP用户，有效期至"+DateUtil.formatMillis(response.vip_expire_date,"yyyy年MM月dd日"));
		}
		// A null or empty list only hides the section; the old list contents stay in contentRight.
		if (response.content_service!=null && !response.content_service.isEmpty()) {
			contentRight.clear();
			contentRight.addAll(response.content_service);
			notifyPropertyChanged(BR.contentRight);
			showContent.set(true);
		}else{
			showContent.set(false);
		}
		if (response.func_service!=null && !response.func_service.isEmpty()) {
			funRight.clear();
			funRight.addAll(response.func_service);
			notifyPropertyChanged(BR.funRight);
			showFunc.set(true);
		}else{
			showFunc.set(false);
		}
		// Card items are set up with the static vip value, so identical goods still need a rebind
		// when the status changed.
		if (CollectionUtils.haveSameElements(cards, response.goods)) {
			// same goods: only rebind when the vip status changed
			if (statuschange) {
				notifyPropertyChanged(BR.cards);
			}
			DebugLog.logDebug(MonthCardRightsModel.class.getSimpleName(), "获取的数据一样,不用在通知更新");
		}else{
			// Replacing the contents in place keeps the same list object that getCards returns.
			cards.clear();
			cards.addAll(response.goods);
			notifyPropertyChanged(BR.cards);
		}
	}
	
	@Override
	public void error(String msg) {
		if (mMonthCardCenterActon != null) {
			mMonthCardCenterActon.showToast(msg);
		}
	}

	@BindingAdapter(value = { "head_url", "bwidth", "bcolor" })
	public static void setUrl(CircleImgView imgv, String url, int bwidth, int bcolorColor) {
		ImageLoader.with(imgv.getContext()).load(imgv.getContext(), url, imgv, R.drawable.default_person_avatar);
		imgv.setBorderColor(bcolorColor);
		imgv.setBorderWidth(bwidth);
	}

	public void onVipIntro(View v) {
		if (mMonthCardCenterActon != null) {
			mMonthCardCenterActon.onVipIntro();
		}
	}
	public void onPayHistory(View v) {
		if (mMonthCardCenterActon != null) {
			mMonthCardCenterActon.toPayHistory();
		}
	}

	/**
	 * Asks the source for fresh data; the result comes back through success or error.
	 */
	public void reload() {
		mMonthCardCenterSource.request();
	}

	/**
	 * Forwards the anchor view group to the source's loading request.
	 */
	public void reload(ViewGroup anchor) {
		mMonthCardCenterSource.reqShowLoading(anchor);
	}
}
