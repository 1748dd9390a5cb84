/*
 * Builds one RaceEntry object graph from an XML string in a single forward pass of a pull parser.
 * A container element's start tag creates a fresh model object and raises a matching in-section
 * flag. A leaf element's start tag is then routed by the first raised flag, in a fixed priority
 * order, and its text is read at once with nextText. A container's end tag attaches the finished
 * object to its parent and lowers the flag: summaries and races go into lists, details onto the
 * horse, and the main parts onto the RaceEntry. The tag-name fields and the date format are
 * instance state shared by every call.
 */
package com.garleria.racecourses.android.base.parse;

import android.util.Log;

import com.garleria.racecourses.android.base.exception.GeneralIOException;
import com.garleria.racecourses.android.base.exception.MalformedXMLException;
import com.garleria.racecourses.android.base.object.Breeding;
import com.garleria.racecourses.android.base.object.Expectation;
import com.garleria.racecourses.android.base.object.FormSummary;
import com.garleria.racecourses.android.base.object.Horse;
import com.garleria.racecourses.android.base.object.HorseDetails;
import com.garleria.racecourses.android.base.object.Jockey;
import com.garleria.racecourses.android.base.object.Owner;
import com.garleria.racecourses.android.base.object.PaddyPowerOdds;
import com.garleria.racecourses.android.base.object.Predictor;
import com.garleria.racecourses.android.base.object.RaceEntry;
import com.garleria.racecourses.android.base.object.RecentForm;
import com.garleria.racecourses.android.base.object.RecentFormRace;
import com.garleria.racecourses.android.base.object.Result;
import com.garleria.racecourses.android.base.object.Trainer;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Relies on TAGS_GET_RACE_ENTRY and getIdTag, which are used here but not declared in this class.
 */
public class GetRaceEntryParser extends BaseParser {
	
