package com.garleria.racecourses.android.chester;

/**
 * Fields are non-static and non-final, so read them through an instance; top-left latitude exceeds
 * bottom-right.
 */
public class Constants {
	
	//coordinates of the top left point of the map.
	public double MAP_TOP_LEFT_LAT = 51.501322; 
	public double MAP_TOP_LEFT_LONG = (-0.087099);
	
	//coordinates of the bottom right point of the map.
	public double MAP_BOTTON_RIGHT_LEFT_LAT = 51.496032;  
	public double MAP_BOTTON_RIGHT_LEFT_LONG = (-0.084939);
	
	//the size in pixels of the map image file.
	public int MAP_HEIGHT_IN_PIXELS = 1116; 
	public int MAP_WIDTH_IN_PIXELS = 2048;
}
