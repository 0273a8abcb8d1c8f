/*
 * Runs one level of a letter-arranging word game. onCreate reads the saved "level|coins" record
 * and loads that level's riddle, optional image and answer from an XML asset. It then builds one
 * empty box per answer letter and fills twelve letter buttons with the answer's letters plus
 * random extra letters. Tapping a letter button moves its letter into the next empty box, tapping
 * a box sends the letter back, and createResult compares the boxes with the answer after each tap.
 * A correct answer saves the next level and the added coins, then the activity finishes and
 * restarts itself, either directly or after an interstitial ad, so each level starts in a fresh
 * instance that re-reads the file. Hint buttons spend coins and save at once, and the class also
 * drives a banner ad and an ad-consent flow.
 */
package com.tortafen.kalima.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.loopj.android.image.SmartImageView;
import com.tortafen.kalima.R;
import com.tortafen.kalima.data.ThisApplication;
import com.tortafen.kalima.tools.AudioPlayer;
import com.tortafen.kalima.tools.EarnCoin;
import com.tortafen.kalima.tools.Level;
import com.tortafen.kalima.tools.LevelSAXParserHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@SuppressLint("ShowToast")
public class TheGame extends Activity {

	/**
	 * Answer letters, one string per character in answer order; its length sets the number of
	 * boxes and the coin reward.
	 */
	private String[] word_array;
	/**
	 * Answer boxes built by createWord; the box at the highest index receives the first letter
	 * placed and is read first by createResult.
	 */
	private Button[] word_btn;
	ImageView hintAlert1, hintAlert2, hintAlert3, imageRbn;
	TextView coins_txt, txtRbn,score,txt_riddle;
	Button btn_first, btn_bomb, btn_back, posBtn, nagBtn,dialogBtn;
	ImageView btn_coin,coinIcn;
	private ConsentForm form;
	EarnCoin coin;
	LinearLayout Chart_layout;
	Animation mAnimTran, mAnimTop, mAnimZoom, mAnimFlash, mAnimFlash2,
			mAnimZooming;
	Animation mAnimShowing, mAnimHeading;
	/**
	 * Level and coins are kept as strings and parsed with Integer.parseInt at each use, so they
	 * must hold decimal digits.
	 */
	private String lvl = "0";
	private String coins = "0";
	/**
	 * Letters currently in the boxes, rebuilt by createResult; randCharClick places a letter only
	 * while its length is below the answer's.
	 */
	private String resultWord = "";
	String Ribbon, Ribbon_Image, TextFile;
	Context mContext;
	Typeface mhacen, mFontBack;
	SmartImageView mDimg1, mDimg2, mDimg3;
	TextView dialog_title, dialog_msg;
	/**
	 * Static, so the interstitial dismiss callback and showInterstitialAd read the same flag; true
	 * means finish without restarting, after the group-end dialog.
	 */
	public static boolean isGroupLevelFinished = false;

	/**
	 * Joined in order, these parts are compared with the running package name in onCreate.
	 */
	String packagePart1 = "co";
	String packagePart2 = "m.to";
	String packagePart3 = "rtaf";
	String packagePart4 = "en.";
	String packagePart5 = "kal";
	String packagePart6 = "ima";