	public static final String TAG = "GetRaceEntryParser";
	/**
	 * Holds the name of the most recent start tag. It is overwritten on every start event and
	 * keeps the last name after parsing returns.
	 */
	public String startTag = "";
	/**
	 * Holds the name of the most recent end tag seen by the loop. Leaf end tags never reach the
	 * loop, so only container names are stored here.
	 */
	public String endTag = "";
	public String text = "";
	/**
	 * Holds the name of the tag being handled, used to route leaf text. It is null between handled
	 * tags and non-null only while a listed start tag is being processed.
	 */
	public String currentTag = null;
	/**
	 * Parses recent-form race dates, which need both date and time parts, using the default time
	 * zone and locale. SimpleDateFormat keeps mutable state, so every call on this parser instance
	 * shares one formatter.
	 */
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Returns the RaceEntry built from the input, or null when no RaceEntry start tag is seen.
	 * Each element kind has one local "current" object, so a repeated element replaces the earlier
	 * one. For example, with two Jockey elements, only the second jockey is attached when
	 * RaceEntry closes.
	 */
	public RaceEntry parseRaceEntryDetails(String inputString) throws Exception {
		RaceEntry raceEntry = null;
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // The parser is namespace aware, so getName returns local names and the string
            // comparisons below see tag names without prefixes.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(inputString));

            // There is one flag per section, set at its start tag and cleared at its end tag.
            // RaceEntry and RecentForm have no flag, so their direct children are routed by the
            // other flags or by the top-level checks.
            boolean inResult = false, inHorse = false, inHorseDetails = false, inBreeding = false, inFormSummary = false, inGoingSummary = false, inJockey = false, inTrainer = false, inOwner = false, inExpectation = false, inPredictor = false, inRecentFormRace = false, inPaddyPower = false;
            int eventType = xpp.getEventType();
            Result result = null;
           	Horse horse = null;
           	HorseDetails horseDetails = null;
           	Breeding breeding = null;
           	RecentForm recentForm = null;
           	Expectation expectation = null;
           	Predictor predictor = null;
           	// Horse, Jockey and Trainer share one formSummaryList variable, and each of their
           	// start tags replaces it with a new empty list. FormSummary end tags then append to
           	// the list of whichever owner opened last. goingSummaryList is renewed only by Horse.
           	List<FormSummary> formSummaryList = new LinkedList<FormSummary>(), goingSummaryList = new LinkedList<FormSummary>();
            Jockey jockey = null;
            Trainer trainer = null;
            Owner owner = null;
            FormSummary formSummary = null, goingSummary = null;
            List<RecentFormRace> recentFormRaceList = new LinkedList<RecentFormRace>();
            RecentFormRace recentFormRace = null;
            PaddyPowerOdds paddyPowerOdds = null;
            
            // Each nextText call below moves the parser onto the leaf's END_TAG, and next() at the
            // bottom steps past it. As a result, leaf end tags never reach the end-tag branch;
            // only container end tags do.
            while (eventType != XmlPullParser.END_DOCUMENT) {
            	
                if (eventType == XmlPullParser.START_TAG) {
                    startTag = xpp.getName();
                    // Reset on every start tag and set again only for listed tags, so the equals
                    // calls below never run on null.
                    currentTag = null;
                    
                    // only parse tags we are interested in
                    if (TAGS_GET_RACE_ENTRY.contains(startTag)) {
                    	// A tag missing from TAGS_GET_RACE_ENTRY skips this whole block, so its
                    	// text is never read. A listed tag goes first through the container checks
                    	// and then through the leaf routing further down.
                    	currentTag = startTag;
                    	
                    	if (startTag.equals("RaceEntry")) {
                    		raceEntry = new RaceEntry();
                    		// Creates a RaceEntry and stores the id that getIdTag returns for this
                    		// start tag. A second RaceEntry start tag would replace the object
                    		// that is returned.
                    		raceEntry.setId(getIdTag(xpp));
                    	} else if (startTag.equals("Result")) {
                    		currentTag = "Result";
                    		result = new Result();
                    		inResult = true;
                    	} else if (startTag.equals("Horse") && horse == null) {
                    		// horse
                    		currentTag = "Horse";
                    		// The horse == null test means only the first Horse start tag builds a
                    		// horse. A later Horse start tag matches no branch, so the existing
                    		// horse, its lists and inHorse stay as they are.
                    		horse = new Horse();
                    		// Gives this horse fresh summary lists. They reach the horse only when
                    		// its end tag calls the setters.
                    		formSummaryList = new LinkedList<FormSummary>();
                    		goingSummaryList = new LinkedList<FormSummary>();
                    		inHorse = true;
                    		horse.setId(getIdTag(xpp));
                    	} else if (startTag.equals("Jockey")) {
                    		// jockey
                    		currentTag = "Jockey";
                    		jockey = new Jockey();
                    		// Replaces formSummaryList, so summaries read from here until the
                    		// Jockey end tag belong to the jockey. The horse keeps its own list
                    		// only if the Horse end tag has already handed it over.
                    		formSummaryList = new LinkedList<FormSummary>();
                    		inJockey = true;
                    		jockey.setId(getIdTag(xpp));
                    	} else if (startTag.equals("Trainer")) {
                    		// trainer
                    		currentTag = "Trainer";
                    		trainer = new Trainer();
                    		formSummaryList = new LinkedList<FormSummary>();
                    		inTrainer = true;
                    		trainer.setId(getIdTag(xpp));
                    	} else if (startTag.equals("PaddyPowerOdds")) {
                    		// paddy power
                    		paddyPowerOdds = new PaddyPowerOdds();
                    		// currentTag already equals "PaddyPowerOdds" from the assignment
                    		// above, so no separate assignment is needed here.
                    		inPaddyPower = true;
                    	} else if (startTag.equals("Owner")) {
                    		// owner
                    		currentTag = "Owner";
                    		owner = new Owner();
                    		inOwner = true;
                    	} else if (startTag.equals("HorseDetails")) {
                    		// horse details
                    		currentTag = "HorseDetails";
                    		horseDetails = new HorseDetails();
                    		inHorseDetails = true;
                    	} else if (startTag.equals("Expectation")) {
                    		// expectation
                    		currentTag = "Expectation";
                    		expectation = new Expectation();
                    		inExpectation = true;
                    	} else if (startTag.equals("Predictor")) {
                    		// predictor
                    		currentTag = "Predictor";
                    		predictor = new Predictor();
                    		inPredictor = true;
                    	} else if (startTag.equals("Breeding")) {
                    		// breeding
                    		currentTag = "Breeding";
                    		breeding = new Breeding();
                    		inBreeding = true;
                    	} else if (startTag.equals("FormSummary")) {
                    		currentTag = "FormSummary";
                    		formSummary = new FormSummary();
                    		inFormSummary = true;
                    	} else if (startTag.equals("GoingSummary")) {
                    		currentTag = "FormSummary";
                    		goingSummary = new FormSummary();
                    		inGoingSummary = true;
                    	} else if (startTag.equals("RecentForm")) {
                    		currentTag = "RecentForm";
                    		recentForm = new RecentForm();
                    		// Each RecentForm element starts a new race list. Race end tags fill
                    		// it, and the RecentForm end tag attaches it.
                    		recentFormRaceList = new LinkedList<RecentFormRace>();
                    	} else if (startTag.equals("Race")) {
                    		currentTag = "Race";
                    		// Each Race element produces one RecentFormRace, which is appended to
                    		// the list when its end tag arrives.
                    		recentFormRace = new RecentFormRace();
                    		inRecentFormRace = true;
                    	}
                    	
                    	// read the element's text directly from its start tag
                    	if (inFormSummary) {
                    		// The flags are tested in a fixed order and only the first raised one
                    		// is used. For example, inside a Jockey's FormSummary both
                    		// inFormSummary and inJockey are true, so a Starts tag goes to
                    		// formSummary. A leaf that the winning section does not list is
                    		// ignored, even if an outer section lists it.
                    		if (currentTag.equals("Year"))
                    			formSummary.setYear(xpp.nextText());
                    		else if (currentTag.equals("Type"))
                    			formSummary.setType(xpp.nextText());
                    		else if (currentTag.equals("Starts"))
                    			formSummary.setStarts(xpp.nextText());
                    		else if (currentTag.equals("Wins"))
                    			formSummary.setWins(xpp.nextText());
                    		else if (currentTag.equals("Seconds"))
                    			formSummary.setSeconds(xpp.nextText());
                    		else if (currentTag.equals("Thirds"))
                    			formSummary.setThirds(xpp.nextText());
                    		else if (currentTag.equals("Earnings"))
                    			formSummary.setEarnings(xpp.nextText());
                    	} else if (inGoingSummary) {
                    		if (currentTag.equals("Going"))
                    			goingSummary.setGoing(xpp.nextText());
                    		else if (currentTag.equals("Starts"))
                    			goingSummary.setStarts(xpp.nextText());
                    		else if (currentTag.equals("Wins"))
                    			goingSummary.setWins(xpp.nextText());
                    		else if (currentTag.equals("Seconds"))
                    			goingSummary.setSeconds(xpp.nextText());
                    		else if (currentTag.equals("Thirds"))
                    			goingSummary.setThirds(xpp.nextText());
                    	}  else if (inRecentFormRace) {
                    		// nextText runs before parse, so the parser has moved past the element
                    		// even when the date is rejected. A value without the time part
                    		// throws, is logged, and the race keeps no date; the loop then carries
                    		// on normally.
                    		if (currentTag.equals("Date")) {
                    			try {
                    				recentFormRace.setDate(df.parse(xpp.nextText()));
                    			} catch (Exception e) {
                    				Log.e(TAG, "Error parsing recent form date: "+e.toString());
                    			}
                    		}
                    		else if (currentTag.equals("TrackType")) {
                    			String trackType = xpp.nextText();
                    			// Only the exact value "Polytrack" is shortened to "Poly". Every
                    			// other track type, including different capitalisation, is stored
                    			// unchanged.
                    			if (trackType != null && trackType.equals("Polytrack"))
                    				trackType = "Poly";
                    			recentFormRace.setTrackType(trackType);
                    		}
                    		else if (currentTag.equals("RaceType"))
                    			recentFormRace.setRaceType(xpp.nextText());
                    		else if (currentTag.equals("Going"))
                    			recentFormRace.setGoing(xpp.nextText());
                    		else if (currentTag.equals("Class"))
                    			recentFormRace.setClassType(xpp.nextText());
                    		else if (currentTag.equals("DistanceText"))
                    			recentFormRace.setDistanceText(xpp.nextText());
                    		else if (currentTag.equals("Course"))
                    			recentFormRace.setCourseName(xpp.nextText());
                    		else if (currentTag.equals("ShortName"))
                    			recentFormRace.setCourseAbbr(xpp.nextText());
                    		else if (currentTag.equals("SP"))
                    			recentFormRace.setHorseSp(xpp.nextText());
                    		else if (currentTag.equals("Position"))
                    			recentFormRace.setHorsePosition(xpp.nextText());
                    	} else if (inTrainer) {
                    		// The flag order settles which owner a Name tag goes to: Trainer
                    		// first, then Jockey, then Owner, and Horse last.
                    		if (currentTag.equals("Name"))
                    			trainer.setName(xpp.nextText());
                    		else if (currentTag.equals("CountryCode"))
                    			trainer.setCountryCode(xpp.nextText());
                    	} else if (inJockey) {
                    		if (currentTag.equals("Name"))
                    			jockey.setName(xpp.nextText());
                    	} else if (inOwner) {
                    		if (currentTag.equals("Name"))
                    			owner.setName(xpp.nextText());
                    	} else if (inBreeding) {
                    		if (currentTag.equals("DamName"))
                    			breeding.setDamName(xpp.nextText());
                    		else if (currentTag.equals("DamBred"))
                    			breeding.setDamBred(xpp.nextText());
                    		else if (currentTag.equals("SireName"))
                    			breeding.setSireName(xpp.nextText());
                    		else if (currentTag.equals("SireBred"))
                    			breeding.setSireBred(xpp.nextText());
                    		else if (currentTag.equals("DamSireName"))
                    			breeding.setDamSireName(xpp.nextText());
                    		else if (currentTag.equals("DamSireBred"))
                    			breeding.setDamSireBred(xpp.nextText());
                    	} else if (inHorseDetails) {
                    		// HorseDetails is tested before Horse, so a Name inside HorseDetails
                    		// matches none of these tags and is dropped instead of being set on
                    		// the horse.
                    		if (currentTag.equals("Bred"))
                    			horseDetails.setBred(xpp.nextText());
                    		else if (currentTag.equals("ShortForm"))
                    			horseDetails.setShortForm(xpp.nextText());
                    		else if (currentTag.equals("OfficialRating"))
                    			horseDetails.setOfficialRating(xpp.nextText());
                    		else if (currentTag.equals("Age"))
                    			horseDetails.setAge(xpp.nextText());
                    		else if (currentTag.equals("Weight"))
                    			horseDetails.setWeight(xpp.nextText());
                    		else if (currentTag.equals("Sex"))
                    			horseDetails.setSex(xpp.nextText());
                    		else if (currentTag.equals("iScore"))
                    			horseDetails.setiScore(xpp.nextText());
                    	} else if (inHorse) {
	                    	if (currentTag.equals("Name")) {
	                    		horse.setName(xpp.nextText());
	                    	} else if (currentTag.equals("Snapshot")) {
	                    		horse.setSnapshot(xpp.nextText());
	                    	}
                    	} else if (inPredictor) {
	                    	// Predictor is tested before Expectation, so a Predictor nested in an
	                    	// Expectation receives its own Position tags.
	                    	if (currentTag.equals("PositionGoing")) {
	                    		predictor.setPositionGoing(xpp.nextText());
	                    	} else if (currentTag.equals("PositionJockey")) {
	                    		predictor.setPositionJockey(xpp.nextText());
	                    	} else if (currentTag.equals("PositionPlace")) {
	                    		predictor.setPositionPlace(xpp.nextText());
	                    	} else if (currentTag.equals("PositionWin")) {
	                    		predictor.setPositionWin(xpp.nextText());
	                    	}
                    	} else if (inExpectation) {
	                    	if (currentTag.equals("LatestPriceNumerator")) {
	                    		expectation.setLatestPriceNumerator(xpp.nextText());
	                    	} else if (currentTag.equals("LatestPriceDenominator")) {
	                    		expectation.setLatestPriceDenominator(xpp.nextText());
	                    	} else if (currentTag.equals("IsFavourite")) {
	                    		expectation.setIsFavourite(xpp.nextText());
	                    	}
                    	} else if (inPaddyPower) {
	                    	if (currentTag.equals("PaddyPowerEventID")) {
	                    		paddyPowerOdds.setEventID(xpp.nextText());
	                    	} else if (currentTag.equals("PaddyPowerSelID")) {
	                    		paddyPowerOdds.setSelID(xpp.nextText());
	                    	} else if (currentTag.equals("PaddyPowerPrice")) {
	                    		paddyPowerOdds.setPrice(xpp.nextText());
	                    	} else if (currentTag.equals("BetLink")) {
	                    		paddyPowerOdds.setBetLink(xpp.nextText());
	                    	}
                    	} else if (inResult) {
	                    	// Result comes last among the sections, so its tags are read only when
	                    	// no other section flag is raised.
	                    	if (currentTag.equals("FinishPosition")) {
	                    		result.setFinishPosition(xpp.nextText());
	                    	} else if (currentTag.equals("StartingPriceNumerator")) {
	                    		result.setStartingPriceNumerator(xpp.nextText());
	                    	} else if (currentTag.equals("StartingPriceDenominator")) {
	                    		result.setStartingPriceDenominator(xpp.nextText());
	                    	} else if (currentTag.equals("WasFavourite")) {
	                    		result.setWasFavourite(xpp.nextText());
	                    	}
                    	} else if (currentTag.equals("RunnerStatus")) {
                    		// These top-level tags are reached only when no section flag is
                    		// raised, and they write to raceEntry. A RaceEntry start tag must come
                    		// first; otherwise the null dereference falls into the general catch
                    		// and is rethrown.
                    		raceEntry.setRunnerStatus(xpp.nextText());
                    	} else if (currentTag.equals("SilkImage")) {
                    		raceEntry.setSilkImage(xpp.nextText());
                    	} else if (currentTag.equals("SilkDescription")) {
                    		raceEntry.setSilkDescription(xpp.nextText());
                    	} else if (currentTag.equals("Cloth")) {
                    		raceEntry.setCloth(xpp.nextText());
                    	}
                    }
                    
                } else if (eventType == XmlPullParser.END_TAG) {
                	
                    endTag = xpp.getName();
                    // Cleared so that no leaf routing is carried over from the element that just
                    // closed.
                    currentTag = null;
                    
                    if (endTag.equals("RaceEntry")) {
                    	// Attaches the latest object of each kind. Any part never seen stays null.
                    	// Expectation and PaddyPowerOdds are attached at their own end tags
                    	// instead.
                    	raceEntry.setResult(result);
                    	raceEntry.setHorse(horse);
                    	raceEntry.setJockey(jockey);
                    	raceEntry.setTrainer(trainer);
                    	raceEntry.setOwner(owner);
                    } else if (endTag.equals("Result")) {
                    	inResult = false;
                    } else if (endTag.equals("Horse")) {
                    	// Hands the horse the lists currently held in the shared variables, along
                    	// with the current recentForm, which is null if no RecentForm element has
                    	// appeared.
                    	horse.setFormSummaryList(formSummaryList);
                    	horse.setGoingSummaryList(goingSummaryList);
                    	horse.setRecentForm(recentForm);
                    	inHorse = false;
                    } else if (endTag.equals("Jockey")) {
                    	// Gives the jockey the list created at its start tag, or a newer one if a
                    	// later Trainer or Horse start tag has already replaced it.
                    	jockey.setFormSummaryList(formSummaryList);
                    	inJockey = false;
                    } else if (endTag.equals("Trainer")) {
                    	trainer.setFormSummaryList(formSummaryList);
                    	inTrainer = false;
                    } else if (endTag.equals("Owner")) {
                    	inOwner = false;
                    } else if (endTag.equals("HorseDetails")) {
                    	// HorseDetails and Breeding are set on the horse at their own end tags, so
                    	// a Horse start tag must have been seen before them.
                    	horse.setHorseDetails(horseDetails);
                    	inHorseDetails = false;
                    } else if (endTag.equals("Breeding")) {
                    	horse.setBreeding(breeding);
                    	inBreeding = false;
                    } else if (endTag.equals("Race")) {
                    	// Appends the race built since its start tag. If two Race end tags arrive
                    	// without a start tag between them, the same object is added twice.
                    	recentFormRaceList.add(recentFormRace);
                    	inRecentFormRace = false;
                    } else if (endTag.equals("RecentForm")) {
                    	// Attaches the list by reference, so a Race that closes later is still
                    	// seen through recentForm.
                    	recentForm.setFormList(recentFormRaceList);
                    } else if (endTag.equals("FormSummary")) {
                    	// Adds the summary to the list of the Horse, Jockey or Trainer that opened
                    	// most recently.
                    	formSummaryList.add(formSummary);
                    	inFormSummary = false;
                    } else if (endTag.equals("GoingSummary")) {
                    	goingSummaryList.add(goingSummary);
                    	inGoingSummary = false;
                    } else if (endTag.equals("Expectation")) {
                    	// Needs raceEntry to exist, so the Expectation end tag must come after the
                    	// RaceEntry start tag.
                    	raceEntry.setExpectation(expectation);
                    	inExpectation = false;
                    } else if (endTag.equals("Predictor")) {
                    	// Needs an Expectation start tag before this end tag, because the
                    	// predictor is stored on the expectation.
                    	expectation.setPredictor(predictor);
                    	inPredictor = false;
                    } else if (endTag.equals("PaddyPowerOdds")) {
                    	// This is the only attachment guarded against a missing RaceEntry. Without
                    	// one, the odds are dropped silently.
                    	if (raceEntry != null)
                    		raceEntry.setPaddyPowerOdds(paddyPowerOdds);
                    	inPaddyPower = false;
                    }
                }
                
                // Moves to the next event. After a nextText call, this steps past the leaf's end
                // tag.
                eventType = xpp.next();
            }
		} catch (XmlPullParserException e) {
			Log.e(TAG, "XmlPullParserException Error: " + e.getMessage());
			// These wrappers are thrown from inside a catch clause, so the general catch below of
			// the same try does not catch them again, and they reach the caller.
			throw new MalformedXMLException(e);
		} catch (IOException e) {
			Log.e(TAG, "IOException Error: " + e.getMessage());
			throw new GeneralIOException(e);
		} catch (Exception e) {
    		Log.e(TAG, "General Error: " + e.getMessage());
    		// Any other failure, such as a null dereference caused by elements in an unexpected
    		// order, is logged and rethrown unchanged.
    		throw e;
    	}
        
        // Returns null when the input had no RaceEntry element. Parts whose end tags never arrived
        // are left unattached.
        return raceEntry;
	}

}
