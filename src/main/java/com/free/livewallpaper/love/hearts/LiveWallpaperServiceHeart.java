/*
 * Runs an Android live wallpaper whose engine draws a chosen background and a list of floating
 * bubble objects on the wallpaper surface. Settings flow from SharedPreferences into
 * onSharedPreferenceChanged, which reads every setting, reloads the background and rebuilds the
 * object list. Each object's bitmap comes from a bundled drawable or a picked file, is styled
 * through Utils and is scaled by screen density in getScaledCustomBitmap. The platform then calls
 * onSurfaceCreated (preferences loaded), onSurfaceChanged (size stored, background sized, objects
 * reset) and onVisibilityChanged (a new Renderer started), and the Renderer calls render() for
 * each frame. The holder, the surface size, the background and the list are swapped and drawn
 * under one lock.
 */
package com.free.livewallpaper.love.hearts;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Live wallpaper that floats heart bubbles over a background image.
 */
public class LiveWallpaperServiceHeart extends WallpaperService {


	/**
	 * Only delegates to the platform; all per-wallpaper state lives in the engine.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Each engine request builds a fresh MyEngine, so bubble lists, backgrounds and renderers are
	 * never shared between engines. The static speed in ParentAnimatedObject is the exception.
	 */
	@Override
	public Engine onCreateEngine() {
		return new MyEngine();
	}


