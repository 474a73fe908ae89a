/*
 * Parses a JSON array of answered questions from a search into Question objects, appends them to
 * the fragment's questionItems and refreshes that list. Page 1 clears the list first, and a null
 * keywords value skips everything.
 */
package com.galviro.note.fragment;

import com.galviro.note.entity.search.Question;
import com.galviro.note.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class QuestionListCallback extends HttpCallback
{
	final SearchFragment fragment ;
	
	QuestionListCallback(SearchFragment searchFragment)
	{
		super() ;
		this.fragment =searchFragment ;
	}
	
	@Override
	public void onSuccess(Object result) 
	{
		JSONArray data = (JSONArray) result;
		parseQuestions(data);
	}
	
	
	public void parseQuestions(JSONArray data)
    {
		if (fragment.keywords == null)
		{
			return;
		}
		if (fragment.pageNo == 1) 
		{
			fragment.questionItems.clear();
		}
		try
		{
			List<Question> itemquestionss = new ArrayList<Question>();
   			for (int i = 0; i < data.length(); i++)
   			{
   				JSONObject r = data.optJSONObject(i);
   				Question n = new Question();
   				n.listType = 4;
   	    	    // The answerer's icon, time, id and name fill the user fields, and the question
   	    	    // text fills title.
   	    	    n.user_ico = r.optString("answer_ico");
   				n.create_time = r.optString("answer_time");
   				n.userid = r.optString("answer_userid");
   				n.audio_length = r.optString("question_answer_length");
   				n.user_name = r.optString("answer_username");
   				n.user_title = r.optString("user_title");
   				n.title = r.optString("question_content"); 
   				n.user_profiles = r.optString("answer_profiles");
   				n.read_perm = r.optInt("read_perm");
   				n.value = r.optInt("listen_price");
   				n.readnum = r.optInt("listener_num");
   				n.satifynum = r.optInt("satisfied_nums");
   				// String form of the parsed price; optInt yields 0 when listen_price is missing or
   				// not a number, so the text is then "0".
   				n.listen_price = n.value + "";
   				n.questionid = r.optString("questionid");
   				// The question id doubles as the content id.
   				n.contentid = n.questionid ;
   				itemquestionss.add(n);
   			}
   			fragment.questionItems.addAll(itemquestionss);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		fragment.refreshQuestionList();
    	
    }
}
