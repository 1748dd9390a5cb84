/*
 * Holds a header string, a list of box strings and one Article. Each field is null until its
 * setter runs, and the getters return the stored references rather than copies.
 */
package com.garleria.racecourses.android.base.object;

import java.util.ArrayList;

public class HomePageContent {
	private String headertext;
	private ArrayList<String> boxes;
	private Article article;
	
	public HomePageContent()
	{}
	
	public String getHeadertext()
	{
		return headertext;
	}
	
	public void setHeadertext(String headertext)
	{
		this.headertext = headertext;
	}
	
	public ArrayList<String> getBoxes()
	{
		return boxes;
	}
	
	public void setBoxes(ArrayList<String> boxes)
	{
		this.boxes = boxes;
	}

	public Article getArticle()
	{
		return article;
	}
	
	public void setArticle(Article article)
	{
		this.article = article;
	}
}
