/*
 * Main menu that plays background music, creates the progress file and leads to the level grid,
 * the coin screen, the store page or a restart confirmation. On creation it signs in to Firebase
 * anonymously, and getUniqueId uploads the advertising id and a stored messaging token under the
 * signed-in uid. The EarnCoin sound setting controls both the click effects in playSound and
 * whether the MediaPlayer runs in onStart and onResume. The progress file thewords.dat is shared
 * with LevelGroupActivity, which reads its first '|' field as the level; this class creates it on
 * first run and overwrites it on restart. A launch that carries a push-notification extra skips
 * the menu and opens TheGame directly.
 */
package com.tortafen.kalima.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.loopj.android.image.SmartImageView;
import com.tortafen.kalima.R;
import com.tortafen.kalima.data.ThisApplication;
import com.tortafen.kalima.tools.EarnCoin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends Activity {
	ImageView mRate,Sound;
	Typeface custom_font;
	/**
	 * Sample ids returned by SoundPool.load in initSounds and passed to playSound.
	 */
	int shortSound,menuSound;
	LinearLayout linearPlay,linearEarn,linearRestart,linearMore,linBtn;
	SoundPool sounds;
	Animation move_to_top;
	Button posBtn, nagBtn;
	TextView LetsPlay,resButton,earnButton,WorkApp;
	SmartImageView mDimg1, mDimg2, mDimg3;
	Context context;
	EarnCoin coin;
	MediaPlayer mMediaPlayer;
	/**
	 * Same preferences file that getUniqueId reads the token from and that the push-notification
	 * path writes game_index into.
	 */
	private SharedPreferences sharedPreferences;
	String packagePart1 = "co";
	String packagePart2 = "m.to";
	String packagePart3 = "rtaf";
	String packagePart4 = "en.";
	String packagePart5 = "kal";
	String packagePart6 = "ima";

	/**
	 * Static, so every instance shares it; getUniqueId writes it from a background thread, and
	 * saveTokenToServer reads it for the upload.
	 */
	public static String mAdvertisingId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		sharedPreferences = getSharedPreferences("pref_wasla_game", Context.MODE_PRIVATE);

		FirebaseAuth mAuth;
		mAuth = FirebaseAuth.getInstance();
		// Completes asynchronously, tied to this activity; the success branch repeats the id
		// lookup once a Firebase user exists, since saveTokenToServer needs that user's uid.
		mAuth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				if (task.isSuccessful()) {
					// Sign in success, look up the advertising id
					Log.d(MainActivity.class.getName(), "signInAnonymously:success");

					getUniqueId();

				} else {
					// If sign in fails, log the failure.
					Log.w(MainActivity.class.getName(), "signInAnonymously:failure", task.getException());

				}
			}
		});

		// May run before sign-in finishes; if there is no current user yet, the upload fails
		// inside getUniqueId's catch and is only logged, and the call from onComplete repeats it.
		getUniqueId();

		coin=new EarnCoin(getApplicationContext());


		//Music
		mMediaPlayer=MediaPlayer.create(this, R.raw.correcta1);
		// Starts the menu music at once; onStart and onResume then start or pause it according to
		// the sound setting.
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.start();
		//Check if data not exist 
		if(!fileExist()){
			// First run only: LevelGroupActivity reads the first field "1" and subtracts one,
			// giving level 0 with only the first group unlocked.
			writeData("1|10");
		}

		//Linearlayout
		linBtn=(LinearLayout)findViewById(R.id.LinBtn);
		linearPlay=(LinearLayout)findViewById(R.id.linearplay);
		linearEarn=(LinearLayout)findViewById(R.id.linearearn);
		linearRestart=(LinearLayout)findViewById(R.id.linearrestart);		
		linearMore=(LinearLayout)findViewById(R.id.linearmore);

		//TextView
		LetsPlay=(TextView)findViewById(R.id.letsPlay);
		resButton=(TextView)findViewById(R.id.resetAppButton);
		earnButton=(TextView)findViewById(R.id.earncoin);
		WorkApp=(TextView)findViewById(R.id.workApp);
		Sound = (ImageView)findViewById(R.id.sound);
		mRate = (ImageView)findViewById(R.id.img_rateapp);

		//anim Top
		move_to_top=AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_in_top);
		linBtn.setVisibility(linBtn.VISIBLE);
		linBtn.startAnimation(move_to_top);
		//font style 
		custom_font=Typeface.createFromAsset(getAssets(),"font/hacen.otf");

		LetsPlay.setTypeface(custom_font);
		resButton.setTypeface(custom_font);
		earnButton.setTypeface(custom_font);
		WorkApp.setTypeface(custom_font);

		// Kept for the store-page click handlers, which need the activity as a Context inside
		// anonymous listeners.
		context=MainActivity.this;
		//Sounds
		initSounds();

		//security
		if(getPackageName().compareTo(packagePart1+packagePart2+packagePart3+packagePart4+packagePart5+packagePart6)!=0){
			String badcode = null;
			badcode.getBytes();
		}
		if(coin.isSoundEnabled()){
			Sound.setImageResource(R.drawable.sound);
		}else
		{
			Sound.setImageResource(R.drawable.mute);
		}			
		//LetPlay Button
		linearPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//Intent 
				Intent mainIntent = new Intent(MainActivity.this,LevelGroupActivity.class);
				startActivity(mainIntent);
				playSound(shortSound);
				ThisApplication.getInstance().trackEvent("Main Activities", "linearPlay", "linearPlay Clicked");
			}
		});
		//Restart Button
		linearRestart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playSound(shortSound);
				ThisApplication.getInstance().trackEvent("Main Activities", "linearRestart", "linearRestart Clicked");
				final Dialog dialog = showAlertDialogRestart(R.drawable.box, R.drawable.box21,R.drawable.gresit);
				Button posDialog_Button = (Button) dialog.findViewById(R.id.dialogBtn);
				Button negDialog_Button = (Button) dialog.findViewById(R.id.dialogBtn2);
				posDialog_Button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						playSound(shortSound);
						// Replaces the whole contents of thewords.dat with the point_give string
						// resource; the next LevelGroupActivity resume reads the level from its
						// first '|' field.
						writeData(getString(R.string.point_give));
						dialog.dismiss();
					}

				});
				negDialog_Button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						playSound(shortSound);
					}
				});	
				dialog.show();
			}
		});
		//Earn Coin Button
		linearEarn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playSound(shortSound);
				Intent mainIntent = new Intent(MainActivity.this,EarnCoinActivity.class);
				startActivity(mainIntent);
				ThisApplication.getInstance().trackEvent("Main Activities", "linearEarn", "linearEarn Clicked");
			}
		});
		//More Button, opens the store page
		linearMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playSound(shortSound);
				// Builds the store URL from this app's own package name.
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("http://play.google.com/store/apps/details?id=" 
								+ context.getPackageName())); 
				startActivity(marketIntent);
				ThisApplication.getInstance().trackEvent("Main Activities", "linearRate", "linearRate Clicked");
			}
		});
		//ImageView Sound
		Sound.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only flips the icon and the stored setting; the music follows on the next
				// onStart or onResume.
				if(coin.isSoundEnabled()){
					Sound.setImageResource(R.drawable.mute);
					coin.setStateSound(false);
				}else
				{
					Sound.setImageResource(R.drawable.sound);
					coin.setStateSound(true);
				}
			}
		});
		//ImageView Rate App
		mRate.setOnClickListener(new OnClickListener() {



			@Override
			public void onClick(View v) {

				playSound(shortSound);
				Intent marketIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ context.getPackageName()));
				startActivity(marketIntent);
				ThisApplication.getInstance().trackEvent("Main Activities", "Button Rate App", "Button RateApp Clicked");
			}
		});	
		//intent from pushnotifications
		if(getIntent().hasExtra("pushnotification"))
		{
			sharedPreferences.edit().putInt("game_index",-1).apply();
			Intent intent=new Intent(getApplicationContext(),TheGame.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}
	}
	private void saveTokenToServer(String token) {
		DatabaseReference firebaseDatabase = FirebaseDatabase.getInstance().getReference("tbl_fcm_token");
		// Needs a signed-in Firebase user for getUid(). Writing under tbl_fcm_token/<uid> means
		// repeat calls for the same user overwrite the same three child nodes instead of adding
		// new entries.
		String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
		firebaseDatabase.child(uid).child("uid").setValue(uid);
		firebaseDatabase.child(uid).child("user_android_token").setValue(token);
		firebaseDatabase.child(uid).child("user_unique_id").setValue(mAdvertisingId);
	}

	/**
	 * This runs on every onCreate twice and on every onResume, each time on a new single-thread
	 * executor that is shut down once its task is queued. The advertising id lookup has to stay
	 * off the main thread. The upload happens only when both the id and the stored token are
	 * non-empty, and any failure is only logged.
	 */
	public void getUniqueId() {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
							 @Override
							 public void run() {
								 try{
									 AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainActivity.this);
									 mAdvertisingId = idInfo != null ? idInfo.getId() : null;
									 Log.i("RECIPE_LOG", "UIDMY: " + mAdvertisingId);
									 if(!TextUtils.isEmpty(mAdvertisingId)){
										 SharedPreferences sharedPreferences = getSharedPreferences("pref_wasla_game", Context.MODE_PRIVATE);
										 String token = sharedPreferences.getString("user_android_token", null);
										 if(!TextUtils.isEmpty(token)){
											 saveTokenToServer(token);
										 }
									 }

								 }catch (Exception e){
									 Log.e(MainActivity.class.getName(), "error occurred ");
								 }
								 handler.post(new Runnable() {
									 @Override
									 public void run() {

									 }
								 });
							 }
						 }
		);
		executor.shutdown();
	}

	private void initSounds()
	{
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		sounds=new SoundPool(4, AudioManager.STREAM_MUSIC,0);		
		// load returns an id at once and loads in the background, so a play issued before loading
		// finishes may stay silent.
		shortSound=sounds.load(this, R.raw.correcta1, 1);
		menuSound=sounds.load(this, R.raw.sound_image, 1);		
	}
	private void playSound(int sound)
	{
		// Mute silences every click effect; the background music is started and paused separately
		// in onStart and onResume.
		if(coin.isSoundEnabled())
		{
			sounds.play(sound, 1, 1, 0, 0, 1);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// Data
	public boolean fileExist(){		

		// Same path that openFileOutput and openFileInput use for "thewords.dat" in the app's
		// private files directory.
		if ( new File(getFilesDir()+File.separator+"thewords.dat").exists() ) {

			return true;

		}else {

			return false;

		}

	}

	/**
	 * MODE_PRIVATE replaces the file's contents. The writer is closed even when the write fails,
	 * and the failure is logged.
	 */
	private void writeData(String data) {
		//Write Data
		try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("thewords.dat", Context.MODE_PRIVATE))) {
			outputStreamWriter.write(data);
		}
		catch (IOException e) {
			Log.e(MainActivity.class.getName(), "writeData failed", e);
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so Back only opens the exit dialog, and the
		// activity ends only through that dialog's positive button.
		playSound(shortSound);
		final Dialog dialog = showAlertDialogExit(R.drawable.box, R.drawable.box16,R.drawable.need_score);
		Button posDialog_Button = (Button) dialog.findViewById(R.id.dialogBtn);
		Button negDialog_Button = (Button) dialog.findViewById(R.id.dialogBtn2);
		posDialog_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playSound(shortSound);					
				finish();
				dialog.dismiss();

			}

		});
		negDialog_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				playSound(shortSound);

			}

		});	
		dialog.show();
		return;
	}
	//Exit Dialog
	private Dialog showAlertDialogExit(int img1,int img2,int img3)
	{
		// Transparent decor, full width, and not closed by a touch outside; callers attach the
		// button handlers and call show.
		final Dialog mDialog=new Dialog(MainActivity.this,R.style.dialogStyle);


		mDialog.setContentView(R.layout.dialog2);
		mDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Stores the buttons in fields that every dialog build overwrites; callers look them up
		// again with findViewById on the returned dialog.
		posBtn = (Button) mDialog.findViewById(R.id.dialogBtn);
		nagBtn = (Button) mDialog.findViewById(R.id.dialogBtn2);

		mDimg1 = (SmartImageView) mDialog.findViewById(R.id.dialogimg1);
		mDimg2 = (SmartImageView) mDialog.findViewById(R.id.dialogimg2);
		mDimg3 = (SmartImageView) mDialog.findViewById(R.id.dialogimg3);

		mDimg1.setImageResource(R.drawable.box);
		mDimg2.setImageResource(R.drawable.box16);
		mDimg3.setImageResource(R.drawable.need_score);

		return mDialog;

	}
	//Restart Dialog
	private Dialog showAlertDialogRestart(int img1,int img2,int img3)
	{
		final Dialog mDialog=new Dialog(MainActivity.this,R.style.dialogStyle);


		mDialog.setContentView(R.layout.dialog_restart);
		mDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		posBtn = (Button) mDialog.findViewById(R.id.dialogBtn);
		nagBtn = (Button) mDialog.findViewById(R.id.dialogBtn2);

		mDimg1 = (SmartImageView) mDialog.findViewById(R.id.dialogimg1);
		mDimg2 = (SmartImageView) mDialog.findViewById(R.id.dialogimg2);
		mDimg3 = (SmartImageView) mDialog.findViewById(R.id.dialogimg3);

		mDimg1.setImageResource(R.drawable.box);
		mDimg2.setImageResource(R.drawable.box21);
		mDimg3.setImageResource(R.drawable.gresit);

		return mDialog;

	}
	@Override
	public void onStart() {		
		super.onStart();
		// Replays the slide-in each time the menu becomes visible again, not only on first
		// creation.
		linBtn.startAnimation(move_to_top);	
		//music
		if(coin.isSoundEnabled()){
			Sound.setImageResource(R.drawable.sound);
			mMediaPlayer.start();
		}else
		{
			Sound.setImageResource(R.drawable.mute);
			mMediaPlayer.pause();
		}
	}	
	//Music Resume
	@Override
	public void onResume() {	
	super.onResume();
		// Repeats the id lookup and token upload on each return to the menu.
		getUniqueId();
		if(coin.isSoundEnabled()){
			Sound.setImageResource(R.drawable.sound);
			mMediaPlayer.start();
		}else
		{
			Sound.setImageResource(R.drawable.mute);
			mMediaPlayer.pause();
		}

	}
	//music Pause
	@Override
	public void onPause()
	{
		super.onPause();

		// The player is paused here and released in onDestroy.
		mMediaPlayer.pause();
	}
	//music Pause on destroy
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Frees both audio players; neither mMediaPlayer nor sounds may be used after this.
		mMediaPlayer.pause();
		mMediaPlayer.release();
		sounds.release();
	}



}