    /**
     * Picks a scale factor from the screen density and the size preference, then resizes the
     * bitmap. In every density, medium, small and very small are 0.7, 0.55 and 0.45 of the large
     * value. For example, HIGH large is 0.75, so medium is 0.525, small 0.4125 and
     * very small 0.3375. Returns null if scaling throws, and callers stop adding objects when they
     * get null.
     */
    public Bitmap getScaledCustomBitmap(Bitmap bitmap, String prefsize)
    {
        int bitmapWidth = bitmap.getWidth();    
        int bitmapHeight = bitmap.getHeight();
        // Every branch of the switch below assigns a value, so this starting 0 is never returned.
        float scaleSize = 0.0f;
        Random rand = new Random();
        // nextInt(4) yields 0 to 3. It is used only when prefsize matches none of the four named
        // sizes (for example "prefmixedsize"), and then picks one of the four sizes with equal
        // chance. Each call draws again, so every bubble can get a different size.
        int randonNum = rand.nextInt((3 - 0) + 1) ;
        
        // densityDpi is compared with the exact bucket constants. Any other value falls to the
        // default branch, which uses the HIGH figures.
        int density = getResources().getDisplayMetrics().densityDpi;
        switch (density) {
        // The large values follow densityDpi divided by 320: LOW 120/320 = 0.375 (kept as 0.37),
        // MEDIUM 160/320 = 0.5, TV 213/320 ≈ 0.66, XHIGH 1.0, XXHIGH 480/320 = 1.5, XXXHIGH
        // 640/320 = 2.0.
        case DisplayMetrics.DENSITY_LOW:
            if(prefsize.equalsIgnoreCase("preflarge")){
            	scaleSize = 0.37f;
            }else if(prefsize.equalsIgnoreCase("prefmedium")){
            	scaleSize = 0.259f;
            }else if(prefsize.equalsIgnoreCase("prefsmall")){
            	scaleSize = 0.2035f;
            }else if(prefsize.equalsIgnoreCase("prefverysmall")){
            	scaleSize = 0.1665f;
            }else{
            	if(randonNum ==0){
            		scaleSize = 0.37f;
            	}else if(randonNum ==1){
                	scaleSize = 0.259f;
                }else if(randonNum ==2){                	
                	scaleSize = 0.2035f;
                }else{
                	scaleSize = 0.1665f;
                } 
            }
            break;

        case DisplayMetrics.DENSITY_MEDIUM:

            if(prefsize.equalsIgnoreCase("preflarge")){
            	scaleSize = 0.5f;
            }else if(prefsize.equalsIgnoreCase("prefmedium")){
            	scaleSize = 0.35f;
            }else if(prefsize.equalsIgnoreCase("prefsmall")){
            	scaleSize = 0.275f;
            }else if(prefsize.equalsIgnoreCase("prefverysmall")){
            	scaleSize = 0.225f;
            }else{
            	if(randonNum ==0){
            		scaleSize = 0.5f;
                }else if(randonNum ==1){
                	scaleSize = 0.35f;
                }else if(randonNum ==2){                	
                	scaleSize = 0.275f;
                }else{
                	scaleSize = 0.225f;
                } 
            }
            
            break;

        case DisplayMetrics.DENSITY_HIGH:

            if(prefsize.equalsIgnoreCase("preflarge")){
            	scaleSize = 0.75f;
            }else if(prefsize.equalsIgnoreCase("prefmedium")){
            	scaleSize = 0.525f;
            }else if(prefsize.equalsIgnoreCase("prefsmall")){
            	scaleSize = 0.4125f;
            }else if(prefsize.equalsIgnoreCase("prefverysmall")){
            	scaleSize = 0.3375f;
            }else{
            	if(randonNum ==0){
            		scaleSize = 0.75f;
            		
                }else if(randonNum ==1){
                	scaleSize = 0.525f;
                	
                }else if(randonNum ==2){                	
                	scaleSize = 0.4125f;               	
                }else{
                	scaleSize = 0.3375f;
                	
                } 
            }
            
            break;
        case DisplayMetrics.DENSITY_TV:
        	
            if(prefsize.equalsIgnoreCase("preflarge")){
            	scaleSize = 0.66f;
            }else if(prefsize.equalsIgnoreCase("prefmedium")){
            	scaleSize = 0.462f;
            }else if(prefsize.equalsIgnoreCase("prefsmall")){
            	scaleSize = 0.363f;
            }else if(prefsize.equalsIgnoreCase("prefverysmall")){
            	scaleSize = 0.297f;
            }else{
            	if(randonNum ==0){
            		scaleSize = 0.66f;
            	}else if(randonNum ==1){
                	scaleSize = 0.462f;
                }else if(randonNum ==2){                	
                	scaleSize = 0.363f;
                }else{
                	scaleSize = 0.297f;
                } 
            }
            break;
        // XHIGH large is exactly 1.0, and that is the one scale for which the check below skips
        // resizing and returns the input bitmap itself.
        case DisplayMetrics.DENSITY_XHIGH:
            if(prefsize.equalsIgnoreCase("preflarge")){
            	scaleSize = 1.0f;
            }else if(prefsize.equalsIgnoreCase("prefmedium")){
            	scaleSize = 0.7f;
            }else if(prefsize.equalsIgnoreCase("prefsmall")){
            	scaleSize = 0.55f;
            }else if(prefsize.equalsIgnoreCase("prefverysmall")){
            	scaleSize = 0.45f;
            }else{
            	if(randonNum ==0){
            		scaleSize = 1.0f;
                }else if(randonNum ==1){
                	scaleSize = 0.7f;
                }else if(randonNum ==2){                	
                	scaleSize = 0.55f;
                }else{
                	scaleSize = 0.45f;
                } 
            }
            break;
            
        case DisplayMetrics.DENSITY_XXHIGH:
            if(prefsize.equalsIgnoreCase("preflarge")){
            		scaleSize = 1.5f;
            }
            else if(prefsize.equalsIgnoreCase("prefmedium")){
            	scaleSize = 1.05f;
            }else if(prefsize.equalsIgnoreCase("prefsmall")){
            	scaleSize = 0.825f;
            }else if(prefsize.equalsIgnoreCase("prefverysmall")){
            	scaleSize = 0.675f;
            }else{
            	
            	if(randonNum ==0){
            		scaleSize = 1.5f;
                }else if(randonNum ==1){
                	scaleSize = 1.05f;
                }else if(randonNum ==2){                	
                	scaleSize = 0.825f;
                }else{
                	scaleSize = 0.675f;
                } 
            }
            
            break;

        case DisplayMetrics.DENSITY_XXXHIGH:
        
            if(prefsize.equalsIgnoreCase("preflarge")){
            	scaleSize = 2.0f;
            }else if(prefsize.equalsIgnoreCase("prefmedium")){
            	scaleSize = 1.4f;
            }else if(prefsize.equalsIgnoreCase("prefsmall")){
            	scaleSize = 1.1f;
            }else if(prefsize.equalsIgnoreCase("prefverysmall")){
            	scaleSize = 0.9f;
            }else{
            	if(randonNum ==0){
            		scaleSize = 2.0f;
                }else if(randonNum ==1){
                	scaleSize = 1.4f;
                }else if(randonNum ==2){                	
                	scaleSize = 1.1f;
                }else{
                	scaleSize = 0.9f;
                } 
            }
            
           break;
        default:
        
            if(prefsize.equalsIgnoreCase("preflarge")){
            	scaleSize = 0.75f;
            }else if(prefsize.equalsIgnoreCase("prefmedium")){
            	scaleSize = 0.525f;
            }else if(prefsize.equalsIgnoreCase("prefsmall")){
            	scaleSize = 0.4125f;
            }else if(prefsize.equalsIgnoreCase("prefverysmall")){
            	scaleSize = 0.3375f;
            }else{
            	if(randonNum ==0){
            		scaleSize = 0.75f;
                }else if(randonNum ==1){
                	scaleSize = 0.525f;
                }else if(randonNum ==2){                	
                	scaleSize = 0.4125f;
                }else{
                	scaleSize = 0.3375f;
                } 
            }
        }
        
        
        int newWidth = bitmapWidth, newHeight = bitmapHeight;
        // The sizes are truncated by the int cast. For example, a 200 px bubble at 0.4125 becomes
        // 82 px (82.5 truncated). A result of 0 makes Bitmap.createScaledBitmap throw, and the
        // catch turns that into null.
        if (scaleSize != 1.0f) {
            newWidth = (int)(bitmapWidth * scaleSize);
            newHeight = (int)(bitmapHeight * scaleSize);
            try {
				bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
			} catch (Exception e) {
				bitmap = null ;
			}
        }
        return bitmap;
    }

