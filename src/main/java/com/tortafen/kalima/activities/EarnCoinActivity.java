/*
 * Runs the coin-earning screen: the player gains coins by opening the app's social pages, sharing
 * the app, or watching a rewarded video ad, and the balance is saved in the private file
 * thewords.dat as text of the form "level|coins". onCreate sets up the window, the banner and
 * rewarded ads, fonts and animations, then loads level and coins from that file, writing "1|10"
 * first if the file is absent. Each of the four link and share buttons adds its string-resource
 * amount to coins, rewrites the file, records the click through EarnCoin, and then opens a link or
 * share sheet. onResume disables every button whose click is already recorded. The fields lvl and
 * coins are the in-memory copy that every handler adds to and writes back.
 */
package com.tortafen.kalima.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tortafen.kalima.R;
import com.tortafen.kalima.data.ThisApplication;
import com.tortafen.kalima.tools.EarnCoin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class EarnCoinActivity extends Activity {
	private static final String AD_UNIT_ID     = "YOUR_AD_UNIT_ID";
    private static final String TAG = EarnCoinActivity.class.getName();
    Button btnback;
    Button btnfb;
    LinearLayout btnrewardvid;
    TextView txtcoin;
    /**
     * Joined in order, v1 through v6 form the package name that onCreate compares with
     * getPackageName().
     */
    String v1 = "co";
    String v2 = "m.to";
    String v3 = "rtaf";
    String v4 = "en.";
    String v5 = "kal";
    String v6 = "ima";

    Button btninsta, btntwitter, btnshareapp;

    TextView mTextCoins, txttitle;
    ImageView smallImageGift, smallImageCoin;
    /**
     * Both values are kept as strings and parsed with Integer.parseInt at each use, so text in the
     * file that is not a number throws NumberFormatException in onCreate or in a click handler.
     */
    private String lvl = "0";
    private String coins = "0";
    Animation mAnimFlash;
    Animation mAnimFlash2;
    Animation mAnimTran;
    Animation mAnimTop;
    Animation mAnimRight;
    Animation mAnimZoom;
    Animation mAnimZooming;
    Animation mAnimHeading;
    Animation mAnimShowing;
    private AdView adView;
    Typeface custom_font;
    Typeface mFontBack;
    Typeface mRiddleFont;
    /**
     * Stays null until a load succeeds, and goes back to null after the ad is dismissed;
     * showRewardedVideo checks it before showing anything.
     */
    private RewardedAd mRewardedAd;
    boolean isLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.earn_coin);


        // The completion callback does nothing, and loadRewardedAd runs right away without waiting
        // for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });
        this.loadRewardedAd();

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner is shown only once an ad arrives and is removed from layout on failure, so a
        // failed load leaves no empty space.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                adView.setVisibility(View.GONE);
            }
        });
        // Load the Animations
        mAnimTran = AnimationUtils.loadAnimation(this,
                R.anim.translate);
        mAnimTop = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_top2);
        mAnimRight = AnimationUtils.loadAnimation(this,
                R.anim.slide_to_left);
        mAnimZoom = AnimationUtils.loadAnimation(this,
                R.anim.zoom_play);
        mAnimShowing = AnimationUtils.loadAnimation(this,
                R.anim.showing);
        mAnimHeading = AnimationUtils.loadAnimation(this,
                R.anim.heading);
        mAnimZooming = AnimationUtils.loadAnimation(this,
                R.anim.zooming);
        mAnimFlash = AnimationUtils.loadAnimation(this,
                R.anim.alpha_flash);
        mAnimFlash2 = AnimationUtils.loadAnimation(this,
                R.anim.alpha_flash2);
        custom_font = Typeface.createFromAsset(getAssets(),
                "font/hacen.otf");
        mFontBack = Typeface.createFromAsset(getAssets(),
                "font/gsstwo.ttf");
        mRiddleFont = Typeface.createFromAsset(this.getAssets(), "font/OoredooArabic-Heavy.ttf");
        // Crash on purpose when running under a different package name
        String packageName = this.getPackageName();
        // compareTo returns 0 only for identical strings, so any other package name, even one
        // differing by case, takes the else branch.
        if(packageName.compareTo(v1+v2+v3+v4+v5+v6) == 0) {} else
            {String test = null; test.getBytes();}
        btninsta = (Button) findViewById(R.id.button4);
        btntwitter = (Button) findViewById(R.id.button2);
        btnfb = (Button) findViewById(R.id.button1);
        btnshareapp = (Button) findViewById(R.id.button7);
        // The rewarded-video trigger is a LinearLayout rather than a Button, so it gets a click
        // listener but no typeface.
        btnrewardvid = findViewById(R.id.linearRewaeding);



        btnback = (Button) findViewById(R.id.button_back);
        txtcoin = (TextView) findViewById(R.id.textView1);
        txttitle = (TextView) findViewById(R.id.textView2);
        mTextCoins = (TextView) findViewById(R.id.txtCoins);
        smallImageGift = (ImageView) findViewById(R.id.imgGift);
        smallImageCoin = (ImageView) findViewById(R.id.imgCoin);

        smallImageGift.startAnimation(mAnimZoom);

        mTextCoins.setTypeface(custom_font);
        btninsta.setTypeface(custom_font);
        btntwitter.setTypeface(custom_font);
        btnfb.setTypeface(custom_font);
        btnshareapp.setTypeface(custom_font);
        btnrewardvid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRewardedVideo();
            }
        });

        txttitle.setTypeface(custom_font);
        btnback.setTypeface(mFontBack);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ff12a4a7"));

        }
        txttitle.setText("كسب النقاط");
        // Load Coins and Level

        if (!fileExist()) {
            // First run only: the file is created with level 1 and 10 coins, so the parsing below
            // always finds a file unless the write failed.
            writeData("1"
                    + "|" + "10");


        }
        // Text without a '|' (an empty or unreadable file comes back as "") has no coins field, so
        // the coins fall back to "0" like an empty level does.
        lvl = readData().split("\\|")[0];
        if (lvl.isEmpty()) {
            lvl = "0";
        }
        // readData is called up to three times and rereads the file each time. Example: "3|45"
        // splits into ["3","45"], giving coins "45"; "7" splits into one element, giving "" and
        // then "0".
        coins = readData().split("\\|").length > 1 ? readData().split("\\|")[1] : "";
        if (coins.isEmpty()) {
            coins = "0";
        }
        // A negative stored balance is clamped, so "2|-5" loads as level 2 with 0 coins.
        if (Integer.parseInt(coins) < 0) {
            coins = "0";
        }
        btnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                onBackPressed();

            }
        });

        btnfb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The click is recorded before coins are added, so onResume keeps this button
                // disabled on later visits and the bonus can be earned only once per stored flag.
                EarnCoin.setIfEarnButtonClicked(EarnCoinActivity.this, "Facebook", true);
                btnfb.setEnabled(false);
                // The bonus comes from the string resource. If it holds 50, a balance of "10"
                // becomes "60". The resource must parse as an int.
                coins = (Integer.parseInt(coins) + Integer.parseInt(getString(R.string.how_much_for_facebook_coins))) + "";
                txtcoin.setText(coins);
                // The whole file is rewritten with the current level and new balance, which keeps
                // the "level|coins" format that onCreate parses.
                writeData(Integer.parseInt(lvl) + "|"
                        + Integer.parseInt(coins));
                Intent fb = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_link)));
                startActivity(fb);
                ThisApplication.getInstance().trackEvent("Earn Coin",
                        "Button Facebook", "Button Facebook Clicked");
            }
        });

        btntwitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The key "twitter" must match the one checked in onResume exactly, including
                // case.
                EarnCoin.setIfEarnButtonClicked(EarnCoinActivity.this, "twitter", true);
                btntwitter.setEnabled(false);
                coins = (Integer.parseInt(coins) + Integer.parseInt(getString(R.string.how_much_for_twitter_coins))) + "";
                txtcoin.setText(coins);
                writeData(Integer.parseInt(lvl) + "|"
                        + Integer.parseInt(coins));
                Intent tw = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.twitter_link)));
                startActivity(tw);
                ThisApplication.getInstance().trackEvent("Earn Coin",
                        "Button Twitter",
                        "Button Twitter Clicked");
            }
        });

        btninsta.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same sequence as the Facebook button, using the key "insta" and the Instagram
                // amount and link resources.
                EarnCoin.setIfEarnButtonClicked(EarnCoinActivity.this, "insta", true);
                btninsta.setEnabled(false);
                coins = (Integer.parseInt(coins) + Integer.parseInt(getString(R.string.how_much_for_insta_coins))) + "";
                txtcoin.setText(coins);
                writeData(Integer.parseInt(lvl) + "|"
                        + Integer.parseInt(coins));
                Intent instagram = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.insta_link)));
                startActivity(instagram);
                ThisApplication.getInstance().trackEvent("Earn Coin",
                        "Button Instagram",
                        "Button Instagram Clicked");
            }
        });
        btnshareapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                EarnCoin.setIfEarnButtonClicked(EarnCoinActivity.this, "ShareApp", true);
                btnshareapp.setEnabled(false);
                // Coins are credited as soon as the share sheet is requested, before the user
                // actually shares anything.
                coins = (Integer.parseInt(coins) + Integer.parseInt(getString(R.string.how_much_for_shareapp_coins))) + "";
                txtcoin.setText(coins);
                writeData(Integer.parseInt(lvl) + "|"
                        + Integer.parseInt(coins));
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text ends with the app's store page address, built from
                // getPackageName() at run time.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "إنضم إلى #لعبة #ألغاز #في #كلمة " + getString(R.string.app_name) + " متوفرة لأجهزة #أندرويد حملها على جوجل بلاي مجانا\n, \n من هنا https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                ThisApplication.getInstance().trackEvent("Earn Coin",
                        "Button Share App",
                        "Button ShareApp Clicked");

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first display, so coins already holds the loaded balance. On
        // later resumes it shows whatever the click handlers last set.
        txtcoin.setText(coins);
        // Each button is enabled only while its key has no recorded click. The four keys here must
        // match those passed to setIfEarnButtonClicked in the handlers.
        if (!EarnCoin.getIfEarnButtonClicked(EarnCoinActivity.this, "Facebook"))
            btnfb.setEnabled(true);
        else
            btnfb.setEnabled(false);
        if (!EarnCoin.getIfEarnButtonClicked(EarnCoinActivity.this, "twitter"))
            btntwitter.setEnabled(true);
        else
            btntwitter.setEnabled(false);
        if (!EarnCoin.getIfEarnButtonClicked(EarnCoinActivity.this, "insta"))
            btninsta.setEnabled(true);
        else
            btninsta.setEnabled(false);
        if (!EarnCoin.getIfEarnButtonClicked(EarnCoinActivity.this, "ShareApp"))
            btnshareapp.setEnabled(true);
        else
            btnshareapp.setEnabled(false);

    }

    public boolean fileExist() {
        // This is the same file that openFileOutput and openFileInput reach by name in the app's
        // internal files directory.
        File file = new File(getFilesDir() + File.separator + "thewords.dat");
        if (file.exists())
            return true;
        else
            return false;
    }

    private void writeData(String data) {
        // MODE_PRIVATE replaces the file's contents on each write, and try-with-resources closes
        // the writer. If an IOException occurs it is only logged, and the in-memory coins keep the
        // new value.
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                openFileOutput("thewords.dat", Context.MODE_PRIVATE))) {
            outputStreamWriter.write(data);
        } catch (IOException e) {
            Log.e(TAG, "writeData failed", e);
        }

    }

    /**
     * Returns the file's lines joined with no separator, or "" when the file cannot be opened or
     * read, because FileNotFoundException is an IOException caught below.
     */
    private String readData() {

        String ret = "";
        try {
            InputStream inputStream = openFileInput("thewords.dat");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(
                        inputStream);
                BufferedReader bufferedReader = new BufferedReader(
                        inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                String receiveString = "";

                // A line break inside the file is dropped, so "1|\n20" reads back as "1|20".
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }
                // The stream is closed only on this success path. If an exception is thrown while
                // reading, control jumps to the catch without closing it.
                inputStream.close();
                return stringBuilder.toString();
            }
        } catch (IOException e) {
        }

        return ret;
    }
    private void loadRewardedAd() {
        // On success the ad is stored for showRewardedVideo. On failure it is set to null, so a
        // later tap only logs that the ad is not ready.
        RewardedAd.load(this, AD_UNIT_ID,
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.getMessage());
                        mRewardedAd = null;
                        isLoading = false;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        Log.d(TAG, "Ad was loaded.");
                        isLoading = false;
                        // The callback is attached to each newly loaded ad, so the
                        // reload-on-dismiss chain keeps going: every dismissal clears the field
                        // and starts a fresh load.
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d(TAG, "Ad was shown.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d(TAG, "Ad failed to show.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d(TAG, "Ad was dismissed.");
                                mRewardedAd = null;
                                loadRewardedAd();
                            }
                        });
                    }
                });
    }
    /**
     * A tap before any ad has loaded, or after a dismissal but before the reload finishes, shows
     * nothing and credits nothing.
     */
    private void showRewardedVideo() {
        if (mRewardedAd != null) {
            mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d(TAG, "The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                    // The credited amount comes from the string resource
                    // how_much_for_rewarded_video_coins and not from the reward item. With a
                    // resource value of 20, a balance of "60" becomes "80".
                    coins = (Integer.parseInt(coins)+Integer.parseInt(getString(R.string.how_much_for_rewarded_video_coins)))  + "";
                    ((TextView) findViewById(R.id.textView1)).setText(coins);
                    // Saved right away in the same "level|coins" form, so the reward is kept even
                    // if the activity is destroyed while the ad is still on screen.
                    writeData(Integer.parseInt(lvl)
                            + "|" + Integer.parseInt(coins));

                }
            });
        } else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
        }
    }
}
