/*
 * Drives the live wallpaper engine in Robolectric and checks what it draws and how it reacts.
 * start() builds the engine from the stored preferences and points its surface at the screen
 * bitmap, and frame() runs one queued main-looper task as one frame. Through these the tests check
 * how bubbles move, wrap and scatter when tapped, how the background is picked and slid, and how
 * the bubble images cycle. Bitmaps are compared by their centre pixel, a helper that
 * settingactivityTest also uses.
 */
package com.Talvefen.SBHDW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class serviceTest {

	private service.MyWallpaperEngine engine;
	private Bitmap screen;

	private SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
	}

	/** Plays the host: creates the engine, hands it a surface to draw on and shows it. */
	private void start() throws InterruptedException {
		// Reflection sets the engine's mDrawingAllowed flag and the surface shadow's canvas so
		// that the engine's frames are drawn into screen, whose pixels the tests read.
		engine = (service.MyWallpaperEngine) Robolectric.buildService(service.class).create().get().onCreateEngine();
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		// image.width and image.height serve as the screen size, the bounds that the wrap checks
		// use.
		screen = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888);
		ReflectionHelpers.setField(Shadow.extract(engine.getSurfaceHolder().getSurface()), "canvas", new Canvas(screen));
		engine.onCreate(engine.getSurfaceHolder());
		// the timer posts the first frame at once from its own thread
		for (int waited = 0; shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero() && waited < 3000; waited += 5)
			Thread.sleep(5);
		// Shown only after the first frame is queued.
		engine.onVisibilityChanged(true);
	}

	private void frame() {
		// Runs exactly one queued task, so each call advances the engine by a single frame.
		shadowOf(Looper.getMainLooper()).runOneTask();
	}

	@After
	public void stop() {
		if (engine != null) {
			engine.onVisibilityChanged(false);
			engine.onDestroy();
		}
	}

	/**
	 * Decoded resources and drawn bitmaps are separate objects, so pictures are told apart by
	 * their centre pixel.
	 */
	static int colour(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static int colour(int drawable) {
		return colour(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable));
	}

	private void place(int x, int y) {
		// Moves every bubble in the list, including those past the stored count, so the tests can
		// see which ones move.
		for (image bubble : engine.bubbles) {
			bubble.setX(x);
			bubble.setY(y);
		}
	}

	private void waitForBackground(int drawable) throws InterruptedException {
		// Polls every 20 ms for up to 3 s, and the assert after it reports the colours if the
		// slide never arrives.
		for (int waited = 0; colour(engine.backgroundImage) != colour(drawable) && waited < 3000; waited += 20)
			Thread.sleep(20);
		assertEquals(colour(drawable), colour(engine.backgroundImage));
	}

	@Test
	public void drawsTheBackgroundAndMovesTheStoredCountOfBubbles() throws Exception {
		// Speed 6, six bubbles, moving left, with the first two pictures enabled.
		prefs().putString("key_lp_speed", "6").putString("key_lp_bubble", "6").putString("key_lp_direction", "left")
				.putBoolean("key_cb_leaf1", true).putBoolean("key_cb_leaf2", true).commit();
		start();
		place(100, 100);
		frame();
		for (int i = 0; i < 6; i++)
			assertEquals(94, engine.bubbles.get(i).getX());
		// The seventh bubble, beyond the count of six, stays where it was put.
		assertEquals(100, engine.bubbles.get(6).getX());
		assertEquals(colour(R.drawable.w1), screen.getPixel(5, 5));
		// The pixel 30 px in from bubble 5's new corner at (94, 100) must show that bubble's
		// image.
		assertEquals(colour(engine.bubbles.get(5).getImage()), screen.getPixel(94 + 30, 100 + 30));

		// bubble 0 showed pic1; once off the screen it comes back at the right edge with pic2
		engine.bubbles.get(0).setX(-1);
		frame();
		// The bubble comes back within 10 px of the right edge.
		assertTrue(engine.bubbles.get(0).getX() >= image.width - 10 && engine.bubbles.get(0).getX() < image.width);
		assertEquals(colour(R.drawable.pic2), colour(engine.bubbles.get(0).getImage()));
	}

	@Test
	public void eachDirectionMovesBubblesItsWayAndBringsThemBackOnScreen() throws Exception {
		String[] directions = { "right", "top", "bottom", "random" };
		// With no stored speed a frame moves 3 px, e.g. 100 becomes 103 for right; random is
		// expected to move -3 on both axes.
		int[][] moves = { { 3, 0 }, { 0, -3 }, { 0, 3 }, { -3, -3 } };
		// One point just past the edge each bubble leaves by; random has none, so the d <
		// exits.length check skips its wrap check.
		int[][] exits = { { image.width + 1, 100 }, { 100, -1 }, { 100, image.height + 1 } };
		for (int d = 0; d < directions.length; d++) {
			prefs().putString("key_lp_bubble", "14").putString("key_lp_direction", directions[d]).commit();
			start();
			place(100, 100);
			frame();
			assertEquals(directions[d], 100 + moves[d][0], engine.bubbles.get(0).getX());
			assertEquals(directions[d], 100 + moves[d][1], engine.bubbles.get(0).getY());
			// After the bubbles are placed off the screen, all 14 must be back inside it after one
			// frame.
			if (d < exits.length) {
				place(exits[d][0], exits[d][1]);
				frame();
				for (int i = 0; i < 14; i++) {
					image bubble = engine.bubbles.get(i);
					assertTrue(directions[d] + " " + bubble.getX() + "," + bubble.getY(), bubble.getX() >= 0
							&& bubble.getX() < image.width && bubble.getY() >= 0 && bubble.getY() < image.height);
				}
			}
			// Ends this engine so the next pass starts one with the new direction.
			stop();
		}
	}

	@Test
	public void storedWallpaperPicksTheBackgroundAndSlidingStepsIt() throws Exception {
		// The index counts from 0, so 3 selects w4.
		prefs().putString("key_lp_wall", "3").commit();
		start();
		frame();
		assertEquals(colour(R.drawable.w4), screen.getPixel(5, 5));
		// an index out of 0 to 9 keeps the current background
		prefs().putString("key_lp_wall", "12").commit();
		assertEquals(colour(R.drawable.w4), colour(engine.backgroundImage));
		stop();

		prefs().putBoolean("key_cb_slidewallpaper", true).putString("key_lp_timing", "1").commit();
		start();
		// With sliding on, w2 is already the background right after start, and the 1 s period must
		// bring w3 within waitForBackground's 3 s.
		assertEquals(colour(R.drawable.w2), colour(engine.backgroundImage));
		waitForBackground(R.drawable.w3);
	}

	@Test
	public void changedSettingsTakeEffectWhileItRuns() throws Exception {
		// stored, so that only a change of the period rebuilds the timer (its fallbacks differ)
		prefs().putString("key_lp_timing", "10").commit();
		start();
		// Committed after start(), so the first frame already has to use speed 6 to the right, six
		// bubbles and index 5, i.e. w6.
		prefs().putString("key_lp_speed", "6").putString("key_lp_bubble", "6").putString("key_lp_direction", "right")
				.putString("key_lp_wall", "5").commit();
		place(100, 100);
		frame();
		for (int i = 0; i < 6; i++)
			assertEquals(106, engine.bubbles.get(i).getX());
		assertEquals(100, engine.bubbles.get(6).getX());
		assertEquals(colour(R.drawable.w6), screen.getPixel(5, 5));

		// the 10 s slide period becomes 1 s at once
		prefs().putBoolean("key_cb_slidewallpaper", true).putString("key_lp_timing", "1").commit();
		// Only the new 1 s period can reach w3 within the 3 s wait; the old 10 s period could not.
		waitForBackground(R.drawable.w3);
	}

	@Test
	public void tapChangesThePicturePlaysTheChosenSoundAndBlowsBubblesAway() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Every player reports a 10 ms duration, and each created player's shadow is collected.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		prefs().putBoolean("key_cb_leaf1", true).putBoolean("key_cb_leaf2", true).putBoolean("key_cb_Sound", true)
				.putBoolean("key_cb_sound3", true).putBoolean("key_cb_blow", true).commit();
		start();
		// Parks every bubble far off the screen so that only bubbles 0 and 1 are near the tap.
		place(-1000, -1000);
		engine.bubbles.get(0).setX(100);
		engine.bubbles.get(0).setY(100);
		engine.bubbles.get(1).setX(200);
		engine.bubbles.get(1).setY(100);

		// The tap at (110, 110) falls on bubble 0, whose corner is at (100, 100).
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 110, 110, 0));

		assertEquals(colour(R.drawable.pic2), colour(engine.bubbles.get(0).getImage()));
		// Exactly one player is made, for sound3, the sound chosen in the preferences.
		assertEquals(1, players.size());
		assertEquals(R.raw.sound3, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		for (int i = 0; i < 2; i++) {
			image bubble = engine.bubbles.get(i);
			// Both nearby bubbles end 150 px from the tap, give or take 1.5 px for rounding.
			assertEquals(150, Math.hypot(bubble.getX() - 110, bubble.getY() - 110), 1.5);
		}
		// The parked bubble 2 is left alone.
		assertEquals(-1000, engine.bubbles.get(2).getX());
		// the sound lasts 10 ms; once played, its player is released
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}

	@Test
	public void moveToPutsTheBubbleOnTheCircleAwayFromThePoint() throws Exception {
		start();
		image bubble = engine.bubbles.get(0);
		bubble.setX(130);
		bubble.setY(100);
		// The bubble moves to 150 px from the point, along the line from the point through the
		// bubble: (130, 100) gives 100 + 150 = 250.
		engine.move_to(bubble, 100, 100);
		assertEquals(250, bubble.getX());
		assertEquals(100, bubble.getY());
		bubble.setX(100);
		bubble.setY(90);
		// From (100, 90), which is above the point, it goes up to 100 - 150 = -50.
		engine.move_to(bubble, 100, 100);
		assertEquals(100, bubble.getX());
		assertEquals(-50, bubble.getY());
	}

	@Test
	public void imageStartsAtTheFirstEnabledPictureAndCyclesThroughThem() {
		// Sets the size statics that image needs, since no engine is running here to set them.
		image.setHeightWidth(RuntimeEnvironment.getApplication());
		prefs().putBoolean("key_cb_leaf1", true).commit();
		image bubble = new image(60, 60, 0);
		assertEquals(R.drawable.pic1, bubble.select_image(0));
		// no wrapping: from index 2 with only leaf1 on there is none
		assertEquals(R.drawable.pic5, bubble.select_image(2));

		prefs().putBoolean("key_cb_leaf1", false).putBoolean("key_cb_leaf2", true).putBoolean("key_cb_leaf4", true).commit();
		// after pic4 the chain stops at leaf1 for one call, then starts again at pic2
		int[] expected = { R.drawable.pic2, R.drawable.pic4, R.drawable.pic4, R.drawable.pic2 };
		for (int picture : expected) {
			bubble.change_image();
			assertEquals(colour(picture), colour(bubble.getImage()));
		}

		// With every picture turned off, change_image falls back to pic5.
		prefs().putBoolean("key_cb_leaf2", false).putBoolean("key_cb_leaf4", false).commit();
		bubble.change_image();
		assertEquals(colour(R.drawable.pic5), colour(bubble.getImage()));
	}
}
