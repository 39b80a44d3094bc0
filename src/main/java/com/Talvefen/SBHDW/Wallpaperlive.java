/*
 * A started service that keeps replacing the system wallpaper on a timer, taking the next of three
 * drawables in turn and handing its bitmap to WallpaperManager. onCreate must run first, because
 * it builds the Timer and the manager that onStartCommand uses. The service offers no binding.
 */
package com.Talvefen.SBHDW;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Wallpaperlive extends Service {

	Timer mytimer;
	WallpaperManager wpm;
	Drawable drawable;
	int initialStart = 0;
	/**
	 * Period in milliseconds; with initialStart 0 the first change happens at once, then once
	 * every second.
	 */
	int interval = 1000;
	/**
	 * Chooses the drawable for the next tick: 1 picks w1, 2 picks w2, any other value picks w3,
	 * and each tick advances it in that cycle.
	 */
	int next=1;
	/** Set by the first start; later starts leave the running cycle as it is. */
	boolean started;

	@Override
	public void onCreate() {
		super.onCreate();

		mytimer = new Timer();

		wpm = WallpaperManager.getInstance(this);

	}

	@Override
	public int onStartCommand(final Intent intent, final int flags,
			final int startId) {

		if (started)
			return super.onStartCommand(intent, flags, startId);
		started = true;

		// cycle the system wallpaper through w1, w2 and w3
		mytimer.schedule(new TimerTask() {

			@Override
			public void run() {
				if(next==1)
				{
				drawable = getResources().getDrawable(R.drawable.w1);
				next=2;
				}
				else if(next==2)
				{
				drawable = getResources().getDrawable(R.drawable.w2);
				next=3;
				}
				else 
				{
				drawable = getResources().getDrawable(R.drawable.w3);
				next=1;
				}

				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

				try {
					wpm.setBitmap(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}, initialStart, interval);

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		mytimer.cancel();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
