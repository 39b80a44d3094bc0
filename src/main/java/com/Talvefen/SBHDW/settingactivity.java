/*
 * Builds the settings screen from the settings XML resource, shows each list preference's current
 * choice as its summary, and keeps those summaries current as the user changes them. onCreate
 * reads stored values from the preference manager's SharedPreferences and turns them into labels
 * through the setSummary helpers. It then attaches change listeners that look up the label for
 * each newly chosen value. A slide-pictures checkbox disables the wallpaper picker while it is
 * checked, both at start and on change. StartApp ad calls follow the activity lifecycle: a splash
 * in onCreate, an interstitial after each direction change, and forwarding of resume, pause and
 * back events.
 */
package com.Talvefen.SBHDW;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;

public class settingactivity extends PreferenceActivity {

	ListPreference bubblePref;
	ListPreference speedPref;
	ListPreference directionPref;
	ListPreference timingPref;
	Preference soundPref;
	Preference wallPref;
	Preference blowPref;
	private SharedPreferences shareprefs;
	/**
	 * Created during field initialisation with this activity, before onCreate runs; the lifecycle
	 * overrides below forward their events to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	private Bundle savedIS;
	CheckBoxPreference cbisSlide,cbisSound,cbisblow,cbispicwallpaper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		savedIS = savedInstanceState;
		super.onCreate(savedInstanceState);
		StartAppAd.showSplash(this, savedInstanceState);

		addPreferencesFromResource(R.xml.settings);

		// This is the same store the preference widgets write to, so the values read here match
		// what the lists hold.
		shareprefs = getPreferenceManager().getSharedPreferences();

		bubblePref = (ListPreference) findPreference(getResources().getString(R.string.key_lp_bubble));
		// Stored values are strings. The default "10" maps to the second bubble label in
		// setSummaryBubble, and a stored value that is not an integer makes parseInt throw here.
		String defbubble = shareprefs.getString(getString(R.string.key_lp_bubble), "10");
		setSummaryBubble(bubblePref, Integer.parseInt(defbubble));

		wallPref = findPreference(getResources().getString(R.string.key_lp_wall));
		soundPref = findPreference(getResources().getString(R.string.key_cb_Sound));
		blowPref = findPreference(getResources().getString(R.string.key_cb_blow));
		
		cbisSlide = (CheckBoxPreference)findPreference(getResources().getString(R.string.key_cb_slidewallpaper));
		cbisSound= (CheckBoxPreference)findPreference(getResources().getString(R.string.key_cb_Sound));
		cbisblow = (CheckBoxPreference)findPreference(getResources().getString(R.string.key_cb_blow));
		
		// This initial enabled state mirrors the checkbox listener below; the default false leaves
		// the wallpaper picker enabled.
		if (shareprefs.getBoolean(getString(R.string.key_cb_slidewallpaper), false)) {
			wallPref.setEnabled(false);
		} else {
			wallPref.setEnabled(true);
		}

		speedPref = (ListPreference) findPreference(getResources().getString(R.string.key_lp_speed));
		String defspeed = shareprefs.getString(getString(R.string.key_lp_speed), "3");
		setSummarySpeed(speedPref, Integer.parseInt(defspeed));

		timingPref = (ListPreference) findPreference(getResources().getString(R.string.key_lp_timing));
		String deftiming = shareprefs.getString(getString(R.string.key_lp_timing), "10");
		setSummaryTime(timingPref, Integer.parseInt(deftiming));

		directionPref = (ListPreference) findPreference(getResources().getString(R.string.key_lp_direction));
		String defdirection = shareprefs.getString(getString(R.string.key_lp_direction), "left");
		setSummaryDirection(directionPref, defdirection);

		//On Change Bubble
		bubblePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// newValue is the entry value the user picked, and its index among the entry
				// values selects the matching display label. Returning true lets the preference
				// store the value.
				final int index = bubblePref.findIndexOfValue(newValue.toString());
				bubblePref.setSummary(bubblePref.getEntries()[index]);
				return true;
			}
		});

		//On Change Speed
		speedPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				final int index = speedPref.findIndexOfValue(newValue.toString());
				speedPref.setSummary(speedPref.getEntries()[index]);
				return true;
			}
		});

		//On Change Timing
		timingPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				final int index = timingPref.findIndexOfValue(newValue.toString());
				timingPref.setSummary(timingPref.getEntries()[index]);
				return true;
			}
		});

		//On Change Slide Pictures Wallpaper
		cbisSlide.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// newValue carries the new checked state, read here from its string form; the
				// wallpaper picker is enabled only when sliding is off.
				if (Boolean.parseBoolean(newValue.toString())) {
					wallPref.setEnabled(false);
				} else {
					wallPref.setEnabled(true);
				}
				return true;
			}
		});

		//On Change Direction
		final settingactivity activity = this;
		directionPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				final int index = directionPref.findIndexOfValue(newValue.toString());
				directionPref.setSummary(directionPref.getEntries()[index]);

				// The interstitial is requested on every direction change, after the summary has
				// been updated.
				StartAppAd.showAd(activity);

				return true;
			}
		});

	}

	// region Ads

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	public void onBackPressed() {
		// The ad object receives the back event before the activity handles it and finishes.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

	// endregion

	void setSummaryBubble(ListPreference pref, int key) {
		// Maps the stored bubble values 6, 10 and 14 to the first three bubbleName labels; for
		// example, 10 gives bubblearray[1]. Any other value leaves the summary unchanged.
		String[] bubblearray = getResources().getStringArray(R.array.bubbleName);
		switch (key) {
		case 6:
			pref.setSummary(bubblearray[0]);
			break;
		case 10:
			pref.setSummary(bubblearray[1]);
			break;
		case 14:
			pref.setSummary(bubblearray[2]);
			break;

		}
	}

	/**
	 * Maps speed values 1, 3 and 6 to speedName positions 0 to 2, so the default "3" from onCreate
	 * shows the middle label; any other value sets nothing.
	 */
	void setSummarySpeed(ListPreference pref, int key) {
		String[] speedarray = getResources().getStringArray(R.array.speedName);
		switch (key) {
		case 1:
			pref.setSummary(speedarray[0]);
			break;
		case 3:
			pref.setSummary(speedarray[1]);
			break;
		case 6:
			pref.setSummary(speedarray[2]);
			break;

		}
	}

