/*
 * Runs an Android live wallpaper that draws a background bitmap and a pool of bubble sprites onto
 * the wallpaper surface, moving each bubble a fixed step per frame in a direction chosen by
 * preference. The engine runs its own frame loop. drawRunner calls draw, which hands off to one of
 * five draw methods, and each of those re-posts drawRunner 10 ms later while the wallpaper is
 * visible. A java.util.Timer started in onCreate also posts drawRunner every wallpaperTiming ms
 * and, in slideshow mode, steps the background through setBitmap. Touches go through blow_effect,
 * which can play a sound, change a bubble's image and push nearby bubbles out to the radius;
 * settings are read from the default SharedPreferences at creation and reloaded on every change.
 */
package com.Talvefen.SBHDW;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Creates one MyWallpaperEngine per wallpaper instance the system asks for; the fields declared at
 * this level belong to the service, so every engine created by it shares them.
 */
public class service extends WallpaperService {
	
	@Override
	public void onCreate() {
	     super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
    @Override
    public Engine onCreateEngine() {
            return new MyWallpaperEngine();
    }
    /**
     * Grows by 15 on each frame, in every draw method.
     */
    int r=15;
    /**
     * Touch radius in pixels used by blow_effect and move_to; blow_effect compares squared
     * distances against 150 * 150 = 22500.
     */
    int radius = 150;
    /**
     * Position of the latest touch, written by onTouchEvent.
     */
    float x_old = 0;
    float y_old = 0;
    /**
     * Engine holding the bubble pool, the current settings and both sources of redraws, the
     * Handler loop and the Timer; it listens for preference changes so its settings fields follow
     * the settings screen.
     */
    class MyWallpaperEngine extends Engine 
    					implements SharedPreferences.OnSharedPreferenceChangeListener{
        /**
         * Pixels a bubble moves per frame on each axis it travels along.
         */
        private int speed = 1;
        /**
         * How many bubbles are drawn: the directional draw methods use the first bubble entries of
         * the list, while drawRandom draws bubbles only when this is 6, 10 or 14.
         */
        private int bubble = 8;
        /**
         * Expected to be left, right, top or bottom; any other value, including the random default
         * read in onCreate, selects drawRandom.
         */
        private String bubbleDirection = "left";
        /**
         * Slideshow flag: when true the timer task steps the background on each tick.
         */
        private boolean isChangeWallpaper = false;
        private boolean isChangesound = false;
        private boolean isChangeblow = false;
        private int wallpaperTiming;
    	private SharedPreferences mPreferences;
        /**
         * Both the frame loop and the timer thread post drawRunner to this handler.
         */
        private final Handler handler = new Handler();
        private final Runnable drawRunner = new Runnable() {
            @Override public void run() {
            	draw(bubbleDirection);
            }
        };
        /**
         * Decides whether each draw method schedules the next frame.
         */
        private boolean visible = true;
        /**
         * Fixed pool of 40 bubbles; positions matter because drawRandom and touchEvent address
         * bubbles by index.
         */
        ArrayList<image>bubbles = new ArrayList<image>();
    	/**
    	 * Current background, kept at its decoded size and scaled to the canvas on every frame.
    	 */
    	public Bitmap backgroundImage;
        
    	MyWallpaperEngine() {
        	// Static setup on the image class, done before any bubble is constructed.
        	image.setHeightWidth(getApplicationContext());
            bubbles.clear();
    		// Builds 40 bubbles of 60 by 60 with a third argument cycling 0, 1, 2, 3. A bubble
    		// setting above 40 indexes past the list, and the draw methods' catch swallows that
    		// exception.
    		for(int i = 0; i < 40; i++){
    			bubbles.add(new image(60,60,i%4));
    		}
    		// Starting background; onCreate replaces it with the saved wallpaper choice.
    		backgroundImage=BitmapFactory.decodeResource(getResources(),R.drawable.w1);		
    	}
    	
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
        	super.onCreate(surfaceHolder);
        	// Registering before reading means later edits reach onSharedPreferenceChanged.
        	mPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        	mPreferences.registerOnSharedPreferenceChangeListener(this);
        	setBackGroundImage(mPreferences);
        	// List preferences are stored as strings; the timing is in seconds and is turned into
        	// milliseconds, so "10" gives 10000. A non-numeric string makes parseInt throw
        	// NumberFormatException.
        	wallpaperTiming = Integer.parseInt(mPreferences.getString(getString(R.string.key_lp_timing), "10"))*1000;
        	speed = Integer.parseInt(mPreferences.getString(getString(R.string.key_lp_speed), "3"));
        	bubble = Integer.parseInt(mPreferences.getString(getString(R.string.key_lp_bubble), "10"));
        	bubbleDirection = mPreferences.getString(getString(R.string.key_lp_direction), "random");
        	boolean isSlide = mPreferences.getBoolean(getString(R.string.key_cb_slidewallpaper), false);
        	if(isSlide)
        		this.isChangeWallpaper = true;
        	else
        		this.isChangeWallpaper = false;

        	// The timer fires immediately and then every wallpaperTiming ms, so the first frame is
        	// drawn without waiting for a visibility change.
        	runTimerTask();

			// Without this the engine receives no onTouchEvent calls, so blow_effect never runs.
			setTouchEventsEnabled(true);
        }
        
        /**
         * Shifts bubbles 0 to 13 by the given offsets. Most take dx on x and dy on y, bubbles 5,
         * 8, 9 and 13 take dz on y, and bubbles 12 and 13 take dy on x. Only bubble 0 is wrapped,
         * getting a random x or y when the new value would be 0 or less. The list must hold at
         * least 14 bubbles.
         */
        void touchEvent(int dx , int dy, int dz){
               int tempx,tempy;
               tempx = bubbles.get(0).getX();
               tempx+=dx;
               // Example: x at 10 with dx of -15 gives -5, so bubble 0 jumps to getRandomX instead
               // of passing the left edge.
               if(tempx<=0)
                   bubbles.get(0).setX(bubbles.get(0).getRandomX());
               else
                   bubbles.get(0).setX(tempx);

               tempy = bubbles.get(0).getY();
               tempy+=dy;

               if(tempy<=0)
                   bubbles.get(0).setY(bubbles.get(0).getRandomY());
               else
                   bubbles.get(0).setY(tempy);

               tempx = bubbles.get(1).getX();
               tempx+=dx;
               bubbles.get(1).setX(tempx);
               tempy = bubbles.get(1).getY();
               tempy+=dy;
               bubbles.get(1).setY(tempy);

               tempx = bubbles.get(2).getX();
               tempx+=dx;
               bubbles.get(2).setX(tempx);
               tempy = bubbles.get(2).getY();
               tempy+=dy;
               bubbles.get(2).setY(tempy);

               tempx = bubbles.get(3).getX();
               tempx+=dx;
               bubbles.get(3).setX(tempx);
               tempy = bubbles.get(3).getY();
               tempy+=dy;
               bubbles.get(3).setY(tempy);

               tempx = bubbles.get(4).getX();
               tempx+=dx;
               bubbles.get(4).setX(tempx);
               tempy = bubbles.get(4).getY();
               tempy+=dy;
               bubbles.get(4).setY(tempy);

               tempx = bubbles.get(5).getX();
               tempx+=dx;
               bubbles.get(5).setX(tempx);
               tempy = bubbles.get(5).getY();
               tempy+=dz;
               bubbles.get(5).setY(tempy);

               tempx = bubbles.get(6).getX();
               tempx+=dx;
               bubbles.get(6).setX(tempx);
               tempy = bubbles.get(6).getY();
               tempy+=dy;
               bubbles.get(6).setY(tempy);

               tempx = bubbles.get(7).getX();
               tempx+=dx;
               bubbles.get(7).setX(tempx);
               tempy = bubbles.get(7).getY();
               tempy+=dy;
               bubbles.get(7).setY(tempy);

               tempx = bubbles.get(8).getX();
               tempx+=dx;
               bubbles.get(8).setX(tempx);
               tempy = bubbles.get(8).getY();
               tempy+=dz;
               bubbles.get(8).setY(tempy);

               tempx = bubbles.get(9).getX();
               tempx+=dx;
               bubbles.get(9).setX(tempx);
               tempy = bubbles.get(9).getY();
               tempy+=dz;
               bubbles.get(9).setY(tempy);

               tempx = bubbles.get(10).getX();
               tempx+=dx;
               bubbles.get(10).setX(tempx);
               tempy = bubbles.get(10).getY();
               tempy+=dy;
               bubbles.get(10).setY(tempy);

               tempx = bubbles.get(11).getX();
               tempx+=dx;
               bubbles.get(11).setX(tempx);
               tempy = bubbles.get(11).getY();
               tempy+=dy;
               bubbles.get(11).setY(tempy);

               tempx = bubbles.get(12).getX();
               tempx+=dy;
               bubbles.get(12).setX(tempx);
               tempy = bubbles.get(12).getY();
               tempy+=dy;
               bubbles.get(12).setY(tempy);

               tempx = bubbles.get(13).getX();
               tempx+=dy;
               bubbles.get(13).setX(tempx);
               tempy = bubbles.get(13).getY();
               tempy+=dz;
               bubbles.get(13).setY(tempy);
               
           }

        @Override
        public void onTouchEvent(MotionEvent event){
                    // Every touch action, whether down, move or up, is recorded and passed to
                    // blow_effect in the same way.
                    x_old = event.getX();
                    y_old = event.getY();
					blow_effect(event.getX(), event.getY());
        	}


		/**
		 * Refreshes the sound and blow flags, then tests every bubble in the pool against the
		 * touch, including bubbles that are not drawn. The box test and the radius test are
		 * separate, so one touch can both swap a bubble's image and move it.
		 */
		public void blow_effect(float x_touch, float y_touch) {
			get_shared_pref();
			for(int i = 0;i<bubbles.size();i++){
				int x_bubble = bubbles.get(i).getX();
				int y_bubble = bubbles.get(i).getY();
				// Squared distance from the bubble's x,y (its top-left draw point) to the touch,
				// compared with radius squared so no square root is needed. Example: a bubble at
				// 100,100 and a touch at 200,200 give 10000 + 10000 = 20000, which is under 22500,
				// so the bubble is in range.
				double total_check=Math.pow((x_bubble-x_touch), 2)+ Math.pow((y_bubble-y_touch), 2);
				double check_with = Math.pow(radius, 2);
			
				// Hit test against the bubble's box, the size passed to the image constructor.
				if(x_touch > bubbles.get(i).getX() && x_touch < bubbles.get(i).getX()+bubbles.get(i).dstWidth
						&& y_touch > bubbles.get(i).getY() && y_touch < bubbles.get(i).getY()+bubbles.get(i).dstHeight){
					// A sound starts for each bubble hit, so several overlapping bubbles under one
					// touch each start their own player.
					if(isChangesound){
						play_sound();
					}
					bubbles.get(i).change_image();
				}
				if(total_check < check_with ){
					if(isChangeblow){
						move_to(bubbles.get(i),x_touch,y_touch);
					}
				}
			}
		}
		
		/**
		 * Chooses the clip by checking sound2, sound3 and sound4 in that order. If several are
		 * ticked, the first of those wins, and sound1 is used only when none of the three is
		 * ticked.
		 */
		public void play_sound(){
			SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(service.this);
			boolean issound1 = mPreferences.getBoolean(getString(R.string.key_cb_sound1), false);
			boolean issound2 = mPreferences.getBoolean(getString(R.string.key_cb_sound2), false);
			boolean issound3 = mPreferences.getBoolean(getString(R.string.key_cb_sound3), false);
			boolean issound4 = mPreferences.getBoolean(getString(R.string.key_cb_sound4), false);
			String name ="sound1";
			if(issound2)
				name = "sound2";
			else if(issound3)
				name = "sound3";
			else if(issound4)
				name ="sound4";
			
			
			// Finds the clip by name among this package's raw resources; getIdentifier returns 0
			// when no such resource exists.
			int resID=getResources().getIdentifier(name, "raw", getPackageName());  
			// A new MediaPlayer is created on each touch that hits a bubble; it is released once it
			// has played.
			MediaPlayer mp=MediaPlayer.create(service.this,resID);  
			try 
			{  
				mp.prepare();  
			} 
			catch (IllegalStateException e) 
			{  
				e.printStackTrace();  
			} 
			catch (IOException e) 
			{  
				e.printStackTrace();  
			}  
			// Each player frees itself when its own clip ends, so several clips can play at once.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.start();
			
		}

		/**
		 * Puts the bubble on the circle of the given radius around the touch, along the line from
		 * the touch through the bubble's top-left point. In the example above, atan2(-100, -100)
		 * is about -135 degrees, so x and y become 200 - 106.07 = 93.93, cast down to 93, and the
		 * bubble moves from 100,100 to 93,93. A bubble exactly on the touch point gives atan2(0,
		 * 0) = 0 and lands straight to the right at x + 150.
		 */
		public void move_to(image image,float pointx,float pointy) {
			double angle = Math.atan2((image.getY()-pointy),(image.getX()-pointx));
			int x = (int)(pointx + radius * Math.cos(angle));
			int y = (int)(pointy + radius * Math.sin(angle));
			image.setX(x);
			image.setY(y);
		}
        
        /**
         * Cancelling the timer stops its task from posting frames after the engine is gone. The
         * listener is unregistered only if onCreate set mPreferences.
         */
        @Override
        public void onDestroy() {
        	timer.cancel();
        	if (mPreferences != null) {
        		mPreferences.unregisterOnSharedPreferenceChangeListener(this);
        	}
            super.onDestroy();
        }
        
        /**
         * One post starts the loop because each draw method re-posts itself; hiding removes the
         * pending post, and the visible flag stops any further re-posting. The timer keeps posting
         * drawRunner while hidden, so one frame is still drawn on each tick.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                handler.post(drawRunner);
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        /**
         * Clearing visible before removing callbacks keeps a draw that is already running from
         * scheduling another frame on a surface that no longer exists.
         */
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            this.visible = false;
            handler.removeCallbacks(drawRunner);

        }


