/*
 * Opens the settings activity in Robolectric and checks what it shows and what it stores. click()
 * taps a row of the preference screen and choose() picks a row in the latest dialog, both then
 * idling the main looper so the dialog can react. The tests check that list summaries show entry
 * labels rather than stored values, that sliding turns the wallpaper picker off, what the picker's
 * ten rows show and what it stores, and that a running engine takes up the chosen wallpaper.
 */
package com.Talvefen.SBHDW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class settingactivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private settingactivity open() {
		return Robolectric.buildActivity(settingactivity.class).setup().get();
	}

	@Test
	public void opensWithTheEntriesOfTheStoredValues() {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("key_lp_bubble", "14").putString("key_lp_speed", "6")
				.putString("key_lp_timing", "600").putString("key_lp_direction", "top").commit();
		settingactivity activity = open();
		// Each summary is the entry label of the stored value, e.g. 600 shows as 10 minutes and
		// top as Up.
		assertEquals("14 bubbles", activity.bubblePref.getSummary().toString());
		assertEquals("Fast", activity.speedPref.getSummary().toString());
		assertEquals("10 minutes", activity.timingPref.getSummary().toString());
		assertEquals("Up", activity.directionPref.getSummary().toString());
	}

	private void click(settingactivity activity, int position) {
		// Positions follow the rows of the screen: 0 bubbles, 1 speed, 2 direction, 3 wallpaper
		// picker, 4 sliding checkbox, 5 timing.
		activity.getPreferenceScreen().onItemClick(null, null, position, 0);
		// a dialog takes clicks once its first frame is drawn, and a list preference closes it on
		// the next one
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private void choose(int row) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void summariesFollowTheChosenEntriesAndSlidingDisablesThePicker() {
		// A stored direction of sideways shows as Mixed, and sliding on turns the wallpaper picker
		// off.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("key_lp_direction", "sideways")
				.putBoolean("key_cb_slidewallpaper", true).commit();
		settingactivity activity = open();
		assertEquals("Mixed", activity.directionPref.getSummary().toString());
		assertFalse(activity.wallPref.isEnabled());

		ListPreference[] lists = { activity.bubblePref, activity.speedPref, activity.directionPref, activity.timingPref };
		int[] positions = { 0, 1, 2, 5 };
		String[] chosen = { "6 bubbles", "Slow", "Down", "3 hours" };
		for (int i = 0; i < lists.length; i++) {
			click(activity, positions[i]);
			// Rows are found by label, so a change in the order of entries does not break the
			// test.
			choose(Arrays.asList(lists[i].getEntries()).indexOf(chosen[i]));
			assertEquals(chosen[i], lists[i].getSummary().toString());
		}

		// Tapping the sliding checkbox turns sliding off again, which turns the picker back on.
		click(activity, 4);
		assertTrue(activity.wallPref.isEnabled());
	}

	@Test
	public void wallpaperPickerShowsTenRowsAndStoresTheChosenOne() {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("key_lp_wall", "2").commit();
		// A running engine is made first so the test can check that picking a wallpaper in the
		// activity changes its background.
		service.MyWallpaperEngine engine = (service.MyWallpaperEngine) Robolectric.buildService(service.class).create().get()
				.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		// hidden behind the settings screen
		engine.onVisibilityChanged(false);
		settingactivity activity = open();
		// The stored index 2 shows as Wallpaper 3.
		assertEquals("Wallpaper 3", activity.wallPref.getSummary().toString());

		click(activity, 3);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = dialog.getListView();
		assertEquals(10, list.getAdapter().getCount());
		for (int i = 0; i < 10; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals("Wallpaper " + (i + 1), ((TextView) row.findViewById(R.id.fname)).getText().toString());
			// Each row i shows the drawable w(i+1), looked up by name.
			int picture = context.getResources().getIdentifier("w" + (i + 1), "drawable", context.getPackageName());
			assertEquals(serviceTest.colour(picture),
					serviceTest.colour(((BitmapDrawable) row.findViewById(R.id.photo).getBackground()).getBitmap()));
			// Only the stored row, index 2, has its radio button checked.
			assertEquals(i == 2, ((RadioButton) row.findViewById(R.id.rbSelect)).isChecked());
		}

		choose(6);
		// Choosing row 6 stores 6, shows Wallpaper 7, closes the dialog and gives the engine w7.
		assertEquals("6", PreferenceManager.getDefaultSharedPreferences(context).getString("key_lp_wall", null));
		assertEquals("Wallpaper 7", activity.wallPref.getSummary().toString());
		assertFalse(dialog.isShowing());
		assertEquals(serviceTest.colour(R.drawable.w7), serviceTest.colour(engine.backgroundImage));
		// Ends the engine so that it stops after the test.
		engine.onDestroy();
	}

	@Test
	public void playSoundPlaysTheRawSoundOfTheOption() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// A media info for any source lets the player be prepared and started, and the listener
		// collects each player made.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// The option 2 plays the raw sound sound2, and its player is started.
		open().play_sound("2");
		assertEquals(R.raw.sound2, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}
}
