/*
 * Shows the end-of-quiz screen: a four-row picture equation puzzle built from the first three
 * entries of the application's shared item list, with a QR code image and a share button. onCreate
 * reads the item list, puzzle mode and background index from the application object and binds the
 * numbered views into p, c and t. It then calls showPuzzle, which fills those views and stores the
 * answer to the last row in result; the QR code is then built from a string carrying that answer.
 * The share button captures the whole window into a bitmap, writes it as a JPEG to the cache
 * directory and offers it through a share chooser. onDestroy resets the application's state and
 * requests garbage collection.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Dimension;
import com.google.zxing.WriterException;
import com.belbetro.brainrelex.AppGlobals;
import com.belbetro.brainrelex.GameApplication;
import com.belbetro.brainrelex.R;
import com.belbetro.brainrelex.ShareProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class FinishSActivity extends Activity {
    /**
     * Id of the puzzle last passed to showPuzzle; it is written there and not read elsewhere in
     * this class.
     */
    int current;
    /**
     * Picture slots, three per row over four rows: p[0..2], p[3..5], p[6..8] and p[9..11].
     */
    ImageView[] p = new ImageView[12];
    /**
     * Operator slots between pictures, two per row: c[0..1] up to c[6..7].
     */
    ImageView[] c = new ImageView[8];
    /**
     * Row totals, one per row; t[3] is the question row.
     */
    TextView[] t = new TextView[4];
    ArrayList<ImageEntry> bitmaps = new ArrayList<>();
    ArrayList<ScoreRecord> numbers = new ArrayList<>();
    /**
     * Overwritten in onCreate by the application's background index before it is used.
     */
    int bg = 1;
    /**
     * result stays 0 until showPuzzle reaches one of its cases.
     */
    int puzzle, result;


    public static Bitmap captureView(Context context, View view) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Forces the view to exactly the display size, so the bitmap always matches the screen and
        // not the view's previous layout. At 1080x1920 the ARGB_8888 bitmap takes 1080*1920*4 =
        // 8,294,400 bytes.
        view.measure(View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels,
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels,
                        View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // Drawing straight into the canvas uses the views' current visibility, so views hidden
        // just before the call are left out without waiting for a new frame.
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Linear search of the resource manager's image list; returns null when no entry matches, and
     * setImageBitmap(null) then shows no image in that slot.
     */
    private Bitmap findBitmap(String name) {
        for (ImageEntry imageEntry : bitmaps) {
            if (imageEntry.name == name) {
                return imageEntry.image;
            }
        }
        return null;
    }

    private void saveAndShare(Bitmap screenShot, String name) {
        try {
            // The file is overwritten on each share because the name is fixed by the caller.
            File path = new File(AppGlobals.context.getApplicationContext().getCacheDir(), name + ".jpeg");
            FileOutputStream out = new FileOutputStream(path);
            // Quality 100 is the highest JPEG quality setting.
            screenShot.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            // setFlags replaces all flags, so it must come before addFlags; the other way round
            // would drop the read grant.
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The file stays private: the receiving app is granted read access to its content
            // URI, which ShareProvider serves.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Only the file name goes into the URI, so the provider must resolve names against the
            // same cache directory.
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + ShareProvider.AUTHORITY + "/" + path.getName()));
            sharingIntent.setType("image/jpeg");
            AppGlobals.currentActivity.startActivity(Intent.createChooser(sharingIntent, "Share to ..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These calls only request finalization and collection; the runtime decides when, or whether,
     * memory is freed.
     */
    public void forceGc() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Needs numbers to hold at least three entries and p, c and t to be bound by onCreate first.
     * Any id outside 0 to 5 leaves the views and result unchanged.
     */
    public void showPuzzle(final int id) {
        current = id;
        // Some cases hide slots to shorten a row, so every slot is made visible again first;
        // otherwise a later call would keep earlier hidden slots.
        for (int i = 0; i < 12; i++) {
            if (p[i] != null) p[i].setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < 8; i++) {
            if (c[i] != null) c[i].setVisibility(View.VISIBLE);
        }

        ScoreRecord ai = numbers.get(0);
        ScoreRecord bi = numbers.get(1);
        ScoreRecord ci = numbers.get(2);

        // The three labels are passed to loadImage before findBitmap searches the image list for
        // them.
        AppGlobals.getResourceManager().loadImage(ai.label);
        AppGlobals.getResourceManager().loadImage(bi.label);
        AppGlobals.getResourceManager().loadImage(ci.label);

        // The last row is always the question; result holds its answer.
        switch (id) {
            // Row three hides c[5] and p[8], so it reads b minus c. With counts a=2, b=3, c=1 the
            // rows show 6, 8 and 2, and result is 2+3+1 = 6.
            case 0:
                p[0].setImageBitmap(findBitmap(ai.label));
                c[0].setImageBitmap(findBitmap("plus"));
                p[1].setImageBitmap(findBitmap(ai.label));
                c[1].setImageBitmap(findBitmap("plus"));
                p[2].setImageBitmap(findBitmap(ai.label));
                t[0].setText("= " + (ai.count + ai.count + ai.count));
                p[3].setImageBitmap(findBitmap(ai.label));
                c[2].setImageBitmap(findBitmap("plus"));
                p[4].setImageBitmap(findBitmap(bi.label));
                c[3].setImageBitmap(findBitmap("plus"));
                p[5].setImageBitmap(findBitmap(bi.label));
                t[1].setText("= " + (ai.count + bi.count + bi.count));
                p[6].setImageBitmap(findBitmap(bi.label));
                c[4].setImageBitmap(findBitmap("minus"));
                p[7].setImageBitmap(findBitmap(ci.label));
                c[5].setImageBitmap(findBitmap("plus"));
                c[5].setVisibility(View.INVISIBLE);
                p[8].setImageBitmap(findBitmap(ci.label));
                p[8].setVisibility(View.INVISIBLE);
                t[2].setText("= " + (bi.count - ci.count));
                p[9].setImageBitmap(findBitmap(ai.label));
                c[6].setImageBitmap(findBitmap("plus"));
                p[10].setImageBitmap(findBitmap(bi.label));
                c[7].setImageBitmap(findBitmap("plus"));
                p[11].setImageBitmap(findBitmap(ci.label));
                t[3].setText("= ?");
                result = (ai.count + bi.count) + ci.count;
                break;
            // Same first two rows as case 0, with a full third row of b + b - c. With a=2, b=3,
            // c=1 row three shows 5 and result is 6.
            case 1:
                p[0].setImageBitmap(findBitmap(ai.label));
                c[0].setImageBitmap(findBitmap("plus"));
                p[1].setImageBitmap(findBitmap(ai.label));
                c[1].setImageBitmap(findBitmap("plus"));
                p[2].setImageBitmap(findBitmap(ai.label));
                t[0].setText("= " + (ai.count + ai.count + ai.count));
                p[3].setImageBitmap(findBitmap(ai.label));
                c[2].setImageBitmap(findBitmap("plus"));
                p[4].setImageBitmap(findBitmap(bi.label));
                c[3].setImageBitmap(findBitmap("plus"));
                p[5].setImageBitmap(findBitmap(bi.label));
                t[1].setText("= " + (ai.count + bi.count + bi.count));
                p[6].setImageBitmap(findBitmap(bi.label));
                c[4].setImageBitmap(findBitmap("plus"));
                p[7].setImageBitmap(findBitmap(bi.label));
                c[5].setImageBitmap(findBitmap("minus"));
                p[8].setImageBitmap(findBitmap(ci.label));
                t[2].setText("= " + (bi.count + bi.count - ci.count));
                p[9].setImageBitmap(findBitmap(ai.label));
                c[6].setImageBitmap(findBitmap("plus"));
                p[10].setImageBitmap(findBitmap(bi.label));
                c[7].setImageBitmap(findBitmap("plus"));
                p[11].setImageBitmap(findBitmap(ci.label));
                t[3].setText("= ?");
                result = (ai.count + bi.count) + ci.count;
                break;
            // The first two rows are cut to two pictures each by hiding their second operator and
            // third picture, giving a+a and b+b. With a=2, b=3, c=1 the rows show 4, 6 and 4, and
            // result is 6.
            case 2:
                p[0].setImageBitmap(findBitmap(ai.label));
                c[0].setImageBitmap(findBitmap("plus"));
                p[1].setImageBitmap(findBitmap(ai.label));
                c[1].setImageBitmap(findBitmap("plus"));
                c[1].setVisibility(View.INVISIBLE);
                p[2].setImageBitmap(findBitmap(ai.label));
                p[2].setVisibility(View.INVISIBLE);

                t[0].setText("= " + (ai.count + ai.count));
                p[3].setImageBitmap(findBitmap(bi.label));
                c[2].setImageBitmap(findBitmap("plus"));
                p[4].setImageBitmap(findBitmap(bi.label));
                c[3].setImageBitmap(findBitmap("plus"));
                c[3].setVisibility(View.INVISIBLE);
                p[5].setImageBitmap(findBitmap(bi.label));
                p[5].setVisibility(View.INVISIBLE);
                t[1].setText("= " + (bi.count + bi.count));
                p[6].setImageBitmap(findBitmap(ai.label));
                c[4].setImageBitmap(findBitmap("plus"));
                p[7].setImageBitmap(findBitmap(bi.label));
                c[5].setImageBitmap(findBitmap("minus"));
                p[8].setImageBitmap(findBitmap(ci.label));
                t[2].setText("= " + (ai.count + bi.count - ci.count));
                p[9].setImageBitmap(findBitmap(ai.label));
                c[6].setImageBitmap(findBitmap("plus"));
                p[10].setImageBitmap(findBitmap(bi.label));
                c[7].setImageBitmap(findBitmap("plus"));
                p[11].setImageBitmap(findBitmap(ci.label));
                t[3].setText("= ?");
                result = (ai.count + bi.count) + ci.count;
                break;
            // Row one is a+a-a and row three is b-b+c, so they show a and c directly. With a=2,
            // b=3, c=1 the rows show 2, 8 and 1, and result is 6.
            case 3:
                p[0].setImageBitmap(findBitmap(ai.label));
                c[0].setImageBitmap(findBitmap("plus"));
                p[1].setImageBitmap(findBitmap(ai.label));
                c[1].setImageBitmap(findBitmap("minus"));
                p[2].setImageBitmap(findBitmap(ai.label));
                t[0].setText("= " + (ai.count + ai.count - ai.count));
                p[3].setImageBitmap(findBitmap(ai.label));
                c[2].setImageBitmap(findBitmap("plus"));
                p[4].setImageBitmap(findBitmap(bi.label));
                c[3].setImageBitmap(findBitmap("plus"));
                p[5].setImageBitmap(findBitmap(bi.label));
                t[1].setText("= " + (ai.count + bi.count + bi.count));
                p[6].setImageBitmap(findBitmap(bi.label));
                c[4].setImageBitmap(findBitmap("minus"));
                p[7].setImageBitmap(findBitmap(bi.label));
                c[5].setImageBitmap(findBitmap("plus"));
                p[8].setImageBitmap(findBitmap(ci.label));
                t[2].setText("= " + (bi.count - bi.count + ci.count));
                p[9].setImageBitmap(findBitmap(ai.label));
                c[6].setImageBitmap(findBitmap("plus"));
                p[10].setImageBitmap(findBitmap(bi.label));
                c[7].setImageBitmap(findBitmap("plus"));
                p[11].setImageBitmap(findBitmap(ci.label));
                t[3].setText("= ?");
                result = (ai.count + bi.count) + ci.count;
                break;
            // Java evaluates a*a before adding, matching the order the pictures are read in. With
            // a=2, b=3, c=1 the rows show 6, 9 and 5, and result is 6.
            case 4:
                p[0].setImageBitmap(findBitmap(ai.label));
                c[0].setImageBitmap(findBitmap("multiply"));
                p[1].setImageBitmap(findBitmap(ai.label));
                c[1].setImageBitmap(findBitmap("plus"));
                p[2].setImageBitmap(findBitmap(ai.label));
                t[0].setText("= " + (ai.count * ai.count + ai.count));
                p[3].setImageBitmap(findBitmap(ai.label));
                c[2].setImageBitmap(findBitmap("multiply"));
                p[4].setImageBitmap(findBitmap(bi.label));
                c[3].setImageBitmap(findBitmap("plus"));
                p[5].setImageBitmap(findBitmap(bi.label));
                t[1].setText("= " + (ai.count * bi.count + bi.count));
                p[6].setImageBitmap(findBitmap(bi.label));
                c[4].setImageBitmap(findBitmap("plus"));
                p[7].setImageBitmap(findBitmap(bi.label));
                c[5].setImageBitmap(findBitmap("minus"));
                p[8].setImageBitmap(findBitmap(ci.label));
                t[2].setText("= " + (bi.count + bi.count - ci.count));
                p[9].setImageBitmap(findBitmap(ai.label));
                c[6].setImageBitmap(findBitmap("plus"));
                p[10].setImageBitmap(findBitmap(bi.label));
                c[7].setImageBitmap(findBitmap("plus"));
                p[11].setImageBitmap(findBitmap(ci.label));
                t[3].setText("= ?");
                result = (ai.count + bi.count) + ci.count;
                break;
            // Integer arithmetic throughout: a/a is 1 for any nonzero a. The question row uses
            // multiply between b and c, so result is a + b*c. With a=4, b=3, c=2 the rows show 5,
            // 15 and 4, and result is 4 + 3*2 = 10.
            case 5:
                p[0].setImageBitmap(findBitmap(ai.label));
                c[0].setImageBitmap(findBitmap("divide"));
                p[1].setImageBitmap(findBitmap(ai.label));
                c[1].setImageBitmap(findBitmap("plus"));
                p[2].setImageBitmap(findBitmap(ai.label));
                t[0].setText("= " + (ai.count / ai.count + ai.count));
                p[3].setImageBitmap(findBitmap(ai.label));
                c[2].setImageBitmap(findBitmap("multiply"));
                p[4].setImageBitmap(findBitmap(bi.label));
                c[3].setImageBitmap(findBitmap("plus"));
                p[5].setImageBitmap(findBitmap(bi.label));
                t[1].setText("= " + (ai.count * bi.count + bi.count));
                p[6].setImageBitmap(findBitmap(bi.label));
                c[4].setImageBitmap(findBitmap("plus"));
                p[7].setImageBitmap(findBitmap(bi.label));
                c[5].setImageBitmap(findBitmap("minus"));
                p[8].setImageBitmap(findBitmap(ci.label));
                t[2].setText("= " + (bi.count + bi.count - ci.count));
                p[9].setImageBitmap(findBitmap(ai.label));
                c[6].setImageBitmap(findBitmap("plus"));
                p[10].setImageBitmap(findBitmap(bi.label));
                c[7].setImageBitmap(findBitmap("multiply"));
                p[11].setImageBitmap(findBitmap(ci.label));
                t[3].setText("= ?");
                result = ai.count + (bi.count * ci.count);
                break;
        }
    }

    /**
     * Creates DCIM/Camera under external storage when it is missing; the result of mkdirs is not
     * checked.
     */
    void ensureCameraDir() {
        File sdCard = Environment.getExternalStorageDirectory();
        if (sdCard != null) {
            File dir = new File(sdCard, "DCIM/Camera");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_finish);

        // Game state comes from the application object. items feeds showPuzzle, puzzleMode picks
        // the puzzle and backgroundIndex picks the background.
        numbers = ((GameApplication) AppGlobals.context.getApplicationContext()).items;
        puzzle = ((GameApplication) AppGlobals.context.getApplicationContext()).puzzleMode;
        bg = ((GameApplication) AppGlobals.context.getApplicationContext()).backgroundIndex;
        // The typeface returned here is not kept or applied to any view in this class.
        Typeface.createFromAsset(getAssets(), "arabica.ttf");
        // findBitmap looks names up only in the resource manager's one image list.
        bitmaps = AppGlobals.getResourceManager().getImages();

        RelativeLayout back1 = (RelativeLayout) this.findViewById(R.id.bgnow);
        int resID = -1;
        try {
            // The background is chosen by name as "bg" + bg. If there is no such drawable
            // (getIdentifier gives 0) or the lookup throws, it falls back to bg1.
            resID = AppGlobals.context.getResources().getIdentifier("bg" + bg, "drawable", AppGlobals.context.getPackageName());
            back1.setBackgroundResource(resID != 0 ? resID : R.drawable.bg1);
        } catch (Exception e) {
            back1.setBackgroundResource(R.drawable.bg1);
        }

        final LinearLayout title2 = (LinearLayout) this.findViewById(R.id.titlelogo);
        // Sizes are given in fixed design units and passed through scaleWidth and scaleHeight; the
        // same holds for every view sized below.
        title2.getLayoutParams().width = AppGlobals.scaleWidth(720);
        title2.getLayoutParams().height = AppGlobals.scaleHeight(219);

        final ImageView bg_w = (ImageView) this.findViewById(R.id.bg_w);
        bg_w.getLayoutParams().width = AppGlobals.scaleWidth(671);
        bg_w.getLayoutParams().height = AppGlobals.scaleHeight(863);

        final ImageView backBtn = (ImageView) this.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the activity leads to onDestroy, which resets the shared game state.
                finish();
            }
        });

        backBtn.getLayoutParams().width = AppGlobals.scaleWidth(151);
        backBtn.getLayoutParams().height = AppGlobals.scaleHeight(64);

        final ImageView share = (ImageView) this.findViewById(R.id.finish_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on the UI thread in order: hide the buttons, capture, share, then show them
                // again, so the buttons never appear in the saved image.
                ensureCameraDir();
                // Hide the buttons so they are not part of the screenshot.
                share.setVisibility(View.INVISIBLE);
                backBtn.setVisibility(View.INVISIBLE);
                // The decor view covers the whole window, so the capture includes the background
                // and all puzzle views.
                View rootView = getWindow().getDecorView().getRootView();
                rootView.setDrawingCacheEnabled(true);
                Bitmap screenShot = captureView(AppGlobals.context.getApplicationContext(), rootView);
                saveAndShare(screenShot, "ScreenShot");
                rootView.setDrawingCacheEnabled(false);
                share.setVisibility(View.VISIBLE);
                backBtn.setVisibility(View.VISIBLE);
            }
        });

        share.getLayoutParams().width = AppGlobals.scaleWidth(176);
        share.getLayoutParams().height = AppGlobals.scaleHeight(174);
        // Slots are bound by id names p1 to p12. The layout must define each name; getIdentifier
        // otherwise gives 0, p[i] is null and the sizing line throws.
        for (int i = 0; i < 12; i++) {
            int num = i + 1;
            String pic = "p" + num;
            resID = AppGlobals.context.getResources().getIdentifier(pic, "id", AppGlobals.context.getPackageName());
            p[i] = (ImageView) this.findViewById(resID);
            p[i].getLayoutParams().height = AppGlobals.scaleHeight(90);
            p[i].getLayoutParams().width = AppGlobals.scaleWidth(90);
        }
        // Operator slots come from ids c1 to c8 and are sized smaller than the pictures, 40
        // against 90 design units.
        for (int i = 0; i < 8; i++) {
            int num = i + 1;
            String pic = "c" + num;
            resID = AppGlobals.context.getResources().getIdentifier(pic, "id", AppGlobals.context.getPackageName());
            c[i] = (ImageView) this.findViewById(resID);
            c[i].getLayoutParams().height = AppGlobals.scaleHeight(40);
            c[i].getLayoutParams().width = AppGlobals.scaleWidth(40);
        }
        // Row totals come from ids re1 to re4; the text size is set in pixels from the scaled
        // height, so it follows screen height and not the user's font scale.
        for (int i = 0; i < 4; i++) {
            int num = i + 1;
            String pic = "re" + num;
            resID = AppGlobals.context.getResources().getIdentifier(pic, "id", AppGlobals.context.getPackageName());
            t[i] = (TextView) this.findViewById(resID);
            t[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.scaleHeight(60));
        }
        // Must follow the three loops, because showPuzzle writes into p, c and t, and must come
        // before the QR code, which reads result.
        showPuzzle(puzzle);

        ImageView qrCode = (ImageView) this.findViewById(R.id.qrcode);
        qrCode.getLayoutParams().width = AppGlobals.scaleWidth(200);
        qrCode.getLayoutParams().height = AppGlobals.scaleHeight(200);
        try {
            // The answer is added to the string as a decimal integer, so the code image changes
            // with each puzzle's result.
            String data = "http://puzzle.example/quiz/?ans=" + result;
            int WIDTH = 200;
            int HEIGHT = 200;
            // The code bitmap is always 200x200 pixels; the view's size is scaled separately, so
            // the image is stretched to fit it.
            Bitmap qr = QrCodeEncoder.encodeQrCode(data, new Dimension(WIDTH, HEIGHT));
            qrCode.setImageBitmap(qr);
        } catch (WriterException e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The application object holds the item list and modes read in onCreate; it is told to
        // reset here, after the base class has finished its own teardown.
        GameApplication state = ((GameApplication) AppGlobals.context.getApplicationContext());
        state.resetState();
        forceGc();
    }
}