	/**
	 * The Renderer is built with this engine as its callback and calls render(). Preference edits
	 * arrive through the listener interface while the surface exists.
	 */
	class MyEngine extends Engine implements Renderer.RendererCallback, SharedPreferences.OnSharedPreferenceChangeListener {		
		// minimum horizontal swipe distance between x1 & x2
		static final int MIN_DISTANCE = 150;

		private final boolean DEBUG = false;
		/**
		 * x1 holds the x position of the last finger-down and x2 the x position of the last
		 * finger-up, for measuring horizontal swipe distance.
		 */
		private float x1, x2;
		/**
		 * Guards mSurfaceHolder, the surface size, the background and mSwimmingObjects, so
		 * render() never draws while onSurfaceChanged or onSharedPreferenceChanged is swapping
		 * them.
		 */
		private final Object mHolderLock = new Object();
		/**
		 * Replaced with a new list on each preference change rather than cleared in place.
		 */
		private ArrayList<ParentAnimatedObject> mSwimmingObjects = new ArrayList<ParentAnimatedObject>();
		private int mSurfaceWidth;
		private int mSurfaceHeight;
		/**
		 * Frame rate handed to every animated object; nothing in this class changes it.
		 */
		private int mObjectFps = 12;
		private SurfaceHolder mSurfaceHolder;
		private boolean mDrawBackground;
		/**
		 * Selects the background in loadBackground. Values 1 to 14 map to their own drawable, and
		 * every other value gives bgwall15.
		 */
		private int bgNum = 1;
		private String directionBubble=Constants.DEFAULT_DIRECTION ;
		private String sizeOfBubble= Constants.DEFAULT_SIZE ;
		private int numberOfBubbles= Constants.DEFAULT_COUNT ;
		private int bubbleSpeed = Constants.DEFAULT_SPEED ;
		private String bubbleStyle = Constants.DEFAULT_STYLE ;
		private String bubbleShape = Constants.DEFAULT_SHAPE ;
		private Bitmap background;
        // preferences
        private SharedPreferences mPrefs;
		private Renderer mRenderer;
		/**
		 * When null, bubbles are built from the bundled cutebaby drawable. Otherwise the string is
		 * opened directly as a file path with FileInputStream.
		 */
		private String savedUri = null ; 
		/**
		 * Holds the most recently built bubble bitmap. In the single-bitmap branches, this one
		 * instance is shared by every object added.
		 */
		Bitmap bitmapBubble = null;
		boolean customImageForBubble = true ;
	
