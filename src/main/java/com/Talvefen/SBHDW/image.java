/*
 * Holds one scaled sprite bitmap with its position, and picks the picture it shows from four
 * boolean preferences, falling back to pic5 when the ones it checks are off. setHeightWidth must
 * be called first: it stores the context and the screen size in static fields that every instance
 * reads, and the field initialisers take a random start position from them. The constructor
 * chooses the first picture through select_image, and change_image then steps through the enabled
 * pictures in a fixed cycle. The getRandom methods give coordinates in bands near the edge, near
 * the middle, or anywhere on the screen.
 */
package com.Talvefen.SBHDW;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.util.Random;

public class image{
	
	Random r=new Random();
	public static int width,height;
	static Context c;
	int dstWidth,dstHeight,check;
	
	/**
	 * Runs before the constructor body; if width or height is still 0 because setHeightWidth was
	 * not called, nextInt throws IllegalArgumentException.
	 */
	int x=r.nextInt(width);
	int y=r.nextInt(height);
	
	public static void setHeightWidth(Context c)
	{
		image.c=c;
		Resources res=c.getApplicationContext().getResources();
		DisplayMetrics dm=res.getDisplayMetrics();
		width=dm.widthPixels;
		height=dm.heightPixels;
	}
	
	Bitmap imagemap;
	
	/*
	 * Function Description : parameterized constructor
	 * Parameter: dstWidth,dstHeight and check index
	 * */

