/*
 * Parses a JSON array of notes from a search request into NoteListItem objects. Each item is
 * wrapped through ItemWrap.wrap2 into list items, which are appended to the fragment's
 * contentItems before that list is refreshed. Page 1 clears the list first, and nothing happens
 * when keywords is null.
 */
package com.galviro.note.fragment;

import com.galviro.note.activity.note.optimization.item.BaseItem;
import com.galviro.note.activity.note.optimization.item.ItemWrap;
import com.galviro.note.entity.NoteListImage;
import com.galviro.note.entity.NoteListItem;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class NoteListCallback extends HttpCallback 
{
   final SearchFragment fragment ;
   
   NoteListCallback(SearchFragment searchFragment)
   {
	   super() ;
	   this.fragment = searchFragment ;
   }
   
   	@Override
   	public void onSuccess(Object result) 
  	{
   		JSONArray  data = (JSONArray) result;
   		parseNotes(data);
   	}   	
	
   	
   public void parseNotes(JSONArray data)
   {
	   if (fragment.keywords== null)
	   {
		   return;
	   }
	   
	   if (fragment.pageNo == 1) 
	   {
		   fragment.contentItems.clear();
	   }
	   
	   try
	   {	
		    List<NoteListItem> itemnotess = new ArrayList<NoteListItem>();
		
			for (int i = 0; i < data.length(); i++) 
			{
				NoteListItem n = new NoteListItem();
				JSONObject r = data.optJSONObject(i);
				n.contentid = r.optString("id");
				n.title = r.optString("note_title");
				n.summry = r.optString("note_summry");
				n.content_type =  r.optString("content_type");
				n.sign = r.optString("sign");
				// For content type "1" the summary is shown as the title.
				if ("1".equals(n.content_type))
				{
					n.title = n.summry ;
				}
				n.userid = r.optString("note_author_id");
				n.user_ico = r.optString("note_author_ico");
				n.user_name = r.optString("note_author_name");
				n.user_title = r.optString("note_author_title");
				n.user_profiles = r.optString("note_author_profiles");
    			n.is_vip = r.optString("vip");
				n.create_time =  r.optString("note_time");
				n.value =  r.optString("note_price");
				n.readnum =  r.optString("reader_num");
				n.satifynum =  r.optString("satisfied_num");	
				// The detail and content actions are built as links from the author id and the
				// note id.
				n.user_detail_action = "jingu://bigname?id=" + n.userid;
				n.content_action = "jingu://note?id=" + n.contentid;
				
				// Images are parsed only when note_img is present; otherwise noteImages is left
				// untouched.
				if (r.has("note_img"))
				{
					n.noteImages = JsonParser.parseList(r.optJSONArray("note_img").toString(), NoteListImage.class);
				}
				itemnotess.add(n);
				
			}
			
			
			List<BaseItem> items = new ArrayList<BaseItem>();
			for (int i = 0; i < itemnotess.size(); i++) 
			{
				// Wrapping starts only after every note has been parsed, so an exception while
				// parsing adds nothing from this page; the list is still refreshed afterwards.
				ItemWrap.wrap2(i, itemnotess.get(i), items, fragment.pageNo);
			}
			fragment.contentItems.addAll(items);
	   } 
	   catch (Exception e) 
	   {
	   		e.printStackTrace();
	   }
	   fragment.refreshContentList() ;
	}
   
   /**
    * Hands the failure to the base handling unchanged.
    */
   @Override
   	public void onFailure(int status, int errCode, String message, String data)
   	{
       super.onFailure(status, errCode, message, data);
   	}
    
}
