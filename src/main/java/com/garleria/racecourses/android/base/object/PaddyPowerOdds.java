/*
 * Mutable holder for four text values: event id, selection id, price and bet link. Each is kept
 * exactly as given, with no parsing or checks, so the price stays a string. Every field is null
 * until it is set.
 */
package com.garleria.racecourses.android.base.object;

public class PaddyPowerOdds {
	private String eventID;
	private String selID;
	private String price;
	private String betLink;
	
	public PaddyPowerOdds()
	{
		
	}
	public String getEventID()
	{
		return eventID;
	}
	
	public void setEventID(String eventID)
	{
		this.eventID = eventID;
	}
	
	public String getSelID()
	{
		return selID;
	}
	
	public void setSelID(String selID)
	{
		this.selID = selID;
	}
	
	public String getPrice()
	{
		return price;
	}
	
	public void setPrice(String price)
	{
		this.price = price;
	}
	
	public String getBetLink()
	{
		return betLink;
	}
	
	public void setBetLink(String betLink)
	{
		this.betLink = betLink;
	}
}
