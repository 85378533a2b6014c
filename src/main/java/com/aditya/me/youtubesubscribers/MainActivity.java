/*
 * Runs the main screen of a points-based video sharing app. It pulls a normal list and a promoted
 * list of video entries from Firebase, plus the single most-clicked video, shows them in three
 * RecyclerViews, and opens a tapped video in the YouTube app or a browser. A points balance,
 * stored as a string in Storage preferences, ties everything together: taps, scratch reveals and
 * rewarded ads add 2, and adding a link through addLink costs 5. doTask fetches the video page off
 * the UI thread to read its title, then pushes the entry to one or both lists depending on premium
 * access and what is already listed. The in-memory lists double as the duplicate check, so they
 * are rebuilt and scanned under their own locks.
 */
package com.aditya.me.youtubesubscribers;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aditya.me.youtubesubscribers.model.MostLiked;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.cooltechworks.views.ScratchImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.jeevandeshmukh.glidetoastlib.GlideToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Acts as its own rewarded-ad listener and billing handler, so ad and purchase callbacks land on
 * the methods further down and update the same points and premium state the screen shows.
 */
public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener ,
        BillingProcessor.IBillingHandler {

    EditText editLink;
    ChannelAdapter adapter;
    /**
     * arrList backs the main grid, arrayListPremium backs the promoted row and the scratch card,
     * and arrayListMost backs the most-clicked row; the adapters hold these same list objects, so
     * the listeners mutate them in place and then notify instead of replacing them.
     */
    ArrayList<ChannelData>arrList,arrayListPremium,arrayListMost;
    FirebaseDatabase db;
    DatabaseReference dr,drPremium,drSurprise,drMost;
    /**
     * Kept so onDestroy can detach the two live listeners; the most-clicked read is one-shot and
     * needs no handle.
     */
    ValueEventListener premiumListener,channelListener;
    Button btnPoints;
    private RewardedVideoAd mAd;
    RecyclerView lv,rvP,rvMostClicked;
    RVAdapter rvAdapter;
    RVAdapterMost rvAdapterMost;
    private InterstitialAd mInterstitialAd;
    BillingProcessor bp;

    //Surprise Scratch View
    ScratchImageView IVScratchReveal;
    boolean firstTImeRV = true;
    /**
     * Last scratch percentage reported by the reveal listener, from 0 to 100.
     */
    int rPart = 0;
    TextView TVItemScratchReveal;
    /**
     * Index into arrayListPremium chosen by initSurprise; ShowSurprise and the delayed reveal
     * action open the video at this index, so the image shown on the card and the video opened are
     * the same entry.
     */
    int num = 0;
    int SurFT=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls must come before setContentView, because requesting a window feature
        // after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Fonts are applied first; loadContent then wires up data, ads and billing.
        initFont();
        loadContent();

    }

    /**
     * All setup sits in one try block, so any exception shows its message in a toast and skips
     * every step after the one that failed.
     */
    private void loadContent() {
        try {
            // BillingProcessor reports back through the IBillingHandler methods below;
            // onActivityResult hands purchase results to it and onDestroy releases it.
            bp = new BillingProcessor(this, "YOUR_LICENSE_KEY",this);

            btnPoints = findViewById(R.id.button3);
            editLink = findViewById(R.id.editText);
            IVScratchReveal = findViewById(R.id.IVScratchReveal);

            // Premium users never see the buy button; onProductPurchased hides it the same way
            // right after a purchase.
            if (PremiumDetails.hasPremiumAccess(MainActivity.this))
                findViewById(R.id.ivBuy).setVisibility(View.GONE);

            rvP = findViewById(R.id.listVPremium);
            rvMostClicked = findViewById(R.id.rvMostClicked);
            // The promoted row scrolls sideways in two rows, and the most-clicked row scrolls
            // sideways in one.
            rvP.setLayoutManager(new StaggeredGridLayoutManager(2, LinearLayoutManager.HORIZONTAL));
            rvMostClicked.setLayoutManager(new StaggeredGridLayoutManager(1, LinearLayoutManager.HORIZONTAL));

        // The "ft" flag is stored as a string and defaults to "true", so a fresh install gets a
        // starting balance of 15 exactly once; after that the saved balance is shown, with "15" as
        // the fallback when none is stored.
        if(Boolean.parseBoolean(Storage.readFrompreference(MainActivity.this, "ft" ,"true"))){
            btnPoints.setText("15");
            Storage.saveTopreference(this,"points" , "15");
            Storage.saveTopreference(this , "ft" , "false");
        }else{
            btnPoints.setText(Storage.readFrompreference(MainActivity.this, "points" ,"15"));
        }

            db = FirebaseDatabase.getInstance();
            dr = db.getReference("YouLinks");
            drPremium = db.getReference("YouLinksPremium");
            drMost=db.getReference("MostClicked");


            //loads the ad
            mAd = MobileAds.getRewardedVideoAdInstance(this);
            mAd.setRewardedVideoAdListener(this);
            mAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());


            lv = findViewById(R.id.listV);
            // The main list is a three-column vertical grid.
            lv.setLayoutManager(new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL));
            arrList = new ArrayList<ChannelData>();
            arrayListPremium = new ArrayList<ChannelData>();
            arrayListMost = new ArrayList<ChannelData>();

            // Sorting by counter and keeping only the last entry yields just the single
            // highest-counted video. It is read once, so this row does not change until the
            // activity is created again.
            drMost.orderByChild("counter").limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for(DataSnapshot ds : dataSnapshot.getChildren()){
                        MostLiked ms = ds.getValue(MostLiked.class);
                        arrayListMost.add(new ChannelData(Config.getThumb(ms.getVid()),ms.getTitle(),ms.getVid()));
                    }

                    // The adapter is created inside the callback because this list is filled only
                    // once.
                    rvAdapterMost = new RVAdapterMost(MainActivity.this,arrayListMost);
                    rvMostClicked.setAdapter(rvAdapterMost);

                    rvAdapterMost.setItemClickListener(new RVAdapterMost.ClickListener() {
                        @Override
                        public void itemclicked(View v, int pos) {
                            // The explicit component opens the YouTube app directly; webIntent is
                            // the fallback when the package is missing or the activity cannot be
                            // found.
                            Intent appIntent = new Intent(Intent.ACTION_VIEW);
                            appIntent.setData(Uri.parse("http://www.youtube.com/watch?v=" + arrayListMost.get(pos).video_id));
                            appIntent.setClassName("com.google.android.youtube", "com.google.android.youtube.WatchActivity");
                            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://www.youtube.com/watch?v=" + arrayListMost.get(pos).getVideo_id()));
                            try {
                                if (appInstalledOrNot("com.google.android.youtube")) {
                                    startActivity(appIntent);
                                } else {
                                    startActivity(webIntent);
                                }
                            } catch (ActivityNotFoundException ex) {

                                startActivity(webIntent);
                            }
                            // Each tap credits 2 points by reading the stored string, parsing it,
                            // adding and saving; for example "15" becomes "17". The button text
                            // catches up at the next updatePoints call.
                            Storage.saveTopreference(MainActivity.this,"points" , "" + (Integer.parseInt(Storage.readFrompreference(MainActivity.this, "points", "15")) + 2));
                        }
                    });
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

            //reads the promoted channels
            premiumListener = drPremium.limitToLast(100).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Locks the same object as checkForExistencePremium, which doTask calls from a
                    // background thread, so a scan never sees a half-rebuilt list.
                    synchronized (arrayListPremium) {
                        arrayListPremium.clear();
                        for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                            ChannelData cd = dataSnapshot1.getValue(ChannelData.class);
                            arrayListPremium.add(cd);
                        }
                        // Firebase push keys sort by creation time, so reversing puts the newest
                        // promoted entry first.
                        Collections.reverse(arrayListPremium);
                    }
                    // rvAdapter is assigned further down in loadContent; this line relies on the
                    // callback arriving after loadContent has returned.
                    rvAdapter.notifyDataSetChanged();
                    // Picks the scratch-card video again on every change to the promoted list,
                    // because the old index may no longer point at the same entry or may be out of
                    // range.
                    initSurprise();
                    // One-time hint: on the first data arrival the promoted row scrolls to
                    // position 6 after 2 seconds, and the stored flag stops it from repeating.
                    if (PremiumDetails.isFirstTime(MainActivity.this)) {
                                       rvP.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rvP.smoothScrollToPosition(6);
                            }
                        }, 2000);
                        PremiumDetails.storeFirstTime(MainActivity.this);
                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });


            //reads the channel
            channelListener = dr.limitToLast(100).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Locks the same object as checkForExistence, which doTask reads from its own
                    // thread.
                    synchronized (arrList) {
                        arrList.clear();
                        for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                            ChannelData cd = dataSnapshot1.getValue(ChannelData.class);
                            arrList.add(cd);
                        }
                        // Shuffled on every update, so the main grid order changes whenever the
                        // data does.
                        Collections.shuffle(arrList);
                    }
                    adapter.notifyDataSetChanged();

                    updatePoints();
                    // The main grid has its own one-time scroll hint, to position 20 after 2
                    // seconds.
                    if (PremiumDetails.isFirstTimeLV(MainActivity.this)) {
                        lv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lv.smoothScrollToPosition(20);

                            }
                        }, 2000);
                        PremiumDetails.storeFirstTimeLV(MainActivity.this);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

            // The adapters get the same list instances the listeners fill, which is why
            // notifyDataSetChanged is enough to refresh them.
            rvAdapter = new RVAdapter(MainActivity.this, arrayListPremium);
            rvP.setAdapter(rvAdapter);

            // Only taps on promoted entries call increaseCounter, so the most-clicked row is fed
            // by promoted entries alone; the open-and-credit steps match the other rows.
            rvAdapter.setItemClickListener(new RVAdapter.ClickListener() {
                @Override
                public void itemclicked(View v, int pos) {
                    //increasing the counter

                    increaseCounter( arrayListPremium.get(pos).video_id, arrayListPremium.get(pos).title );
                    Intent appIntent = new Intent(Intent.ACTION_VIEW);
                    appIntent.setData(Uri.parse("http://www.youtube.com/watch?v=" + arrayListPremium.get(pos).video_id));
                    appIntent.setClassName("com.google.android.youtube", "com.google.android.youtube.WatchActivity");
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://www.youtube.com/watch?v=" + arrayListPremium.get(pos).getVideo_id()));
                    try {
                        if (appInstalledOrNot("com.google.android.youtube")) {
                            startActivity(appIntent);
                        } else {
                            startActivity(webIntent);
                        }
                    } catch (ActivityNotFoundException ex) {

                        startActivity(webIntent);
                    }
                    Storage.saveTopreference(MainActivity.this,"points" , "" + (Integer.parseInt(Storage.readFrompreference(MainActivity.this, "points", "15")) + 2));
                }
            });
            adapter = new ChannelAdapter(MainActivity.this, arrList);

            lv.setAdapter(adapter);
            adapter.setItemClickListener(new ChannelAdapter.ClickListener() {
                @Override
                public void itemclicked(View v, int pos) {
                    // Same open-and-credit flow as the promoted row, without touching the click
                    // counter.
                    Intent appIntent = new Intent(Intent.ACTION_VIEW);
                    appIntent.setData(Uri.parse("http://www.youtube.com/watch?v=" + arrList.get(pos).video_id));
                    appIntent.setClassName("com.google.android.youtube", "com.google.android.youtube.WatchActivity");
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://www.youtube.com/watch?v=" + arrList.get(pos).getVideo_id()));
                    try {
                        if (appInstalledOrNot("com.google.android.youtube")) {
                            startActivity(appIntent);
                        } else {
                            startActivity(webIntent);
                        }
                    } catch (ActivityNotFoundException ex) {

                        startActivity(webIntent);
                    }
                    Storage.saveTopreference(MainActivity.this,"points" , "" + (Integer.parseInt(Storage.readFrompreference(MainActivity.this, "points", "15")) + 2));
                }
            });

            // The interstitial is loaded now so onBackPressed can show it.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            new NodeCleaner(MainActivity.this).execute();
            new DuplicateRemover(MainActivity.this).execute();
            new DuplicateRemoverNormal(MainActivity.this).execute();
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks a random promoted entry, shows its image on the scratch card and installs a reveal
     * listener that opens that entry. It runs on every promoted-list update, so both the index and
     * the listener are replaced each time; with an empty list num stays 0 and no image is loaded,
     * but the listener is still set.
     */
    private void initSurprise() {


        try {
            num = 0;
            if(arrayListPremium.size()>0) {
                num = new Random().nextInt(arrayListPremium.size());
                ImageLoader imageLoader = ImageLoader.getInstance();
                // The loader is initialised on every call, before displayImage uses it.
                imageLoader.init(ImageLoaderConfiguration.createDefault(MainActivity.this));
                imageLoader.displayImage(arrayListPremium.get(num).imageURL,IVScratchReveal);
            }

            // The delayed action uses this copy, so it opens the entry chosen in this call even if
            // a later update changes num.
            final int finalNum = num;
            IVScratchReveal.setRevealListener(new ScratchImageView.IRevealListener() {
                @Override
                public void onRevealed(ScratchImageView scratchImageView) {
                    new GlideToast.makeToast(MainActivity.this, "Revealed !", GlideToast.LENGTHLONG, GlideToast.SUCCESSTOAST, GlideToast.CENTER, R.drawable.checked, "#ffffff").show();
                    // Waits 2 seconds after the toast before opening the video, and checks the
                    // list size again because an update may have emptied it in the meantime.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(arrayListPremium.size()>0) {
                                Intent appIntent = new Intent(Intent.ACTION_VIEW);
                                appIntent.setData(Uri.parse("http://www.youtube.com/watch?v=" + arrayListPremium.get(finalNum).video_id));
                                appIntent.setClassName("com.google.android.youtube", "com.google.android.youtube.WatchActivity");
                                Intent webIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://www.youtube.com/watch?v=" + arrayListPremium.get(finalNum).getVideo_id()));
                                try {
                                    if (appInstalledOrNot("com.google.android.youtube")) {
                                        startActivity(appIntent);
                                    } else {
                                        startActivity(webIntent);
                                    }
                                } catch (ActivityNotFoundException ex) {

                                    startActivity(webIntent);
                                }
                                Storage.saveTopreference(MainActivity.this, "points", "" + (Integer.parseInt(Storage.readFrompreference(MainActivity.this, "points", "15")) + 2));

                            }
                        }
                    },2000);
                }

                @Override
                public void onRevealPercentChangedListener(ScratchImageView scratchImageView, float v) {
                    // v is a fraction of the card; for example 0.513 gives rPart 51, which passes
                    // the 50 threshold and clears the rest of the card, firing onRevealed.
                    rPart = (int) (v * 100);
                    if (rPart > 50) {
                        IVScratchReveal.reveal();
                    }
                }
            });
        }catch (Exception e){
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the bundled font from assets and applies it to the two section headings; if the asset
     * or a view is missing, the exception message is shown in a toast.
     */
    private void initFont() {
        try {
            TextView textViewMost = findViewById(R.id.tvMostClicked);
            TextView tvScratchReveal = findViewById(R.id.tvScratchReveal);

            Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/puritan.ttf");

            textViewMost.setTypeface(typeface);
            tvScratchReveal.setTypeface(typeface);
        }catch (Exception e){
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the MostClicked record for this video id and either adds 1 to its counter or
     * creates a new record with counter 1. The new record's key is the current time in
     * milliseconds, so keys follow creation order. This is the only place counters grow, and the
     * most-clicked row reads them at launch.
     */
    private void increaseCounter(final String video_id,final String title) {
        try {
            final DatabaseReference dmostR = FirebaseDatabase.getInstance().getReference("MostClicked");

            Query query = dmostR.orderByChild("vid").equalTo(video_id);
            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        // When several records match, only the first child is read and rewritten.
                        MostLiked ml = dataSnapshot.getChildren().iterator().next().getValue(MostLiked.class);
                        dataSnapshot.getChildren().iterator().next().getRef().setValue(new MostLiked(video_id, title, ml.getCounter() + 1));
                    } else {
                        dmostR.child("" + new Date().getTime()).setValue(new MostLiked(video_id, title, 1));
                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }catch (Exception e){
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns true only when the package manager finds the given package; NameNotFoundException is
     * the single signal that it is not installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Back never calls super, so the activity stays open. Non-premium users see the interstitial
     * if one is ready; otherwise a new one is requested. The apps dialog is shown every time.
     */
    @Override
    public void onBackPressed() {
        // Show an Interstitial if it is loaded
        if (mInterstitialAd.isLoaded() && !PremiumDetails.hasPremiumAccess(MainActivity.this)) {
            mInterstitialAd.show();
        } else {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
        new MyAppsDialog().show(getFragmentManager(), "MyAppsFrag");
        //a dialog to promote your apps
    }

    /**
     * onStart, onResume, onRestart and onPause all refresh the button, because points change while
     * the user is away, for example after a rewarded ad or after a tap that left for YouTube.
     */
    @Override
    protected void onResume() {
        super.onResume();

        updatePoints();
    }

    /**
     * Bound from the layout: refreshes the balance, spins the button, and shows a rewarded ad if
     * one is ready, otherwise requests one so a later tap can show it.
     */
    public void refresh(View v) {
        updatePoints();
        final ImageButton ib = findViewById(R.id.imageButton);
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        ib.startAnimation(rotation);
        if (mAd.isLoaded()) {
            mAd.show();
        } else {
            mAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        updatePoints();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        updatePoints();
    }

    @Override
    protected void onPause() {
        super.onPause();
        updatePoints();
    }

    /**
     * Shows the stored balance string as it is; the places that credit points only write the
     * preference, so the button depends on this call.
     */
    public void updatePoints() {
        btnPoints.setText(Storage.readFrompreference(MainActivity.this, "points" ,"15"));

    }

    /**
     * Costs 5 points per new video and needs at least 5 points and non-empty text. It extracts an
     * 11-character id after "v=" or ".be", starts doTask with it, and deducts only if the id is
     * not already in the main list. The balance is saved even when nothing was deducted.
     */
    public void addLink(View v) {

        updatePoints();

        int value = Integer.parseInt(Storage.readFrompreference(MainActivity.this, "points" , "15"));
        if (value >= 5) {
            if (!(editLink.getText().toString().isEmpty())) {
                try {
                    String link = editLink.getText().toString();
                    if (link.contains("v=") || link.contains(".be")) {
                        if (link.contains("v=")) {
                            // Takes the 11 characters after "v="; for ...watch?v=abcdefghijk&t=5
                            // the id is abcdefghijk. If fewer than 11 characters follow the
                            // marker, substring throws and the catch shows the link-error toast.
                            link = link.substring(link.indexOf("v=") + 2, link.indexOf("v=") + 11 + 2);
                            doTask(link);
                            // This check on the current main list matches the condition doTask
                            // uses to refund the 5 points on failure.
                            if(!checkForExistence(link))
                                value -= 5;
                        }

                        if (link.contains(".be")) {
                            // Offset 4 skips ".be" and the character after it; for
                            // youtu.be/abcdefghijk the id is abcdefghijk.
                            link = link.substring(link.indexOf(".be") + 4, link.indexOf(".be") + 11 + 4);
                            doTask(link);
                            if(!checkForExistence(link))
                                value -= 5;
                        }
                    } else {
                        Toast.makeText(this, "Invalid link!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "link error plz. check your link!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "enter valid link", Toast.LENGTH_SHORT).show();
            }
            // Saved synchronously on the UI thread. doTask's refund is posted back to the UI
            // thread, so it runs after this save and adds to the reduced balance instead of being
            // overwritten by it.
            Storage.saveTopreference(MainActivity.this,"points" , "" + value);
        } else {
            Toast.makeText(this, "pls. earn some points either by watching ad or subscribing", Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Runs on a new thread because Jsoup blocks on network I/O. It fetches the video page, cuts
     * the title out of the HTML, and then pushes the entry to Firebase or reports that it already
     * exists. All UI work is sent back through runOnUiThread.
     */
    public void doTask(final String link) {


        new Thread(new Runnable() {
            @Override
            public void run() {
                Document page = null;
                try {
                    // Waits up to 10 seconds; on IOException page stays null and is treated below
                    // as empty HTML.
                    page = Jsoup.connect(Config.videoPage+link).timeout(10 * 1000).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String html = page == null ? "" : page.outerHtml();
                // indexOf gives -1 when the text is absent, so a missing "document.title" makes
                // start 17. Adding 18 skips the 14-character marker plus the next 4 characters;
                // end is where "- YouTube" begins, and the title is the text between them.
                int start = html.indexOf("document.title") + 18, end = html.indexOf("- YouTube");
                // start below 18 means the marker was absent; end below start means the suffix is
                // missing or comes before the marker.
                if (start < 18 || end < start) {
                    //no page or no title: give back the points that addLink took
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Refunds under the same condition addLink used to deduct, then
                            // refreshes the button.
                            if (!checkForExistence(link))
                                Storage.saveTopreference(MainActivity.this, "points", "" + (Integer.parseInt(Storage.readFrompreference(MainActivity.this, "points", "15")) + 5));
                            updatePoints();
                            Toast.makeText(MainActivity.this, "link error plz. check your link!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }

                String title = html.substring(start, end);

                // If the video is already promoted, everyone gets "already exists". If it is not
                // in the main list, it is added there, and premium users also add it to the
                // promoted list. If it is only in the main list, premium users add it to the
                // promoted list and others get "already exists".
                if(!checkForExistencePremium(link)) {
                    if (!checkForExistence(link)) {
                        if (PremiumDetails.hasPremiumAccess(MainActivity.this)) {
                            if (!checkForExistencePremium(link)) {
                                // Writes go straight to Firebase; the live listeners then pull the
                                // new entries into the in-memory lists.
                                dr.push().setValue(new ChannelData(Config.getThumb(link), title, link));
                                drPremium.push().setValue(new ChannelData(Config.getThumb(link), title, link));

                            } else {
                                dr.push().setValue(new ChannelData(Config.getThumb(link), title, link));
                            }
                        } else {
                            dr.push().setValue(new ChannelData(Config.getThumb(link), title, link));
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Dialogs and the EditText may only be touched on the UI thread,
                                // which is why each result is posted through runOnUiThread.
                                new AlertDialog.Builder(MainActivity.this).setMessage(" Video Added !!").show();
                                editLink.setText("");
                            }
                        });
                    } else {
                        if (PremiumDetails.hasPremiumAccess(MainActivity.this)) {
                            if (!checkForExistencePremium(link)) {
                                drPremium.push().setValue(new ChannelData(Config.getThumb(link), title, link));
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        new AlertDialog.Builder(MainActivity.this).setMessage(" Video Added !!").show();
                                        editLink.setText("");
                                    }
                                });
                            }else{
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        new AlertDialog.Builder(MainActivity.this).setMessage(" Link already exists !!").show();
                                    }
                                });
                            }
                        }else{
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    new AlertDialog.Builder(MainActivity.this).setMessage(" Link already exists !!").show();
                                }
                            });
                        }
                    }
                }else{
                    runOnUiThread(new Runnable() {
                        public void run() {
                            new AlertDialog.Builder(MainActivity.this).setMessage(" Link already exists !!").show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Scans the main list under its lock; it is called from both the UI thread and doTask's
     * thread. It only sees the newest 100 entries the listener loaded, and it returns false on an
     * empty list or before the first data arrives.
     */
    private boolean checkForExistence(String videoid) {
        boolean status = false;
        try {
            synchronized (arrList) {
                for (ChannelData c : arrList)
                    if (c.getVideo_id().equals(videoid)){
                        status = true;
                    }
            }
        } catch (Exception e) {
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return status;
    }

    /**
     * Same scan for the promoted list, under that list's lock.
     */
    private boolean checkForExistencePremium(String videoid) {
        boolean status = false;
        try {

            synchronized (arrayListPremium) {
                for (ChannelData c : arrayListPremium)
                    if (c.getVideo_id().equals(videoid)){
                        status = true;
                    }
            }
        } catch (Exception e) {
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return status;
    }


    /**
     * Bound from the layout: shows the rewarded ad or requests one; the points themselves are
     * added in onRewarded.
     */
    public void showad(View v) {

        if (mAd.isLoaded()) {
            mAd.show();
        } else {
            mAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
        }

    }


    @Override
    public void onRewardedVideoAdLoaded() {
        // Asks for another load only when the ad reports that it is not loaded.
        if (!mAd.isLoaded()) {
            mAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Requests the next ad as soon as one closes, so the next tap on showad or refresh can
        // show it without waiting.
        mAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

        Toast.makeText(this, "you rewarded with 2 point", Toast.LENGTH_SHORT).show();
        // Adds 2 with the same read, parse and save steps as a tap; the button shows the new value
        // at the next updatePoints call, such as onResume once the ad has closed.
        Storage.saveTopreference(MainActivity.this,"points", ""  + (Integer.parseInt(Storage.readFrompreference(MainActivity.this, "points", "15")) + 2));

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    /**
     * Shows the buy dialog. Buy starts the purchase flow for the product through bp, and the
     * result comes back through onActivityResult to bp and then to onProductPurchased or
     * onBillingError.
     */
    public void buyPremium(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.buy_dialog);
        ImageView btnbuy = dialog.findViewById(R.id.btnBuyDialog);
        ImageView btncancel = dialog.findViewById(R.id.btnCancelDialog);

        btnbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bp.purchase(MainActivity.this,"yts.iap.item");
                dialog.dismiss();
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // Stores the premium flag locally; the later hasPremiumAccess checks read it to skip the
        // interstitial, hide the buy button, and let doTask push to the promoted list.
        PremiumDetails.storePremiumAcess(MainActivity.this);
        findViewById(R.id.ivBuy).setVisibility(View.GONE);
        Toast.makeText(this, "You've purchased !", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Toast.makeText(this, "Something went wrong !", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // bp gets the first chance at every result; only results it does not handle go to the
        // default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (bp != null)
            bp.release();
        //both lists' listeners are added together in loadContent
        if (channelListener != null) {
            // Removal builds the same limitToLast(100) queries that were used when the listeners
            // were attached.
            drPremium.limitToLast(100).removeEventListener(premiumListener);
            dr.limitToLast(100).removeEventListener(channelListener);
        }

        super.onDestroy();
    }

    /**
     * Bound from the layout: once the card is scratched, opens the entry at num, the one whose
     * image is on the card, and credits 2 points; otherwise it explains with a toast why nothing
     * happened.
     */
    public void ShowSurprise(View view) {
        try {

            if (IVScratchReveal.isRevealed()) {
                if (arrayListPremium.size() > 0) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW);
                    appIntent.setData(Uri.parse("http://www.youtube.com/watch?v=" + arrayListPremium.get(num).video_id));
                    appIntent.setClassName("com.google.android.youtube", "com.google.android.youtube.WatchActivity");
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://www.youtube.com/watch?v=" + arrayListPremium.get(num).getVideo_id()));
                    try {
                        if (appInstalledOrNot("com.google.android.youtube")) {
                            startActivity(appIntent);
                        } else {
                            startActivity(webIntent);
                        }
                    } catch (ActivityNotFoundException ex) {

                        startActivity(webIntent);
                    }
                    Storage.saveTopreference(MainActivity.this, "points", "" + (Integer.parseInt(Storage.readFrompreference(MainActivity.this, "points", "15")) + 2));
                }else{
                    Toast.makeText(this, "Content not loaded !", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(this, "Scratch it first", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
