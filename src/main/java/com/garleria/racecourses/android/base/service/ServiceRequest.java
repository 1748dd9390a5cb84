/*
 * Fetches XML feeds over HTTP and turns them into model objects, one static method per feed. Each
 * method either takes a full URL from the caller or fills #...# placeholders in a fixed endpoint
 * template. It passes the URL to NetService.httpRequest and hands the text of the returned buffer
 * to a newly created parser of the matching type. When the buffer is null, most methods return
 * null, but getC4NewsRequest, getBetItemRequest and getInsideTrackItemRequest return the empty
 * object they created first. Every method lets exceptions from the request or the parser pass to
 * the caller unchanged, and no state is shared between calls apart from the log tag.
 */
package com.garleria.racecourses.android.base.service;

import android.util.Log;

import com.garleria.racecourses.android.base.exception.GeneralIOException;
import com.garleria.racecourses.android.base.exception.MalformedXMLException;
import com.garleria.racecourses.android.base.object.Article;
import com.garleria.racecourses.android.base.object.Banner;
import com.garleria.racecourses.android.base.object.BetTypes;
import com.garleria.racecourses.android.base.object.C4Articles;
import com.garleria.racecourses.android.base.object.CategoriesAndPoints;
import com.garleria.racecourses.android.base.object.ContentItem;
import com.garleria.racecourses.android.base.object.Course;
import com.garleria.racecourses.android.base.object.FacebookAlbum;
import com.garleria.racecourses.android.base.object.FacebookImage;
import com.garleria.racecourses.android.base.object.FoodVenueItem;
import com.garleria.racecourses.android.base.object.HomePageContent;
import com.garleria.racecourses.android.base.object.InsideTracks;
import com.garleria.racecourses.android.base.object.KeywordItem;
import com.garleria.racecourses.android.base.object.LiveTrafficNewsContentItem;
import com.garleria.racecourses.android.base.object.Meeting;
import com.garleria.racecourses.android.base.object.Race;
import com.garleria.racecourses.android.base.object.RaceEntry;
import com.garleria.racecourses.android.base.object.Wallpaper;
import com.garleria.racecourses.android.base.object.WeatherGoingDataSet;
import com.garleria.racecourses.android.base.object.YouTubeVideo;
import com.garleria.racecourses.android.base.parse.BannersParser;
import com.garleria.racecourses.android.base.parse.BetItemsContentParser;
import com.garleria.racecourses.android.base.parse.ContentParser;
import com.garleria.racecourses.android.base.parse.FacebookAlbumsParser;
import com.garleria.racecourses.android.base.parse.FacebookImagesParser;
import com.garleria.racecourses.android.base.parse.FoodVenueParser;
import com.garleria.racecourses.android.base.parse.GetC4NewsTypeChromaParser;
import com.garleria.racecourses.android.base.parse.GetCourseParser;
import com.garleria.racecourses.android.base.parse.GetMeetingsParser;
import com.garleria.racecourses.android.base.parse.GetNewsTypeChromaParser;
import com.garleria.racecourses.android.base.parse.GetNewsTypeRUKParser;
import com.garleria.racecourses.android.base.parse.GetRaceDetailsParser;
import com.garleria.racecourses.android.base.parse.GetRaceEntryParser;
import com.garleria.racecourses.android.base.parse.GetVideoParser;
import com.garleria.racecourses.android.base.parse.HomePageContentParser;
import com.garleria.racecourses.android.base.parse.InsideTrackContentParser;
import com.garleria.racecourses.android.base.parse.KeywordParser;
import com.garleria.racecourses.android.base.parse.LiveTrafficNewsParser;
import com.garleria.racecourses.android.base.parse.MapPointsParser;
import com.garleria.racecourses.android.base.parse.WallpapersParser;
import com.garleria.racecourses.android.base.parse.WeatherContentParser;

import java.util.List;

public class ServiceRequest {

    /**
     * Log tag used by the debug output in getRaceDetailsRequest.
     */
    public static String TAG = "ServiceRequest";

    /**
     * Generic content feed: baseTag is handed straight to ContentParser.parseContent together with
     * the response text. Returns null, not an empty list, when the request yields no buffer.
     */
    public static List<ContentItem>  getContentItemRequest(String url, String baseTag)
    throws Exception {

        List<ContentItem> items = null;

        try {            
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	ContentParser parser = new ContentParser();            	
            	items = parser.parseContent(buff.toString(), baseTag);
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }

        return items;
    }    

