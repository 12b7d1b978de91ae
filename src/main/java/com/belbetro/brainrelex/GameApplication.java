/*
 * Keeps the game's progress and settings on the Application object and persists them as one string
 * in shared preferences. Progress is a list of Counters, one per stage. saveGame flattens that
 * list together with hints, attempts and today's date, and saveData writes it. loadGame parses the
 * string back and calls checkDate, which sets newDay when the calendar day has changed. onCreate
 * runs AppGlobals.init, which supplies the AppGlobals.context that loadGame and saveData depend
 * on.
 */
package com.belbetro.brainrelex;

import android.app.Application;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.IxroRix.ScoreRecord;
import com.IxroRix.Counters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GameApplication extends Application {
	public int pageChosen = 0;
	public boolean rewardFailed;
	public int hints = 0;
	public int attempts = 0;
	public int puzzleMode;
	public int playRequested = 0;
	public int stageNumber = 0;
	public int page = 1;
	public int adShown = 0;
	public String answerKey = "";
	public int rowCount = 1;
	public int colCount = 1;
	public int difficulty = 1;
	public int moveCount = 0;
	int newDay = 0;
	String lastDate = "";
	public int backgroundIndex = 1;
	public int autoQuiz = 0;
	public String timeText = "";
	public boolean showNextStage = false;
	public ArrayList<ScoreRecord> items = new ArrayList<ScoreRecord>();
	public ArrayList<Counters> entries = new ArrayList<Counters>();
	/**
	 * A fresh game starts with five hints, five attempts and a single zeroed stage-1 entry.
	 * loadGame replaces these values when a save exists.
	 */
	public GameApplication() {
		pageChosen = 0;
		hints = 5;
		attempts = 5;
		page = 1;
		answerKey  = "Answer";
		showNextStage = false;
		rewardFailed = true;
		rowCount = 1;
		colCount = 1;
		difficulty = 1;
		moveCount = 0;
		Counters c = new Counters();
		c.stage =1;
		c.stars =0;
		c.bestTime = 0;
		c.completed =0;
		 entries.add(c);
		 newDay = 0;
		
	}
	public void resetState(){
		puzzleMode = 0;
		backgroundIndex = 1;
		autoQuiz = 0;
		timeText = "";
	}
	/**
	 * Appends a zeroed entry for stage id + 1 and grants one extra attempt. Nothing is persisted
	 * until saveGame runs.
	 */
	public void addEntry(int id)
	{
		
		attempts += 1;
		 Counters c = new Counters();
			c.stage = id + 1;
			c.stars =0;
			c.bestTime = 0;
			c.completed =0;
			 entries.add(c);
	}
	public void saveData(String Data) {
		System.out.println(Data);
		SharedPreferences settings = AppGlobals.context.getSharedPreferences(
				"myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor Ed = settings.edit();
		Ed.putString("Brain", Data);
		// commit writes synchronously, so the data is stored by the time this method returns.
		Ed.commit();
	}
	/**
	 * Compares today with lastDate at day precision. Formatting and then parsing with dd/MM/yyyy
	 * drops the time of day, so 10:00 and 23:00 on the same day compare equal. A later day sets
	 * newDay to 1, an earlier day shows a toast, and the same day does nothing. lastDate must use
	 * the same format, or parse throws.
	 */
	public void checkDate() throws ParseException
	{
		SimpleDateFormat sdfr = new SimpleDateFormat("dd/MM/yyyy");
	
		Date date = new Date();
		String currentTime = sdfr.format(date);
		Date dt = sdfr.parse(currentTime);
	
		Date lastTime = sdfr.parse(lastDate);
		if(dt.after(lastTime) == true)
		{
			newDay = 1;
		}
		else if(dt.compareTo(lastTime) != 0)
		{
			Toast.makeText(AppGlobals.context, "Your clock has reversed " + lastDate, Toast.LENGTH_LONG).show();
		}
		
	}
	public void saveGame() {
		Counters checkItem = entries.get(0);
		// Each entry is written as bestTime-completed-stage-stars, and entries are joined with
		// '='. For example, two entries give 0-0-1-0=12-1-2-3. The record then has
		// ;hints;attempts;date appended, which is the order loadGame reads back.
		String Data = checkItem.bestTime + "-"+ checkItem.completed + "-" +checkItem.stage+"-"+checkItem.stars;
		for(int n = 1; n < entries.size(); n++){
			Counters item = entries.get(n);
			String ent = item.bestTime + "-"+ item.completed + "-" + item.stage+"-"+item.stars;
			Data = Data+"="+ent;
		}
		Date date = new Date();
		SimpleDateFormat sdfr = new SimpleDateFormat("dd/MM/yyyy");
		String currentTime = sdfr.format(date);
		// Setting lastDate to today means checkDate later compares against the day of the most
		// recent save.
		lastDate = currentTime;
		saveData(Data+";"+hints+";"+attempts+";"+lastDate);
	}

	
	public void loadGame() {
		SharedPreferences settings = AppGlobals.context.getSharedPreferences(
				"myPrefs", MODE_PRIVATE);
		// The fallback string contains no ';', so split yields a single element. On a first launch
		// this takes the else branch, which writes the default state.
		String itemDef = settings.getString("Brain", "defaultValue");
		String[] scoreProps = itemDef.split(";");	
		if(scoreProps.length > 1){
             
 				String[] temp = scoreProps[0].split("=");
 				entries.clear();
 				
 				for(int i = 0; i < temp.length ; i++){
 					
 					// Fields are read by position in the order saveGame writes them: index 0 is
 					// bestTime, 1 is completed, 2 is stage and 3 is stars.
 					String[] cStrings = temp[i].split("-");
 					Counters cs = new Counters();
 					cs.stage = Integer.parseInt(cStrings[2]);
 					cs.stars = Integer.parseInt(cStrings[3]);
 					cs.bestTime = Integer.parseInt(cStrings[0]);
 					cs.completed = Integer.parseInt(cStrings[1]);
 					 entries.add(cs);
 				}
		      hints = Integer.parseInt(scoreProps[1]);
		      attempts = Integer.parseInt(scoreProps[2]);
		      lastDate =  scoreProps[3];
		      
		                  try {
							checkDate();
						} catch (ParseException e) {
							e.printStackTrace();
						}
		}
		else
		{
			saveGame();
		}
		
	}
	public void resetAnswer()
	{
		answerKey  = "Answer";
	}
	
	/**
	 * Application.onCreate runs before any activity, so AppGlobals is ready when MainActivity
	 * reads the scene and the context.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		AppGlobals.init(getApplicationContext());
	}
}
