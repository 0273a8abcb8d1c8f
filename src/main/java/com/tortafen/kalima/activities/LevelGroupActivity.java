/*
 * Shows a grid of level groups, locking those past the player's progress and marking progress with
 * stars. On each resume, the level is read as the first '|' field of the private file
 * thewords.dat, reduced by one, and used to work out the current group. The groups come from the
 * LevelData.xml asset, which LevelSAXParserHandler parses into a new CustomAdapter. The adapter
 * reads the activity's lvl and group fields on every getView call, so onResume sets them before
 * parseXML installs it. Tapping an unlocked cell opens TheGame, and pausing stops the zoom
 * animation through the adapter's clear flag.
 */
package com.tortafen.kalima.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.kalima.R;
import com.tortafen.kalima.tools.EarnCoin;
import com.tortafen.kalima.tools.LevelGroup;
import com.tortafen.kalima.tools.LevelSAXParserHandler;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LevelGroupActivity extends Activity{

	TextView txtLevel;
	GridView mGridview;
	Button btn_back;
	EarnCoin coin;
	Typeface custom_font,mFontBack;
	ArrayList<LevelGroup> mGroupList;
	private CustomAdapter adapter = null;
	/**
	 * Level as text, held one below the stored value after onResume; the "0" here is replaced in
	 * onResume before any adapter exists.
	 */
	private String lvl = "0";
	/**
	 * Index of the group holding the current level; every group below it shows all its stars.
	 */
	private int group = 0;
	SoundPool sounds;
	/**
	 * Loaded once in onCreate and shared by every grid cell; only the cell at the unlock limit
	 * runs it.
	 */
	Animation ZoomPlay;
	
	String packagePart1 = "co";
	String packagePart2 = "m.to";
	String packagePart3 = "rtaf";
	String packagePart4 = "en.";
	String packagePart5 = "kal";
	String packagePart6 = "ima";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_group_level);
		coin = new EarnCoin(getApplicationContext());	
		//anim Zoom In/Out 
		ZoomPlay=AnimationUtils.loadAnimation(LevelGroupActivity.this, R.anim.zoom_play);
		//security
		if(getPackageName().compareTo(packagePart1+packagePart2+packagePart3+packagePart4+packagePart5+packagePart6)!=0){
			String badcode = null;
			badcode.getBytes();
		}
		custom_font=Typeface.createFromAsset(getAssets(),"font/hacen.otf");
		mFontBack=Typeface.createFromAsset(getAssets(), "font/gsstwo.ttf");
		txtLevel=(TextView)findViewById(R.id.txtview1);
		txtLevel.setTypeface(mFontBack);
		
		mGridview=(GridView)findViewById(R.id.gridView1);
		btn_back=(Button)findViewById(R.id.button1);
		btn_back.setTypeface(mFontBack);
		
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LevelGroupActivity.this.onBackPressed();

			}
		});
		initSounds();
		mGridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same unlock rule as getView: with lvl 24, (24 + 1) / 10 = 2, so positions 0 to 2
				// open the game and taps on later cells do nothing.
				int value =(Integer.parseInt(lvl) + 1) / 10;
				if(position<=value){
					Intent mainIntent = new Intent(LevelGroupActivity.this,TheGame.class);
					startActivity(mainIntent);
				}
			}
		});
	}

	private void initSounds()
	{
		// Lets the hardware volume keys control the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Pool of up to four simultaneous streams; no samples are loaded into it here, and
		// onDestroy releases it.
		sounds=new SoundPool(4, AudioManager.STREAM_MUSIC,0);		
	}
	private void playSound(int sound)
	{
		if(coin.isSoundEnabled())
		{
			sounds.play(sound, 1, 1, 0, 0, 1);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Stops a zoom still running from the previous visit before the grid is rebuilt.
		ZoomPlay.cancel();
		// A missing or unreadable file gives "", whose first field is also "", which the check
		// below turns into "0".
		lvl = readData().split("\\|")[0];
		if(lvl.isEmpty()){
			lvl = "0";
		}

		// Stored 25 becomes lvl 24 and group 24 / 10 = 2; stored 21 becomes 20 and group 2 - 1 =
		// 1, since a multiple of ten closes the previous group. With no file, lvl is -1 and group
		// is 0, because Java division truncates toward zero and -1 % 10 is -1. A first field that
		// is not an integer makes parseInt throw.
		lvl = String.valueOf(Integer.parseInt(lvl) - 1);
		group = Integer.parseInt(lvl) / 10;
		if(Integer.parseInt(lvl) % 10==0 ){
			group = group - 1;

		}
		//Levels Number
		TextView textView=(TextView)findViewById(R.id.level_count);
		// Shows the reduced value, so a stored "1" displays as 0.
		textView.setText(lvl);
		// Runs on every resume so progress made in TheGame shows on return; each call builds a
		// fresh adapter, which also starts with the clear-animation flag off.
		parseXML();

	}
		@Override
	protected void onPause() {
		super.onPause();
		// Null when the XML gave no groups or parsing failed.
		if(adapter!=null){
			adapter.clearAnimation();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sounds.release();
	}
	/**
	 * Joins every line of thewords.dat with no separator between them, and returns "" when the
	 * file is missing or cannot be read.
	 */
	private String readData() {
		//Read Data
		try {
			InputStream inputStream = openFileInput("thewords.dat");

			if ( inputStream != null ) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();
				while ( (receiveString = bufferedReader.readLine()) != null ) {
					stringBuilder.append(receiveString);
				}
				inputStream.close();
				return stringBuilder.toString();
			}
		}
		catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		return "";
	}
	//Parse XML//
	private void parseXML(){		
		// Any failure, including a missing asset, is printed and leaves whatever adapter the grid
		// already had.
		AssetManager assetManager = getBaseContext().getAssets();
		SAXParserFactory saxPF = SAXParserFactory.newInstance();
		SAXParser saxP;
		try {    
			// 2. parser object		
			saxP = saxPF.newSAXParser(); 
			InputStream inputStream= assetManager.open("LevelData.xml");
			// 3. Get the XMLReader of the SAXParser we created       
			XMLReader xmlR = saxP.getXMLReader(); 
			// 4. Create a new ContentHandler and apply it to the XML-Reader
			LevelSAXParserHandler saxPHandler = new LevelSAXParserHandler();
			xmlR.setContentHandler(saxPHandler);
			// 5. Parse the XML-data from the asset file.
			xmlR.parse(new InputSource(inputStream));
			// 6. The handler now provides the parsed data to us.
			mGroupList=saxPHandler.getGroupList();
			//adapter					
			if(mGroupList.size()>0){
				adapter=new CustomAdapter(mGroupList);
				mGridview.setAdapter(adapter);
			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}      


	}
	//Adapter class//

	class CustomAdapter extends BaseAdapter{

		ArrayList<LevelGroup> mGroupList=null;
		/**
		 * Set by clearAnimation and never reset here; the next onResume replaces the whole adapter
		 * instead.
		 */
		boolean clearanim =false;

		public CustomAdapter(ArrayList<LevelGroup> mArrayList){	
			this.mGroupList=mArrayList;
		}
		@Override
		public int getCount() {
			return mGroupList.size();
		}

		@Override
		public LevelGroup getItem(int position) {
			return mGroupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * notifyDataSetChanged makes the grid call getView again for visible cells, where the flag
		 * clears each cell's animation at the end.
		 */
		public void clearAnimation(){
			clearanim = true;
			this.notifyDataSetChanged();
		}
		
		class ViewHolder{
			private FrameLayout group_image;
			private LinearLayout star_root;
			private TextView group_number;

		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled cells keep their holder in the tag, so the view lookups happen once per
			// inflated cell. Every property set below is set in both branches, because a recycled
			// cell still shows the state of its last position.
			if( convertView == null ) {
				convertView = getLayoutInflater().inflate( R.layout.levelgroup_items, parent, false );
				holder = new ViewHolder();
				holder.group_image = (FrameLayout) convertView.findViewById(R.id.group_image);
				holder.star_root = (LinearLayout) convertView.findViewById(R.id.star_root);
				holder.group_number = (TextView) convertView.findViewById(R.id.group_number);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag(); 
			}
			convertView.clearAnimation();
			int	value =(Integer.parseInt(lvl) + 1) / 10;
			if(position <= value){
				holder.group_number.setText(""+(position+1));
				holder.group_image.setBackgroundResource(R.drawable.groupl_count_bg);
				holder.star_root.setBackgroundResource(Resources.ID_NULL);
			}
			else{
				holder.group_image.setBackgroundResource(R.drawable.groupl_locked_bg);
				holder.group_number.setText("");
				holder.star_root.setBackgroundResource(R.drawable.groupl_rating_bg2);
			}
			//Zoom In/Out Anim
			if(position == value){
				convertView.startAnimation(ZoomPlay);
			}
			else{
				convertView.clearAnimation();
			}
			
		
			
			// Resets every star to gray first so a recycled cell keeps no colour from its last
			// position; locked cells hide their stars entirely.
			for (int i =0;i<holder.star_root.getChildCount();i++) {
				ImageView imView = (ImageView) holder.star_root.getChildAt(i);
				imView.setBackgroundResource(R.drawable.star_gray);
				if(position<=value){
					imView.setVisibility(View.VISIBLE);
				}
				else{
					imView.setVisibility(View.GONE);
				}

			}
			// This is the current group. Odd lvl: lvl 13 gives 13 / 2 = 6, and 6 % 5 = 1 star; lvl -1
			// (no progress file) gives 0 stars.
			// Even lvl: lvl 14 gives 7 % 5 = 2 stars, while lvl 10 gives 5 % 5 = 0, meaning all
			// stars. star_root must hold only ImageViews, at least four of them.
			if(position == group){
				if(Integer.parseInt(lvl) % 2 != 0){
					int star = Integer.parseInt(lvl) / 2 ;
					for (int i =0;i<star%5;i++) {
						ImageView imView = (ImageView) holder.star_root.getChildAt(i);
						imView.setBackgroundResource(R.drawable.star_colored);
					}
				}
				else{
					int val = Integer.parseInt(lvl) / 2 ;
					val=val%5;
					if(val==0){
						for (int i =0;i<holder.star_root.getChildCount();i++) {
							ImageView imView = (ImageView) holder.star_root.getChildAt(i);
							imView.setBackgroundResource(R.drawable.star_colored);
						}
					}else{
						for (int i =0;i<val;i++) {
							ImageView imView = (ImageView) holder.star_root.getChildAt(i);
							imView.setBackgroundResource(R.drawable.star_colored);
						}
					}
				}
			}
			else if(position < group){
				for (int i =0;i<holder.star_root.getChildCount();i++) {
					ImageView imView = (ImageView) holder.star_root.getChildAt(i);
					imView.setBackgroundResource(R.drawable.star_colored);
				}
			}
			// Applied last so it overrides the zoom started above once onPause has set the flag.
			if(clearanim){
				convertView.clearAnimation();
			}
			return convertView;	
		}	

	}
}
