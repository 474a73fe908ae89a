/*
 * Shows a paged history list in foot_history rows, each with a title, a relative time and a status
 * tag. Pages arrive through addFoots, where page 1 replaces the list and later pages append, after
 * which the list view is refreshed.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.MyFootInfo;
import com.galviro.note.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的"-》足迹历史记录
 */
public class FootAdapter extends BaseAdapter
{
	private List<MyFootInfo> foots;
	private LayoutInflater inflater;
	
	public FootAdapter(Context context)
	{
		foots = new ArrayList<MyFootInfo>();
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);		
	}

	@Override
	public int getCount()
	{
		return foots.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Positions outside the list give null instead of throwing.
		return position >= 0 && position < foots.size() 
				? foots.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * A null page is ignored without a refresh, while an empty page 1 clears the list. Example:
	 * page 1 with 10 items and then page 2 with 5 leaves 15; loading page 1 again with 10 leaves
	 * 10.
	 */
	public void addFoots(List<MyFootInfo> _foots, int pageIndex)
	{
		if (_foots != null)
		{
			if (pageIndex == 1)
			{
				foots.clear();
				foots.addAll(_foots);
			}
			else
			{
				foots.addAll(_foots);
			}
			notifyDataSetChanged();
		}
	}
	
	public List<MyFootInfo> getFoots()
	{
		// Returns the live backing list, so a caller that edits it changes what the adapter shows
		// without a refresh.
		return foots;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		FootViewHolder holder;
		if (convertView == null)
		{
			view = inflater.inflate(R.layout.foot_history, null);
			holder = new FootViewHolder();
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.noAnswer = (TextView) view.findViewById(R.id.no_answer);
			view.setTag(holder);
		}
		else
		{
			holder = (FootViewHolder) view.getTag();
		}
		
		MyFootInfo foot = (MyFootInfo) getItem(position);
		holder.title.setText(foot.getTitle().trim());
		holder.time.setText(DateUtil.formatRelative(parseTime(
				foot.getTime())));
		// Flags 0 and -1 each show the tag with its own text and clear its selected state; any
		// other value hides it, which also resets a recycled row.
		int flag = foot.getQuestion_answer_flag();
		if (flag == 0)
		{
			holder.noAnswer.setVisibility(View.VISIBLE);
			holder.noAnswer.setSelected(false);			
			holder.noAnswer.setText("未回答");
		}
		else if (flag == -1)
		{
			holder.noAnswer.setVisibility(View.VISIBLE);
			holder.noAnswer.setSelected(false);
			holder.noAnswer.setText("已超时");
		}
		else
		{
			holder.noAnswer.setVisibility(View.GONE);
		}
		return view;
	}
	
	/**
	 * Any parse failure, including a null or non-numeric string, yields 0; "1500000000000" yields
	 * that number.
	 */
	private long parseTime(String valueBeforeParse)
	{
		long result = 0;
		try
		{
			result = Long.parseLong(valueBeforeParse);
		}
		catch (Exception e)
		{	
		}
		return result;
	}
	
	class FootViewHolder
	{
		TextView title;
		TextView time;
		TextView noAnswer;
	}

}