    public static List<Meeting> getMeetingsRequest(String date) throws Exception {
        // Endpoint template with a single #DATE# placeholder. The fixed trailing path segments are
        // what separate this call from the results and course-filtered calls below.
        String url = "http://racedata.example/v3/x/get_meetings/#DATE#/0/0/1/0/1";
        // replaceAll treats its first argument as a regular expression and its second as
        // replacement text. '#' is literal in both, but a date containing '$' or '\' would be read
        // as a group reference or an escape. The date text is inserted verbatim as one path
        // segment.
        url =  url.replaceAll("#DATE#", date);
        List<Meeting> meetings = null;

        try {
            // A null buffer leaves meetings null, so callers must check for null before iterating.
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	GetMeetingsParser parser = new GetMeetingsParser();
            	meetings = parser.parseMeetings(buff.toString());  
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }
        return meetings;
	}
    
    /**
     * Same flow as getMeetingsRequest(String) but against the ukie endpoint. The same
     * GetMeetingsParser reads the reply, so both endpoints must return the same meetings layout.
     */
    public static List<Meeting> getUKIEMeetingsRequest(String date) throws Exception {
        String url = "http://racedata.example/v3/x/get_meetings_ukie/#DATE#/0/0/1/0/1";
        url =  url.replaceAll("#DATE#", date);
        List<Meeting> meetings = null;

        try {
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	GetMeetingsParser parser = new GetMeetingsParser();
            	meetings = parser.parseMeetings(buff.toString());  
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }
        return meetings;
	}
    
    /**
     * Uses the same meetings endpoint and parser as getMeetingsRequest(String); only the trailing
     * flag segments differ. Results therefore come back as Meeting objects.
     */
    public static List<Meeting> getResultsRequest(String date) throws Exception {
        String url = "http://racedata.example/v3/x/get_meetings/#DATE#/0/0/0/1/0";
        url =  url.replaceAll("#DATE#", date);
        List<Meeting> meetings = null;

        try {
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	GetMeetingsParser parser = new GetMeetingsParser();
            	meetings = parser.parseMeetings(buff.toString());  
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }
        return meetings;
	}
    
    /**
     * Results counterpart of getUKIEMeetingsRequest: ukie endpoint, the results flag segments and
     * GetMeetingsParser.
     */
    public static List<Meeting> getUKIEResultsRequest(String date) throws Exception {
        String url = "http://racedata.example/v3/x/get_meetings_ukie/#DATE#/0/0/0/1/0";
        url =  url.replaceAll("#DATE#", date);
        List<Meeting> meetings = null;

        try {
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	GetMeetingsParser parser = new GetMeetingsParser();
            	meetings = parser.parseMeetings(buff.toString());  
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }
        return meetings;
	}
    
    /**
     * type selects the parser. Exactly 1 uses GetNewsTypeChromaParser; any other value, including
     * 0 or a negative number, uses GetNewsTypeRUKParser. newsUrl is requested exactly as given.
     */
    public static List<Article> getNewsRequest(String newsUrl, int type) throws Exception {
        List<Article> articles = null;
        try {
            String url = newsUrl;
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	if(type == 1){
            		GetNewsTypeChromaParser parser = new GetNewsTypeChromaParser();
                	articles = parser.parseNews(buff.toString());
            	}else{
            		GetNewsTypeRUKParser parser = new GetNewsTypeRUKParser();
                	articles = parser.parseNews(buff.toString());
            	}
            	  
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }
        return articles;
	}
    
    /**
     * Starts from an empty C4Articles, so a null buffer yields that empty object instead of null.
     * Otherwise the object returned by GetC4NewsTypeChromaParser replaces it.
     */
    public static C4Articles getC4NewsRequest(String newsUrl, int type) throws Exception {
        C4Articles c4Articles = new C4Articles();
        String url = "";
        try {
        	url = newsUrl;
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            		GetC4NewsTypeChromaParser parser = new GetC4NewsTypeChromaParser();
            		c4Articles = parser.parseNews(buff.toString());
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }
        return c4Articles;
	}
    
    /**
     * Overload filtered by course: #DATE# is filled first, then #COURSE_ID#. A date text that
     * itself contained #COURSE_ID# would therefore also be replaced by the course id.
     */
    public static List<Meeting> getMeetingsRequest(String date, String courseId) throws Exception {
        String url = "http://racedata.example/v3/x/get_meetings/#DATE#/0/#COURSE_ID#/0/0/0";
        url =  url.replaceAll("#DATE#", date);
        url = url.replaceAll("#COURSE_ID#", courseId);
        
        List<Meeting> meetings = null;

        try {
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	GetMeetingsParser parser = new GetMeetingsParser();
            	meetings = parser.parseMeetings(buff.toString());  
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }
        return meetings;
	}
    
