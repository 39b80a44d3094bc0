/*
 * Checks that the Wallpaperlive service, created and then started twice, sets the w1, w2 and w3
 * drawables as the system wallpaper in that order at one per second, and sets nothing more once
 * destroyed. The SystemWallpaper shadow takes the place of WallpaperManager.setBitmap and keeps
 * each bitmap in a shared list, which the test polls and then compares by colour.
 */
package com.Talvefen.SBHDW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperliveTest.SystemWallpaper.class)
public class WallpaperliveTest {

	/** Plays the system's wallpaper service: keeps each bitmap that is set. */
	@Implements(WallpaperManager.class)
	public static class SystemWallpaper {
		/**
		 * Static so the shadow and the test see one list, and synchronized because the service
		 * adds to it from another thread while the test thread polls its size.
		 */
		static final List<Bitmap> set = Collections.synchronizedList(new ArrayList<>());

		@Implementation
		protected void setBitmap(Bitmap bitmap) {
			set.add(bitmap);
		}
	}

	@Test
	public void setsW1ThenW2ThenW3OnceASecondHoweverOftenStartedUntilStopped() throws InterruptedException {
		SystemWallpaper.set.clear();
		long started = System.currentTimeMillis();
		// The second startCommand checks that a repeated start does not add a second schedule.
		ServiceController<Wallpaperlive> live = Robolectric.buildService(Wallpaperlive.class).create().startCommand(0, 1).startCommand(0, 2);
		// Polls every 20 ms and gives up after 4 s, so a stalled service fails the later asserts
		// instead of hanging.
		for (int waited = 0; SystemWallpaper.set.size() < 3 && waited < 4000; waited += 20)
			Thread.sleep(20);
		// The first bitmap is set at start and the third two one-second steps later, so at least
		// 2000 ms must pass; two schedules running side by side would be quicker.
		assertTrue(System.currentTimeMillis() - started >= 2000);
		live.destroy();
		int set = SystemWallpaper.set.size();
		// Waits longer than one period, so a schedule still running after destroy would have added
		// a bitmap.
		Thread.sleep(1200);
		assertEquals(set, SystemWallpaper.set.size());
		int[] expected = { R.drawable.w1, R.drawable.w2, R.drawable.w3 };
		for (int i = 0; i < expected.length; i++)
			assertEquals(serviceTest.colour(expected[i]), serviceTest.colour(SystemWallpaper.set.get(i)));
	}
}
