/*
 * Shows the popup for a lost stage. The caller stores the stage number, time text and three
 * counters with setResult, may register an ActionListener, and then shows it. onViewCreated writes
 * those values into the layout. Its two buttons are replay, shown only when showReplay is set, and
 * list. Each plays a click through the shared storage object, reports "replay" or "back" to the
 * listener if one is set, and dismisses the dialog.
 */
package com.IxroRix;

import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetro.brainrelex.AppGlobals;
import com.belbetro.brainrelex.R;

public class WrongDialog extends DialogFragment{

	String timeText;
	boolean showReplay;
	int stage;
	int reCount;
	int stopCount;
	int defendCount;
	
    public interface ActionListener {
        void onAction(String action);
    }

    public ActionListener listener;

    
    /**
     * Only stores the values, which reach the screen in onViewCreated, so this must be called
     * before the dialog's view is created. Unlike the success dialog, it takes no star count.
     */
    public void setResult(int s,String t,int re,int st,int df,boolean showReplay){
    	this.stage = s;
    	this.timeText = t;
    	this.showReplay = showReplay;
    	this.reCount = re;
    	this.defendCount = df;
    	this.stopCount = st; 
    }
    
    public void setListener(ActionListener l) {
        listener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.wrong_dialog, container, false);
    }
    
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        super.onViewCreated(v, savedInstanceState);
        Typeface arabica = Typeface.createFromAsset(getActivity().getAssets(), "arabica.ttf"); 
        TextView result = (TextView)v.findViewById(R.id.HresultText);
        result.setTypeface(arabica);
        // The header reads, for example, "STAGE 7 LOSE" for stage 7.
        result.setText("STAGE " + this.stage + " LOSE");
        
        TextView btime = (TextView)v.findViewById(R.id.btimeText);
        btime.setTypeface(arabica);
        btime.setText(this.timeText);
        
        TextView replay = (TextView)v.findViewById(R.id.ReText);
        TextView stop = (TextView)v.findViewById(R.id.StopText);
        TextView defend = (TextView)v.findViewById(R.id.DefendText);
        replay.setTypeface(arabica);
        stop.setTypeface(arabica);
        defend.setTypeface(arabica);
        // Counters use the same multiplier format as the success dialog, so stopCount 2 becomes
        // "x2".
        replay.setText("x" + reCount);
        stop.setText("x" +stopCount);
        defend.setText("x" +defendCount);
        
        // This layout names the replay button reBtn. When hidden it keeps its space (INVISIBLE)
        // and gets no click handler.
        ImageView replayBtn = (ImageView) v.findViewById(R.id.reBtn);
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
        

        
        // The list button is always shown and wired, so the dialog can still be left when replay
        // is hidden.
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
        

        
    }

}
