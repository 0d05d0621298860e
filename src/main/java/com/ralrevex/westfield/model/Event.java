/*
 * An event tied to a center, with its dates held as text; isObsolete tells whether the removal
 * date has passed at a given moment, parsing removalDate on each call.
 */
package com.ralrevex.westfield.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Event {
	
	private String center;
	private String headline;
	private String publishDate;
	private String removalDate;
	private String article;
	
	public void setCenter(String center){
		this.center = center;
	}
	
	public void setHeadline(String headline){
		this.headline = headline;
	}
	
	public void setPublishDate(String publishDate){
		this.publishDate = publishDate;
	}
	
	public void setRemovalDate(String removalDate){
		this.removalDate = removalDate;
	}
	
	public void setArticle(String article){
		this.article = article;
	}
	
	public String getCenter(){
		return center;
	}
	
	public String getHeadline(){
		return headline;
	}
	
	public String getPublishDate(){
		return publishDate;
	}
	
	public String getRemovalDate(){
		return removalDate;
	}
	
	public String getArticle(){
		return article;
	}
	
	public boolean isObsolete(Date currentDate){
		// The format is built on each call, so no SimpleDateFormat instance is shared between
		// threads.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
		boolean result = false;
		try {
			Date expirationDate = dateFormat.parse(removalDate);
			// The comparison is strict, so at exactly the removal moment the event still counts as
			// current.
			if (currentDate.getTime() > expirationDate.getTime()){
				result = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			// An unparsable removal date makes the event count as current, so it is kept rather
			// than dropped.
			result = false;
		};
		
		return result;
	}
}