        /**
         * Draws a frame at once when the home screen scrolls; that draw re-posts drawRunner in
         * place of any pending one.
         */
        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                float xOffsetStep, float yOffsetStep,
                int xPixelOffset, int yPixelOffset) {
        	draw(bubbleDirection);
        }

        /**
         * Random mode: bubbles get mixed directions by index, and only counts of 6, 10 and 14 draw
         * bubbles; with any other count only the background is shown.
         */
        void drawRandom(){
            final SurfaceHolder holder = getSurfaceHolder();
            
            Canvas c = null;
            r+=15;
            
            try {
                c = holder.lockCanvas();
                
                c.drawColor(Color.BLACK);
                if(c!=null){
                	
                	// Scales the background to the canvas on every frame, so a background swapped
                	// by the timer shows on the next frame.
                	c.drawBitmap(Bitmap.createScaledBitmap(backgroundImage, c.getWidth(), c.getHeight(), false), 0, 0, null);

                	if(bubble==6){
                		drawCircleCanvasToLeftTop(c, bubbles.get(0));
                		drawCircleCanvasToRightBottom(c, bubbles.get(1));
                		drawCircleCanvasToLeftBottom(c, bubbles.get(2));
                		drawCircleCanvasToBottom(c, bubbles.get(3));
                		drawCircleCanvasToRightTop(c,bubbles.get(4));
                		drawCircleCanvasToRight(c,bubbles.get(5));
                	}else if(bubble==10){
                		drawCircleCanvasToLeftTop(c, bubbles.get(0));
                		drawCircleCanvasToRightBottom(c, bubbles.get(1));
                		drawCircleCanvasToLeftBottom(c, bubbles.get(2));
                		drawCircleCanvasToBottom(c, bubbles.get(3));
                		drawCircleCanvasToRightTop(c,bubbles.get(4));
                		drawCircleCanvasToRight(c,bubbles.get(5));
                		drawCircleCanvasToRightBottom(c, bubbles.get(6));
                		drawCircleCanvasToUp(c, bubbles.get(7));
                		drawCircleCanvasToRight(c, bubbles.get(8));
                		drawCircleCanvasToLeft(c,bubbles.get(9));
                	}else if(bubble==14){
                		drawCircleCanvasToLeftTop(c, bubbles.get(0));
                		drawCircleCanvasToRightBottom(c, bubbles.get(1));
                		drawCircleCanvasToLeftBottom(c, bubbles.get(2));
                		drawCircleCanvasToBottom(c, bubbles.get(3));
                		drawCircleCanvasToRightTop(c,bubbles.get(4));
                		drawCircleCanvasToRight(c,bubbles.get(5));
                		drawCircleCanvasToRightBottom(c, bubbles.get(6));
                		drawCircleCanvasToUp(c, bubbles.get(7));
                		drawCircleCanvasToRight(c, bubbles.get(8));
                		drawCircleCanvasToLeft(c,bubbles.get(9));
                		drawCircleCanvasToLeftTop(c, bubbles.get(10));
                		drawCircleCanvasToRightBottom(c, bubbles.get(11));
                		drawCircleCanvasToLeftBottom(c, bubbles.get(12));
                		drawCircleCanvasToBottom(c, bubbles.get(13));
                	}
                
                }
            } catch (Exception e) {
                // This might happen if the holder is in a bad state.
            } finally {
                // Make sure we never leave with the canvas locked...
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }

            // Removing before posting leaves at most one pending drawRunner, even when the timer
            // or onOffsetsChanged also started a draw. The 10 ms delay is the gap between frames.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                handler.postDelayed(drawRunner, 10);
            }
        }

        /**
         * Moves each of the first bubble entries left by speed and draws them over the background,
         * using the same frame cycle as drawRandom.
         */
        void drawLeft(){
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            r+=15;
            try {
                c = holder.lockCanvas();
                c.drawColor(Color.BLACK);
                if(c!=null){                	
                	c.drawBitmap(Bitmap.createScaledBitmap(backgroundImage, c.getWidth(), c.getHeight(), false), 0, 0, null);
                   	for(int i=0;i<bubble;i++)
                	drawCircleCanvasToLeft(c, bubbles.get(i));
                }
            } catch (Exception e) {
                // This might happen if the holder is in a bad state.
            } finally {
                // Make sure we never leave with the canvas locked...
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }

            handler.removeCallbacks(drawRunner);
            if (visible) {
                handler.postDelayed(drawRunner, 10);
            }
        }

        /**
         * Same frame cycle as drawLeft, with every drawn bubble moving right.
         */
        void drawRight(){
            final SurfaceHolder holder = getSurfaceHolder();

            Canvas c = null;
            r+=15;
            try {
                c = holder.lockCanvas();
                c.drawColor(Color.BLACK);
                if(c!=null){
                	
                	c.drawBitmap(Bitmap.createScaledBitmap(backgroundImage, c.getWidth(), c.getHeight(), false), 0, 0, null);

                	for(int i=0;i<bubble;i++)
                	drawCircleCanvasToRight(c, bubbles.get(i));
                }
            } catch (Exception e) {
                // This might happen if the holder is in a bad state.
            } finally {
                // Make sure we never leave with the canvas locked...
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }

            handler.removeCallbacks(drawRunner);
            if (visible) {
                handler.postDelayed(drawRunner, 10);
            }
        }
        
        /**
         * Same frame cycle, with bubbles moving up through drawCircleCanvasToUp.
         */
        void drawTop(){
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            r+=15;
            try {
                c = holder.lockCanvas();
                c.drawColor(Color.BLACK);
                if(c!=null){                	
                	c.drawBitmap(Bitmap.createScaledBitmap(backgroundImage, c.getWidth(), c.getHeight(), false), 0, 0, null);

                	for(int i=0;i<bubble;i++)
                	drawCircleCanvasToUp(c, bubbles.get(i));
                }
            } catch (Exception e) {
                // This might happen if the holder is in a bad state.
            } finally {
                // Make sure we never leave with the canvas locked...
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }

            handler.removeCallbacks(drawRunner);
            if (visible) {
                handler.postDelayed(drawRunner, 10);
            }
        }
        
        /**
         * Same frame cycle, with bubbles moving down.
         */
        void drawBottom(){
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            r+=15;
            try {
                c = holder.lockCanvas();
                c.drawColor(Color.BLACK);
                if(c!=null){
                	
                	c.drawBitmap(Bitmap.createScaledBitmap(backgroundImage, c.getWidth(), c.getHeight(), false), 0, 0, null);

                	for(int i=0;i<bubble;i++)
                		drawCircleCanvasToBottom(c, bubbles.get(i));
                }
            } catch (Exception e) {
                // This might happen if the holder is in a bad state.
            } finally {
                // Make sure we never leave with the canvas locked...
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }

            handler.removeCallbacks(drawRunner);
            if (visible) {
                handler.postDelayed(drawRunner, 10);
            }
            
        }
        
        /**
         * Moves the bubble down and right by speed. It is moved to getRandomX, getRandomY with a
         * new image only once x is past the image width field and y is past the height field. A
         * bubble past just one of these limits keeps moving off that side. In both branches it is
         * drawn at its updated position.
         */
        private void drawCircleCanvasToRightBottom(Canvas c, image image) {
        	if(image.getX() > image.width && image.getY() > image.height){
        		image.setX(image.getRandomX());
	    		image.setY(image.getRandomY());
	    		image.change_image();
        	}else{
        	int tmp = image.getX();
        	tmp += speed;
        	image.setX(tmp);
        	tmp = image.getY();
        	tmp += speed;
        	image.setY(tmp);
        	}
         	c.drawBitmap(image.getImage(), image.getX(), image.getY(), null);
		}
        
        /**
         * Mirror of the down-right case: the bubble is moved to getRandomXend, getRandomYend only
         * once both coordinates are negative.
         */
        private void drawCircleCanvasToLeftTop(Canvas c, image image) {
        	if(image.getX()<0 && image.getY() <0){
        		image.setX(image.getRandomXend());
	    		image.setY(image.getRandomYend());
	    		image.change_image();
        	}else{
        	int tmp = image.getX();
        	tmp -= speed;
        	image.setX(tmp);
        	tmp = image.getY();
        	tmp -= speed;
        	image.setY(tmp);
        	}
        	c.drawBitmap(image.getImage(), image.getX(), image.getY(), null);
        }

        /**
         * Down and left: the bubble is moved once x is negative and y is past the height field,
         * taking x from getRandomXend and y from getRandomY.
         */
        private void drawCircleCanvasToLeftBottom(Canvas c, image image) {
        	if(image.getX()<0 && image.getY() >image.height){
        		image.setX(image.getRandomXend());
	    		image.setY(image.getRandomY());
	    		image.change_image();
        	}else{
        	int tmp = image.getX();
        	tmp -= speed;
        	image.setX(tmp);
        	tmp = image.getY();
        	tmp += speed;
        	image.setY(tmp);
        	}
        	c.drawBitmap(image.getImage(), image.getX(), image.getY(), null);
        }
                
        /**
         * Moves down while y is at most the height field, so a bubble exactly at that value takes
         * one more step. With speed 3 and y at height - 1 it reaches height + 2, and on the next
         * frame it is moved to getRandomXany, getRandomY.
         */
        private void drawCircleCanvasToBottom(Canvas c, image image) {
        	if(image.getY() <= image.height ){
        		int tmp = image.getY();
                	tmp += speed;
                	image.setY(tmp);
        	}else{
        		image.setX(image.getRandomXany());
        		image.setY(image.getRandomY());
        		image.change_image();
        	}

        	c.drawBitmap(image.getImage(), image.getX(), image.getY(), null);
        }

        /**
         * Up and right: the bubble is moved once x is past the width field and y is negative,
         * using getRandomX and getRandomYend.
         */
        private void drawCircleCanvasToRightTop(Canvas c, image image) {
        	if(image.getX() > image.width && image.getY() <0){
        		image.setX(image.getRandomX());
	    		image.setY(image.getRandomYend());
	    		image.change_image();
        	}else{
        	int tmp = image.getX();
        	tmp += speed;
        	image.setX(tmp);
        	tmp = image.getY();
        	tmp -= speed;
        	image.setY(tmp);
        	}
        	c.drawBitmap(image.getImage(), image.getX(), image.getY(), null);
		}

        /**
         * Only x changes while moving; when the bubble is moved, its new y comes from
         * getRandomYany.
         */
        private void drawCircleCanvasToRight(Canvas c, image image) {
        	if(image.getX() <= image.width){
        		int tmp = image.getX();
                	tmp += speed;
                	image.setX(tmp);
        	}else{
        		image.setX(image.getRandomX());
        		image.setY(image.getRandomYany());
        		image.change_image();
        	}
        	c.drawBitmap(image.getImage(), image.getX(), image.getY(), null);
		}
        
        /**
         * Moves up while y is 0 or more, so the bubble is moved only after y goes negative, to
         * getRandomXany, getRandomYend.
         */
        private void drawCircleCanvasToUp(Canvas c, image image) {
        	if(image.getY() >= 0 ){
        		int tmp = image.getY();
                	tmp -= speed;
                	image.setY(tmp);
        	}else{
        		image.setX(image.getRandomXany());
        		image.setY(image.getRandomYend());
        		image.change_image();
        	}
        	c.drawBitmap(image.getImage(), image.getX(), image.getY(), null);
		}
        
        /**
         * Moves left while x is 0 or more; once x is negative the bubble is moved to
         * getRandomXend, getRandomYany.
         */
        private void drawCircleCanvasToLeft(Canvas c, image image) {
        	if(image.getX() >= 0 ){
        		int tmp = image.getX();
                	tmp -= speed;
                	image.setX(tmp);
        	}else{
        		image.setX(image.getRandomXend());
        		image.setY(image.getRandomYany());
        		image.change_image();
        	}
        	c.drawBitmap(image.getImage(), image.getX(), image.getY(), null);
		}
 
		/**
		 * Reads the sound and blow flags fresh on each touch, so they take effect even before any
		 * change callback has run.
		 */
		public void get_shared_pref() {

			SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(service.this);
			boolean issound = mPreferences.getBoolean(getString(R.string.key_cb_Sound), false);
			if(issound)
				this.isChangesound = true;
			else
				this.isChangesound = false;

			boolean isblow = mPreferences.getBoolean(getString(R.string.key_cb_blow), false);
			if(isblow)
				this.isChangeblow = true;
			else
				this.isChangeblow = false; 
		}
		 /**
		  * Runs for a change to any key and reloads every setting, not only the one changed. Speed
		  * and bubble count are read from mPreferences, the rest from the passed-in object. The
		  * defaults here (1, 6, left, 5 seconds) are not those in onCreate (3, 10, random, 10
		  * seconds), so a missing key gives a value that depends on which path read it.
		  */
		 @Override
		 public void onSharedPreferenceChanged(
		            SharedPreferences sharedPreferences, String key) {
					speed = Integer.parseInt(mPreferences.getString(getString(R.string.key_lp_speed), "1"));
					bubble = Integer.parseInt(mPreferences.getString(getString(R.string.key_lp_bubble), "6"));
					bubbleDirection = sharedPreferences.getString(getString(R.string.key_lp_direction), "left");
					boolean isSlide = sharedPreferences.getBoolean(getString(R.string.key_cb_slidewallpaper), false);
					if(isSlide)
						this.isChangeWallpaper = true;
					else
						this.isChangeWallpaper = false;
					
					boolean issound = sharedPreferences.getBoolean(getString(R.string.key_cb_Sound), false);
					if(issound)
						this.isChangesound = true;
					else
						this.isChangesound = false;

					boolean isblow = sharedPreferences.getBoolean(getString(R.string.key_cb_blow), false);
					if(isblow)
						this.isChangeblow = true;
					else
						this.isChangeblow = false;
					
					// The timer is rebuilt only when the period changes, because a scheduled
					// TimerTask's period is fixed. Cancelling and calling runTimerTask replaces
					// both the timer and the task, and the new task starts its slideshow count at
					// 1 again.
					int oldtime = wallpaperTiming;
					wallpaperTiming = Integer.parseInt(sharedPreferences.getString(getString(R.string.key_lp_timing), "5"))*1000;
					if(wallpaperTiming != oldtime){
						timer.cancel();
						runTimerTask();
					}
					setBackGroundImage(sharedPreferences);
		        }
		 
		 /**
		  * Created by runTimerTask and replaced on each rescheduling; onDestroy cancels whichever
		  * one is current.
		  */
		 Timer timer;
		TimerTask task;

		// Redraws periodically and, in slideshow mode, steps through the backgrounds.
		public void runTimerTask() {
			// Each task keeps its own counter starting at 1, so the first slideshow step shows
			// index 1, not the index 0 image the constructor loaded.
			task = new TimerTask() {
	        	int i = 1;
	            @Override public void run() {
	            	// Runs on the Timer thread; the frame is posted to the handler thread, so only
	            	// that thread moves the bubbles.
	            	if(isChangeWallpaper){
	            		setBitmap(i);
	            		i++;
	            	}
	        	// Wraps after index 9. At i 9 the task shows w10 and i becomes 10, which resets to
	        	// 0, so the next tick shows w1. With slideshow off, i never changes.
	        	if(i==10)
	            	i=0;
	        	handler.post(drawRunner);
	            }
	        };
	        
	         // Each call creates a new Timer with its own background thread. A period of 0 or less
	         // makes schedule throw IllegalArgumentException, so a timing setting of 0 seconds
	         // fails here.
	         timer = new Timer();

	        // A period of wallpaperTiming milliseconds; with the "10" default in onCreate that is
	        // 10 * 1000 = 10000 ms between steps.
	        timer.schedule(task, 0, wallpaperTiming);
		}
		
		
		/**
		 * Turns the stored wallpaper choice string into setBitmap's index; the "0" default selects
		 * w1.
		 */
		public void setBackGroundImage(SharedPreferences prefs) {			
			int value = Integer.parseInt(prefs.getString(getString(R.string.key_lp_wall), "0"));
			setBitmap(value);
		}
		
		/**
		 * Draws one frame, matching the direction name with case-sensitive equals. The parameter
		 * shadows the field, and drawRunner passes the field's current value.
		 */
		private void draw(String bubbleDirection) {
			if(bubbleDirection.equals("left")){
	        		drawLeft();
	        }else if(bubbleDirection.equals("right")){
				drawRight();
			}else if(bubbleDirection.equals("top")){
				drawTop();
			}else if(bubbleDirection.equals("bottom")){
				drawBottom();
			}else{
				drawRandom();				
			}			
		}

		/**
		 * Decodes the resource for indices 0 to 9, which map to w1 through w10. Any other index
		 * matches no case and leaves the current background in place. Decoding runs on the
		 * caller's thread, which is the Timer thread for slideshow steps.
		 */
		private void setBitmap(int i){
			switch(i){
			case 0:backgroundImage=BitmapFactory.decodeResource(getResources(),R.drawable.w1);
				break;
			case 1:backgroundImage=BitmapFactory.decodeResource(getResources(),R.drawable.w2);
				break;
			case 2:backgroundImage=BitmapFactory.decodeResource(getResources(),R.drawable.w3);
				break;
			case 3:backgroundImage=BitmapFactory.decodeResource(getResources(),R.drawable.w4);
				break;
			case 4:backgroundImage=BitmapFactory.decodeResource(getResources(),R.drawable.w5);
				break;
			case 5:backgroundImage=BitmapFactory.decodeResource(getResources(),R.drawable.w6);
				break;
			case 6:backgroundImage=BitmapFactory.decodeResource(getResources(),R.drawable.w7);
				break;
			case 7:backgroundImage=BitmapFactory.decodeResource(getResources(),R.drawable.w8);
				break;
			case 8:backgroundImage=BitmapFactory.decodeResource(getResources(),R.drawable.w9);
				break;
			case 9:backgroundImage=BitmapFactory.decodeResource(getResources(),R.drawable.w10);
				break;
			}
		}

    }

}