		/**
		 * The constructor calls pass a count of 0, so they return at once and the list starts
		 * empty. The real objects come from the first onSharedPreferenceChanged call.
		 */
		public MyEngine() { 
			super();
			addGeneratedSwimingObjects ("bubble_", 0,bubbleStyle,sizeOfBubble,bubbleShape);
			addGeneratedSwimingObjects ("top_", 0,bubbleStyle,sizeOfBubble,bubbleShape);
		}

		
		/**
		 * populate "swiming objects" with one or more generated objects.
		 * 
		 * @param object
		 * @param objectCount
		 * @param bubbleStyle
		 * @param sizeOfBubble
		 * @param bubbleShape
		 */
		private void addGeneratedSwimingObjects(String object , int objectCount,String bubbleStyle,String sizeOfBubble,String bubbleShape ) {
			// Counts below 1 add nothing. This covers the constructor's 0 and the top share of 1
			// bubble in mixed direction (1/2 = 0).
			if (objectCount < 1) {
				return;
			}
			int i;
			// There are four paths: bundled drawable or file, each with either one bitmap per
			// object or one bitmap shared by all objects.
			if(savedUri ==null){
				// A random style ("alltype") or random size ("prefmixedsize") needs a distinct
				// bitmap per object, so styling and scaling run inside the loop. Otherwise they
				// run once before it.
				if(bubbleStyle.equalsIgnoreCase("alltype") || sizeOfBubble.equalsIgnoreCase("prefmixedsize")){
					bitmapBubble =  BitmapFactory.decodeResource(getResources(), R.drawable.cutebaby);
				for (i = 1; i <= objectCount; i++) {									
					// Decoding the source again on every pass gives each object its own starting
					// bitmap to style and scale.
					bitmapBubble =  BitmapFactory.decodeResource(getResources(), R.drawable.cutebaby);
					if(bubbleStyle.equalsIgnoreCase("alltype") ){
						Random rand = new Random();
					    // Yields 0 to 3, mapped to style1 through style4 with equal chance.
					    int randomNum = rand.nextInt((3 ) + 1) ; 
					    
					    if(randomNum==0){	
					    	bitmapBubble = Utils.getFinalBubbleToFloat(LiveWallpaperServiceHeart.this , bitmapBubble , "style1" , sizeOfBubble , bubbleShape);

					    }else if(randomNum==1){
					    	bitmapBubble = Utils.getFinalBubbleToFloat(LiveWallpaperServiceHeart.this , bitmapBubble , "style2" , sizeOfBubble , bubbleShape); 
					    }else if(randomNum==2){	
					    	bitmapBubble = Utils.getFinalBubbleToFloat(LiveWallpaperServiceHeart.this , bitmapBubble , "style3" , sizeOfBubble , bubbleShape);
					    }else{
					    	bitmapBubble = Utils.getFinalBubbleToFloat(LiveWallpaperServiceHeart.this , bitmapBubble , "style4" , sizeOfBubble , bubbleShape); 
					    }
					}else{
						bitmapBubble = Utils.getFinalBubbleToFloat(LiveWallpaperServiceHeart.this , bitmapBubble , bubbleStyle , sizeOfBubble , bubbleShape); 
					}								
					bitmapBubble = getScaledCustomBitmap(bitmapBubble, sizeOfBubble);
				
					// A null from scaling ends the whole method. Objects already added stay, and
					// the remaining count is not added.
					if(bitmapBubble != null){
						// The tag chooses the movement class. A tag other than these four adds
						// nothing for that pass.
						if (object.equals("bubble_")) {
	        		mSwimmingObjects.add(new VerticalAnimatedObject(bitmapBubble,mObjectFps, 1 ,"bubble_"));
	        			} else if (object.equals("top_")) {
	        		mSwimmingObjects.add(new TopAnimatedObject(bitmapBubble, mObjectFps, 1,"top_"));
	        			} else if (object.equals("left_")) {
	        		mSwimmingObjects.add(new LeftAnimatedObject(bitmapBubble, mObjectFps, 1,"left_"));
	        			} else if (object.equals("right_")) {
	        		mSwimmingObjects.add(new RightAnimatedObject(bitmapBubble,mObjectFps, 1 ,"left_"));
						}
					}else{
						return;
					}
				}
						
				}else{
					bitmapBubble =  BitmapFactory.decodeResource(getResources(), R.drawable.cutebaby);
					bitmapBubble = Utils.getFinalBubbleToFloat(LiveWallpaperServiceHeart.this , bitmapBubble , bubbleStyle , sizeOfBubble , bubbleShape); 
					bitmapBubble = getScaledCustomBitmap(bitmapBubble, sizeOfBubble);
					// If the shared bitmap fails to scale, the loop never runs and this direction
					// gets no objects.
					if(bitmapBubble == null){
						return;
					}
				// Every object added here receives the same Bitmap instance.
				for (i = 1; i <= objectCount; i++) {								
						if (object.equals("bubble_")) {
	        		mSwimmingObjects.add(new VerticalAnimatedObject(bitmapBubble,mObjectFps, 1 ,"bubble_"));
	        			} else if (object.equals("top_")) {
	        		mSwimmingObjects.add(new TopAnimatedObject(bitmapBubble, mObjectFps, 1,"top_"));
	        			} else if (object.equals("left_")) {
	        		mSwimmingObjects.add(new LeftAnimatedObject(bitmapBubble, mObjectFps, 1,"left_"));
	        			} else if (object.equals("right_")) {
	        		mSwimmingObjects.add(new RightAnimatedObject(bitmapBubble,mObjectFps, 1 ,"left_"));
						}
				}
				}
			} else{
				if(bubbleStyle.equalsIgnoreCase("alltype") || sizeOfBubble.equalsIgnoreCase("prefmixedsize")){					
					// The stream variable is reused: each pass opens the file again, and the
					// finally closes that pass's stream.
					FileInputStream in = null;
					for (i = 1; i <= objectCount; i++) {					
					

					try {
						in = new FileInputStream(new File(savedUri));
						bitmapBubble = BitmapFactory.decodeStream(in );
						if(bubbleStyle.equalsIgnoreCase("alltype") ){
							Random rand = new Random();
						    int randomNum = rand.nextInt(4) ; 
						    
						    if(randomNum==0){	
						    	bitmapBubble = Utils.getFinalBubbleToFloat(LiveWallpaperServiceHeart.this , bitmapBubble , "style1" , sizeOfBubble , bubbleShape);
						    }else if(randomNum==1){
						    	bitmapBubble = Utils.getFinalBubbleToFloat(LiveWallpaperServiceHeart.this , bitmapBubble , "style2" , sizeOfBubble , bubbleShape); 
						    }else if(randomNum==2){	
						    	bitmapBubble = Utils.getFinalBubbleToFloat(LiveWallpaperServiceHeart.this , bitmapBubble , "style3" , sizeOfBubble , bubbleShape);
						    }else{
						    	bitmapBubble = Utils.getFinalBubbleToFloat(LiveWallpaperServiceHeart.this , bitmapBubble , "style4" , sizeOfBubble , bubbleShape); 
						    }
						}else{
							bitmapBubble = Utils.getFinalBubbleToFloat(LiveWallpaperServiceHeart.this , bitmapBubble , bubbleStyle , sizeOfBubble , bubbleShape); 
						}								
						bitmapBubble = getScaledCustomBitmap(bitmapBubble,sizeOfBubble);
						if(bitmapBubble == null){
							// Returning from inside the try still runs the finally, so the stream
							// is closed before leaving.
							return;
						}
						if (object.equals("bubble_")) {
	        		mSwimmingObjects.add(new VerticalAnimatedObject(bitmapBubble,mObjectFps, 1 ,"bubble_"));
	        			} else if (object.equals("top_")) {
	        		mSwimmingObjects.add(new TopAnimatedObject(bitmapBubble, mObjectFps, 1,"top_"));
	        			} else if (object.equals("left_")) {
	        		mSwimmingObjects.add(new LeftAnimatedObject(bitmapBubble, mObjectFps, 1,"left_"));
	        			} else if (object.equals("right_")) {
	        		mSwimmingObjects.add(new RightAnimatedObject(bitmapBubble,mObjectFps, 1 ,"left_"));
						}
					   
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
						
					}finally {
				            if (in != null) {
				                try {
				                    in.close();
				                } catch (IOException e) {
				                	e.printStackTrace();
				                }
				            }
				       }
				}
				}else{
					FileInputStream in = null;
					// The file is read once and all objects share the result. Only
					// FileNotFoundException is caught here; anything else thrown leaves the method
					// after the finally closes the stream.
					try {
						in = new FileInputStream(new File(savedUri));
						bitmapBubble = BitmapFactory.decodeStream(in );
						bitmapBubble = Utils.getFinalBubbleToFloat(LiveWallpaperServiceHeart.this , bitmapBubble , bubbleStyle , sizeOfBubble , bubbleShape); 						 
						bitmapBubble = getScaledCustomBitmap(bitmapBubble,sizeOfBubble);
																
					} catch (FileNotFoundException e2) {
						e2.printStackTrace();
						// A null here makes the loop below return on its first pass, so no objects
						// are added.
						bitmapBubble = null;
					}finally {
				            if (in != null) {
				                try {
				                    in.close();
				                } catch (IOException e) {
				                	e.printStackTrace();
				                }
				            }
				        }
									    		
				
					for (i = 1; i <= objectCount; i++) {
						// bitmapBubble does not change inside this loop, so either all objectCount
						// objects are added or none are.
						if(bitmapBubble != null){												
							if (object.equals("bubble_")) {
						mSwimmingObjects.add(new VerticalAnimatedObject(bitmapBubble,mObjectFps, 1 ,"bubble_"));
			        			} else if (object.equals("top_")) {
						mSwimmingObjects.add(new TopAnimatedObject(bitmapBubble, mObjectFps, 1,"top_"));
			        			} else if (object.equals("left_")) {
						mSwimmingObjects.add(new LeftAnimatedObject(bitmapBubble, mObjectFps, 1,"left_"));
			        			} else if (object.equals("right_")) {
						mSwimmingObjects.add(new RightAnimatedObject(bitmapBubble,mObjectFps, 1 ,"left_"));
							}
						}else{
							return;
						}
					}
				}
			}			
		}		