    /**
     * Course-filtered variant of the ukie meetings call. It uses the same placeholder order and
     * GetMeetingsParser as the overload above.
     */
    public static List<Meeting> getC4MeetingsRequest(String date, String courseId) throws Exception {
        String url = "http://racedata.example/v3/x/get_meetings_ukie/#DATE#/0/#COURSE_ID#/0/0/0";
        url =  url.replaceAll("#DATE#", date);
        url = url.replaceAll("#COURSE_ID#", courseId);
        
        List<Meeting> meetings = null;

        try {
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	GetMeetingsParser parser = new GetMeetingsParser();
            	meetings = parser.parseMeetings(buff.toString());  
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }
        return meetings;
	}
    
    public static Race getRaceDetailsRequest(String raceId) throws Exception {
        // #RACE_ID# is the only placeholder; the id text becomes the final path segment.
        String url = "http://racedata.example/v3/x/get_race_details/#RACE_ID#";
        url = url.replaceAll("#RACE_ID#", raceId);
        
        Race race = null;

        try {
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	GetRaceDetailsParser parser = new GetRaceDetailsParser();
                // Writes the whole raw response to the debug log before parsing, so a large reply
                // produces a log entry of the full document.
                Log.d(TAG, "buff = " + buff.toString());
                race = parser.parseRaceDetails(buff.toString());  
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }
        return race;
	}
    
    /**
     * Fills #COURSE_ID# and parses a single Course. With no buffer the result is null, not an
     * empty Course.
     */
    public static Course getCourseRequest(String courseId) throws Exception {
        String url = "http://racedata.example/v3/x/get_courses/#COURSE_ID#";
        url =  url.replaceAll("#COURSE_ID#", courseId);
        Course course = null;

        try {
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	GetCourseParser parser = new GetCourseParser();
            	course = parser.parseCourse(buff.toString()); 
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }
        return course;
	}
    
    /**
     * Fills #RACE_ENTRY_ID# and returns one RaceEntry, or null when httpRequest gives no buffer.
     */
    public static RaceEntry getRaceEntryRequest(String raceEntryId) throws Exception {
        String url = "http://racedata.example/v3/x/get_race_entry/#RACE_ENTRY_ID#";
        
        url =  url.replaceAll("#RACE_ENTRY_ID#", raceEntryId); 
        RaceEntry raceEntry = null;

        try {
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	GetRaceEntryParser parser = new GetRaceEntryParser();
            	raceEntry = parser.parseRaceEntryDetails(buff.toString()); 
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }
        return raceEntry;
	}
    
    /**
     * The caller supplies the complete feed URL, and GetVideoParser turns the reply into a list of
     * YouTubeVideo items.
     */
    public static List<YouTubeVideo> getVideoRequest(String url) throws Exception {
    	
        List<YouTubeVideo> videoList = null;

        try {
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	GetVideoParser parser = new GetVideoParser();
            	videoList = parser.parseVideo(buff.toString()); 
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }
        return videoList;
	}
    
    /**
     * The album list comes from whatever URL the caller passes. FacebookAlbumsParser reads the
     * reply, and the result is null when no buffer returns.
     */
    public static List<FacebookAlbum> getFacebookAlbums(String url) throws Exception {
    	
        List<FacebookAlbum> albums = null;

        try {
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	FacebookAlbumsParser parser = new FacebookAlbumsParser();
            	albums = parser.parseAlbums(buff.toString());
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }
        return albums;
	}
    
    /**
     * Same shape as getFacebookAlbums, but FacebookImagesParser reads the response into
     * FacebookImage items.
     */
    public static List<FacebookImage> getFacebookGallery(String url) throws Exception {
    	
        List<FacebookImage> images = null;

        try {
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	FacebookImagesParser parser = new FacebookImagesParser();
            	images = parser.parseImages(buff.toString());
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }
        return images;
	}
    
    /**
     * A single CategoriesAndPoints object is built from the whole response by MapPointsParser.
     */
    public static CategoriesAndPoints getMapPoints(String url) throws Exception {
    	
        CategoriesAndPoints parsedPoints = null;

        try {
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	MapPointsParser parser = new MapPointsParser();
            	parsedPoints = parser.parsePoints(buff.toString());
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }
        return parsedPoints;
	}
    
    /**
     * BannersParser reads the caller's URL response; the result stays null without a buffer.
     */
    public static List<Banner> getBanners(String url) throws Exception {
    	
        List<Banner> banners = null;

        try {
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	BannersParser parser = new BannersParser();
            	banners = parser.parseBanners(buff.toString());
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }
        return banners;
	}

