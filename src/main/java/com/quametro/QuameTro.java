/*
 * An activity shows a full-screen portrait grid of picture buttons, two per row, and plays a raw
 * sound resource when one is tapped, with an ad banner laid over the bottom of the screen.
 * onCreate sets the window flags, loads the button images, reads the music stream volumes, then
 * builds the view tree and requests an ad. Each tap goes to onClick, which releases the previous
 * player held in the static mp, creates a new one for the tapped button's id, and hands it to a
 * FartPlayer thread that starts playback after a short delay. onDestroy releases the last player
 * and the ad view.
 */
package com.quametro;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * The activity is the one click listener for every button and tells them apart by view id.
 */
public class QuameTro extends Activity implements View.OnClickListener {
	
	/**
	 * Screen size in pixels, filled by refreshDisplay during onCreate.
	 */
	private Display localDisplay;
	private int displayX = 0;
	private int displayY = 0;
	
	private LinearLayout adLayer;
	
	private FrameLayout holder;
	private LinearLayout main;
	private ScrollView mScroll;
	private LinearLayout content;
	private ImageView title;
	
	private AdView ad;
	
	public static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	public static final int VAR = 11032212;	
	
	private Drawable habaneros;
	/**
	 * The ids 101 to 120 become button view ids through setId, and onClick compares against them,
	 * so each id must stay unique and paired with one sound.
	 */
	public static final int HABANEROS = 101;
	private Drawable beans;
	public static final int BEANS = 102;
	private Drawable onion;
	public static final int ONION = 103;
	private Drawable salami;
	public static final int SALAMI = 104;
	private Drawable kraut;
	public static final int KRAUT = 105;
	private Drawable fox;
	public static final int FOX = 106;
	private Drawable pear;
	public static final int PEAR = 107;
	private Drawable beef;
	public static final int BEEF = 108;
	private Drawable rhubarb;
	public static final int RHUBARB = 109;
	private Drawable chestnut;
	public static final int CHESTNUT = 110;
	private Drawable soy;
	public static final int SOY = 111;
	private Drawable goatmilk;
	public static final int GOATMILK = 112;
	private Drawable curry;
	public static final int CURRY = 113;
	private Drawable ginger;
	public static final int GINGER = 114;
	private Drawable seabass;
	public static final int SEABASS = 115;
	private Drawable carrot;
	public static final int CARROT = 116;
	private Drawable turnip;
	public static final int TURNIP = 117;
	private Drawable horseradish;
	public static final int HORSERADISH = 118;
	private Drawable corn;
	public static final int CORN = 119;
	private Drawable harlemfart;
	public static final int HARLEMFART = 120;
	
	
	private GradientDrawable background;
	/**
	 * Holds at most one player, because each click releases the old one before assigning a new
	 * one.
	 */
	public static MediaPlayer mp;
	/**
	 * Set once in loadSounds from the music stream.
	 */
	public static int streamvolume;
	public static int maxvolume;
	public static AudioManager audiomanager;
	
	protected void onCreate(Bundle savedInstanceState)
	{
	  super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		  
	  // setDisplay calls requestWindowFeature, which must run before setContentView in createGUI,
	  // so it comes first.
	  setDisplay();
	  // createGUI passes these drawable fields to addContentLine, so they must be loaded first or
	  // the buttons would get null backgrounds.
	  loadDrawables();
	  loadSounds();
	  createGUI();	  
	}
	
	@Override
  public void onDestroy()
	{
	  // ad is null only if createGUI never ran.
	  if(ad != null)
	  {
	  	ad.destroy();
	  }
	  // mp is static, so it would outlive the activity; release the last sound's player here.
	  if(mp != null)
	  {
	  	mp.release();
	  	mp = null;
	  }
	  super.onDestroy();
	}
	
