/*
 * Shows the popup for a completed stage. A caller fills it through setResult, may register an
 * ActionListener with setListener, and then shows it. When the view is built, onViewCreated copies
 * the stored stage number, time text, three counters and star drawables into the layout. Each
 * button plays a click through the shared storage object and reports a fixed action string to the
 * listener. Replay, back and next also dismiss the dialog, while share leaves it open.
 */
package com.IxroRix;

import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetro.brainrelex.AppGlobals;
import com.belbetro.brainrelex.R;

public class CorrectDialog extends DialogFragment{

	/**
	 * These values are stored by setResult and read only in onViewCreated, so setResult has to run
	 * before the dialog's view is created for them to appear.
	 */
	String timeText;
	int star1Res;
	int star2Res;
	int star3Res;
	boolean showReplay;
	int stage;
	int reCount;
	int stopCount;
	int defendCount;
	
    public interface ActionListener {
        void onAction(String action);
    }

    /**
     * This may stay null. Every click handler checks it first, so without a listener the buttons
     * only play the sound and, where they do so, dismiss.
     */
    public ActionListener listener;

    /**
     * Maps a star count to three drawables, filled stars first: stars = 2 gives starselect,
     * starselect, starno. A count outside 0..3 matches no branch and leaves the star fields as
     * they were, which is 0 if they were never set.
     */
    public void setResult(int s,String t,int stars,int re,int st,int df,boolean showReplay){
    	this.stage = s;
    	this.timeText = t;
    	this.showReplay = showReplay;
    	this.reCount = re;
    	this.defendCount = df;
    	this.stopCount = st; 
    	if(stars == 0){
    		star1Res = R.drawable.starno;
    		star2Res = R.drawable.starno;
    		star3Res = R.drawable.starno;
    	}
    	if(stars == 1){
    		star1Res = R.drawable.starselect;
    		star2Res = R.drawable.starno;
    		star3Res = R.drawable.starno;
    	}
    	if(stars == 2){
    		star1Res = R.drawable.starselect;
    		star2Res = R.drawable.starselect;
    		star3Res = R.drawable.starno;
    	}
    	if(stars == 3){
    		star1Res = R.drawable.starselect;
    		star2Res = R.drawable.starselect;
    		star3Res = R.drawable.starselect;
    	}
    }
    
    public void setListener(ActionListener l) {
        listener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.correct_dialog, container, false);
    }
    
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The font is loaded from assets each time the view is made, through the hosting activity
        // returned by getActivity.
        Typeface arabica = Typeface.createFromAsset(getActivity().getAssets(), "arabica.ttf"); 
        TextView result = (TextView)v.findViewById(R.id.HresultText);
        result.setTypeface(arabica);
        // The header reads, for example, "STAGE 4 COMPLETE" for stage 4.
        result.setText("STAGE " + this.stage + " COMPLETE");
        
        TextView btime = (TextView)v.findViewById(R.id.btimeText);
        btime.setTypeface(arabica);
        btime.setText(this.timeText);
        
        TextView replay = (TextView)v.findViewById(R.id.ReText);
        TextView stop = (TextView)v.findViewById(R.id.StopText);
        TextView defend = (TextView)v.findViewById(R.id.DefendText);
        replay.setTypeface(arabica);
        stop.setTypeface(arabica);
        defend.setTypeface(arabica);
        // Counters are shown as a multiplier label, so a reCount of 3 becomes "x3".
        replay.setText("x" + reCount);
        stop.setText("x" +stopCount);
        defend.setText("x" +defendCount);

        
        ImageView star1 = (ImageView)v.findViewById(R.id.star1);
        ImageView star2 = (ImageView)v.findViewById(R.id.star2);
        ImageView star3 = (ImageView)v.findViewById(R.id.star3);
        star1.setImageResource(star1Res);
        star2.setImageResource(star2Res);
        star3.setImageResource(star3Res);
        
        ImageView replayBtn = (ImageView) v.findViewById(R.id.replayBtn);
        // A hidden replay button uses INVISIBLE rather than GONE, so it keeps its space and the
        // other buttons do not shift. No click handler is attached while it is hidden.
        if(this.showReplay == true){
	        replayBtn.setVisibility(View.VISIBLE);
	        replayBtn.setOnClickListener(new View.OnClickListener() {
	             public void onClick(View v) {
	            	 AppGlobals.getStorage().playClick();
	            	 if (listener != null) {
	                     listener.onAction("replay");
	                 }
	                 dismiss();
	             }
	          });
        }else{
        	replayBtn.setVisibility(View.INVISIBLE);
        }
        
        ImageView listBtn = (ImageView) v.findViewById(R.id.listBtn);
        listBtn.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
            	 AppGlobals.getStorage().playClick();
            	 if (listener != null) {
                     listener.onAction("back");
                 }
                 dismiss();
             }
          });
        
        ImageView playBtn = (ImageView) v.findViewById(R.id.playBtn);
        playBtn.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
            	 AppGlobals.getStorage().playClick();
            	 if (listener != null) {
                     listener.onAction("next");
                 }
                 dismiss();
             }
          });
        
        // Unlike the other buttons, share only notifies the listener and does not dismiss, so the
        // result stays on screen after sharing.
        ImageView shareBtn = (ImageView) v.findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
            	 AppGlobals.getStorage().playClick();
            	 if (listener != null) {
                     listener.onAction("share");
                 }
             }
          });
        Log.d("Relex","onViewCreated");
    }

}