    public static WeatherGoingDataSet getWeatherItems(String url, int channels) throws Exception {
		WeatherGoingDataSet weatherSet = null;
		// Fixed root element name handed to WeatherContentParser as its header tag, so the parser
		// looks for Day elements in every weather response.
		String responseHeader = "Day";
		try {            
			StringBuffer buff = NetService.httpRequest(url);
			if (buff != null) {
				WeatherContentParser parser = new WeatherContentParser();   
				weatherSet = parser.parseContent(buff.toString(), responseHeader);
			}
		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie) {
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		
		return weatherSet;
		
	}
    
    /**
     * Like getC4NewsRequest, it starts with an empty BetTypes and returns it when no buffer
     * arrives. headerTag and baseTag are forwarded to BetItemsContentParser in that order.
     */
    public static BetTypes getBetItemRequest(String url, String headerTag, String baseTag)
	throws Exception {
		BetTypes betTypes = new BetTypes();
		
		try {            
			StringBuffer buff = NetService.httpRequest(url);
			if (buff != null) {
				BetItemsContentParser parser = new BetItemsContentParser();    
				betTypes = parser.parseContent(buff.toString(),headerTag, baseTag);
			}
		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie) {
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		
		return betTypes;
}

    /**
     * Starts with an empty InsideTracks so that a null buffer still returns a usable object.
     * baseTag goes to InsideTrackContentParser unchanged.
     */
    public static InsideTracks getInsideTrackItemRequest(String url, String baseTag)
	throws Exception {
		InsideTracks insideTracks = new InsideTracks();
		
		try {            
			StringBuffer buff = NetService.httpRequest(url);
			if (buff != null) {
				InsideTrackContentParser parser = new InsideTrackContentParser();    
				insideTracks = parser.parseContent(buff.toString(), baseTag);
			}
		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie) {
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		
		return insideTracks;
}
    
    /**
     * Passes both baseTag and secondaryTag to WallpapersParser, which selects the elements from
     * them. Returns null when no buffer arrives.
     */
    public static List<Wallpaper>  getWallpaperItemRequest(String url, String baseTag, String secondaryTag)
    throws Exception {

        List<Wallpaper> items = null;

        try {            
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	WallpapersParser parser = new WallpapersParser();            	
            	items = parser.parseContent(buff.toString(), baseTag, secondaryTag);
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }

        return items;
    }
    

    
    /**
     * The response text and baseTag go to FoodVenueParser; the result is null when httpRequest
     * returns no buffer.
     */
    public static List<FoodVenueItem>  getFoodVenueItemRequest(String url, String baseTag)
    throws Exception {

        List<FoodVenueItem> items = null;

        try {            
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	FoodVenueParser parser = new FoodVenueParser();            	
            	items = parser.parseContent(buff.toString(), baseTag);
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }

        return items;
    }
    
    /**
     * Same request-then-parse flow with LiveTrafficNewsParser and the caller's baseTag. The list
     * is null when the buffer is missing.
     */
    public static List<LiveTrafficNewsContentItem>  getLiveTrafficNewsRequest(String url, String baseTag)
    throws Exception {

        List<LiveTrafficNewsContentItem> items = null;

        try {            
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	LiveTrafficNewsParser parser = new LiveTrafficNewsParser();            	
            	items = parser.parseContent(buff.toString(), baseTag);
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }

        return items;
    }
    
    /**
     * KeywordParser reads the response under baseTag, and the method returns its list or null.
     */
    public static List<KeywordItem>  getKeywordsRequest(String url, String baseTag)
    throws Exception {

        List<KeywordItem> items = null;

        try {            
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	KeywordParser parser = new KeywordParser();            	
            	items = parser.parseContent(buff.toString(), baseTag);
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }

        return items;
    }
    
    /**
     * Unlike the other content calls, this one takes no tag: HomePageContentParser receives only
     * the response text and builds one HomePageContent, or the method returns null without a
     * buffer.
     */
    public static HomePageContent  getHomePageContentRequest(String url)
    throws Exception {

        HomePageContent content = null;

        try {            
            StringBuffer buff = NetService.httpRequest(url);
            if (buff != null) {
            	HomePageContentParser parser = new HomePageContentParser();            	
            	content = parser.parseContent(buff.toString());
            }
        } catch (MalformedXMLException me) {
            throw me;
        } catch (GeneralIOException ie) {
            throw ie;
        } catch (Exception e) {
            throw e;
        }

        return content;
    }
}
