/*
 * Hosts the game screen: it inflates activity_main, adds a GameSurfaceView bound to the shared
 * SceneManager, and forwards touch down, move and up coordinates to that scene. onCreate sets up
 * the Google Mobile Ads, Chartboost, AdColony and Firebase Analytics libraries. It then loads the
 * saved game and, when loadGame has flagged a new day, shows a RewardDialog, adds five attempts
 * and saves. Two listener objects pass reward amounts to SceneManager.dispatchReward, with source
 * 0 from the b_2 delegate and source 1 from the q listener. The lifecycle methods relay to those
 * libraries and pause or resume music.
 */
package com.belbetro.brainrelex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.IxroRix.RewardDialog;
import com.chartboost.sdk.a_2;
import com.chartboost.sdk.b_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.h;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jirbo.adcolony.g;
import com.jirbo.adcolony.i;
import com.jirbo.adcolony.p;
import com.jirbo.adcolony.q;
import com.jirbo.adcolony.r;

/**
 * Implements i, whose a and b callbacks here only log.
 */
public class MainActivity extends Activity implements i {
	GameSurfaceView gameView;
	h adView;
	private FirebaseAnalytics analytics;
    String logTag = "AdsReward";
    
    private final Object lock = new Object();
    
    //-----------------------------------------------------------------
    // Members
    //-----------------------------------------------------------------
    private final String unitId;
    private final String placement;
    /**
     * Holds a reward reported by a callback until it is dispatched to the scene. Both dispatch
     * paths reset it to 0 afterwards.
     */
    int rewardAmount = 0;
    //-----------------------------------------------------------------
    // Construction
    //-----------------------------------------------------------------
    
    public MainActivity() {
        unitId = "";
        placement = "";
            rewardAmount = 0;
    }
    
    @Override
    public void a(g ad) {
        Log.d(logTag, "onAdColonyAdAttemptFinished");

    }

    @Override
    public void b(g ad) {
        Log.d(logTag, "onAdColonyAdStarted");

    }
    public void showAdColonyVideo() {

    	// Builds a p through chained calls and passes this activity, the i implementation, into
    	// the chain.
    	new p().f().g().a(this).l();
    			
      }
    
    private void forwardTouchUp(MotionEvent event) {
    	AppGlobals.getScene().touchUp(event.getX(),event.getY());
    }
    
    /**
     * ACTION_DOWN is routed to dispatchTouch, while up and move go to touchUp and touchMove.
     */
    private void forwardTouchDown(MotionEvent event) {
    	AppGlobals.getScene().dispatchTouch(event.getX(), event.getY());
    }
    
    private void forwardTouchMove(MotionEvent event) {
  
    	AppGlobals.getScene().touchMove(event.getX(),event.getY());
    }
    /**
     * Sends one analytics event on each launch. The second putString reuses the same key, so the
     * bundle holds BeginGame.
     */
    public void logFirstOpen()
	{
		 analytics =FirebaseAnalytics.getInstance(this);
		 
		  analytics.a("first_open_time","BrainRelax_Android");
		  analytics.a(true);
		  Bundle bundle = new Bundle();
		  bundle.putString("BrainDroid", "BrainRelax_Android");
		  bundle.putString("BrainDroid", "BeginGame");

		 analytics.a("BrainRelax_Android_Analytic", bundle); 
		 
	}


    public void showChartboostAd() {
    	a_2.b("Main Menu");
    }
    
	public void cacheChartboostAd() {
		a_2.c("Main Menu");

    }
    
	/**
	 * Creates h and sends a first request. The listener's a callback calls
	 * showInterstitialIfLoaded, and its c callback sends a fresh request each time it fires.
	 */
	public void initInterstitialAd()
	{
		adView = new h(this);
		adView.a("");
		c_2 adRequest = new c_2.a().a(); 
		adView.a(adRequest);
		adView.a(new com.google.android.gms.ads.a_2() {
			@Override
			public void a() {
				showInterstitialIfLoaded();
			}
			@Override
			public void c() {
				c_2 adRequest = new c_2.a().a();
				adView.a(adRequest);
			}
		});
	}
	/**
	 * Shows at most once per process. adShown starts at 0 on GameApplication and is set to 1 after
	 * adView.b(), and no code here resets it.
	 */
	public void showInterstitialIfLoaded() {
		if (adView.a() && ((GameApplication) AppGlobals.context.getApplicationContext()).adShown == 0)
		{
			adView.b();
			((GameApplication) AppGlobals.context.getApplicationContext()).adShown = 1;
		}
	 }
	/**
	 * Most of these callbacks only log. a(String, int), p, c and r are the ones that change state.
	 */
	private b_2 chartboostDelegate =
            new b_2() {

        @Override
        public void a() {
            Log.i(logTag, String.format("SdidInitialize"));
        }

        @Override
        public void a(String location, int reward) {
            Log.i(logTag, String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d",
                    location == null ? "null" : location, reward));
            // The amount is only stored here; it reaches the scene later, in r.
            rewardAmount = reward;
        }