	/**
	 * Starts from the factor that fits the height (ph) to the surface height, then lets the width
	 * rule win. For a 720x1280 surface and a 1000x1000 image, sy = 1.28, and 1000 × 1.28 = 1280 <
	 * 1440, so sy becomes 1440/1000 = 1.44. For a 3000x1000 image, 3840 is not below 1440, but
	 * 1440 < 3000, so sy becomes 0.48.
	 */
	float getScaleDimension(int pw, int ph) {
		float sy = (float) mSurfaceHeight / ph;
		if (pw * sy < mSurfaceWidth * 2) {
			sy = (float) (mSurfaceWidth * 2) / pw;
		} else if (mSurfaceWidth * 2 < pw) {
			sy = (float) (mSurfaceWidth * 2) / pw;
		}
		return sy;
	}

	/**
	 * load a background bitmap, scale it to surface size
	 * 
	 * @param background
	 *            resource id
	 * @return bitmap
	 */
	public Bitmap getBackgroundBitmap(int background) {	
			
				// Both steps take the current surface size, so this only gives a usefully sized
				// bitmap after onSurfaceChanged has stored a width and height.
				Bitmap unscaledBitmap = ScalingManager.decodeResource(getResources(), background, mSurfaceWidth, mSurfaceHeight, ScalingManager.ScalingLogic.FIT);	
				Bitmap bitmap = ScalingManager.createScaledBitmap(unscaledBitmap, mSurfaceWidth, mSurfaceHeight, ScalingManager.ScalingLogic.CROP);	
				// Recycling the intermediate frees its pixel memory at once instead of waiting for
				// collection.
				unscaledBitmap.recycle();	
				return bitmap;	
	} 

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				// A renderer that is winding down is joined first, so its thread has ended before
				// a replacement is built. Each time the wallpaper becomes visible, a new Renderer
				// is created and switched on.
				if (mRenderer != null && mRenderer.isStopping() == true) {
					// waiting the rendering thread to finish
					try {
						mRenderer.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				initThread();
				// switch on and launch all animation
				mRenderer.switchOn();
			} else {
				// When hidden, animation is paused only if the renderer reports running.
				if (mRenderer != null && mRenderer.isRunning() == true) {
					// switch off all animation but doesn't kill the thread
					mRenderer.switchOff();
				}
			}
			super.onVisibilityChanged(visible);
		}
		/**
		 * Replaces the renderer reference. onVisibilityChanged calls it right before switchOn,
		 * which needs the new instance.
		 */
		public void initThread() {
			mRenderer = new Renderer(this); 			
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// Storing the holder and the size under the lock stops render() from drawing with a
			// new holder but old bounds.
			synchronized (mHolderLock) {
			mSurfaceHolder = holder;
			mSurfaceWidth = width;
			mSurfaceHeight = height;		

					// The background is rebuilt at the new size only once preferences have enabled
					// it.
					if (mDrawBackground) {
						loadBackground(bgNum);							
					}
				// Every object is repositioned for the new bounds, so none is left outside a
				// resized surface.
				for (ParentAnimatedObject object : mSwimmingObjects) {
					object.resetSwimmingObject(0.0f,mSurfaceWidth, mSurfaceHeight);
				}
			}
		}

