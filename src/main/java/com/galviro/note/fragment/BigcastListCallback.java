/*
 * Parses a JSON array of Bigcast entries from a search request into the owning SearchFragment's
 * bigcastItems, then refreshes that list.
 */
package com.galviro.note.fragment;

import com.galviro.note.entity.Bigcast;
import com.galviro.note.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class BigcastListCallback extends HttpCallback
{
	final SearchFragment fragment ;
	
	BigcastListCallback(SearchFragment searchFragment)
	{
		super() ;
		this.fragment =searchFragment ;
	}
	
	@Override
	public void onSuccess(Object result) 
	{
		JSONArray data = (JSONArray) result;
		parseBigcasts(data);
	}
	
	
	/**
	 * Skips everything when the fragment has no keywords. Page 1 replaces the list and later pages
	 * append to it. Items are collected first and added together, so a parse error leaves out all
	 * of this page's items; the list is refreshed either way.
	 */
	public void parseBigcasts(JSONArray contents)
    {
		if (fragment.keywords == null)
		{
			return;
		}
		if (fragment.pageNo == 1) 
		{
			fragment.bigcastItems.clear();
		}
		try
		{
   			List<Bigcast> itencontentss = new ArrayList<Bigcast>();
   			for (int i = 0; i < contents.length(); i++)
   			{
   				JSONObject r = contents.optJSONObject(i);
   				Bigcast n = new Bigcast();
   			    n.user_name = r.optString("user_name");
   				n.user_title = r.optString("user_title");
   				n.user_profiles = r.optString("user_profiles");
   				n.my_noticed = r.optString("notice");
   				n.user_notice_num = r.optString("user_noticer_nums");
   				n.userid = r.optString("userid");
   				n.user_ico = r.optString("user_ico");
   				itencontentss.add(n);
   			}
   			fragment.bigcastItems.addAll(itencontentss);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		fragment.refreshBigcastList();
    }
}
