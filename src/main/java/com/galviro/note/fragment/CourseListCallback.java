/*
 * Builds the course section of a search result from a JSON object holding series_course and course
 * arrays, appending to the fragment's stockItems and then refreshing it. Each array contributes at
 * most three entries, preceded by a title row when it has any. A see-more row follows when the
 * array holds more than three, and a divider separates the two sections when both arrays have
 * entries. Page 1 clears the list first, and a null keywords value skips everything.
 */
package com.galviro.note.fragment;

import com.galviro.note.entity.CourseSeries;
import com.galviro.note.entity.search.Course;
import com.galviro.note.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CourseListCallback extends HttpCallback
{
	final SearchFragment fragment ;
	
	CourseListCallback(SearchFragment searchFragment)
	{
		super() ;
		this.fragment =searchFragment ;
	}
	
	@Override
	public void onSuccess(Object result) 
	{
		JSONObject data = (JSONObject) result;
		parseCourses(data);
	}
	
	
	public void parseCourses(JSONObject data)
    {
		if (fragment.keywords == null)
		{
			return;
		}
		
		if (fragment.pageNo == 1) 
		{
			fragment.stockItems.clear();
		}
		// optJSONArray gives null for a missing key; the resulting exception is caught, so the
		// series section is skipped and the course section still runs.
		JSONArray data1= data.optJSONArray("series_course");
		
		try
		{
			
			List<CourseSeries> itemcoursese= new ArrayList<CourseSeries>();
			// Caps the section at three: an array of 5 shows 3 items plus the see-more row.
			int length = Math.min(data1.length(), 3);
			for (int i = 0; i < length; i++)
			{
				JSONObject r = data1.optJSONObject(i);
				CourseSeries n = new CourseSeries();
			    n.title = r.optString("title");
				n.authorName = r.optString("author_name");
				n.profile= r.optString("profile");
				n.keywords = r.optString("sign");
				n.lesson = r.optInt("lesson");
			    n.authorIco = r.optString("author_ico");
				n.coverImage = r.optString("cover_image");
				n.playNum = r.optInt("play_num");
				n.title = r.optString("title");
				n.type = r.optInt("type");
				n.authorId = r.optString("author_id");
				n.coverImage = r.optString("cover_image");
				n.id =r.optString("series_id");
				n.action = r.optString("action");
				itemcoursese.add(n);
			}
			
			if (itemcoursese.size() > 0)
			{
				fragment.stockItems.add(new SearchFragment.SearchMixedAdapter.TitleItem("系列课程"));
			}
			fragment.stockItems.addAll(itemcoursese);
			if (data1.length() > 3)
			{
				// The see-more row for series courses passes false and 1, and the one for courses
				// passes true and 0, each with the current keywords.
				fragment.stockItems.add(new SearchFragment.SearchMixedAdapter.MoreItem("查看更多系列课程",false, fragment.keywords , 1));	
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		
		try
		{
			JSONArray data2= data.optJSONArray("course");
			List<Course> itemcourse= new ArrayList<Course>();
			int length = Math.min(data2.length(), 3);
			for (int i = 0; i < length; i++)
			{
				JSONObject r = data2.optJSONObject(i);
				Course n = new Course();
			    n.title = r.optString("note_title");
				n.video_img = r.optString("note_image");
				n.user_ico = r.optString("note_author_ico");
				n.user_name = r.optString("note_author_name");
				n.summry= r.optString("note_summry");
				n.create_time = r.optLong("note_time");
			    n.readnum = r.optInt("reader_num");
				n.satifynum = r.optInt("satisfied_num");
				n.userid = r.optString("note_author_id");
				n.contentid = r.optString("id");
				itemcourse.add(n);
			}
			// Adds the divider only when the series array had entries, so a course section on its
			// own starts with its title.
			if (itemcourse.size() > 0 && data1 != null && data1.length() > 0)
			{
				fragment.stockItems.add(new SearchFragment.SearchMixedAdapter.DividerItem());
			}
			if (itemcourse.size() > 0)
			{
				fragment.stockItems.add(new SearchFragment.SearchMixedAdapter.TitleItem("优质课程"));
			}
			fragment.stockItems.addAll(itemcourse);
			if (data2.length() > 3)
			{
				fragment.stockItems.add(new SearchFragment.SearchMixedAdapter.MoreItem("查看更多优质课程",true, fragment.keywords , 0));	
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		fragment.refreshStockList();
    	
    }
}