		private void loadBackground(int backgroundNumber) {
			// Dropping the old reference and requesting collection before decoding lets the
			// previous full-screen bitmap be reclaimed while the new one is allocated.
			background=null;
			System.gc();
			// For example, bgNum 3 loads bgwall3, while 0, 16 or a negative number all load
			// bgwall15.
			if(backgroundNumber==1){
			background=getBackgroundBitmap(R.drawable.bgwall1);
				}else if(backgroundNumber==2){
					background=getBackgroundBitmap(R.drawable.bgwall2);}
					else if(backgroundNumber==3){
						background=getBackgroundBitmap(R.drawable.bgwall3);}
						else if(backgroundNumber==4){
							background=getBackgroundBitmap(R.drawable.bgwall4);}
							else if(backgroundNumber==5){
								background=getBackgroundBitmap(R.drawable.bgwall5);}
							else if(backgroundNumber==6){
								background=getBackgroundBitmap(R.drawable.bgwall6);}
							else if(backgroundNumber==7){
								background=getBackgroundBitmap(R.drawable.bgwall7);}
						else if(backgroundNumber==8){
								background=getBackgroundBitmap(R.drawable.bgwall8);
							}else if(backgroundNumber==9){
							background=getBackgroundBitmap(R.drawable.bgwall9);
							}else if(backgroundNumber==10){
							background=getBackgroundBitmap(R.drawable.bgwall10);
							}else if(backgroundNumber==11){
								background=getBackgroundBitmap(R.drawable.bgwall11);
								}else if(backgroundNumber==12){
								background=getBackgroundBitmap(R.drawable.bgwall12);
								}else if(backgroundNumber==13){
								background=getBackgroundBitmap(R.drawable.bgwall13);
								}else if(backgroundNumber==14){
								background=getBackgroundBitmap(R.drawable.bgwall14);
								}else{
								background=getBackgroundBitmap(R.drawable.bgwall15);
								}
		}	
		

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			// Setting the holder before reading preferences matters. setBackgroundEnabled sees a
			// holder that is still creating and skips loading, and onSurfaceChanged loads the
			// background with the real size.
			mSurfaceHolder = holder;

