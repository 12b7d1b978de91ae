/*
 * Shows a finished stage's number, time and stars, plus a play button whose look and action depend
 * on the attempts left. setResult must run before the view is built, since onViewCreated only
 * copies the fields that setResult filled into the layout. With attempts left, tapping play calls
 * the storage's onDialogConfirm, records the stage to open, spends one attempt and dismisses the
 * dialog.
 */
package com.IxroRix;

import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetro.brainrelex.AppGlobals;
import com.belbetro.brainrelex.GameApplication;
import com.belbetro.brainrelex.R;

public class ResultDialog extends DialogFragment 
{
	int stage;
	String timeText;
	int starOneRes;
	int starTwoRes;
	int starThreeRes;
	/**
	 * Decided in setResult from the attempts count at that moment, not when the button is tapped.
	 */
	boolean hasEnergy;
	
	public void setResult(int stageId, String timeElapsed, int score)
	{
		stage = stageId;
		timeText = timeElapsed;
		
		GameApplication ga = (GameApplication) AppGlobals.context.getApplicationContext();
		// One or more attempts enables play; zero or fewer shows the no-energy button.
		if(ga.attempts >= 1)
		{
			hasEnergy = true;
		}
		else
		{
			hasEnergy = false;
		}
		
		// The score sets how many stars show as selected, from left to right: 2 selects stars one
		// and two and leaves star three empty. Scores outside 0 to 3 leave the star fields
		// unchanged.
		if(score == 0)
		{
			starOneRes = R.drawable.starno;
			starTwoRes = R.drawable.starno;
			starThreeRes = R.drawable.starno;
		}
		if(score == 1)
		{
			starOneRes = R.drawable.starselect;
			starTwoRes = R.drawable.starno;
			starThreeRes = R.drawable.starno;
		}
		if(score == 2)
		{
			starOneRes = R.drawable.starselect;
			starTwoRes = R.drawable.starselect;
			starThreeRes = R.drawable.starno;
		}
		if(score == 3)
		{
			starOneRes = R.drawable.starselect;
			starTwoRes = R.drawable.starselect;
			starThreeRes = R.drawable.starselect;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.activity_result, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
	    super.onViewCreated(view, savedInstanceState);
	    Log.d("Relex", "onViewCreated");
	    // The typeface is loaded from the app assets each time the view is created.
	    Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "arabica.ttf");
	    TextView text = (TextView) view.findViewById(R.id.HresultText);
	    text.setTypeface(tf);
	    // For stage 4 this shows "STAGE 4".
	    text.setText("STAGE " + stage);
	    TextView timer = (TextView) view.findViewById(R.id.btimeText);
	    timer.setTypeface(tf);
	    timer.setText(timeText);
	    ImageView star1 = (ImageView) view.findViewById(R.id.star1);
	    ImageView star2 = (ImageView) view.findViewById(R.id.star2);
	    ImageView star3 = (ImageView) view.findViewById(R.id.star3);
	    star1.setImageResource(starOneRes);
	    star2.setImageResource(starTwoRes);
	    star3.setImageResource(starThreeRes);
	    ImageButton playBtn = (ImageButton) view.findViewById(R.id.playBtn);
	    if(hasEnergy)
	    {
	    	playBtn.setImageResource(R.drawable.playbutton);
	    	playBtn.setOnClickListener(new View.OnClickListener() 
	    	{
		        @Override
		        public void onClick(View v) 
		        {
		        	// Play Button
		        	AppGlobals.getStorage().onDialogConfirm();
		        	GameApplication ga = (GameApplication) getActivity().getApplication().getApplicationContext();
					// Asks the level select to open this stage, and spends one attempt per tap.
					ga.playRequested = 1;
					ga.stageNumber = stage;
					ga = (GameApplication) AppGlobals.context.getApplicationContext();
					ga.attempts--;
					dismiss();
	            }
	        });
	    }
	    else
	    {
	    	// No click listener is attached in this branch, so this dialog does nothing when the
	    	// button is tapped.
	    	playBtn.setImageResource(R.drawable.noenergybutton);
	    }
	}
}