        @Override
        public boolean o(String location) {
            Log.i(logTag, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'",
                    location == null ? "null" : location));
            return true;
        }

        @Override
        public void p(String location) {
            Log.i(logTag, String.format("DID CACHE REWARDED VIDEO: '%s'",
                    location == null ? "null" : location));
            // p and c mirror each other: p unlocks the scene and clears rewardFailed, while c
            // locks the scene and sets rewardFailed.
            AppGlobals.getScene().setAdLocked(false);
            ((GameApplication) AppGlobals.context.getApplicationContext()).rewardFailed = false;
        }

        @Override
        public void c(String location, com.chartboost.sdk.b.a.b error) {
            Log.i(logTag, String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s",
                    location == null ? "null" : location, error.name()));
            Log.d(logTag, String.format("DID FAIL TO LOAD REWARDED VIDEO '%s' because %s",
                    location, error.name()));
            AppGlobals.getScene().setAdLocked(true);
            ((GameApplication) AppGlobals.context.getApplicationContext()).rewardFailed = true;
        }

        @Override
        public void q(String location) {
            Log.i(logTag, String.format("DID DISMISS REWARDED VIDEO '%s'",
                    location == null ? "null" : location));
        }

        @Override
        public void r(String location) {
            Log.i(logTag, String.format("DID CLOSE REWARDED VIDEO '%s'",
                    location == null ? "null" : location));
            // Calls a_2.b with the same location string as showChartboostAd, then dispatches the
            // stored amount with source 0 and clears it. If a(String, int) never ran, 0 is
            // dispatched.
            a_2.b("Main Menu");
            AppGlobals.getScene().dispatchReward(0,rewardAmount);
            rewardAmount = 0;
            
        }

        @Override
        public void s(String location) {
            Log.i(logTag, String.format("DID CLICK REWARDED VIDEO '%s'",
                    location == null ? "null" : location));
        }

        @Override
        public void t(String location) {
            Log.i(logTag, String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD",
                    location));
        }

        @Override
        public void u(String location) {
            Log.i(logTag, String.format("WILL DISPLAY VIDEO '%s",
                    location));
        }
        
    };
    //-----------------------------------------------------------------
    // Methods
    //-----------------------------------------------------------------
    
   
    @Override
    public void onBackPressed() {
        // When a_2.d() returns true, the back press is consumed and the activity stays open.
        if (a_2.d()) {
            return;
        }

        super.onBackPressed();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		com.google.android.gms.ads.i.a(this, "");
		// getScene is already non-null here because GameApplication.onCreate ran AppGlobals.init
		// first.
		gameView = new GameSurfaceView(this, AppGlobals.getScene());
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.activity_main, null);
		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.activity_main);
		view.setBackgroundColor(Color.TRANSPARENT);
		layout.setBackgroundColor(Color.TRANSPARENT);
		layout.addView(gameView);
		setContentView(view);
		
		// Publishes the fragment manager and this activity through AppGlobals. The RewardDialog
		// below is shown with this fragment manager.
		AppGlobals.fragmentManager = getFragmentManager();
		AppGlobals.currentActivity = this;
		a_2.a(this, "", "");
	        // Set Chartboost delegate to receive callbacks
	    a_2.a(this.chartboostDelegate);
		showChartboostAd();
		com.jirbo.adcolony.f.a(
                this,
                "version:1.0,store:google",
                "",
                "");

        // Register for new ad availability notifications.
        com.jirbo.adcolony.f.a( adListener );
		initInterstitialAd();
		logFirstOpen();
		((GameApplication) AppGlobals.context.getApplicationContext()).loadGame();
		if (((GameApplication) AppGlobals.context.getApplicationContext()).newDay == 1)
		{
			((GameApplication) AppGlobals.context.getApplicationContext()).newDay = 0;
			RewardDialog dialog = new RewardDialog();
			dialog.show(AppGlobals.fragmentManager, "");
			dialog.setRewardType(0);
			((GameApplication) AppGlobals.context.getApplicationContext()).attempts += 5;
			((GameApplication) AppGlobals.context.getApplicationContext()).saveGame();
		}
		
	}
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        a_2.g(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        a_2.e(this);
        // These calls and pauseMusic are paired with the f.a(this) and resumeMusic calls in
        // onResume.
        com.jirbo.adcolony.f.c();
       AppGlobals.getStorage().pauseMusic();
        
    }
    @Override
    public void onResume() {
        super.onResume();

        com.jirbo.adcolony.f.a(this);
        AppGlobals.getStorage().resumeMusic();
    }
   
    @Override
    public void onStart() {
        super.onStart();
        a_2.b(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        a_2.f(this);
    }
	 @Override
	  public boolean onTouchEvent(MotionEvent event) {
		  super.onTouchEvent(event);

	        // getAction is compared without masking, so only these three exact values are
	        // forwarded and every other action falls through.
	        switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN: 
	        	forwardTouchDown(event);    
	            break;
	        case MotionEvent.ACTION_UP: forwardTouchUp(event);
	            break;
	        case MotionEvent.ACTION_MOVE: 
	            forwardTouchMove(event); break;
	        }
	        return super.onTouchEvent(event);
	    }


	

	   q adListener = new q() {
	        @Override
	        public void a(r adColonyRewardEvent) {
	        	Log.d(logTag, "listener");
	            // Only an event whose a() is true is dispatched, using source 1 rather than the
	            // delegate's 0.
	            if( adColonyRewardEvent.a() )
	            {
	            	Log.d(logTag, "success");
	                int adColonyRewardAmount = adColonyRewardEvent.b();
	                rewardAmount = adColonyRewardAmount;
	                AppGlobals.getScene().dispatchReward(1, rewardAmount);
	                rewardAmount = 0;
	            }
	        }
	    };

	}