	         // initializing preferences
	        mPrefs = LiveWallpaperServiceHeart.this.getSharedPreferences(Constants.SHARED_PREFS_NAME_WALLPAPER, Context.MODE_PRIVATE );
	                mPrefs.registerOnSharedPreferenceChangeListener(this);
	                // The key argument is ignored, so calling it with null once loads every
	                // setting and builds the initial object list.
	                onSharedPreferenceChanged(mPrefs, null);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mSurfaceHolder = null;
            // Looks up the same preferences name as onSurfaceCreated, so the listener registered
            // there is removed and later edits no longer rebuild this engine.
            SharedPreferences sp = LiveWallpaperServiceHeart.this.getSharedPreferences(Constants.SHARED_PREFS_NAME_WALLPAPER, Context.MODE_PRIVATE );
            sp.unregisterOnSharedPreferenceChangeListener(this);
		}

		public void setBackgroundEnabled(Boolean enabled) {
			mDrawBackground = enabled;
			// Loads immediately only for a live surface. During onSurfaceCreated the holder is
			// still creating, so onSurfaceChanged does the first load.
			if (mDrawBackground == true && mSurfaceHolder != null && mSurfaceHolder.isCreating() == false) {
							loadBackground(bgNum);				
			}
		}

		@Override
		public void render() {			
			// Each frame locks the canvas, fills it black, draws the background at the origin,
			// renders every object and asks it to reset itself, then posts the canvas.
			if (mSurfaceHolder != null) {
				Canvas c = null;
				synchronized (mHolderLock) {
					try {
						// lockCanvas can return null when the surface is not ready. Then nothing
						// is drawn and nothing is posted.
						c = mSurfaceHolder.lockCanvas();
						if (c != null) {
							// paint background
	        			c.drawRGB(0, 0, 0);								
							if (mDrawBackground && background != null && background.isRecycled()==false) {
								c.drawBitmap(background, 0, 0, null);								
							}
							c.save();
							 // All objects in a frame share one timestamp, so they advance on the
							 // same clock.
							 long curTime = System.currentTimeMillis();
							for (ParentAnimatedObject object : mSwimmingObjects) {
								object.render(c,  curTime);
								object.resetSwimmingObjectIfNeeded(0.0f,mSurfaceWidth, mSurfaceHeight);
							}							
							c.restore();
						}
					} finally {
						// The finally posts the canvas even if an object's render throws, keeping
						// the surface from staying locked.
						if (c != null && mSurfaceHolder != null) {
							mSurfaceHolder.unlockCanvasAndPost(c);
						}
					}
				}
			}
		}

