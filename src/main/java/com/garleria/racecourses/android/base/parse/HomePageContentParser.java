/*
 * Turns a home page XML string into one HomePageContent by walking pull-parser events in a single
 * loop. Three flags track which element is open. The Homepage element enables any field reads at
 * all, boxes enables collecting box strings, and ArticleData enables filling one Article. Leaf
 * values are read with nextText and passed through the inherited getParseString, and the box list
 * and article are attached to the content only when their closing tags arrive.
 */
package com.garleria.racecourses.android.base.parse;

import android.util.Log;

import com.garleria.racecourses.android.base.exception.GeneralIOException;
import com.garleria.racecourses.android.base.exception.MalformedXMLException;
import com.garleria.racecourses.android.base.object.Article;
import com.garleria.racecourses.android.base.object.HomePageContent;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HomePageContentParser extends BaseParser {

    public static final String TAG = "HomePageContentParser";
    public String startTag = "";
    public String endTag = "";

    @SuppressWarnings("unused")
    public String text = "";
    public String currentTag = null; // the name of current element


    /**
     * Returns the content built from the last Homepage element in feedString, or null when none
     * appears, since item is only created on that start tag. Leaf elements such as title are read
     * with nextText, which leaves the parser on their closing tag; the loop's next call then steps
     * past it, so the END_TAG case only ever sees container elements.
     */
    public HomePageContent parseContent(String feedString) throws Exception {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(feedString));
            int eventType = xpp.getEventType();
            
            
            String baseTag = "Homepage";

            HomePageContent item = null;
            
            ArrayList<String> boxes = null;
            Article articleData = null;
            
            // A title outside ArticleData, or a box outside boxes, is skipped because the matching
            // flag is still false.
            boolean boxesTag = false;
            boolean articleDataTag = false;      
            boolean itemTag = false;
            
            while (eventType != XmlPullParser.END_DOCUMENT) {
                
                switch( eventType )
                {
                    case XmlPullParser.START_TAG :
                        
                        
                        // <Homepage>
                        startTag = xpp.getName();
                        if (startTag != null) {
                            if(startTag.equals(baseTag)) {
                                // No else follows, so the itemTag check below runs on this same
                                // event; the Homepage name matches none of the inner tags, so
                                // nothing more happens for it.
                                itemTag = true;
                                item = new HomePageContent();
                            } if(itemTag) {
                                if(startTag.equals("headertext")) {
                                    // <headertext>
                                    item.setHeadertext(getParseString(xpp.nextText()));                  
                                } else if (startTag.equals("boxes")) {
                                    boxes = new ArrayList<String>();
                                    boxesTag = true;
                                } else if (startTag.equals("ArticleData")) {
                                    articleData = new Article();
                                    articleDataTag = true;
                                }
                                // Placed after the chain above so that box children, which have no
                                // branch of their own there, are caught once boxesTag is set.
                                if(boxesTag) {
                                    if(startTag.equals("box")) {
                                        boxes.add(getParseString(xpp.nextText()));
                                        
                                    }
                                }
                                if(articleDataTag) {
                                    // <title>
                                    if(startTag.equals("title")) {
                                        articleData.setTitle(getParseString(xpp.nextText()));
                                        
                                    // <subtitle>
                                    } else if(startTag.equals("subtitle")) {
                                        articleData.setSubTitle(getParseString(xpp.nextText()));
                                        
                                    // <body>
                                    } else if(startTag.equals("body")) {
                                        articleData.setPageContent(getParseString(xpp.nextText()));
                                        
                                    // <image>
                                    } else if(startTag.equals("image")) {
                                        articleData.setImage(getParseString(xpp.nextText()));
                                        try {
                                            // Derives the thumbnail path by inserting thumb_ after
                                            // uploads/, e.g. img/uploads/a.jpg becomes
                                            // img/uploads/thumb_a.jpg. An image path without
                                            // uploads/ is used unchanged as its own thumbnail. If
                                            // getImage returns null this call throws, which is
                                            // only logged, so the parse goes on.
                                            String thumb = articleData.getImage().replaceAll("uploads/", "uploads/thumb_");
                                            if (thumb != null) {
                                                articleData.setThumbnail(thumb);
                                            }
                                        } catch (Exception e) {
                                            Log.e(TAG, "Error formatting thumbnail link: " + e.toString());
                                        }
                                    // <articledate>
                                    } else if(startTag.equals("articledate")) {                                        
                                        articleData.setDatePublished(getParsedDate(xpp.nextText(), dateFormatStandard));
                                    }
                                    
                                }
                            }
                        }
                        

                    break;
                    
                    case XmlPullParser.END_TAG :
                        
                        // </Homepage>
                        endTag = xpp.getName();
                        if(endTag.equals(baseTag)){
                            itemTag = false;
                        } else if (endTag.equals("boxes")) {
                            boxesTag = false;
                            // Relies on boxes sitting inside Homepage: item is null until that
                            // element opens, and a null item here throws into the general catch,
                            // which logs and rethrows it.
                            item.setBoxes(boxes);
                        } else if (endTag.equals("ArticleData")) {
                            articleDataTag = false;
                            item.setArticle(articleData);
                        }
                        
                        
                        
                        
                    break;
                }
                
                
                // next skips comments and processing instructions, and text events between tags
                // match no case in the switch, so only start and end tags do any work.
                eventType = xpp.next();
                
            }
            return item;
            
        } catch (XmlPullParserException e) {
            Log.e(TAG, "XmlPullParserException Error: " + e.getMessage());
            // Parser failures surface as MalformedXMLException and read failures as
            // GeneralIOException; these leave the method directly, because one catch clause does
            // not catch what a sibling clause throws.
            throw new MalformedXMLException(e);

        } catch (IOException e) {
            Log.e(TAG, "IOException Error: " + e.getMessage());
            throw new GeneralIOException(e);
            
        } catch (Exception e) {
            Log.e(TAG, "General Error: " + e.getMessage());
            throw e;
        }
    }

}
