/*
 * Holds the element names of an XML weather feed, plus static helpers that turn raw feed text into
 * dates, numbers, strings and booleans. Each conversion helper catches its own failure, logs it
 * under TAG and returns a fallback: the current time, 0, an empty string or false. Callers
 * therefore never see a parse exception from these helpers. Creating an instance fills the static
 * TAGS_GET_WEATHER list with the daily weather element names; all readers share that list, and
 * each new instance replaces it.
 */
package com.garleria.racecourses.android.base.parse;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class WeatherParser {

    public static final String TAG = "WeatherParser";
    
    /**
     * The three formats are static and shared by every caller. SimpleDateFormat keeps mutable
     * state, so use from several threads at once needs outside synchronisation.
     */
    public static DateFormat dateFormatStandard = new SimpleDateFormat("yyyy-MM-dd");
    public static DateFormat dateFormatFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Two-digit year: the pattern reads day, month, then a two-digit year, all separated by
     * slashes.
     */
    public static DateFormat dateFormatNews = new SimpleDateFormat("dd/MM/yy");
       
	// parsing tags 
	// ############################################################ //
	public static final String TAG_RESPONSE = "Response";
    
    public static final String TAG_GOING = "Going";
    
    public static final String TAG_DATE = "DateString";
    
    public static final String TAG_HOUR = "Hour";
    
    public static final String TAG_SUNRISE = "Sunrise";
    
    public static final String TAG_SUNSET = "Sunset";
    
    public static final String TAG_GOING_TEXT = "goingtext";
    
    public static final String TAG_GOING_DATE = "goingdate";
    
    public static final String TAG_HOURIMAGE = "HourImage";
    
    public static final String TAG_HOURTIME = "HourTime";
    
    public static final String TAG_HOURLY = "Hourly";
    public static final String TAG_CONDITIONS = "Conditions";
    public static final String TAG_TEMPMINCELSIUS = "TempMinCelsius";
    public static final String TAG_TEMPMINFAHRENHEIT = "TempMinFahrenheit";
    public static final String TAG_TEMPMAXCELSIUS = "TempMaxCelsius";
    public static final String TAG_TEMPMAXFAHRENHEIT = "TempMaxFahrenheit";
    public static final String TAG_RAINCHANCE = "RainChance";
    public static final String ID_TAG = "id";
    public static final String TAG_MAXWINDMPH = "MaxWindMPH";
    public static final String TAG_MAXWINDDIR = "MaxWindDir";
    public static final String TAG_MAXWINDDEG = "MaxWindDeg";
    public static final String TAG_AVEWINDMPH = "AveWindMPH";
    public static final String TAG_AVEWINDDIR = "AveWindDir";
    public static final String TAG_AVEWINDDEG = "AveWindDeg";    
    public static final String TAG_HOURCONDITIONS = "HourConditions";
    public static final String TAG_HOURTEMPCELSIUS = "HourTempCelsius";
    public static final String TAG_HOURTEMPFAHRENHEIT = "HourTempFahrenheit";
    public static final String TAG_HOURWINDMPH = "HourWindMPH";
    public static final String TAG_HOURWINDDIR = "HourWindDir";
    public static final String TAG_HOURWINDDEG = "HourWindDeg";
    public static final String TAG_DAYIMAGE = "DayImage";
    public static final String TAG_NIGHTIMAGE = "NightImage";
    public static final String TAG_IMAGEURL = "ImageURL";
    public static final String TAG_DAYTEXT = "DayText";
    public static final String TAG_NIGHTTEXT = "NightText";
    // ############################################################ //
    
    public static List<String> TAGS_GET_MEETINGS = null;
    
    public static List<String> TAGS_GET_WEATHER = null;

    public WeatherParser() {
        
        // Arrays.asList below replaces this list straight away. The resulting list is fixed-size
        // and backed by weatherArray, so add or remove on TAGS_GET_WEATHER throws
        // UnsupportedOperationException.
        TAGS_GET_WEATHER = new ArrayList<String>();
        
        String[] weatherArray = {TAG_DATE, TAG_CONDITIONS, TAG_RAINCHANCE, TAG_TEMPMAXCELSIUS, TAG_TEMPMAXFAHRENHEIT, 
                TAG_TEMPMINCELSIUS, TAG_TEMPMINFAHRENHEIT, TAG_MAXWINDMPH, TAG_MAXWINDDIR, TAG_MAXWINDDEG, TAG_AVEWINDMPH, 
                TAG_AVEWINDDIR, TAG_AVEWINDDEG, TAG_SUNRISE, TAG_SUNSET, TAG_DAYIMAGE, TAG_DAYTEXT, TAG_NIGHTIMAGE, TAG_NIGHTTEXT};
        
        TAGS_GET_WEATHER = Arrays.asList(weatherArray);
    }
    
    /**
     * Scans every attribute of the current element and returns the value of the one named "id". If
     * several match, the last one wins; if none match, it returns "". When the parser is not on a
     * START_TAG, getAttributeCount returns -1, the loop does not run and the result is "".
     */
    static String getIdTag(XmlPullParser xpp){
        String ret = "";
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            if (xpp.getAttributeName(i) != null) {
                if (xpp.getAttributeName(i).equals(ID_TAG)) {
                    ret = xpp.getAttributeValue(i);
                }
            }
        }
        return ret;
    }
    
    /**
     * DateFormat.parse reads from the start of raw and ignores trailing text, so a full timestamp
     * parsed with dateFormatStandard keeps only the date part. Formats are lenient by default, so
     * month 13 rolls into January of the next year. A null or unparsable raw value returns the
     * current time rather than null, which makes a failed parse indistinguishable from "now".
     */
    public static Date getParsedDate(String raw, DateFormat dateFormat) {
        Date date = new Date();
        try {
            date = dateFormat.parse(raw);
        } catch (Exception e) {
            Log.e(TAG, "Cannot parse Date: " + e.toString());
            date = new Date();
        }
        return date;
    }
    
    /**
     * A null date makes format throw, and the method then returns "".
     */
    public static String getFormattedDate(Date date, DateFormat dateFormat) {
        String ret = "";
        try {
            ret = dateFormat.format(date); 
        } catch (Exception e) {
            Log.e(TAG, "Cannot format Date to String: " + e.toString());
            ret = "";
        }
        return ret;
    }
    
    /**
     * Integer.parseInt does not trim, so "12" gives 12 but " 12", "12.0", an empty string or null
     * all give 0. A real 0 and a failure cannot be told apart.
     */
    public static Integer getParsedInteger(String raw) {
        Integer ret = new Integer(0);
        try {
            ret = Integer.parseInt(raw);
        } catch (Exception e) {
            Log.e(TAG, "Cannot parse Integer: " + e.toString());
            ret = new Integer(0);
        }
        return ret;
    }
  
    /**
     * Only null reaches the catch, so a null raw value becomes "". Any other input comes back with
     * leading and trailing whitespace removed.
     */
    public static String getParseString(String raw) {
        String ret = "";
        try {
            ret = raw.trim();
        } catch (Exception e) {
            Log.e(TAG, "Cannot parse String: " + e.toString());
            ret = "";
        }
        return ret;
    }
    
    /**
     * Float.parseFloat does trim whitespace, so " 1.5 " gives 1.5. Null or non-numeric text gives
     * 0.
     */
    public static Float getParsedFloat(String raw) {
        Float ret = new Float(0);
        try {
            ret = Float.parseFloat(raw);
        } catch (Exception e) {
            Log.e(TAG, "Cannot parse Float: " + e.toString());
            ret = new Float(0);
        }
        return ret;
    }
    
    /**
     * Two independent checks; either one can return true. Numeric text counts as true only when it
     * equals 1, so "01" is true and "2" falls through to the letter check, which fails. Any text
     * equal to y after trimming, in either case, is true, so " Y " is true. Null fails both checks
     * quietly and yields false, as does any other value.
     */
    public static boolean getParsedBoolean(String raw){
        boolean ret = false;
        try{
            int bool = Integer.parseInt(raw);
            if (bool == 1){
                return true;
            }
        }
        catch (Exception e){}
        
        try{
            if (raw.trim().equalsIgnoreCase("y")){
                return true;
            }
        } catch (Exception e){}
        
        return ret;
    }
}
