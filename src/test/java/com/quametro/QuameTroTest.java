/*
 * Checks the app's launcher screen under Robolectric. Each test starts the activity through the
 * package's launcher intent, then inspects the view tree, the window flags, the audio settings or
 * the shared static player QuameTro.mp. The button tests tap views and use awaitStarted to poll
 * the shadow of mp until playback starts, then compare the clip it was built from. Clip creation
 * only works because setUp installs a media info provider before any player is made.
 */
package com.quametro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class QuameTroTest {

	/** The rows as the screen shows them: button id, its picture, the clip it plays. */
	private static final int[][] BUTTONS = {
		{QuameTro.BEANS, R.drawable.beans, R.raw.beans}, {QuameTro.HABANEROS, R.drawable.habaneros, R.raw.habaneros},
		{QuameTro.CURRY, R.drawable.curry, R.raw.curry}, {QuameTro.GINGER, R.drawable.ginger, R.raw.ginger},
		{QuameTro.HARLEMFART, R.drawable.harlemfart, R.raw.harlem}, {QuameTro.FOX, R.drawable.fox, R.raw.fox},
		{QuameTro.PEAR, R.drawable.pear, R.raw.pear}, {QuameTro.BEEF, R.drawable.beef, R.raw.beef},
		{QuameTro.TURNIP, R.drawable.turnip, R.raw.turnip2}, {QuameTro.HORSERADISH, R.drawable.horseradish, R.raw.horseradish2},
		{QuameTro.RHUBARB, R.drawable.rhubarb, R.raw.rhubarb}, {QuameTro.CHESTNUT, R.drawable.chestnut, R.raw.chestnut},
		{QuameTro.CORN, R.drawable.corn, R.raw.corn}, {QuameTro.KRAUT, R.drawable.kraut, R.raw.kraut},
		{QuameTro.SOY, R.drawable.soy, R.raw.soy}, {QuameTro.GOATMILK, R.drawable.goatmilk, R.raw.goatmilk},
		{QuameTro.SEABASS, R.drawable.seabass, R.raw.seabass}, {QuameTro.CARROT, R.drawable.carrot, R.raw.carrot},
		{QuameTro.ONION, R.drawable.onion, R.raw.onion}, {QuameTro.SALAMI, R.drawable.salami, R.raw.salami},
	};

	/**
	 * Kept after launch so a test can drive the activity's later lifecycle, as the banner test
	 * does with destroy.
	 */
	private ActivityController<? extends Activity> controller;

	@Before
	public void setUp()
	{
		// The host's part: Robolectric prepares a player only for sources it has media info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(300, 0));
		// mp is static, so it is cleared so that a player left by an earlier test can't satisfy
		// awaitStarted or break the null checks.
		QuameTro.mp = null;
	}

	/** Starts the app as the launcher does: the package's launcher intent, built by Robolectric. */
	private QuameTro launch() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// A launcher activity that is not QuameTro fails here or at the cast below, so the test
		// also checks the manifest.
		Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start, postCreate, resume and makes the activity visible, so views
		// are laid out and their heights are real.
		controller = Robolectric.buildActivity(activity, launcher).setup();
		return (QuameTro) controller.get();
	}

	private static MediaPlayer awaitStarted() throws InterruptedException
	{
		MediaPlayer player = QuameTro.mp;
		assertNotNull(player);
		// Polls up to 200 times at 10 ms, about 2 s, then the assert below fails if the player
		// never reached STARTED.
		for(int i = 0; i < 200 && shadowOf(player).getState() != State.STARTED; i++)
		{
			Thread.sleep(10);
		}
		assertEquals(State.STARTED, shadowOf(player).getState());
		return player;
	}

	@Test
	public void launcherOpensTheScreen() throws Exception
	{
		QuameTro activity = launch();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// Button to row to content layout; three parents above content is the holder whose first
		// child is the title.
		ViewGroup content = (ViewGroup) activity.findViewById(QuameTro.BEANS).getParent().getParent();
		ViewGroup holder = (ViewGroup) content.getParent().getParent().getParent();
		View title = holder.getChildAt(0);
		assertEquals(72, title.getHeight());
		assertEquals(R.drawable.title, shadowOf(title.getBackground()).getCreatedFromResId());

		// 12 rows: 10 of button pairs, then padding rows 10 and 11.
		assertEquals(12, content.getChildCount());
		for(int i = 0; i < BUTTONS.length; i++)
		{
			// Buttons are children 0 and 2 of a row; e.g. i = 5 (FOX) is row 2, child 2.
			View button = ((ViewGroup) content.getChildAt(i / 2)).getChildAt(i % 2 * 2);
			assertEquals(BUTTONS[i][0], button.getId());
			assertEquals(BUTTONS[i][1], shadowOf(button.getBackground()).getCreatedFromResId());
		}
		for(int row = 10; row < 12; row++)
		{
			ViewGroup padding = (ViewGroup) content.getChildAt(row);
			// Padding rows carry ids 0 and 1 on their outer children instead of a button id.
			assertEquals(0, padding.getChildAt(0).getId());
			assertEquals(1, padding.getChildAt(2).getId());
		}
	}

	@Test
	public void eachButtonPlaysItsOwnClip() throws Exception
	{
		QuameTro activity = launch();
		for(int[] button : BUTTONS)
		{
			activity.findViewById(button[0]).performClick();
			MediaPlayer player = awaitStarted();
			assertEquals("button " + button[0], button[2], shadowOf(player).getSourceResId());
		}
	}

	@Test
	public void aTapReleasesThePlayingSoundBeforeTheNextIsMade() throws Exception
	{
		QuameTro activity = launch();
		activity.findViewById(QuameTro.CORN).performClick();
		MediaPlayer first = awaitStarted();
		List<State> previousAtCreate = new ArrayList<State>();
		// Records the first player's state each time a new player is made; exactly one END entry
		// means one player was created and the old one was already released.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> previousAtCreate.add(shadowOf(first).getState()));

		activity.findViewById(QuameTro.FOX).performClick();
		assertEquals(List.of(State.END), previousAtCreate);
		assertEquals(R.raw.fox, shadowOf(awaitStarted()).getSourceResId());
	}

	@Test
	public void paddingButtonsOnlyStopTheSound() throws Exception
	{
		QuameTro activity = launch();
		// Row 10 is the first padding row; both its outer children are tapped in turn.
		ViewGroup padding = (ViewGroup) ((ViewGroup) activity.findViewById(QuameTro.BEANS).getParent().getParent()).getChildAt(10);
		for(int child : new int[] {0, 2})
		{
			activity.findViewById(QuameTro.PEAR).performClick();
			MediaPlayer playing = awaitStarted();
			padding.getChildAt(child).performClick();
			// A padding tap must release the player and clear mp, not start a new clip.
			assertEquals(State.END, shadowOf(playing).getState());
			assertNull(QuameTro.mp);
		}
	}

	@Test
	public void volumeKeysSetTheMusicStream() throws Exception
	{
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Set before launch, so the 4 read back must have been taken from the system during
		// launch.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		QuameTro activity = launch();
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		assertEquals(4, QuameTro.streamvolume);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), QuameTro.maxvolume);
	}

	@Test
	public void bannerSitsAtTheBottomAndIsDestroyedWithTheActivity() throws Exception
	{
		QuameTro activity = launch();
		ViewGroup holder = (ViewGroup) activity.findViewById(android.R.id.content);
		holder = (ViewGroup) holder.getChildAt(0);
		// The ad layer is the holder's last child, drawn over the screen.
		LinearLayout adLayer = (LinearLayout) holder.getChildAt(holder.getChildCount() - 1);
		View ad = adLayer.getChildAt(0);
		assertTrue(ad instanceof AdView);
		assertEquals(Gravity.BOTTOM, adLayer.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		float density = activity.getResources().getDisplayMetrics().density;
		// e.g. at density 1.5 a 50 dp banner is 75 px high.
		assertEquals(Math.round(50 * density), ad.getHeight());
		// The banner's bottom meets the holder's bottom edge.
		assertEquals(holder.getHeight(), ad.getBottom());
		// Runs onDestroy with the banner in place; the test only needs this not to throw.
		controller.destroy();
	}
}
