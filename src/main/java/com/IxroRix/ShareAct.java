/*
 * Builds a picture of the current stage's equation puzzle and hands it to the system share sheet
 * as soon as the screen opens. onCreate reads the cards, puzzle mode, time text and stage number
 * from the application object. It binds twelve card images, eight operator images and four result
 * texts by generated id names, then calls showPuzzle to fill four equation rows. It then renders
 * the whole window into a bitmap with captureView and passes it to saveAndShare, which writes a
 * JPEG to the cache directory and starts a chooser. onDestroy releases the resource manager's
 * bitmaps and resets the shared application state.
 */
package com.IxroRix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetro.brainrelex.AppGlobals;
import com.belbetro.brainrelex.GameApplication;
import com.belbetro.brainrelex.R;
import com.belbetro.brainrelex.ShareProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ShareAct extends Activity {
	
	TextView timeText,hresultText;
	/**
	 * Holds four rows of three card slots: row r uses indices 3r, 3r+1 and 3r+2, bound to p1..p12
	 * in the layout.
	 */
	ImageView[] cardImages = new ImageView[12];
	/**
	 * Holds two operator slots per row, indices 2r and 2r+1, bound to c1..c8 and placed between
	 * the row's three cards.
	 */
	ImageView[] operatorImages = new ImageView[8];
	/**
	 * Holds one result label per row, bound to re1..re4. showPuzzle always sets the fourth to "=
	 * ?".
	 */
	TextView[] resultTexts = new TextView[4];
	int mode = 0;
	/**
	 * Holds the value hidden behind the fourth row's "= ?", computed by showPuzzle. It is stored
	 * but never drawn.
	 */
	int answer = 0;
	/**
	 * onCreate replaces this with the resource manager's image list, and findBitmap searches it by
	 * name.
	 */
	ArrayList<ImageEntry> bitmapEntries = new ArrayList<ImageEntry>();
	ArrayList<ScoreRecord> cards = new ArrayList<ScoreRecord>();
	String timeLabel;
	int puzzleMode;
	/**
	 * Renders a view off-screen at the full display size. Measuring with EXACTLY specs forces the
	 * width and height, and laying out at the origin gives the view and its children real bounds
	 * before draw. ARGB_8888 uses four bytes per pixel, so a 1080 by 1920 display yields
	 * 1080*1920*4 = 8,294,400 bytes.
	 */
	public static Bitmap captureView(Context context, View view) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		view.measure(View.MeasureSpec.makeMeasureSpec( dm.widthPixels , View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec( dm.heightPixels , View.MeasureSpec.EXACTLY));
		view.layout(0, 0 , view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		view.draw(canvas);
		return returnedBitmap;
		}
	
	/**
	 * Scans the list in order and returns the image of the first entry matched against name, or
	 * null when none matches. A null result passed to setImageBitmap leaves that slot without an
	 * image.
	 */
	private Bitmap findBitmap (String name){
	    	for(ImageEntry e : bitmapEntries){
	    		if(e.name == name){
	    			return e.image;
	    		}
	    	}
	    	return null;
	    }
	
	/**
	 * The file name is fixed within the cache directory, so each share overwrites the previous
	 * image, and JPEG quality 100 keeps compression loss lowest. Any failure while writing or
	 * launching is printed and swallowed, so the caller gets no signal and no chooser appears.
	 */
	private void saveAndShare(Bitmap bitmap,String fname){
	     try {
	            File file = new File(AppGlobals.context.getApplicationContext().getCacheDir(), fname+".jpeg");
	            FileOutputStream fOut = new FileOutputStream(file);
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
	            fOut.flush();
	            fOut.close();
	            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            // The file stays private: the app picked in the chooser is granted read access to
	            // its content URI, which ShareProvider serves.
	            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	            // The image is passed as a content URI rather than a file path, built from
	            // ShareProvider.AUTHORITY and the bare file name, for example ending in
	            // /ScreenShot.jpeg.
	            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + ShareProvider.AUTHORITY + "/" + file.getName()));
	            intent.setType("image/jpeg");
	      
	            // The chooser is started from AppGlobals.currentActivity, not from this activity's
	            // own context.
	            AppGlobals.currentActivity.startActivity(Intent.createChooser(intent, "Share to ..."));
	     
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	
	/**
	 * Asks the runtime to run pending finalizers and then collect, after releaseBitmaps has
	 * dropped the bitmaps. These calls are only requests to the runtime.
	 */
	public void collectGarbage(){
    	System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
	}
	
	/**
	 * Fills the four equation rows from the first three cards A, B and C, so cards needs at least
	 * three entries. Every slot is made visible first because modes 0 and 2 hide unused slots, and
	 * without this reset a later call would keep them hidden. Each handled mode writes all 12
	 * cards and all 8 operators and computes the first three results from the card counts. A mode
	 * outside 0..5 matches no case and leaves the slots with their previous images.
	 */
	public void showPuzzle(int mode){
		this.mode = mode;
		for(int i = 0;i < 12;i++){
			if(cardImages[i] != null){
				cardImages[i].setVisibility(View.VISIBLE);
			}
		}
		
		for(int i = 0;i < 8;i++){
			if(operatorImages[i] != null){
				operatorImages[i].setVisibility(View.VISIBLE);
			}
		}
		
		ScoreRecord a1 = cards.get(0);
    	ScoreRecord a2 = cards.get(1);
    	ScoreRecord a3 = cards.get(2);
    	
    	// Each label is loaded before the lookups below, which read the images back by the same
    	// labels.
    	AppGlobals.getResourceManager().loadImage(a1.label);
   	 	AppGlobals.getResourceManager().loadImage(a2.label);
   	 	AppGlobals.getResourceManager().loadImage(a3.label);
   	 	
    	switch(mode){
    		case 0: // A+A+A, A+B+B, B-C, A+B+C = ?
    		{
    			 
    			 
    	    	cardImages[0].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[0].setImageBitmap(findBitmap("plus"));
    	    	cardImages[1].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[1].setImageBitmap(findBitmap("plus"));
    	    	cardImages[2].setImageBitmap(findBitmap(a1.label));
    	    	// With counts A=3, B=5 and C=2, this mode shows 9, 13 and 3 and stores answer 10.
    	    	String temp = "" + (a1.count + a1.count + a1.count);
    	    	resultTexts[0].setText("= " + temp);

    	    	
    	    	cardImages[3].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[2].setImageBitmap(findBitmap("plus"));
    	    	cardImages[4].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[3].setImageBitmap(findBitmap("plus"));
    	    	cardImages[5].setImageBitmap(findBitmap(a2.label));
    	    	temp = "" + (a1.count + a2.count + a2.count);
    	    	resultTexts[1].setText("= " + temp);

    	    	
    	    	cardImages[6].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[4].setImageBitmap(findBitmap("minus"));
    	    	cardImages[7].setImageBitmap(findBitmap(a3.label));
    	    	operatorImages[5].setImageBitmap(findBitmap("plus"));
    	    	// The third row has only two cards (B - C), so its second operator and third card
    	    	// get an image but are hidden. INVISIBLE keeps their space, so the row keeps the
    	    	// same positions as the others.
    	    	operatorImages[5].setVisibility(View.INVISIBLE);
    	    	cardImages[8].setImageBitmap(findBitmap(a3.label));
    	    	cardImages[8].setVisibility(View.INVISIBLE);
    	    	temp = "" + (a2.count - a3.count);
    	    	resultTexts[2].setText("= " + temp);
    	    	
    	    	cardImages[9].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[6].setImageBitmap(findBitmap("plus"));
    	    	cardImages[10].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[7].setImageBitmap(findBitmap("plus"));
    	    	cardImages[11].setImageBitmap(findBitmap(a3.label));
    	    	resultTexts[3].setText("= ?");
    	    	answer = (a1.count + a2.count) + a3.count;
    			break;
    		}
    		case 1: // A+A+A, A+B+B, B+B-C, A+B+C = ?
    		{    			
    	    	cardImages[0].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[0].setImageBitmap(findBitmap("plus"));
    	    	cardImages[1].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[1].setImageBitmap(findBitmap("plus"));
    	    	cardImages[2].setImageBitmap(findBitmap(a1.label));
    	    	String temp = "" + (a1.count + a1.count + a1.count);
    	    	resultTexts[0].setText("= " + temp);

    	    	
    	    	cardImages[3].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[2].setImageBitmap(findBitmap("plus"));
    	    	cardImages[4].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[3].setImageBitmap(findBitmap("plus"));
    	    	cardImages[5].setImageBitmap(findBitmap(a2.label));
    	    	temp = "" + (a1.count + a2.count + a2.count);
    	    	resultTexts[1].setText("= " + temp);

    	    	
    	    	cardImages[6].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[4].setImageBitmap(findBitmap("plus"));
    	    	cardImages[7].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[5].setImageBitmap(findBitmap("minus"));
    	    	cardImages[8].setImageBitmap(findBitmap(a3.label));
    	    	// This row computes left to right: with B=5 and C=2 it shows 5+5-2 = 8.
    	    	temp = "" + (a2.count + a2.count - a3.count);
    	    	resultTexts[2].setText("= " + temp);
    	    	
    	    	cardImages[9].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[6].setImageBitmap(findBitmap("plus"));
    	    	cardImages[10].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[7].setImageBitmap(findBitmap("plus"));
    	    	cardImages[11].setImageBitmap(findBitmap(a3.label));
    	    	resultTexts[3].setText("= ?");
    	    	answer = (a1.count + a2.count) + a3.count;
    			break;
    		}
    		case 2: // A+A, B+B, A+B-C, A+B+C = ?
    		{    			
    	    	cardImages[0].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[0].setImageBitmap(findBitmap("plus"));
    	    	cardImages[1].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[1].setImageBitmap(findBitmap("plus"));
    	    	// Rows one and two in this mode are two-card sums, so the trailing operator and
    	    	// card slot of each are hidden, as in mode 0's third row.
    	    	operatorImages[1].setVisibility(View.INVISIBLE);
    	    	cardImages[2].setImageBitmap(findBitmap(a1.label));
    	    	cardImages[2].setVisibility(View.INVISIBLE);
    	    	String temp = "" + (a1.count + a1.count);
    	    	resultTexts[0].setText("= " + temp);

    	    	
    	    	cardImages[3].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[2].setImageBitmap(findBitmap("plus"));
    	    	cardImages[4].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[3].setImageBitmap(findBitmap("plus"));
    	    	operatorImages[3].setVisibility(View.INVISIBLE);
    	    	cardImages[5].setImageBitmap(findBitmap(a2.label));
    	    	cardImages[5].setVisibility(View.INVISIBLE);
    	    	temp = "" + (a2.count + a2.count);
    	    	resultTexts[1].setText("= " + temp);

    	    	
    	    	cardImages[6].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[4].setImageBitmap(findBitmap("plus"));
    	    	cardImages[7].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[5].setImageBitmap(findBitmap("minus"));
    	    	cardImages[8].setImageBitmap(findBitmap(a3.label));
    	    	temp = "" + (a1.count + a2.count - a3.count);
    	    	resultTexts[2].setText("= " + temp);
    	    	
    	    	cardImages[9].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[6].setImageBitmap(findBitmap("plus"));
    	    	cardImages[10].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[7].setImageBitmap(findBitmap("plus"));
    	    	cardImages[11].setImageBitmap(findBitmap(a3.label));
    	    	resultTexts[3].setText("= ?");
    	    	answer = (a1.count + a2.count) + a3.count;
    			break;
    		}
    		case 3: // A+A-A, A+B+B, B-B+C, A+B+C = ?
    		{
    	    	cardImages[0].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[0].setImageBitmap(findBitmap("plus"));
    	    	cardImages[1].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[1].setImageBitmap(findBitmap("minus"));
    	    	cardImages[2].setImageBitmap(findBitmap(a1.label));
    	    	// A + A - A always equals A, for example 4 + 4 - 4 = 4, and row three's B - B + C
    	    	// likewise equals C.
    	    	String temp = "" + (a1.count + a1.count - a1.count);
    	    	resultTexts[0].setText("= " + temp);

    	    	
    	    	cardImages[3].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[2].setImageBitmap(findBitmap("plus"));
    	    	cardImages[4].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[3].setImageBitmap(findBitmap("plus"));
    	    	cardImages[5].setImageBitmap(findBitmap(a2.label));
    	    	temp = "" + (a1.count + a2.count + a2.count);
    	    	resultTexts[1].setText("= " + temp);

    	    	
    	    	cardImages[6].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[4].setImageBitmap(findBitmap("minus"));
    	    	cardImages[7].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[5].setImageBitmap(findBitmap("plus"));
    	    	cardImages[8].setImageBitmap(findBitmap(a3.label));
    	    	temp = "" + (a2.count - a2.count + a3.count);
    	    	resultTexts[2].setText("= " + temp);
    	    	
    	    	cardImages[9].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[6].setImageBitmap(findBitmap("plus"));
    	    	cardImages[10].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[7].setImageBitmap(findBitmap("plus"));
    	    	cardImages[11].setImageBitmap(findBitmap(a3.label));
    	    	resultTexts[3].setText("= ?");
    	    	answer = (a1.count + a2.count) + a3.count;
    			break;
    		}
    		case 4: // A*A+A, A*B+B, B+B-C, A+B+C = ?
    		{
    			
    	    	cardImages[0].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[0].setImageBitmap(findBitmap("multiply"));
    	    	cardImages[1].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[1].setImageBitmap(findBitmap("plus"));
    	    	cardImages[2].setImageBitmap(findBitmap(a1.label));
    	    	// Java precedence applies, so multiplication comes first. With A=3 this row shows
    	    	// 3*3+3 = 12, and with B=5 row two shows 3*5+5 = 20.
    	    	String temp = "" + (a1.count * a1.count + a1.count);
    	    	resultTexts[0].setText("= " + temp);

    	    	
    	    	cardImages[3].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[2].setImageBitmap(findBitmap("multiply"));
    	    	cardImages[4].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[3].setImageBitmap(findBitmap("plus"));
    	    	cardImages[5].setImageBitmap(findBitmap(a2.label));
    	    	temp = "" + (a1.count * a2.count + a2.count);
    	    	resultTexts[1].setText("= " + temp);
    	    	
    	    	cardImages[6].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[4].setImageBitmap(findBitmap("plus"));
    	    	cardImages[7].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[5].setImageBitmap(findBitmap("minus"));
    	    	cardImages[8].setImageBitmap(findBitmap(a3.label));
    	    	temp = "" + (a2.count + a2.count - a3.count);
    	    	resultTexts[2].setText("= " + temp);
    	    	
    	    	cardImages[9].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[6].setImageBitmap(findBitmap("plus"));
    	    	cardImages[10].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[7].setImageBitmap(findBitmap("plus"));
    	    	cardImages[11].setImageBitmap(findBitmap(a3.label));
    	    	resultTexts[3].setText("= ?");
    	    	answer = (a1.count + a2.count) + a3.count;
    			break;
    		}
    		case 5: // A/A+A, A*B+B, B+B-C, A+B*C = ?
    		{
    			
    	    	cardImages[0].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[0].setImageBitmap(findBitmap("divide"));
    	    	cardImages[1].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[1].setImageBitmap(findBitmap("plus"));
    	    	cardImages[2].setImageBitmap(findBitmap(a1.label));
    	    	// A / A is integer division and equals 1 for a positive count, so the row shows A
    	    	// + 1, for example 4 when A=3.
    	    	String temp = "" + (a1.count / a1.count + a1.count);
    	    	resultTexts[0].setText("= " + temp);

    	    	
    	    	cardImages[3].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[2].setImageBitmap(findBitmap("multiply"));
    	    	cardImages[4].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[3].setImageBitmap(findBitmap("plus"));
    	    	cardImages[5].setImageBitmap(findBitmap(a2.label));
    	    	temp = "" + (a1.count * a2.count + a2.count);
    	    	resultTexts[1].setText("= " + temp);
    	    	
    	    	cardImages[6].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[4].setImageBitmap(findBitmap("plus"));
    	    	cardImages[7].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[5].setImageBitmap(findBitmap("minus"));
    	    	cardImages[8].setImageBitmap(findBitmap(a3.label));
    	    	temp = "" + (a2.count + a2.count - a3.count);
    	    	resultTexts[2].setText("= " + temp);
    	    	
    	    	cardImages[9].setImageBitmap(findBitmap(a1.label));
    	    	operatorImages[6].setImageBitmap(findBitmap("plus"));
    	    	cardImages[10].setImageBitmap(findBitmap(a2.label));
    	    	operatorImages[7].setImageBitmap(findBitmap("multiply"));
    	    	cardImages[11].setImageBitmap(findBitmap(a3.label));
    	    	resultTexts[3].setText("= ?");
    	    	// Only this mode multiplies in the fourth row. With A=3, B=5 and C=2 the answer is
    	    	// 3 + 5*2 = 13, where the other modes would give 10.
    	    	answer = (a1.count ) + (a2.count * a3.count);
    			break;
    		}
    	}
	}
	
	/**
	 * Creates DCIM/Camera under external storage when it is missing. The result of mkdirs is not
	 * checked, and a null storage root skips the step.
	 */
	void ensureCaptureDir() {
	        File external = Environment.getExternalStorageDirectory();
	        if (external != null) {
	            File imagesDir = new File(external, "DCIM/Camera");
	            if (!imagesDir.exists())
	                imagesDir.mkdirs();
	        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    
	    setContentView(R.layout.share_game);
	    

   
	    // The list built in the field initializer is replaced here, so findBitmap searches the
	    // resource manager's images.
	    bitmapEntries = AppGlobals.getResourceManager().getImages();
	    // cards, puzzleMode and timeLabel come from fields on the application object that other
	    // screens set.
	    cards = ((GameApplication)AppGlobals.context.getApplicationContext()).items;
	    this.puzzleMode = ((GameApplication)AppGlobals.context.getApplicationContext()).puzzleMode;
	    timeLabel = ((GameApplication)AppGlobals.context.getApplicationContext()).timeText;
	    Typeface arabica = Typeface.createFromAsset(getAssets(), "arabica.ttf"); 
	    Typeface fontnormal = Typeface.createFromAsset(getAssets(), "fontnormal.ttf"); 

	    // Views are found by id name (p1..p12 here, c1..c8 and re1..re4 below), so the layout must
	    // declare each of them. A missing name makes getIdentifier return 0, findViewById then
	    // returns null, and the size line throws.
	    for(int i =0;i < 12;++i){
	    	String buttonId = "p" + (i + 1);
	    	cardImages[i] = (ImageView)findViewById(AppGlobals.context.getResources().getIdentifier(buttonId, "id", AppGlobals.context.getPackageName()));
	    	cardImages[i].getLayoutParams().height = AppGlobals.scaleHeight(90);
	    	cardImages[i].getLayoutParams().width = AppGlobals.scaleWidth(90);
	    }
	    
	    for(int i =0;i < 8;++i){
	    	String buttonId = "c" + (i + 1);
	    	operatorImages[i] = (ImageView)findViewById(AppGlobals.context.getResources().getIdentifier(buttonId, "id", AppGlobals.context.getPackageName()));
	    	operatorImages[i].getLayoutParams().height = AppGlobals.scaleHeight(40);
	    	operatorImages[i].getLayoutParams().width = AppGlobals.scaleWidth(40);
	    }
	    
	    for(int i =0;i < 4;++i){
	    	String buttonId = "re" + (i + 1);
	    	resultTexts[i] = (TextView)findViewById(AppGlobals.context.getResources().getIdentifier(buttonId, "id", AppGlobals.context.getPackageName()));
	    	// COMPLEX_UNIT_PX makes the scaled value a raw pixel size rather than sp, so the
	    	// user's font scale does not enlarge it again.
	    	resultTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.scaleHeight(60));
	    }

	    timeText = (TextView)findViewById(R.id.TimeText);
	    timeText.setTypeface(fontnormal );
	    hresultText = (TextView)findViewById(R.id.HresultText);
	    hresultText.setTypeface(arabica );
	    ImageView imageView = (ImageView)findViewById(R.id.timePlay);
	    imageView.getLayoutParams().width = AppGlobals.scaleWidth(117);
	    imageView.getLayoutParams().height = AppGlobals.scaleHeight(120);
	    
	    ImageView win = (ImageView)findViewById(R.id.winLabel);
	    win.getLayoutParams().width = AppGlobals.scaleWidth(414);
	    win.getLayoutParams().height = AppGlobals.scaleHeight(174);
	    
	    // Tapping the win banner closes the screen, which leads to onDestroy and its cleanup.
	    win.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	 ShareAct.this.finish();
	         }
	      });

	    
	    // The stage's puzzle mode must fall within 0..5 for the board to be filled.
	    showPuzzle(this.puzzleMode);
	    // Texts and sizes are set after showPuzzle but before the capture below, so they appear in
	    // the shared image.
	    this.timeText.setText(timeLabel);
	    this.hresultText.setText("STAGE " + ((GameApplication)AppGlobals.context.getApplicationContext()).stageNumber);
	    this.hresultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.scaleHeight(120));
	    this.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.scaleHeight(90));
	   
	    ensureCaptureDir();
	    // The capture runs inside onCreate, before the window has been laid out for display, which
	    // is why captureView measures and lays out the decor view itself.
	    View v1 = getWindow().getDecorView().getRootView();
	    v1.setDrawingCacheEnabled(true);
	    Bitmap bitmap = captureView(AppGlobals.context.getApplicationContext(),v1);
	    // Passing ScreenShot produces ScreenShot.jpeg in the cache directory.
	    saveAndShare(bitmap,"ScreenShot");
	    v1.setDrawingCacheEnabled(false);
	    
	    
	}
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the resource manager's bitmaps and then resets the application object's shared
        // state. collectGarbage follows so the freed memory can be reclaimed.
        AppGlobals.getResourceManager().releaseBitmaps();
        ((GameApplication)AppGlobals.context.getApplicationContext()).resetState();
        collectGarbage();
    }
}
