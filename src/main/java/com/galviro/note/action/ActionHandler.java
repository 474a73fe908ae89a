/*
 * Rewrites custom-scheme urls into the form the inherited SchemeHandler routing expects, and lets
 * that parent match urls and build Intents from the rewritten text. Both matches and createIntent
 * pass urls through normalizeUrl, so the two see the same rewrite. After building, createIntent
 * adds a "url" extra when the chosen target is WebAppActivity.
 */
package com.galviro.note.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.util.CommonUtil;

import java.net.URI;

public class ActionHandler extends SchemeHandler {
   
    public ActionHandler() {
		super();
	}

    public ActionHandler(Context context) {

    }
    
    @Override
    public boolean matches(String url) {
    	
        return super.matches(normalizeUrl(url));
    }

    @Override
    public Intent createIntent(Context context, String url) {

    	Intent intent = super.createIntent(context, normalizeUrl(url));
        
       try {
           ComponentName componentName = intent.getComponent();
           if ( WebAppActivity.class.getName().equals(componentName.getClassName()) ) {
               String urlPattern = "jingu://web?url=";
               intent.putExtra("url", url.replace(urlPattern,""));
           }
        } catch (Exception e) {
        }      
        
        return intent;
    }

 
    /**
     * A type's index in this array becomes the message_index_text value appended for message urls.
     */
    private final String [] messageTypes = new String[]{"push","subscribe","askcode","replycomments"};

    private String normalizeUrl(String url) {
        try {
            // Only urls beginning with "jingu" are rewritten; null and other urls come back
            // unchanged. A url with no host makes getHost null, and the resulting exception is
            // caught below, which also leaves the url as given.
            if ( url != null && url.startsWith("jingu") ) { //处理jingu协议
                URI uri = URI.create(url);
                if (uri.getHost().equalsIgnoreCase("note") && 
                		(uri.getQuery() == null || "".equals(uri.getQuery()))) {
                    url = new URI(uri.getScheme(), "notelist", null, null).toString();
                } else if ( uri.getHost().equalsIgnoreCase("course") &&
                		(uri.getQuery() == null || "".equals(uri.getQuery())) ) {
                	url = new URI(uri.getScheme(), "courselist", null, null).toString();
                } else if (uri.getHost().equalsIgnoreCase("portfolio") ){
                	if ( CommonUtil.isBlank(uri.getQuery()) ) {
                		url = new URI(uri.getScheme(), "portfoliolist", null, null).toString();
                	} else if (! SchemeHandler.ActivityRouter.parseQuery(uri.getQuery()).containsKey("id") ) {
                		url = url.replace("portfolio", "portfoliolist");
                	}
                } else if ( uri.getHost().equalsIgnoreCase("bigname") &&
                		(uri.getQuery() == null || "".equals(uri.getQuery())) ) {
                	url = new URI(uri.getScheme(), "bignamelist", null, null).toString();
                } else if ( uri.getHost().equalsIgnoreCase("questionStock") &&
                		(uri.getQuery() == null || "".equals(uri.getQuery())) ) {
                	url = new URI(uri.getScheme(), "ackstocklist", null, null).toString();
                } else if ( uri.getHost().equalsIgnoreCase("stockrank")) {
                	// Renames the "type" parameter, e.g. "?type=2" becomes "?RankType=2".
                	url = url.replaceAll("([?&])type(?=[=&#]|$)", "$1RankType");
                } else if (  uri.getHost().equalsIgnoreCase("live") &&
                		(uri.getQuery() != null && ! "".equals(uri.getQuery() )) ) {
                	String typeValue = SchemeHandler.ActivityRouter.parseQuery(uri.getQuery()).get("type");
                	if ( typeValue != null ) {
                		int hostEnd = url.indexOf(uri.getHost()) + uri.getHost().length();
                		url = url.substring(0, hostEnd) + typeValue + url.substring(hostEnd);
                	}
                } else if ( uri.getHost().equalsIgnoreCase("message")
                		&& uri.getQuery() != null
                		&& ! "".equals(uri.getQuery()) ) {
                	String typeValue = SchemeHandler.ActivityRouter.parseQuery(uri.getQuery()).get("type");
                	int position = -1;
                	for (int i = 0; i < messageTypes.length; i++) {
						if ( messageTypes[i].equals(typeValue) ) {
							position = i;
							break;
						}
					}
                	if ( position != -1) {
						url = url + "&message_index_text=" + position;
					}
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }
}
