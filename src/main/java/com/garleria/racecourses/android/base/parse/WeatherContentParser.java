/*
 * Turns a weather feed string into a WeatherGoingDataSet holding going fields and a list of daily
 * forecast items. goingdate and goingtext are read wherever they appear. Daily fields are read
 * only inside the element named by tag, and hourly fields only inside an Hour element within it.
 * Hourly items gather into a list that the current day item holds, and that list is replaced with
 * a fresh one when the day closes, so each day keeps its own hours. The data set receives its
 * items only after the whole document has been walked without error.
 */
package com.garleria.racecourses.android.base.parse;

import android.util.Log;

import com.garleria.racecourses.android.base.exception.GeneralIOException;
import com.garleria.racecourses.android.base.exception.MalformedXMLException;
import com.garleria.racecourses.android.base.object.WeatherDailyForecastItem;
import com.garleria.racecourses.android.base.object.WeatherGoingDataSet;
import com.garleria.racecourses.android.base.object.WeatherHourlyForecastItem;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class WeatherContentParser extends WeatherParser{

    public static final String TAG = "WeatherContentParser";
    public String startTag = "";
    public String endTag = "";

    @SuppressWarnings("unused")
    public String text = "";
    public String currentTag = null; // the name of current element


    /**
     * tag names the per-day element and is matched case-sensitively. On success the result is
     * never null, since ds is created before the loop; with no day elements its item list is
     * empty. Any exception is rethrown, so no partial data set is returned.
     */
    public WeatherGoingDataSet parseContent(String feedString, String tag) throws Exception {
        
        
        int eventType = 0;
        // Days in document order; attached to ds only after the loop finishes.
        List<WeatherDailyForecastItem> items = new LinkedList<WeatherDailyForecastItem>();
        // Holds the hours of the day currently open; swapped for a new list each time a day
        // closes.
        ArrayList<WeatherHourlyForecastItem> hourlyForecast = new ArrayList<WeatherHourlyForecastItem>();
        
        WeatherDailyForecastItem item = null;
        WeatherHourlyForecastItem hourlyForecastItem = null;

        WeatherGoingDataSet ds = null;
        
        String baseTag = tag;
        String hourTag = "Hour";
        boolean itemTag = false;
        boolean hourTagElement = false;
        
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName returns the local name, so the comparisons below ignore
            // any prefix.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(feedString));
            eventType = xpp.getEventType();
            ds = new WeatherGoingDataSet();
            
            
            while (eventType != XmlPullParser.END_DOCUMENT) {
                
                
                switch( eventType ) {
                    case XmlPullParser.START_TAG :
                        
                        startTag = xpp.getName();
                        if (startTag != null) {
                            
                            // These checks are outside the itemTag gate, so the two fields are
                            // taken from anywhere in the document, and a later occurrence
                            // overwrites an earlier one.
                            if(startTag.equals("goingdate")) {
                                ds.setGoingDate(getParseString(xpp.nextText()));
    
                            } else if(startTag.equals("goingtext")) {
                                ds.setGoingText(getParseString(xpp.nextText()));
                                
                            }                           
                            
                            // <Item>
                            if(startTag.equals(baseTag)) {
                                // Starts a new day; the itemTag check that follows on this same
                                // event then matches none of the field names for the day tag
                                // itself.
                                itemTag = true;
                                item = new WeatherDailyForecastItem();
                            } if(itemTag) {
                                
                                // <ImageURL>
                                if(startTag.equals("ImageURL")) {
                                    // Each day field is stored as the string returned by the
                                    // inherited getParseString; none is converted to a number
                                    // here.
                                    item.setImageURL(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("DateString")) {
                                    item.setDateString(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("Conditions")) {
                                    item.setConditions(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("RainChance")) {
                                    item.setRainChance(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("TempMaxCelsius")) {
                                    item.setTempMaxCelsius(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("TempMaxFahrenheit")) {
                                    item.setTempMaxFahrenheit(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("TempMinCelsius")) {
                                    item.setTempMinCelsius(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("TempMinFahrenheit")) {
                                    item.setTempMinFahrenheit(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("MaxWindMPH")) {
                                    item.setMaxWindMPH(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("MaxWindDir")) {
                                    item.setMaxWindDir(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("MaxWindDeg")) {
                                    item.setMaxWindDeg(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("AveWindMPH")) {
                                    item.setAveWindMPH(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("AveWindDir")) {
                                    item.setAveWindDir(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("AveWindDeg")) {
                                    item.setAveWindDeg(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("Sunrise")) {
                                    item.setSunrise(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("Sunset")) {
                                    item.setSunset(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("DayImage")) {
                                    item.setDayImage(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("DayText")) {
                                    item.setDayText(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("NightImage")) {
                                    item.setNightImage(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("NightText")) {
                                    item.setNightText(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals(hourTag)) {
                                    // Opens a new hourly item; its children arrive on later events
                                    // and are matched by the block below, because hourTagElement
                                    // stays true until the Hour closes.
                                    hourTagElement = true;
                                    hourlyForecastItem = new WeatherHourlyForecastItem();
                                }

                                // Sits outside the day-field chain so hourly child names, which
                                // have no branch there, still reach these checks.
                                if(hourTagElement) {
                                    if(startTag.equals("HourTime")) {
                                        hourlyForecastItem.setHourTime(getParseString(xpp.nextText()));
                                        
                                    } else if(startTag.equals("HourImage")) {
                                        hourlyForecastItem.setHourImage(getParseString(xpp.nextText()));
                                        
                                    } else if(startTag.equals("HourConditions")) {
                                        hourlyForecastItem.setHourConditions(getParseString(xpp.nextText()));
                                        
                                    } else if(startTag.equals("HourTempCelsius")) {
                                        hourlyForecastItem.setHourTempCelsius(getParseString(xpp.nextText()));
                                        
                                    } else if(startTag.equals("HourTempFahrenheit")) {
                                        hourlyForecastItem.setHourTempFahrenheit(getParseString(xpp.nextText()));
                                        
                                    } else if(startTag.equals("HourWindMPH")) {
                                        hourlyForecastItem.setHourWindMPH(getParseString(xpp.nextText()));
                                        
                                    } else if(startTag.equals("HourWindDir")) {
                                        hourlyForecastItem.setHourWindDir(getParseString(xpp.nextText()));
                                        
                                    } else if(startTag.equals("HourWindDeg")) {
                                        hourlyForecastItem.setHourWindDeg(getParseString(xpp.nextText()));
                                        
                                    }
                                }
                            }
                          
                        } 
                        
                        

                        break;
                    
                    case XmlPullParser.END_TAG :
                        
                        // </Item>
                        endTag = xpp.getName();

                        
                        // Checked before the day's closing tag, since an Hour closes inside its
                        // day. Hour is expected inside a day element: item is null before the
                        // first day opens, and a null here throws into the general catch.
                        if(endTag.equals(hourTag)) {
                            // </Hour>
                            
                            hourlyForecast.add(hourlyForecastItem);
                            
                            hourTagElement = false;

                            // Sets the same list object again on each Hour close, so a day with
                            // three Hour elements ends up holding one list of three, in document
                            // order. A day with no Hour element is never given a list by this
                            // method.
                            item.setWeatherHourlyForecastItem(hourlyForecast);

                        }
                        
                        if(endTag.equals(baseTag)){
                            
                            // add this made up item to the List of item records
                            items.add(item);
                            // A fresh list, so the next day's hours are not appended to the list
                            // the finished day already holds; days of three and two hours get
                            // lists of three and two.
                            hourlyForecast = new ArrayList<WeatherHourlyForecastItem>
                            ();
                            hourlyForecast.clear();
                            
                            // Clearing the flag stops fields that appear outside any day from
                            // being written into the finished day.
                            itemTag = false;
                        }
                        
                        
                        
                        
                    break;
                }

                // next skips comments and processing instructions, and text events match no case
                // in the switch.
                eventType = xpp.next();
                
            }

            
        } catch (XmlPullParserException e) {
            Log.e(TAG, "XmlPullParserException Error: " + e.getMessage());
            // Parser failures become MalformedXMLException and read failures GeneralIOException;
            // the last catch logs anything else and rethrows it unchanged.
            throw new MalformedXMLException(e);

        } catch (IOException e) {
            Log.e(TAG, "IOException Error: " + e.getMessage());
            throw new GeneralIOException(e);
            
        } catch (Exception e) {
            Log.e(TAG, "General Error: " + e.getMessage());
            throw e;
        }
        // Reached only when the loop completes, since every catch rethrows; the days are attached
        // in the order they were read.
        ds.setItems(items);
        return ds;
    }


}