	image(int dstWidth,int dstHeight,int check)
	{
		this.dstHeight=dstHeight;
		this.dstWidth=dstWidth;
		
		imagemap=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.bubble));
		
		this.check=check;
		
		// check is the starting index into the order leaf1 to leaf4; the chosen picture is decoded
		// and scaled to dstWidth by dstHeight, replacing the bubble bitmap made just above.
		int image_new=select_image(check);

		
		imagemap=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(c.getResources(), image_new), dstWidth, dstHeight, false);
		
	}
	
	/*
	 * Function Description : changing image
	 * Parameter: void
	 * Return: void
	 * */
	
	public void change_image()
	{
		
		SharedPreferences preference=PreferenceManager.getDefaultSharedPreferences(c);

		boolean 
		 leaf1=preference.getBoolean(c.getString(R.string.key_cb_leaf1), false),
		 leaf2=preference.getBoolean(c.getString(R.string.key_cb_leaf2), false),
		 leaf3=preference.getBoolean(c.getString(R.string.key_cb_leaf3), false),
		 leaf4=preference.getBoolean(c.getString(R.string.key_cb_leaf4), false);
		
		// Each block shows the next enabled picture after the one at check and returns; a disabled
		// one only advances check and falls into the following block, so 0 tries pic2, 1 tries
		// pic3, 2 tries pic4 and 3 tries pic1.
		if(check==0)
		{
			if(leaf2==true)
			{
				change(R.drawable.pic2);
				check=1;
				
				return;
			}
			else if(leaf2==false)
				check=1;
		}
		
		if(check==1)
		{
			if(leaf3==true)
			{
				change(R.drawable.pic3);
				check=2;
				
				return;
			}
			else if(leaf3==false)
				check=2;
		}
		
		if(check==2)
		{
			if(leaf4==true)
			{
				change(R.drawable.pic4);
				check=3;
				
				return;
			}
			else if(leaf4==false)
				check=3;
		}
		
		if(check==3)
		{
			if(leaf1==true)
			{
				change(R.drawable.pic1);
				check=0;
				
				return;
			}
			else if(leaf1==false)
				check=0;
		}
		
		// Reached only after the chain ran out without a match. Example: with check 1 and only
		// leaf2 on, leaf3, leaf4 and leaf1 are all off, so no picture changes here and check
		// becomes 0; the next call then shows pic2.
		if(leaf1==false && leaf2==false && leaf3==false && leaf4==false)
			change(R.drawable.pic5);
		check=0;	
		
		return;
	}
	
	
	/*
	 * Function Description : changing image
	 * Parameter: drawable resource id
	 * Return: void
	 * */
	
	public void change(int image)
	{
		imagemap=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(c.getResources(), image), dstWidth, dstHeight, false);
	}
	
	/*
	 * Function Description : selecting initial image
	 * Parameter: check variable
	 * Return: integer
	 * */
	
	public int select_image(int check)
	{	
		SharedPreferences preference=PreferenceManager.getDefaultSharedPreferences(c);

		boolean 
		 leaf1=preference.getBoolean(c.getString(R.string.key_cb_leaf1), false),
		 leaf2=preference.getBoolean(c.getString(R.string.key_cb_leaf2), false),
		 leaf3=preference.getBoolean(c.getString(R.string.key_cb_leaf3), false),
		 leaf4=preference.getBoolean(c.getString(R.string.key_cb_leaf4), false);
		
		// Returns the first enabled picture from index check upward without wrapping, so check 2
		// with only leaf1 on gives pic5.
		if(check==0)
		{
			if(leaf1==true)
				return R.drawable.pic1;
			else
				check=1;
		}
		
		if(check==1)
		{
			if(leaf2==true)
				return R.drawable.pic2;
			else
				check=2;
		}
		
		if(check==2)
		{
			if(leaf3==true)
				return R.drawable.pic3;
			else
				check=3;
		}
		
		if(check==3)
			if(leaf4==true)
				return R.drawable.pic4;	
		
		return R.drawable.pic5;
	}
	
	/*
	 * Function Description : get x position of image
	 * Parameter: void
	 * Return: integer
	 * */
	
	public int getX() {
		return x;
	}

	/*
	 * Function Description : setting x position of image
	 * Parameter: integer
	 * Return: void
	 * */
	
	public void setX(int x) {
		this.x = x;
	}
	
	/*
	 * Function Description : getting y position
	 * Parameter: void
	 * Return: integer
	 * */
	
	public int getY() {
		return y;
	}
	
	/*
	 * Function Description : setting y position
	 * Parameter: integer
	 * Return: void
	 * */

	public void setY(int y) {
		this.y = y;
	}
	
	/*
	 * Function Description : getting bitmap image
	 * Parameter: void
	 * Return: bitmap
	 * */

	public Bitmap getImage() {
		return imagemap;
	}
	
	/*
	 * Function Description : setting bitmap image
	 * Parameter: bitmap image
	 * Return: void
	 * */

	public void setImage(Bitmap image) {
		this.imagemap = image;
	}
	
	/*
	 * Function Description : random x
	 * Parameter: void
	 * Return: random
	 * */
	
	public int getRandomX()
	{
		// Values 0 to 9, a narrow band at the left edge.
		return r.nextInt(10);
	}
	
	/*
	 * Function Description : random y
	 * Parameter: void
	 * Return: random
	 * */
	
	public int getRandomY()
	{
		return r.nextInt(10);
	}
	
	
	/*
	 * Function Description : Random number end x coordinate
	 * Parameter: void
	 * Return: random
	 * */
	
	public int getRandomXend()
	{
		// Works out to nextInt(10) shifted by width-10, so a width of 720 gives 710 to 719.
		return r.nextInt((width)-((width)-10))+((width)-10);
	}
	
	/*
	 * Function Description : Random number end y coordinate
	 * Parameter: void
	 * Return: random
	 * */
	public int getRandomYend()
	{
		return r.nextInt((height)-((height)-10))+((height)-10);
	}
	
	/*
	 * Function Description : Random number mid x coordinate
	 * Parameter: void
	 * Return: random
	 * */
	
	public int getRandomXmid()
	{
		// Gives width/2-10 up to width/2-1, for example 350 to 359 when the width is 720.
		return r.nextInt((width/2)-((width/2)-10))+((width/2)-10);
	}
	
	/*
	 * Function Description : Random number mid y coordinate
	 * Parameter: void
	 * Return: random
	 * */
	
	public int getRandomYmid()
	{
		// Uses a band of 100 just above the middle: a height of 1280 gives 540 to 639.
		return r.nextInt((height/2)-((height/2)-100))+((height/2)-100);
	}
	
	/*
	 * Function Description : Random number any x coordinate
	 * Parameter: void
	 * Return: random
	 * */
	
	public int getRandomXany()
	{
		return r.nextInt(width);
	}
	
	/*
	 * Function Description : Random number any y coordinate
	 * Parameter: void
	 * Return: random
	 * */
	
	public int getRandomYany()
	{
		return r.nextInt(height);
	}
	
}
