/*
 * Edit list for the user's own stocks, keeping a checked flag per row in an array parallel to the
 * stock list. setStocks replaces both, moveItem shifts the flags when a stock moves, and checkAll,
 * toggleCheck, getCheckedCount and getCheckedStocks read or change the flags by index. Each row
 * shows the name, the code with an exchange badge, the check state and a pin-to-top control
 * handled by PinTopClickListener.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.SelfStock;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑自选adapter
 */
public class SelfStockAdapter extends BaseAdapter
{
	class EditViewHolder
	{

		TextView title;
		TextView symbol;
		TextView symbolHead;
		ImageView top;
		ImageView dragHandle;
		TextView check;

		EditViewHolder()
		{

		}
	}


	public interface CheckChangeListener
	{

		public abstract void checkChange();
	}


	private List<SelfStock> stocks;
	/**
	 * Index i of this array belongs to stocks.get(i); any change to the list's order or size must
	 * be matched here.
	 */
	boolean checked[];
	/**
	 * Package-visible so PinTopClickListener can reach it for the DAO and the toast.
	 */
	Context context;
	/**
	 * Called by toggleCheck after each toggle, so it must be set before any toggle.
	 */
	public CheckChangeListener checkListener;

	public Object getItem(int i)
	{
		return getStock(i);
	}
	
	/**
	 * The incoming list is copied, so later changes to the caller's list are not seen; a null list
	 * gives an empty adapter, and all flags start unchecked.
	 */
	public SelfStockAdapter(Context _context, List<SelfStock> _myStock)
	{
		stocks = new ArrayList<>();
		context = _context;
		if (_myStock != null)
		{
			stocks.addAll(_myStock);
		}
		checked = new boolean[stocks.size()];
	}

	/**
	 * A null list is ignored; otherwise the contents are replaced and every flag is reset to
	 * unchecked.
	 */
	public void setStocks(final List<SelfStock> _stocks)
	{
		if (_stocks != null)
		{
			stocks.clear();
			if (_stocks != null)
			{
				stocks.addAll(_stocks);
			}
			checked = new boolean[_stocks.size()];
			notifyDataSetChanged();
		}
	}

	public List<SelfStock> getStocks()
	{
		return stocks;
	}

	/**
	 * Removes the first element equal to the argument and leaves the flag array untouched;
	 * PinTopClickListener pairs this with insertStock and moveItem.
	 */
	public void removeStock(SelfStock stock)
	{
		stocks.remove(stock);
	}

	public void insertStock(SelfStock myStock, int i)
	{
		stocks.add(i, myStock);
	}

	public int getCount()
	{
		return stocks.size();
	}

	public SelfStock getStock(int i)
	{
		return stocks.get(i);
	}

	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public View getView(final int i, View view, final ViewGroup viewgroup)
	{
		EditViewHolder editviewholder;
		if (view == null)
		{
			editviewholder = new EditViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_edit_optional, viewgroup, false);
			editviewholder.title = (TextView) view.findViewById(R.id.title);
			editviewholder.symbol = (TextView) view.findViewById(R.id.symbol);
			editviewholder.symbolHead = (TextView) view.findViewById(R.id.symbol_head);
			editviewholder.top = (ImageView) view.findViewById(R.id.top);
			editviewholder.dragHandle = (ImageView) view
					.findViewById(R.id.drag_handle);
			editviewholder.check = (TextView) view.findViewById(R.id.check);
			view.setTag(editviewholder);
		}
		else
		{
			editviewholder = (EditViewHolder) view.getTag();
		}
		SelfStock stock = stocks.get(i);
		editviewholder.title.setText(stock.getStock_name());
		String code = stock.getStock_code();
		// The badge is hidden first so a recycled row bound to a short code does not keep an old
		// badge.
		editviewholder.symbolHead.setVisibility(View.GONE);
		editviewholder.symbol.setText(code);
		if (!TextUtils.isEmpty(code))
		{
			// Codes longer than two characters split into a two-letter prefix and the rest:
			// "sh600000" shows the badge "SH" on pd_bottom_btn_selected next to "600000", "sz"
			// prefixes use stock_up, and any other prefix uses color_08bebc. Codes of one or two
			// characters show as they are, with no badge.
			if (code.length() > 2)
			{
				String prefix = code.substring(0, 2);
				code = code.substring(2);
				
				if ("sh".equalsIgnoreCase(prefix))
				{
					editviewholder.symbolHead.setText(prefix.toUpperCase());
					editviewholder.symbolHead.setBackgroundColor(context.getResources()
							.getColor(R.color.pd_bottom_btn_selected));
				}
				else if ("sz".equalsIgnoreCase(prefix))
				{
					editviewholder.symbolHead.setText(prefix.toUpperCase());
					editviewholder.symbolHead.setBackgroundColor(context.getResources()
							.getColor(R.color.stock_up));
				}
				else
				{
					editviewholder.symbolHead.setText(prefix.toUpperCase());
					editviewholder.symbolHead.setBackgroundColor(context.getResources()
							.getColor(R.color.color_08bebc));
				}
				editviewholder.symbolHead.setVisibility(View.VISIBLE);
				editviewholder.symbol.setText(code);
			}
			else
			{
				editviewholder.symbol.setText(code);
			}
		}
		editviewholder.check.setSelected(checked[i]);
		// A new listener captures this row's stock and index each time the row is bound.
		editviewholder.top.setOnClickListener(new PinTopClickListener(this, 
				stock, i));
		editviewholder.top.setImageResource(R.drawable.jiantoulan);
		return view;
	}

	/**
	 * Shifts the flags as if one element moved from srcIndex to targetIndex. From 3 to 0: flags
	 * 0..2 move to 1..3 and the old flag 3 lands at 0. From 1 to 3: flags 2..3 move to 1..2 and
	 * the old flag 1 lands at 3. Both indices must lie within the array.
	 */
	public void moveItem(int srcIndex, int targetIndex)
	{
		if (srcIndex < targetIndex)
		{
			boolean temp = checked[srcIndex];
			System.arraycopy(checked, srcIndex + 1, checked, srcIndex,
					targetIndex - srcIndex);
			checked[targetIndex] = temp;
		}
		else
		{
			boolean temp = checked[srcIndex];
			System.arraycopy(checked, targetIndex, checked, targetIndex + 1,
					srcIndex - targetIndex);
			checked[targetIndex] = temp;
		}
	}

	public void checkAll(boolean checked)
	{
		for (int i = 0; i < this.checked.length; i++)
		{
			this.checked[i] = checked;
		}
		notifyDataSetChanged();
	}

	public int getCheckedCount()
	{
		int count = 0;
		for (int i = 0; i < checked.length; i++)
		{
			if (checked[i])
			{
				count++;
			}
		}
		return count;
	}

	/**
	 * Walks the flags and collects the stock at each checked index, relying on the two lists being
	 * aligned.
	 */
	public List<SelfStock> getCheckedStocks()
	{
		List<SelfStock> list = new ArrayList<SelfStock>();
		for (int i = 0; i < checked.length; i++)
		{
			if (checked[i])
			{
				list.add(stocks.get(i));
			}
		}
		return list;
	}

	public void toggleCheck(int index)
	{
		checked[index] = !checked[index];
		notifyDataSetChanged();
		checkListener.checkChange();
	}
	
}
