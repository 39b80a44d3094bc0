package com.Talvefen.SBHDW;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		assertEquals("14 bubbles", activity.bubblePref.getSummary().toString());
		assertEquals("Fast", activity.speedPref.getSummary().toString());
		assertEquals("10 minutes", activity.timingPref.getSummary().toString());
		assertEquals("Up", activity.directionPref.getSummary().toString());
	}
}