	private void createGUI()
	{
		LinearLayout.LayoutParams p;
		
		// The gradient runs from the pale green at top-left to the darker green at bottom-right.
		int[] col = {Color.rgb(219, 255,178),Color.rgb(173, 224, 33)};
		background = new GradientDrawable(Orientation.TL_BR, col);
		
		holder = new FrameLayout(this);
		holder.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		holder.setBackgroundDrawable(background);
		
		title = new ImageView(this);
		p = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 72);
		title.setLayoutParams(p);
		title.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.title));
		// FrameLayout stacks its children from the top-left, so main, added later, draws over the
		// title, and only its spacer keeps the title visible.
		holder.addView(title);
		
		
		main = new LinearLayout(this);
		p = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);	
		main.setLayoutParams(p);
		main.setOrientation(LinearLayout.VERTICAL);
		
		// spacer below the title image
		View v = new View(this);
		// At 76 px the spacer is 4 px taller than the 72 px title, so the first row starts just
		// below the image.
		p = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 76);
		v.setLayoutParams(p);
		main.addView(v);
		
		mScroll = new ScrollView(this);
		mScroll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		content = new LinearLayout(this);
		content.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		content.setOrientation(LinearLayout.VERTICAL);
		
		// Each call pairs a sound id with its image in one row, so the ten calls give twenty
		// buttons, one per id.
		addContentLine(BEANS, HABANEROS, beans, habaneros);
		addContentLine(CURRY, GINGER, curry, ginger);
		addContentLine(HARLEMFART, FOX, harlemfart, fox);
		addContentLine(PEAR, BEEF, pear, beef);
		addContentLine(TURNIP, HORSERADISH, turnip, horseradish);
		addContentLine(RHUBARB, CHESTNUT, rhubarb, chestnut);
		addContentLine(CORN, KRAUT, corn, kraut);
		addContentLine(SOY, GOATMILK, soy, goatmilk);
		addContentLine(SEABASS, CARROT, seabass, carrot);
		addContentLine(ONION, SALAMI, onion, salami);
		// empty lines so the last row is not hidden behind the ad banner
		addContentLine(0, 1, null, null);
		addContentLine(0, 1, null, null);
		
		
		
		
		adLayer = new LinearLayout(this);
		adLayer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		adLayer.setOrientation(LinearLayout.VERTICAL);
		// Bottom gravity pins the banner to the foot of a full-screen layer, so it overlaps the
		// scrolling rows.
		adLayer.setGravity(Gravity.BOTTOM);
		ad = new AdView(this, AdSize.BANNER, AD_UNIT_ID);
		adLayer.addView(ad);
		
		
		
		mScroll.addView(content);
		main.addView(mScroll);
		holder.addView(main);
		// adLayer is added last, so it draws above the scroll list.
		holder.addView(adLayer);
		
		
	  setContentView(holder);	
		// The ad is requested only after the view tree is set as content.
		processAdRequest();
	}
	
	private void processAdRequest()
	{
		  AdRequest adRequest = new AdRequest();
		  // Registering the emulator as a test device makes it receive test ads.
		  adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
		  ad.loadAd(adRequest);

	}

	private void loadDrawables()
	{
		habaneros = this.getResources().getDrawable(R.drawable.habaneros);
		beans = this.getResources().getDrawable(R.drawable.beans);
		onion = this.getResources().getDrawable(R.drawable.onion);
		salami = this.getResources().getDrawable(R.drawable.salami);
		kraut = this.getResources().getDrawable(R.drawable.kraut);
		fox = this.getResources().getDrawable(R.drawable.fox);
		pear = this.getResources().getDrawable(R.drawable.pear);
		beef = this.getResources().getDrawable(R.drawable.beef);
		rhubarb = this.getResources().getDrawable(R.drawable.rhubarb);
		chestnut = this.getResources().getDrawable(R.drawable.chestnut);
		soy = this.getResources().getDrawable(R.drawable.soy);
		goatmilk = this.getResources().getDrawable(R.drawable.goatmilk);
		curry = this.getResources().getDrawable(R.drawable.curry);
		ginger = this.getResources().getDrawable(R.drawable.ginger);
		seabass = this.getResources().getDrawable(R.drawable.seabass);
		carrot = this.getResources().getDrawable(R.drawable.carrot);
		turnip = this.getResources().getDrawable(R.drawable.turnip);
		horseradish = this.getResources().getDrawable(R.drawable.horseradish);
		corn = this.getResources().getDrawable(R.drawable.corn);
		harlemfart = this.getResources().getDrawable(R.drawable.harlemfart);
	}
	
	private void loadSounds()
	{
		// The volume keys then change the music stream while this activity is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		audiomanager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE); 
		maxvolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		streamvolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	/**
	 * Appends one 70 px row to content, with two 120 by 60 buttons and a 35 px gap, 275 px in all,
	 * centred. content must already exist. With null drawables the buttons get no background, and
	 * ids 0 and 1 match no sound in onClick.
	 */
	private void addContentLine(int id1, int id2,Drawable dr1, Drawable dr2)
	{
		LinearLayout ll = new LinearLayout(this);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 70));
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);
		
		Button b1 = new Button(this);
		b1.setLayoutParams(new LinearLayout.LayoutParams(120, 60));
		
		b1.setId(id1);
		b1.setOnClickListener(this);
		b1.setBackgroundDrawable(dr1);
		
		ll.addView(b1);
		
		View v = new View(this);
		v.setLayoutParams(new LinearLayout.LayoutParams(35, 60));
		ll.addView(v);
		
		b1 = new Button(this);
		b1.setLayoutParams(new LinearLayout.LayoutParams(120, 60));
		
		b1.setId(id2);
		b1.setOnClickListener(this);
		b1.setBackgroundDrawable(dr2);
		
		ll.addView(b1);
		
		
		content.addView(ll);
	}
	
	private void setDisplay()
	{
	  // The title bar is removed and the window made full screen before any content is set.
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	  refreshDisplay();
	}
	
	public void refreshDisplay()
	{
	  // This reads the current default display size and can be called again to refresh it.
	  localDisplay = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
	  displayX = localDisplay.getWidth();
	  displayY = localDisplay.getHeight();
	}

	public void onClick(View v) {
		
		// The previous sound is stopped and released so that only one plays at a time. The 30 ms
		// sleep runs on the UI thread, and any interrupt is ignored.
		if(mp != null)
		{
			mp.stop();
			mp.release();
			mp = null;
			
			try
			{
				Thread.sleep(30);
			}
			catch(Exception e){}
		}
		
		// The tapped view's id chooses the sound. For example, the left button of the third row
		// has id 120 and plays R.raw.harlem. TURNIP and HORSERADISH map to the turnip2 and
		// horseradish2 resources.
		if(v.getId() == HABANEROS)
		{
			mp = MediaPlayer.create(this, R.raw.habaneros);
		}
		else
		if(v.getId() == BEANS)
		{
			mp = MediaPlayer.create(this, R.raw.beans);
		}
		else
		if(v.getId() == ONION)
		{
			mp = MediaPlayer.create(this, R.raw.onion);
		}
		else
		if(v.getId() == SALAMI)
		{
			mp = MediaPlayer.create(this, R.raw.salami);
		}
		else
		if(v.getId() == KRAUT)
		{
			mp = MediaPlayer.create(this, R.raw.kraut);
		}
		else
		if(v.getId() == FOX)
		{
			mp = MediaPlayer.create(this, R.raw.fox);
		}
		else
		if(v.getId() == PEAR)
		{
			mp = MediaPlayer.create(this, R.raw.pear);
		}
		else
		if(v.getId() == BEEF)
		{
			mp = MediaPlayer.create(this, R.raw.beef);
		}
		else
		if(v.getId() == RHUBARB)
		{
			mp = MediaPlayer.create(this, R.raw.rhubarb);
		}
		else
		if(v.getId() == CHESTNUT)
		{
			mp = MediaPlayer.create(this, R.raw.chestnut);
		}
		else
		if(v.getId() == SOY)
		{
			mp = MediaPlayer.create(this, R.raw.soy);
		}
		else
		if(v.getId() == GOATMILK)
		{
			mp = MediaPlayer.create(this, R.raw.goatmilk);
		}
		else
		if(v.getId() == CURRY)
		{
			mp = MediaPlayer.create(this, R.raw.curry);
		}
		else
		if(v.getId() == GINGER)
		{
			mp = MediaPlayer.create(this, R.raw.ginger);
		}
		else
		if(v.getId() == SEABASS)
		{
			mp = MediaPlayer.create(this, R.raw.seabass);
		}
		else
		if(v.getId() == CARROT)
		{
			mp = MediaPlayer.create(this, R.raw.carrot);
		}
		else
		if(v.getId() == TURNIP)
		{
			mp = MediaPlayer.create(this, R.raw.turnip2);
		}
		else
		if(v.getId() == HORSERADISH)
		{
			mp = MediaPlayer.create(this, R.raw.horseradish2);
		}
		else
		if(v.getId() == CORN)
		{
			mp = MediaPlayer.create(this, R.raw.corn);
		}
		else
		if(v.getId() == HARLEMFART)
		{
			mp = MediaPlayer.create(this, R.raw.harlem);
		}
		else
		{
			// The blank rows' ids 0 and 1 end here, so no player is created, no thread starts, and
			// mp stays null.
			return;
		}
		
		
		// A new thread starts on every sounding click. The FartPlayer is built here on the UI
		// thread, so it captures this click's mp before any later click can replace it.
		Thread t = new Thread(new FartPlayer());
		t.start();
		
	}
	
	/**
	 * A non-static inner class, created only from onClick.
	 */
	class FartPlayer implements Runnable
	{
		// The player set by the click that started this thread, read on the UI thread.
		private MediaPlayer player = mp;

		@Override
		public void run()
		{
			try
			{
				// The 80 ms wait runs on this background thread, not on the UI thread.
				Thread.sleep(80);
				// Any exception is swallowed: a player that a later click has already released, or a
				// null one, which MediaPlayer.create returns when it fails.
				player.start();
			}
			catch(Exception e){}
			
		}
		
	}
	

}