	/**
	 * Answer of the level; it keeps this value unless parseXML finds an entry for the current
	 * level.
	 */
	private String theWord = "999";

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// permitAll removes the thread checks, which lets the blocking DNS lookup in
		// isInternetAvailable run on the main thread; a failure to set the policy is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			try {
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.permitAll().build());
			} catch (Exception e) {

			}
		}

		// Reset for each new instance, since the static value survives from the previous level's
		// activity.
		isGroupLevelFinished = false;

		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.game_layout);

		// A VmPolicy built with no detections replaces any VM policy set before.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		AdRequest adRequest = new AdRequest.Builder().build();

		// The interstitial loads once per activity instance, and each level restarts the activity,
		// so a new ad is requested per level. mInterstitialAd stays null until a load succeeds,
		// and in that case showInterstitialAd falls back to finishing directly.
		InterstitialAd.load(this, getString(R.string.admob_intertestial_id),
				adRequest, new InterstitialAdLoadCallback() {

					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						mInterstitialAd = interstitialAd;
						Log.i(TheGame.class.getName(), "onAdLoaded");
						if (mInterstitialAd != null) {
							mInterstitialAd
									.setFullScreenContentCallback(new FullScreenContentCallback() {
										@Override
										public void onAdDismissedFullScreenContent() {
											// Called when fullscreen content is dismissed.
											Log.d("TAG", "The ad was dismissed.");
											// Both branches finish; only a mid-group level
											// relaunches the same intent, which re-reads the saved
											// level and shows the next riddle.
											if (isGroupLevelFinished == true) {
												finish();
											} else {
												finish();
												startActivity(getIntent());
											}
										}

										@Override
										public void onAdFailedToShowFullScreenContent(AdError adError) {
											// Called when fullscreen content failed to show.
											Log.d("TAG", "The ad failed to show.");
										}

										@Override
										public void onAdShowedFullScreenContent() {
											// Called when fullscreen content is shown.
											// Make sure to set your reference to null so you don't
											// show it a second time.
											mInterstitialAd = null;
											Log.d("TAG", "The ad was shown.");
										}
									});
						}
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						Log.i(TheGame.class.getName(), loadAdError.getMessage());
						// Clearing the reference makes showInterstitialAd take its no-ad path.
						mInterstitialAd = null;

					}
				});



		// The banner starts loading with a default request; the listener then shows it on success
		// and hides it on failure so it takes no space.
		adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading.
				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				// Code to be executed when an ad request fails.
				adView.setVisibility(View.GONE);
			}
		});

		// EarnCoin supplies isSoundEnabled, which gates the sounds played in this class.
		coin = new EarnCoin(getApplicationContext());

		// Which sound to play on different scenarios

		initSounds();

		mContext = this;
		sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory().toString())
				.append(File.separator)
				.append(getString(R.string.app_name));


				txtRbn = (TextView) findViewById(R.id.txt_ribon);
				txt_riddle = (TextView) findViewById(R.id.txt_riddle);
				btn_first = (Button) findViewById(R.id.button5);
				btn_bomb = (Button) findViewById(R.id.button4);
				btn_back = (Button) findViewById(R.id.button1);
				btn_coin = (ImageView) findViewById(R.id.button7);
				imageRbn = (ImageView) findViewById(R.id.image_ribon);
				coins_txt = (TextView) findViewById(R.id.textView1);
				Chart_layout = (LinearLayout) findViewById(R.id.linearLayout2);

				// Diffrent Fonts
				mFontBack = Typeface.createFromAsset(getAssets(),
						"font/gsstwo.ttf");
				mhacen = Typeface.createFromAsset(getAssets(), "font/hacen.otf");
				txtRbn.setTypeface(mhacen);
				txt_riddle.setTypeface(mhacen);
				btn_first.setTypeface(mhacen);
				btn_bomb.setTypeface(mhacen);
				btn_back.setTypeface(mFontBack);
				
				
				// Crash on purpose when the package name was changed
				if(getPackageName().compareTo(packagePart1 + packagePart2
						+ packagePart3 + packagePart4 + packagePart5
						+ packagePart6)!=0){
				    
					// Dereferencing null throws before the throw statement is reached, so the game
					// does not run when the names differ.
					String nulVal = null;
					nulVal.getBytes();
					throw null;
				}

				mAnimTran = AnimationUtils.loadAnimation(this,
						R.anim.translate);
				mAnimTop = AnimationUtils.loadAnimation(this,
						R.anim.slide_in_top2);
				mAnimZoom = AnimationUtils.loadAnimation(this, R.anim.zoom_play);

				mAnimShowing = AnimationUtils
						.loadAnimation(this, R.anim.showing);
				mAnimHeading = AnimationUtils.loadAnimation(this,
						R.anim.heading);
				mAnimZooming = AnimationUtils
						.loadAnimation(this, R.anim.zooming);

				mAnimFlash = AnimationUtils.loadAnimation(this,
						R.anim.alpha_flash);
				mAnimFlash2 = AnimationUtils.loadAnimation(this,
						R.anim.alpha_flash2);
				// When the wrong-answer flash ends, every box goes back to the filled background,
				// undoing the matchbox4 background that createResult set.
				mAnimFlash2.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

						for (int i = 0; i < word_btn.length; i++) {
							word_btn[i]
									.setBackgroundResource(R.drawable.matchbox2);
						}

					}
				});

				Chart_layout.setVisibility(View.VISIBLE);
				Chart_layout.startAnimation(mAnimTop);

				// Twelve letter buttons; randomChars, remove3Chars and the hint code all loop over
				// exactly twelve.
				randBtn = new Button[12];

				randBtn[0] = (Button) findViewById(R.id.char1);
				randBtn[1] = (Button) findViewById(R.id.char2);
				randBtn[2] = (Button) findViewById(R.id.char3);
				randBtn[3] = (Button) findViewById(R.id.char4);
				randBtn[4] = (Button) findViewById(R.id.char5);
				randBtn[5] = (Button) findViewById(R.id.char6);
				randBtn[6] = (Button) findViewById(R.id.char7);
				randBtn[7] = (Button) findViewById(R.id.char8);
				randBtn[8] = (Button) findViewById(R.id.char9);
				randBtn[9] = (Button) findViewById(R.id.char10);
				randBtn[10] = (Button) findViewById(R.id.char11);
				randBtn[11] = (Button) findViewById(R.id.char12);

				// getting saved data from thewords.dat
				lvl = readData().split("\\|")[0];
				if (lvl.isEmpty())
					lvl = "0";
				// Coins are taken only when the record has exactly two parts: for "7|35" coins
				// become "35", while "7" alone or extra bars give "0". Negative values are then
				// set to zero.
				if (readData().split("\\|").length == 2) {
					coins = readData().split("\\|")[1];
				} else {
					coins = "0";
				}
				if (coins.isEmpty())
					coins = "0";
				if (Integer.parseInt(coins) < 0)
					coins = "0";

				// loading the data of the current level

				parseXML(Integer.parseInt(lvl) - 1);
				// AudioPlayer plays the longer clips by resource id, apart from the SoundPool set
				// up in initSounds.
				audioPlayer = new AudioPlayer();

				// parseXML receives a zero-based index, so level 7 reads list index 6. isLast is
				// set when that index passes the end of the list, and the else branch then shows
				// the all-levels-done dialog instead of a board.
				if (isLast == false) {
					txt_riddle.setText(TextFile);
					txtRbn.setText(Ribbon);

					Bitmap bitmap;
					// Levels with an image load it from the assets image folder; if opening fails,
					// the stack trace is printed and the image view is left as it was.
					if (Ribbon_Image != null) {

						try {
							if (coin.isSoundEnabled()) {
								audioPlayer.play(this, R.raw.sound_image);
							}
							AssetManager am1 = getAssets();
							bitmap = BitmapFactory.decodeStream(am1
									.open("image/" + Ribbon_Image));
							imageRbn.setVisibility(View.VISIBLE);
							imageRbn.setImageBitmap(bitmap);
							imageRbn.startAnimation(mAnimZooming);
						} catch (IOException e) {
							e.printStackTrace();
						}

					} else {
						if (coin.isSoundEnabled()) {
							audioPlayer.play(this, R.raw.sound_text);
						}
						imageRbn.setVisibility(View.GONE);
					}

					// Call create world method
					word_array = getWord(theWord);
					createWord(word_array.length);
					randomChars();

					TextView tv = (TextView) findViewById(R.id.textView2);

					tv.setText(" " + lvl + " ");
					coins_txt.setText(coins);
				} else {

					// In this dialog, dialogBtn only dismisses and dialogBtn2 opens the app's
					// store page, built from the running package name.
					final Dialog dialog = showAlertDialogFinal(getString(R.string.reset_msg_1),getString(R.string.reset_msg_2), R.drawable.ic_winner, getString(R.string.later),getString(R.string.appstory));
					final Button btnPos = (Button) dialog
							.findViewById(R.id.dialogBtn);
					Button btnNG = (Button) dialog.findViewById(R.id.dialogBtn2);					
					btnPos.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					btnNG.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							final String STORE_URL = "https://play.google.com/store/apps/details?id="
									+ getPackageName();
							Intent browerIntent = new Intent(
									"android.intent.action.VIEW",
									Uri.parse(STORE_URL));
							startActivity(browerIntent);
						}
					});

					dialog.show();

				}
		// Inside the EEA or an unknown region, an UNKNOWN status loads the form, whose loaded
		// callback shows it, and a stored choice is re-applied; outside that region personalized
		// banner ads load. A failed update does nothing, so the banner keeps the request made
		// earlier in onCreate.
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		String[] publisherIds = {"pub-0000000000000000"};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				if(ConsentInformation.getInstance(getApplicationContext()).isRequestLocationInEeaOrUnknown()){
					// User's consent status successfully updated.
					if (consentStatus == ConsentStatus.UNKNOWN) {
						// form is the field assigned further down in onCreate, after this listener
						// is registered.
						form.load();

					}else if(consentStatus == ConsentStatus.PERSONALIZED){
						// The personalized case only records the status; the banner keeps the
						// default request already made.
						ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED);
					}
					else if(consentStatus == ConsentStatus.NON_PERSONALIZED){
						ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
						loadAdsNonPersonalize();
					}

				}
				else{
					loadAdsPersonalize();
				}

			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				// User's consent status failed to update.
			}
		});

		// A malformed URL leaves privacyUrl null and is only logged.
		URL privacyUrl = null;
		try {
			privacyUrl = new URL("https://privacy.example/privacy-policy");
		} catch (MalformedURLException e) {

			e.printStackTrace();
		}
		form = new ConsentForm.Builder(this, privacyUrl)
				.withListener(new ConsentFormListener() {
					@Override
					public void onConsentFormLoaded() {
						// Consent form loaded successfully.
						showForm();
					}

					@Override
					public void onConsentFormOpened() {
						// Consent form was displayed.
					}

					// Closing the form stores the chosen status and reloads the banner with the
					// matching request; any other status, or an ad-free preference, changes
					// nothing.
					@Override
					public void onConsentFormClosed(
							ConsentStatus consentStatus, Boolean userPrefersAdFree) {
						// Consent form was closed.
						if (consentStatus == ConsentStatus.PERSONALIZED) {
							ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED);
							loadAdsPersonalize();
						} else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
							ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
							loadAdsNonPersonalize();
						}
					}

					@Override
					public void onConsentFormError(String errorDescription) {
						// Consent form error.
					}
				})
				.withPersonalizedAdsOption()
				.withNonPersonalizedAdsOption()
				.build();

		// Click listener

		btn_first.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The cost comes from a string resource and is parsed on each click. Example: with
				// 30 coins and a cost of 10, the button hides, 20 coins remain and "level|20" is
				// saved at once, so the spend survives leaving the level.
				ThisApplication.getInstance().trackEvent("TheGame","BtnFirst","BtnFirst Clicked");
				if (Integer.parseInt(coins) >= Integer
						.parseInt(getString(R.string.how_much_for_first_letter))) {
					btn_first.setVisibility(View.INVISIBLE);
					coins = (Integer.parseInt(coins) - Integer
							.parseInt(getString(R.string.how_much_for_first_letter)))
							+ "";
					coins_txt.setText(coins);
					playSound(hintSound);
					writeData(Integer.parseInt(lvl) + "|"
							+ Integer.parseInt(coins));

					// The first-letter hint uses the box that is filled first. A letter already
					// placed there is cleared first, so its button shows again. The box's click
					// listener is removed so the revealed letter cannot be cleared.
					if (word_btn[word_btn.length - 1].getText() != "")
						word_btn[word_btn.length - 1].performClick();
					word_btn[word_btn.length - 1]
							.setText(word_array[0].toUpperCase());
					word_btn[word_btn.length - 1]
							.setBackgroundResource(R.drawable.matchbox2);
					word_btn[word_btn.length - 1].setOnClickListener(null);
					word_btn[word_btn.length - 1]
							.startAnimation(mAnimShowing);
					// Hides only the first letter button showing that letter, so a random button
					// that repeats it stays available.
					for (int j = 0; j < 12; j++) {
						if (randBtn[j].getText().equals(
								word_array[0].toUpperCase())) {
							randBtn[j].setVisibility(View.INVISIBLE);
							break;
						}
					}
				} else {
					// Too few coins: dialogBtn goes to the earn-coin screen and finishes this one,
					// while dialogBtn2 restarts this activity, which redraws the level from the
					// saved file and drops any letters already placed.
					final Dialog dialog = showAlertDialogFirst(R.drawable.box,
							R.drawable.box2, R.drawable.need_score);
					final Button btnPos = (Button) dialog
							.findViewById(R.id.dialogBtn2);
					Button btnNG = (Button) dialog.findViewById(R.id.dialogBtn);
					btnNG.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(TheGame.this,
									EarnCoinActivity.class);
							startActivity(intent);
							playSound(shortSound);
							finish();
							dialog.dismiss();

						}
					});

					btnPos.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();

							startActivity(getIntent());
							finish();

						}
					});

					dialog.show();
				}

			}
		});

		btn_bomb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ThisApplication.getInstance().trackEvent("TheGame","BtnBomb","BtnBomb Clicked");
				// Same coin flow as the first-letter hint, using the bomb cost, after which
				// remove3Chars hides up to three letters that are not in the answer.
				if (Integer.parseInt(coins) >= Integer
						.parseInt(getString(R.string.how_much_for_bomb))) {
					btn_bomb.setVisibility(View.INVISIBLE);
					coins = (Integer.parseInt(coins) - Integer
							.parseInt(getString(R.string.how_much_for_bomb)))
							+ "";
					coins_txt.setText(coins);
					writeData(Integer.parseInt(lvl) + "|"
							+ Integer.parseInt(coins));
					remove3Chars();
				} else {
					// Same two-button dialog as the first-letter hint, using the bomb layout.
					final Dialog dialog = showAlertDialogBomb(R.drawable.box,
							R.drawable.box1, R.drawable.need_score);
					final Button btnPos = (Button) dialog
							.findViewById(R.id.dialogBtn2);
					Button btnNG = (Button) dialog.findViewById(R.id.dialogBtn);
					btnNG.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(TheGame.this,
									EarnCoinActivity.class);
							startActivity(intent);
							playSound(shortSound);
							finish();
							dialog.dismiss();

						}
					});

					btnPos.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();

							startActivity(getIntent());
							finish();

						}
					});

					dialog.show();
				}

			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				onBackPressed();
				playSound(shortSound);

			}
		});

		btn_coin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// This activity finishes, so the board is rebuilt from saved data the next time
				// the game opens.
				Intent intent = new Intent(TheGame.this, EarnCoinActivity.class);
				startActivity(intent);
				playSound(shortSound);
				finish();

			}
		});

	}

	private void showForm() {
		// Called from onConsentFormLoaded, so the form is shown only after it has loaded.
		form.show();
	}

	// Which sound to play on different scenarios
	private int clickSound;
	private int winSound;
	private int failureSound;
	private int sound_image;
	private int sound_text;
	private int levelSound;
	private int shortSound;
	private int hintSound;
	
	AudioPlayer audioPlayer;

	/**
	 * Pool created by initSounds and released in onDestroy; the sound IDs above were returned by
	 * its load calls and are passed to playSound.
	 */
	SoundPool sounds;

	private void initSounds() {

		// While this activity is shown, the hardware volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AudioAttributes attributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_GAME)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.build();
			sounds = new SoundPool.Builder().setAudioAttributes(attributes)
					.build();
		} else {
			// Older platforms use the legacy constructor: up to six streams at once, on the music
			// stream, quality 0.
			sounds = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
		}

		// load is asynchronous: it returns IDs at once, and each clip becomes playable only after
		// decoding finishes.
		clickSound = sounds.load(this, R.raw.a5, 1);
		winSound = sounds.load(this, R.raw.win, 1);
		failureSound = sounds.load(this, R.raw.failure, 1);
		sound_image = sounds.load(this, R.raw.sound_image, 1);
		sound_text = sounds.load(this, R.raw.sound_text, 1);
		levelSound = sounds.load(this,	R.raw.level_completed, 1);
		shortSound = sounds.load(this, R.raw.correcta1, 1);
		hintSound = sounds.load(this, R.raw.show_letter, 1);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the pool's native resources; the stored IDs are invalid afterwards.
		sounds.release();
	}

	private void playSound(int soundreference) {
		if (coin.isSoundEnabled()) {

			// Full volume on both channels, priority 0, no loop (0) and normal rate 1.0.
			sounds.play(soundreference, 1.0f, 1.0f, 0, 0, 1.0f);
		}
	}

	// Generate the word layout with one box per character

	private void createWord(int nbrOfChar) {
		// Adds nbrOfChar new buttons to the word row, each with an id equal to its index. Above
		// eight letters the buttons get layout weight 1, so the row shares its space among them.
		// Each box clears itself through charOnClick.
		LinearLayout wordlayout = (LinearLayout) findViewById(R.id.world_layout);

		LayoutParams lp = new LayoutParams(
				(int) getResources().getDimension(R.dimen.chart_width2),
				(int) getResources().getDimension(R.dimen.chart_height2));

		LayoutParams lp_split = new LayoutParams(
				(int) getResources().getDimension(R.dimen.chart_width2),
				(int) getResources().getDimension(R.dimen.chart_height2), 1f);

		word_btn = new Button[nbrOfChar];

		for (int i = 0; i < nbrOfChar; i++) {

			word_btn[i] = new Button(getApplicationContext());
			word_btn[i].setText("");
			word_btn[i].setId(i);
			word_btn[i].setTextColor(Color.parseColor("#ffffff"));
			word_btn[i].setLayoutParams(lp);

			if (8 < nbrOfChar) {
				word_btn[i].setLayoutParams(lp_split);
				word_btn[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.chart_text_size2));

			} else {

				word_btn[i].setLayoutParams(lp);
				word_btn[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.chart_text_size2));
			}

			word_btn[i].setBackgroundResource(R.drawable.matchbox);

			wordlayout.addView(word_btn[i]);

			word_btn[i].setOnClickListener(charOnClick(word_btn[i]));

			mhacen = Typeface.createFromAsset(getAssets(), "font/hacen.otf");
			word_btn[i].setTypeface(mhacen);

		}
	}

	// Create random characters

	private int counter = 0;

	public Button[] randBtn;

	/**
	 * The 28 letters used as random fillers; a filler may repeat an answer letter.
	 */
	private String[] chars = { "ا", "ب", "ت", "ث", "ج", "ح", "خ", "د", "ذ",
			"ر", "ز", "س", "ش", "ص", "ض", "ط", "ظ", "ع", "غ", "ف", "ق", "ك",
			"ل", "م", "ن", "ه", "و", "ي" };

	/**
	 * Ten letter-tap clips, played in turn by randCharClick using index.
	 */
	private int[] char_sounds = { R.raw.a1, R.raw.a2, R.raw.a3,
			R.raw.a4, R.raw.a5, R.raw.a6, R.raw.a7, R.raw.a8,
			R.raw.a9, R.raw.a10, };

	/**
	 * Position in char_sounds; wraps to 0 after the tenth clip.
	 */
	private int index = 0;

	/**
	 * Fills all twelve buttons with random letters, then writes the answer's letters over the
	 * first word_array.length entries of a shuffled position list, so each answer letter lands on
	 * a different random button. Example: a four-letter answer replaces four of the twelve and the
	 * other eight stay random. The answer must not exceed twelve letters, or l.remove(0) throws
	 * once the list is empty.
	 */
	private void randomChars() {

		for (int i = 0; i < 12; i++) {

			// Each button keeps the same listener for the whole level; only its text and
			// visibility change.
			randBtn[i].setOnClickListener(randCharClick(randBtn[i], i));

			Random r = new Random();
			int randomNbr = r.nextInt(chars.length);
			randBtn[i].setText(chars[randomNbr]);
			mhacen = Typeface.createFromAsset(getAssets(), "font/hacen.otf");
			randBtn[i].setTypeface(mhacen);

		}

		List<Integer> l = new LinkedList<Integer>();

		for (int i = 0; i < 12; i++)
			l.add(i);
		Collections.shuffle(l);

		for (int i = 0; i < word_array.length; i++) {
			int pos = l.remove(0);
			randBtn[pos].setText(word_array[i].toUpperCase());

		}
	}

	/*
	 * Controle choose characters button
	 */

	private OnClickListener charOnClick(final Button b) {

		// Returns a box's letter: every hidden letter button whose text matches the box is made
		// visible again, and then the box is emptied. A later letter tap refills the empty box
		// with the highest index.
		return new OnClickListener() {

			@Override
			public void onClick(View v) {

				playSound(clickSound);

				for (int i = 0; i < 12; i++) {
					if (randBtn[i].getVisibility() == View.INVISIBLE
							&& randBtn[i].getText() == b.getText()) {
						randBtn[i].setVisibility(View.VISIBLE);
					}
				}

				b.setText("");
				b.setBackgroundResource(R.drawable.matchbox);
			}

		};
	}

	/*
	 * Which Action For Each Random Character When Clicking on
	 */

	private OnClickListener randCharClick(final Button b, final int pos) {
		// While boxes remain empty, plays the next clip, hides the tapped button and copies its
		// letter into the empty box with the highest index, so boxes fill from the last index
		// down. createResult runs on every tap, even when the word is already full. Any exception
		// is printed and the tap has no further effect.
		return new OnClickListener() {

			// On CLick
			@Override
			public void onClick(View v) {

				try {

					if (resultWord.length() != word_array.length) {

						// index cycles from 0 to 9: after the tenth clip it returns to 0.
						if (index == char_sounds.length || index < 0) {
							index = 0;
						}
						if (coin.isSoundEnabled()) {
							audioPlayer.play(TheGame.this,
									char_sounds[index]);
						}

						index++;

						v.setVisibility(View.INVISIBLE);

						for (int i = word_array.length - 1; i >= 0; i--) {
							if (word_btn[i].getText() == "") {
								word_btn[i]
										.setBackgroundResource(R.drawable.matchbox2);
								word_btn[i].setText(b.getText());
								break;
							}
						}

					}

					createResult();

				} catch (Exception ex) {

					ex.printStackTrace();

				}

			}
		};
	}

	/**
	 * Reads the boxes from the highest index down, skipping empty ones, so resultWord is in
	 * placement order. A wrong full answer plays the failure sound and flashes the boxes, whose
	 * backgrounds the listener on mAnimFlash2 restores; a match opens the win dialog.
	 */
	private void createResult() {

		resultWord = "";


		for (int i = word_array.length - 1; i >= 0; i--) {
			if (word_btn[i].getText() != "") {
				resultWord += word_btn[i].getText();
			}
		}



		// Example: a five-letter answer with four filled boxes gives a resultWord of length 4, so
		// nothing is checked yet.
		if (resultWord.length() == word_array.length) {

			// Case is ignored, matching the toUpperCase applied when letters are put on buttons.
			if (!resultWord.equalsIgnoreCase(theWord)) {
				playSound(failureSound);
				if (hintAlert1 != null)
					hintAlert1.startAnimation(mAnimFlash);
				if (hintAlert2 != null)
					hintAlert2.startAnimation(mAnimFlash);
				if (hintAlert3 != null)
					hintAlert3.startAnimation(mAnimFlash);
				for (int i = 0; i < word_btn.length; i++) {

					word_btn[i].setBackgroundResource(R.drawable.matchbox4);
					word_btn[i].startAnimation(mAnimFlash2);
				}

			} else {
				showMyDialog(1, null);
			}
		}
	}

	/**
	 * Splits the answer into one string per character, and List.remove drops the first empty
	 * string if the split produced one. Example: "ABC" gives {"A","B","C"}.
	 */
	private String[] getWord(String word) {
		String[] array = word.split("");
		List<String> words = new ArrayList<String>();

		for (int i = 0; i < array.length; i++) {
			words.add(array[i]);
		}

		words.remove("");

		return words.toArray(new String[words.size()]);
	}

	// In Case Ad Fails To Load To Show Interstetial Ad

	public boolean isInternetAvailable() {
		// Answers with a DNS lookup, and any failure to resolve returns false. The equals call
		// compares an address with a String, so a lookup that resolves always returns true.
		try {
			return !InetAddress.getByName("google.com").equals("");
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Shows the loaded interstitial, whose dismiss callback then finishes or restarts the
	 * activity; with no ad loaded, it finishes or restarts at once. The parameter shadows the
	 * static field of the same name.
	 */
	private void showInterstitialAd(boolean isGroupLevelFinished) {
		// Check If The Ad is loaded

		if (mInterstitialAd != null) {
			mInterstitialAd.show(this);

		} else {
			if (isGroupLevelFinished == true) {
				finish();
			} else {
				finish();
				startActivity(getIntent());
			}
		}
	}

	InterstitialAd mInterstitialAd;
	private AdView adView;

	private void loadAdsNonPersonalize() {
		Bundle extras = new Bundle();
		// npa set to "1" asks AdMob for non-personalized ads for this request.
		extras.putString("npa", "1");

		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.build();

		adView.loadAd(adRequest);
	}

	private void loadAdsPersonalize() {
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	StringBuilder sb;

	/*
	 * Show My Dialog right after finishing the word
	 */

	@SuppressLint({"InflateParams", "SetTextI18n"})
	private void showMyDialog(final int type, final String img) {

		// Builds the result dialog; only type 1, the win case, is passed in this class. The dialog
		// does not close on an outside tap, so its button drives what happens next.
		final Dialog dialog = new Dialog(TheGame.this, R.style.dialogStyle);
		dialog.setContentView(R.layout.dialog);
		dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT); // width height

		// The reward equals the answer length: a six-letter word adds six coins.
		final String nCoin = word_array.length + "";

		mDimg1 = (SmartImageView) dialog.findViewById(R.id.dialogimg1);
		mDimg1.setImageResource(R.drawable.box);
		mDimg2 = (SmartImageView) dialog.findViewById(R.id.dialogimg2);
		mDimg3 = (SmartImageView) dialog.findViewById(R.id.dialogimg3);
		dialogBtn = (Button) dialog.findViewById(R.id.dialogBtn);
		score = (TextView) dialog.findViewById(R.id.points);

		if (type == 1) {

			playSound(winSound);
			mDimg2.setImageResource(R.drawable.box6);
			mDimg3.setImageResource(R.drawable.corect);
			mDimg3.startAnimation(mAnimZoom);


			score.setText("+" + nCoin);

			// Counts the shown score up from counter to the reward, one step every 150 ms, posting
			// each text change to the UI thread. counter is a field starting at 0 that is never
			// reset, which works because each level runs in a new activity instance.
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (counter < word_array.length) {
						try {
							Thread.sleep(150);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						score.post(new Runnable() {
							@Override
							public void run() {
								score.setText("+" + counter);
							}

						});
						counter++;
					}
				}
			}).start();

			// Saves the next level and the new total at once; the lvl and coins fields keep their
			// old values until the restarted activity reads the file. Example: level 5 with 20
			// coins and a four-letter word saves "6|24".
			writeData((Integer.parseInt(lvl) + 1) + "|"
					+ (Integer.parseInt(coins) + Integer.parseInt(nCoin)));

		} else {
			if (type == 2) {
				playSound(failureSound);

			} else {

				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialogBtn.setVisibility(View.GONE);
				// Other types show an image loaded from the img URL with the button hidden;
				// tapping the image closes the dialog.
				mDimg1.setImageUrl(img);
				mDimg1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

			}
		}

		dialog.show();

		dialogBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (type > 0) {
					// (lvl + 1) % 10 == 1 holds for levels 10, 20, 30 and so on (after level 10,
					// 11 % 10 is 1). The group-end dialog then appears, and its button sets the
					// flag that makes the ad path finish without restarting.
					if (((Integer.parseInt(lvl)+1) % 10 == 1)) {
						final Dialog dialog = showAlertDialogLevel(
								R.drawable.box, R.drawable.box13,
								R.drawable.corect);
						posBtn = (Button) dialog.findViewById(R.id.dialogBtn);


						posBtn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
								isGroupLevelFinished = true;
								showInterstitialAd(isGroupLevelFinished);

							}
						});
						dialog.show();

					} else {
						// Otherwise an interstitial is tried every number_of_stage_ad levels, and
						// only when a host name resolves; every other case restarts the activity
						// to load the next level from the saved file.
						if (Integer.parseInt(lvl)
								% Integer.parseInt(getString(R.string.number_of_stage_ad)) == 0) {
							if (isInternetAvailable()) {
								showInterstitialAd(isGroupLevelFinished);
							} else {
								finish();
								startActivity(getIntent());
							}

						} else {

							finish();
							startActivity(getIntent());

						}
					}
				}
				// Dismisses the result dialog; the group-end dialog above is a separate local that
				// shadows it inside its own listener.
				dialog.dismiss();
			}
		});
	}

	/*
	 * Save The Data to local files
	 */

	private void writeData(String s) {

		// MODE_PRIVATE replaces the whole file on each write. The writer is
		// closed even when the write fails, and the failure is logged.
		try (OutputStreamWriter out = new OutputStreamWriter(openFileOutput(
					"thewords.dat", Context.MODE_PRIVATE))) {
			// s should have the "level|coins" form that onCreate splits on the bar.
			out.write(s);
		} catch (java.io.IOException e) {
			Log.e(TheGame.class.getName(), "writeData failed", e);
		}
	}

	/**
	 * Returns the file's lines joined with no separator, or an empty string when the file cannot
	 * be opened or read, as on first run.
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
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				ret = stringBuilder.toString();
			}
		} catch (IOException e) {

		}

		return ret;
	}

	/**
	 * Shuffles the twelve positions and hides buttons whose letter is not in the answer, stopping
	 * once three are hidden or all positions have been tried. If fewer than three buttons hold
	 * letters outside the answer, fewer are hidden. The local counter shadows the field of the
	 * same name.
	 */
	public void remove3Chars() {
		List<Integer> l = new LinkedList<Integer>();
		int counter = 0;

		for (int i = 0; i < 12; i++) {
			l.add(i);
		}

		Collections.shuffle(l);

		while (counter != 3 && !l.isEmpty()) {
			int nbr = l.remove(0);
			// Compared in upper case because word_array keeps the answer's original case.
			if (!Arrays.asList(word_array).contains(
					randBtn[nbr].getText().toString().toUpperCase())) {
				randBtn[nbr].setVisibility(View.INVISIBLE);
				counter++;
				playSound(hintSound);
				randBtn[nbr].startAnimation(mAnimHeading);
			}
		}
	}

	boolean isLast = false;

	/**
	 * Parses the whole LevelData.xml asset on each call and copies the entry at pos into theWord,
	 * TextFile, Ribbon and Ribbon_Image; a pos at or past the list's size sets isLast instead. Any
	 * parse or read error is printed and leaves those fields unchanged.
	 */
	private void parseXML(int pos) {
		AssetManager assetManager = getBaseContext().getAssets();
		InputStream inputStream;

		try {

			inputStream = assetManager.open("LevelData.xml"); // relative to
																// assets dir
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			LevelSAXParserHandler handler = new LevelSAXParserHandler();
			xmlReader.setContentHandler(handler);
			xmlReader.parse(new InputSource(inputStream));
			ArrayList<Level> levelList = handler.getLevelList();

			if (pos>=levelList.size()) {
				isLast = true;
			} else {

				theWord = levelList.get(pos).getAnswer();
				TextFile = levelList.get(pos).getTextId();
				Ribbon = levelList.get(pos).getRibbon();
				Ribbon_Image = levelList.get(pos).getImage();
			}

			inputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// First Letter Dialog Box

	private Dialog showAlertDialogFirst(int title, int msg, int msg2) {
		// Builds the coin-shortage dialog but does not show it; the caller wires dialogBtn and
		// dialogBtn2 and then calls show.
		final Dialog dialog = new Dialog(TheGame.this, R.style.dialogStyle);
		dialog.setContentView(R.layout.dialog3);
		dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		dialog.setCanceledOnTouchOutside(false);

		dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT); // width height

		posBtn = (Button) dialog.findViewById(R.id.dialogBtn2);
		nagBtn = (Button) dialog.findViewById(R.id.dialogBtn);

		mDimg1 = (SmartImageView) dialog.findViewById(R.id.dialogimg1);
		mDimg2 = (SmartImageView) dialog.findViewById(R.id.dialogimg2);
		mDimg3 = (SmartImageView) dialog.findViewById(R.id.dialogimg3);

		mDimg3.startAnimation(mAnimZoom);

		return dialog;
	}

	/**
	 * Same as the first-letter shortage dialog, using the bomb layout.
	 */
	private Dialog showAlertDialogBomb(int title, int msg, int msg2) {

		final Dialog dialog = new Dialog(TheGame.this, R.style.dialogStyle);
		dialog.setContentView(R.layout.dialog_bomb);
		dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		dialog.setCanceledOnTouchOutside(false);

		dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT); // width height

		posBtn = (Button) dialog.findViewById(R.id.dialogBtn2);
		nagBtn = (Button) dialog.findViewById(R.id.dialogBtn);

		mDimg1 = (SmartImageView) dialog.findViewById(R.id.dialogimg1);
		mDimg2 = (SmartImageView) dialog.findViewById(R.id.dialogimg2);
		mDimg3 = (SmartImageView) dialog.findViewById(R.id.dialogimg3);

		mDimg3.startAnimation(mAnimZoom);

		return dialog;
	}

	/**
	 * Builds the group-end dialog with fixed images and plays the level sound while building it,
	 * before the caller shows it.
	 */
	private Dialog showAlertDialogLevel(int title, int msg, int imge) {

		final Dialog dialog = new Dialog(TheGame.this, R.style.dialogStyle);
		dialog.setContentView(R.layout.dialog_level);
		dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		dialog.setCanceledOnTouchOutside(false);

		dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT); // width height

		posBtn = (Button) dialog.findViewById(R.id.dialogBtn);

		mDimg1 = (SmartImageView) dialog.findViewById(R.id.dialogimg1);
		mDimg2 = (SmartImageView) dialog.findViewById(R.id.dialogimg2);
		mDimg3 = (SmartImageView) dialog.findViewById(R.id.dialogimg3);

		mDimg1.setImageResource(R.drawable.box);
		mDimg2.setImageResource(R.drawable.box13);
		mDimg3.setImageResource(R.drawable.corect);
		mDimg3.startAnimation(mAnimZoom);

		playSound(levelSound);
		return dialog;
	}

	/**
	 * Builds the text dialog shown when no levels remain; a null button label hides that button.
	 * The hacen typeface is loaded again from assets here.
	 */
	private Dialog showAlertDialogFinal(String title, String message, int img,
			String button1, String button2) {
		final Dialog dialog = new Dialog(TheGame.this, R.style.dialogStyle);
		dialog.setContentView(R.layout.dialog_final);
		dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		dialog.setCanceledOnTouchOutside(false);

		dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT); // width height

		ImageView imageView = (ImageView) dialog.findViewById(R.id.dialogIcon);

		posBtn = (Button) dialog.findViewById(R.id.dialogBtn);
		nagBtn = (Button) dialog.findViewById(R.id.dialogBtn2);

		dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
		dialog_msg = (TextView) dialog.findViewById(R.id.dialog_msg);
		imageView.setImageResource(img);

		if (button1 == null)
			posBtn.setVisibility(View.GONE);
		else
			posBtn.setText(button1);

		if (button2 == null)
			nagBtn.setVisibility(View.GONE);
		else
			nagBtn.setText(button2);

		dialog_title.setText(title);
		dialog_msg.setText(message);
		mhacen = Typeface.createFromAsset(getAssets(), "font/hacen.otf");
		dialog_title.setTypeface(mhacen);
		dialog_msg.setTypeface(mhacen);
		posBtn.setTypeface(mhacen);
		nagBtn.setTypeface(mhacen);
		return dialog;
	}
}
