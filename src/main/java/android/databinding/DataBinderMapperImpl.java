/*
 * Maps layout resource ids to binding constructors and to the tag that each layout's root view
 * carries. The static block fills three tables through add before any lookup. getDataBinder checks
 * that the inflated root's tag matches the expected "layout/<name>_0" and then builds the binding,
 * while getLayoutId goes from a tag back to its layout id. Unknown layouts give null or 0 rather
 * than an error.
 */
package android.databinding;

import android.util.SparseArray;
import android.view.View;

import com.galviro.note.BR;
import com.galviro.note.R;
import com.galviro.note.binding.ActCouponBinding;
import com.galviro.note.binding.ActCouponBuyBinding;
import com.galviro.note.binding.ActDragonStockMktBinding;
import com.galviro.note.binding.ActInvestmentCalendarBinding;
import com.galviro.note.binding.ActMessageListLayoutBinding;
import com.galviro.note.binding.ActMonthCardCenterBinding;
import com.galviro.note.binding.ActSignLayoutBinding;
import com.galviro.note.binding.ActUsedOrOutCouponBinding;
import com.galviro.note.binding.ActiveCenterItemBinding;
import com.galviro.note.binding.BigCastHeadGalleryBinding;
import com.galviro.note.binding.BigCastListItemBinding;
import com.galviro.note.binding.CommonTitleBinding;
import com.galviro.note.binding.CouponCardBinding;
import com.galviro.note.binding.CouponEmptyViewBinding;
import com.galviro.note.binding.CouponTicketBinding;
import com.galviro.note.binding.DetailHistoryBinding;
import com.galviro.note.binding.DragonListBinding;
import com.galviro.note.binding.DragonStockBinding;
import com.galviro.note.binding.DragonStockChildItemBinding;
import com.galviro.note.binding.DragonStockChildMtkTitleBinding;
import com.galviro.note.binding.EmptyTBinding;
import com.galviro.note.binding.EquityShareholderItemBinding;
import com.galviro.note.binding.EquityShareholderTopTenBinding;
import com.galviro.note.binding.EquityShareholdersBinding;
import com.galviro.note.binding.EquityShareholdersContentBinding;
import com.galviro.note.binding.FragBigcastListBinding;
import com.galviro.note.binding.InvestmentCalendarItemBinding;
import com.galviro.note.binding.MonthCardCenterItemBinding;
import com.galviro.note.binding.RecommendBigCastAfterRegisterBindingImpl1;
import com.galviro.note.binding.RecommendBigCastAfterRegisterItemBindingImpl;
import com.galviro.note.binding.TransactionDataBinding;
import com.galviro.note.binding.TransactionDataContentBinding;
import com.galviro.note.binding.VideoListBinding;
import com.galviro.note.binding.VideoListContentBinding;
import com.galviro.note.binding.VideoListItemBinding;
import com.galviro.note.binding.VipCombinationBinding;
import com.galviro.note.binding.VipCombinationDetailBinding;
import com.galviro.note.binding.VipCombinationDetailBinding2;
import com.galviro.note.binding.VipCombinationListItemBinding;
import com.galviro.note.binding.VipCombinationStockItemBinding;
import com.galviro.note.binding.VipCommunicationBinding;
import com.galviro.note.binding.VipCommunicationItemBinding;
import com.galviro.note.binding.WeekCalendarBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * Written in place of the class the data-binding compiler generates. DataBindingUtil creates it in
 * its static initializer and asks it for the binding of a layout whose root carries the tag
 * "layout/&lt;name&gt;_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * A constructor reference of one binding class, called with the component and the inflated
     * root view.
     */
    interface Factory {
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    /**
     * Keyed by layout id; SparseArray stores int keys without boxing them.
     */
    private static final SparseArray<Factory> FACTORIES = new SparseArray<Factory>();
    /**
     * Reverse table from tag string to layout id, read by getLayoutId.
     */
    private static final Map<String, Integer> LAYOUT_BY_TAG = new HashMap<String, Integer>();
    /**
     * Expected tag for each layout id, compared with the root's tag in getDataBinder.
     */
    private static final SparseArray<String> TAG_BY_LAYOUT = new SparseArray<String>();

    /**
     * Fills all three tables in one call so they stay in step; the suffix is always "_0", so the
     * name "coupon_empty_view" gives the tag "layout/coupon_empty_view_0". Registering the same id
     * again overwrites its earlier entries.
     */
    private static void add(int layoutId, String name, Factory factory) {
        String tag = "layout/" + name + "_0";
        FACTORIES.put(layoutId, factory);
        LAYOUT_BY_TAG.put(tag, layoutId);
        TAG_BY_LAYOUT.put(layoutId, tag);
    }

    static {
        // Runs once when the class loads; binding class names do not always follow layout names
        // (act_dragon_list is built by DragonListBinding), so this list is the only link between
        // them.
        add(R.layout.act_active_center_item, "act_active_center_item", ActiveCenterItemBinding::new);
        add(R.layout.act_coupon, "act_coupon", ActCouponBinding::new);
        add(R.layout.act_coupon_buy, "act_coupon_buy", ActCouponBuyBinding::new);
        add(R.layout.act_dragon_list, "act_dragon_list", DragonListBinding::new);
        add(R.layout.act_dragon_stock, "act_dragon_stock", DragonStockBinding::new);
        add(R.layout.act_dragon_stock_mkt, "act_dragon_stock_mkt", ActDragonStockMktBinding::new);
        add(R.layout.act_investment_calendar, "act_investment_calendar", ActInvestmentCalendarBinding::new);
        add(R.layout.act_message_list_layout, "act_message_list_layout", ActMessageListLayoutBinding::new);
        add(R.layout.act_month_card_center, "act_month_card_center", ActMonthCardCenterBinding::new);
        add(R.layout.act_sign_layout, "act_sign_layout", ActSignLayoutBinding::new);
        add(R.layout.act_used_or_out_coupon, "act_used_or_out_coupon", ActUsedOrOutCouponBinding::new);
        add(R.layout.act_video_list_content_layout, "act_video_list_content_layout", VideoListContentBinding::new);
        add(R.layout.act_video_list_layout, "act_video_list_layout", VideoListBinding::new);
        add(R.layout.act_vip_combination_detail_layout, "act_vip_combination_detail_layout", VipCombinationDetailBinding::new);
        // The two detail layouts map to different classes, VipCombinationDetailBinding and
        // VipCombinationDetailBinding2, each tied to its own id and tag.
        add(R.layout.act_vip_combination_detail_main_layout, "act_vip_combination_detail_main_layout", VipCombinationDetailBinding2::new);
        add(R.layout.act_vip_combination_detail_stock_item, "act_vip_combination_detail_stock_item", VipCombinationStockItemBinding::new);
        add(R.layout.act_vip_combination_layout, "act_vip_combination_layout", VipCombinationBinding::new);
        add(R.layout.act_vip_combination_list_item, "act_vip_combination_list_item", VipCombinationListItemBinding::new);
        add(R.layout.act_vip_communication_layout, "act_vip_communication_layout", VipCommunicationBinding::new);
        add(R.layout.act_vip_communication_layout_item, "act_vip_communication_layout_item", VipCommunicationItemBinding::new);
        add(R.layout.app_layout_common_title, "app_layout_common_title", CommonTitleBinding::new);
        add(R.layout.bigcast_head_gallery, "bigcast_head_gallery", BigCastHeadGalleryBinding::new);
        add(R.layout.coupon_card_layout, "coupon_card_layout", CouponCardBinding::new);
        add(R.layout.coupon_empty_view, "coupon_empty_view", CouponEmptyViewBinding::new);
        add(R.layout.coupon_ticket_layout, "coupon_ticket_layout", CouponTicketBinding::new);
        add(R.layout.dragon_stock_child_mtk_item, "dragon_stock_child_mtk_item", DragonStockChildItemBinding::new);
        add(R.layout.dragon_stock_child_mtk_title, "dragon_stock_child_mtk_title", DragonStockChildMtkTitleBinding::new);
        add(R.layout.empty_t, "empty_t", EmptyTBinding::new);
        add(R.layout.equity_shareholder_item, "equity_shareholder_item", EquityShareholderItemBinding::new);
        add(R.layout.equity_shareholder_top_ten, "equity_shareholder_top_ten", EquityShareholderTopTenBinding::new);
        add(R.layout.frag_bigcast_list, "frag_bigcast_list", FragBigcastListBinding::new);
        add(R.layout.frag_bigcast_list_item, "frag_bigcast_list_item", BigCastListItemBinding::new);
        add(R.layout.fragment_equity_shareholders, "fragment_equity_shareholders", EquityShareholdersBinding::new);
        add(R.layout.fragment_equity_shareholders_content, "fragment_equity_shareholders_content", EquityShareholdersContentBinding::new);
        add(R.layout.fragment_transaction_data, "fragment_transaction_data", TransactionDataBinding::new);
        add(R.layout.fragment_transaction_data_content, "fragment_transaction_data_content", TransactionDataContentBinding::new);
        add(R.layout.invesment_calendar_item, "invesment_calendar_item", InvestmentCalendarItemBinding::new);
        add(R.layout.month_card_center_item, "month_card_center_item", MonthCardCenterItemBinding::new);
        // These two layouts are built by the classes named here,
        // RecommendBigCastAfterRegisterBindingImpl1 and
        // RecommendBigCastAfterRegisterItemBindingImpl.
        add(R.layout.recommend_big_cast_after_register, "recommend_big_cast_after_register", RecommendBigCastAfterRegisterBindingImpl1::new);
        add(R.layout.recommend_big_cast_after_register_item, "recommend_big_cast_after_register_item", RecommendBigCastAfterRegisterItemBindingImpl::new);
        add(R.layout.video_list_item_layout, "video_list_item_layout", VideoListItemBinding::new);
        add(R.layout.vip_combination_details_history, "vip_combination_details_history", DetailHistoryBinding::new);
        add(R.layout.week_calendar, "week_calendar", WeekCalendarBinding::new);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An id not registered here returns null and leaves the layout unbound.
        Factory factory = FACTORIES.get(layoutId);
        if (factory == null) {
            return null;
        }
        Object tag = view.getTag();
        // A root with no tag cannot be matched to any layout and is rejected.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Tag and id must agree: act_coupon's id with a root tagged "layout/coupon_card_layout_0"
        // throws instead of building the wrong binding.
        if (!tag.equals(TAG_BY_LAYOUT.get(layoutId))) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        // The factory is the constructor reference registered in the static block, given the
        // component and root as they came in.
        return factory.create(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only layouts with a <merge> root come here, and there are none.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag, or one not in the table, gives 0, which is never a valid resource id.
        Integer id = tag == null ? null : LAYOUT_BY_TAG.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Delegates to BR.name, so an id outside its table, or one without a name, gives null.
        return BR.name(id);
    }
}