	/**
	 * Maps the nine timing values, 10 through 21600, to timeName positions 0 to 8 in ascending
	 * order; for example, 600 gives timearray[4]. Unmatched values leave the summary unchanged.
	 */
	void setSummaryTime(ListPreference pref, int key) {
		String[] timearray = getResources().getStringArray(R.array.timeName);
		switch (key) {
		case 10:
			pref.setSummary(timearray[0]);
			break;
		case 20:
			pref.setSummary(timearray[1]);
			break;
		case 40:
			pref.setSummary(timearray[2]);
			break;
		case 60:
			pref.setSummary(timearray[3]);
			break;
		case 600:
			pref.setSummary(timearray[4]);
			break;
		case 1800:
			pref.setSummary(timearray[5]);
			break;
		case 3600:
			pref.setSummary(timearray[6]);
			break;
		case 10800:
			pref.setSummary(timearray[7]);
			break;
		case 21600:
			pref.setSummary(timearray[8]);
			break;
		}
	}

	/**
	 * Unlike the numeric helpers, this one has a fallback: any key other than left, right, top or
	 * bottom takes the fifth label, so directionName needs at least five entries.
	 */
	void setSummaryDirection(ListPreference pref, String key) {
		String[] directionarray = getResources().getStringArray(R.array.directionName);
		if (key.equals("left")) {
			pref.setSummary(directionarray[0]);
		} else if (key.equals("right")) {
			pref.setSummary(directionarray[1]);
		} else if (key.equals("top")) {
			pref.setSummary(directionarray[2]);
		} else if (key.equals("bottom")) {
			pref.setSummary(directionarray[3]);
		} else {
			pref.setSummary(directionarray[4]);
		}
	}

	// region Play Sound

	public void play_sound(String option) {
		// Resolves a raw resource named "sound" followed by option at run time; for example,
		// option "2" looks up raw/sound2. getIdentifier returns 0 when no such resource exists.
		int resID = getResources().getIdentifier("sound" + option, "raw", getPackageName());
		MediaPlayer mediaPlayer = MediaPlayer.create(this, resID);
		try {
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Releasing the player in the completion callback means each call owns its own MediaPlayer
		// and frees it once playback ends.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mediaPlayer.start();
	}

	// endregion
}