	       @Override
	        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	          // The renderer draws the background and the objects under the same lock, so it never
	          // sees them half rebuilt.
	          synchronized (mHolderLock) {
	          					// The background choice is stored as a string. Integer.valueOf
	          					// throws NumberFormatException on non-numeric text, and the
	          					// default "1" gives bgwall1.
	          					String bg = sharedPreferences.getString("prefchoosebg", "1");
								bgNum = Integer.valueOf(bg);
							// bgNum must be set first because loadBackground reads it. This runs
							// on every preference change, so the background is reloaded even when
							// only a bubble setting changed.
							setBackgroundEnabled(true);
							sizeOfBubble = sharedPreferences.getString("prefbubblesize", Constants.DEFAULT_SIZE);
							directionBubble = sharedPreferences.getString("preffloatingdir", Constants.DEFAULT_DIRECTION);
							bubbleStyle = sharedPreferences.getString("bubblestyle", Constants.DEFAULT_STYLE);
							bubbleShape = sharedPreferences.getString("bubbleshape", Constants.DEFAULT_SHAPE);
							// The current values serve as defaults, so a missing key keeps the
							// prior count or speed.
							numberOfBubbles = sharedPreferences.getInt("newtotalobj",numberOfBubbles);
							bubbleSpeed = sharedPreferences.getInt("newsppedbubble",bubbleSpeed);
							savedUri=sharedPreferences.getString(Constants.BUBBLE_IMG_URI,null);
							customImageForBubble = sharedPreferences.getBoolean("custombubblechceckbox",true);	
							// Integer division: speed 10 gives 2, and any speed below 4 gives 0.
							// The field is static, so every object and every engine shares it.
							ParentAnimatedObject.speedOfBubble = (bubbleSpeed/4);
							 
							// Each single-direction branch discards the old list and fills a new
							// one with numberOfBubbles objects of that one kind.
							if(directionBubble.equalsIgnoreCase("prefbottom")){
								mSwimmingObjects=null;
								System.gc();
								mSwimmingObjects = new ArrayList<ParentAnimatedObject>();
								addGeneratedSwimingObjects ("bubble_", numberOfBubbles,bubbleStyle,sizeOfBubble,bubbleShape); 
							}else if(directionBubble.equalsIgnoreCase("preftop")){
								mSwimmingObjects=null;
								System.gc();
								mSwimmingObjects = new ArrayList<ParentAnimatedObject>();
								addGeneratedSwimingObjects ("top_", numberOfBubbles,bubbleStyle,sizeOfBubble,bubbleShape); 
								
							}else if(directionBubble.equalsIgnoreCase("prefleft")){
								mSwimmingObjects=null;
								System.gc();
								mSwimmingObjects = new ArrayList<ParentAnimatedObject>();
								addGeneratedSwimingObjects ("left_", numberOfBubbles,bubbleStyle,sizeOfBubble,bubbleShape); 
								
							}else if(directionBubble.equalsIgnoreCase("prefright")){
								mSwimmingObjects=null;
								System.gc();
								mSwimmingObjects = new ArrayList<ParentAnimatedObject>();
								addGeneratedSwimingObjects ("right_", numberOfBubbles,bubbleStyle,sizeOfBubble,bubbleShape); 
								
							}else{	
								mSwimmingObjects=null;
								System.gc();
								mSwimmingObjects = new ArrayList<ParentAnimatedObject>();
							// For 10 bubbles, diidedNum is 2, so bottom gets 10 - 6 = 4, and top,
							// right and left get 2 each, for 10 in total. Giving bottom the
							// remainder keeps the total exact when the count is not divisible by
							// 4.
							if(numberOfBubbles >=4){								
								int diidedNum = numberOfBubbles/4;								
								
								addGeneratedSwimingObjects ("bubble_", (numberOfBubbles - (3*diidedNum)),bubbleStyle,sizeOfBubble,bubbleShape); 
								addGeneratedSwimingObjects ("top_", diidedNum,bubbleStyle,sizeOfBubble,bubbleShape); 
								addGeneratedSwimingObjects ("right_", diidedNum,bubbleStyle,sizeOfBubble,bubbleShape); 
									addGeneratedSwimingObjects ("left_", diidedNum,bubbleStyle,sizeOfBubble,bubbleShape); 
							}else{
								// Below 4, bubbles split between bottom and top. For 3, the half
								// is 1, so bottom gets 2 and top 1. For 1, top gets 0 and adds
								// nothing.
								int diidedNumLess = numberOfBubbles/2;
	
								addGeneratedSwimingObjects ("bubble_", (numberOfBubbles - diidedNumLess),bubbleStyle,sizeOfBubble,bubbleShape); 
								addGeneratedSwimingObjects ("top_", diidedNumLess,bubbleStyle,sizeOfBubble,bubbleShape); 
							}	
						}
	          }
	        }


	    @Override
	    public void onTouchEvent(MotionEvent event) {
	    	 switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN: {
		        	 // On finger-down, each object gets the event together with a reference to
		        	 // itself, and the down position is kept for the swipe measurement.
		        	 Iterator<ParentAnimatedObject> iterator = mSwimmingObjects.iterator();
		        	  while(iterator.hasNext()) {
		        	  	ParentAnimatedObject o = iterator.next();
					  o.onTouchEvent(event, o);
		        	  }
		            x1 = event.getX();
		            break;
		        }
		            
		        case MotionEvent.ACTION_UP: {
		            x2 = event.getX();
		            // x1 comes from the most recent finger-down. A positive deltaX means the
		            // finger moved right, and the magnitude is compared with MIN_DISTANCE.
		            float deltaX = x2 - x1;
		            if (Math.abs(deltaX) > MIN_DISTANCE)
		            {

		            }
		            break;
		        }
		    }
	   
			// The event still reaches the base engine after the objects have seen it.
			super.onTouchEvent(event);
	    }

	
	}
	
}
