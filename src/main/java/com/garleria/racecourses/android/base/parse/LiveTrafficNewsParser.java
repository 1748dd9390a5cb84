/*
 * Turns a traffic feed string into a list of LiveTrafficNewsContentItem, one per element whose
 * name is passed in as tag. While inside such an element, known child elements are read with
 * nextText into the current item, and every category child is collected into a list. When the
 * element closes, the categories are attached, image and thumbnail may be overwritten with a fixed
 * file chosen from those categories, and the item is appended to the result. Parser and IO errors
 * are rethrown as the project's own exception types.
 */
package com.garleria.racecourses.android.base.parse;

import android.util.Log;

import com.garleria.racecourses.android.base.exception.GeneralIOException;
import com.garleria.racecourses.android.base.exception.MalformedXMLException;
import com.garleria.racecourses.android.base.object.LiveTrafficNewsContentItem;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LiveTrafficNewsParser extends BaseParser {

    public static final String TAG = "ContentParser";
    public String startTag = "";
    public String endTag = "";

    @SuppressWarnings("unused")
    public String text = "";
    public String currentTag = null; // the name of current element


    /**
     * tag names the per-item element and is compared case-sensitively with getName. Returns an
     * empty list when no such element occurs; on any exception nothing is returned, because every
     * catch rethrows.
     */
    public List<LiveTrafficNewsContentItem> parseContent(String feedString, String tag) throws Exception {
        
        
        int eventType = 0;
        List<LiveTrafficNewsContentItem> items = new ArrayList<LiveTrafficNewsContentItem>();
        List<String> categories = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(feedString));
            eventType = xpp.getEventType();
            

            String baseTag = tag;

            LiveTrafficNewsContentItem item = null;
            boolean itemTag = false; 
            
            while (eventType != XmlPullParser.END_DOCUMENT) {
                
                switch( eventType ) {
                    case XmlPullParser.START_TAG :
                        
                        startTag = xpp.getName();
                        if (startTag != null) {
                            // <Item>
                            if(startTag.equals(baseTag)) {
                                itemTag = true;
                                item = new LiveTrafficNewsContentItem();
                                // A new list per item, so categories from one item never carry
                                // into the next; it is handed to the item only at the closing tag.
                                categories = new ArrayList<String>();
                            } if(itemTag) {
                                // <title>
                                if(startTag.equals("title")) {
                                    item.setTitle(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("description")) {
                                    item.setDescription(getParseString(xpp.nextText()));

                                } else if(startTag.equals("road")) {
                                    item.setRoad(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("region")) {
                                    item.setRegion(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("county")) {
                                    item.setCounty(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("latitude")) {
                                    item.setLatitude(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("longitude")) {
                                    item.setLongitude(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("link")) {
                                    item.setLink(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("category")) {
                                    // category may repeat, so values are appended rather than set;
                                    // any child with a name not listed here is ignored.
                                    categories.add(getParseString(xpp.nextText()));
                                    
                                } else if(startTag.equals("Image")) {
                                    item.setImage(getParseString(xpp.nextText()));

                                    try {
                                        // Inserts thumb_ after uploads/, e.g. news/uploads/x.png
                                        // gives news/uploads/thumb_x.png. If getImage returns null
                                        // the call throws and only a log line results. Both values
                                        // can still be replaced by the category rule at the
                                        // closing tag.
                                        String thumb = item.getImage().replaceAll("uploads/", "uploads/thumb_");
                                        if (thumb != null) {
                                            item.setThumbnail(thumb);
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, "Error formatting thumbnail link: " + e.toString());
                                    }
                                    
                                
                                // <overallStart>
                                } else if(startTag.equals("overallStart")) {                                        
                                        item.setDatePublished(getParsedDate(xpp.nextText(), dateFormatStandard));                                   
                                }

                            }
                            
                            
                        }
                        

                        break;
                    
                    case XmlPullParser.END_TAG :
                        
                        // </Item>
                        endTag = xpp.getName();
                        // Relies on the closing tag pairing with an earlier start: item and
                        // categories are null before the first one, and a null here throws into
                        // the general catch.
                        if(endTag.equals(baseTag)){
                            
                            // image and thumbnail chosen by category
                            item.setCategories(categories);
                            // Each category overwrites image and thumbnail, so the last one
                            // decides: Congestion followed by Roadworks ends on roadworks_35.jpg.
                            // Within one category the checks run in order, so a value containing
                            // both Congestion and Roadworks gives queue_35.jpg. With no categories
                            // the loop is skipped and the values taken from Image stay.
                            for (int i=0;i<categories.size();i++) {
                                if (categories.get(i).contains("Congestion")) {
                                    item.setThumbnail("queue_35.jpg");
                                    item.setImage("queue_35.jpg");
                                } else if (categories.get(i).contains("Resurfacing")) {
                                    item.setThumbnail("roadworks_35.jpg");
                                    item.setImage("roadworks_35.jpg");
                                } else if (categories.get(i).contains("Bridge or Barrier Repair")) {
                                    item.setThumbnail("roadworks_35.jpg");
                                    item.setImage("roadworks_35.jpg");
                                } else if (categories.get(i).contains("Roadworks")) {
                                    item.setThumbnail("roadworks_35.jpg");
                                    item.setImage("roadworks_35.jpg");
                                } else {
                                    item.setThumbnail("incident_35.jpg");
                                    item.setImage("incident_35.jpg");
                                }
                            }

                            // add this made up item to the List of item records
                            items.add(item);
                            
                            // Clearing the flag stops child elements that appear after this item,
                            // outside any base element, from being written into the finished item.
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
        return items;
    }


}
