/*
 * Wraps two independent, process-wide MediaPlayer slots, Media and its nested Media2, so that two
 * sounds can be managed at the same time. In each slot, created builds the player from a raw
 * resource and records its id. The other methods then act on that player, so created must come
 * first. stop releases the player and sets the field to null, so the slot must be created again
 * before further use. init only drops the reference without stopping or releasing it.
 */
package ww.narwhal.mysteryfindit;

import android.content.Context;
import android.media.MediaPlayer;

public class Media  {
		
	public static  MediaPlayer  _media=null;
	public static  int _resId=0;
	public static boolean OnOff_Music = true;
	public static boolean OnOff_Sound = true;
		
	public static MediaPlayer  getMedia(){ 
		return _media; 
	}
	
	public static void setMedia(MediaPlayer  media){ 
			_media = media;
	}
					
	/**
	 * Any previous player in this slot is replaced without being stopped or released, so call stop
	 * first if one exists.
	 */
	public static void  created(Context context, int resId)
	{		
		_media =  MediaPlayer.create(context, resId);		
		_resId = resId;
	}

	public static void  init()
	{ 			
		_media = null;		
	}
	  
	public static void  play()
	{ 
		// The isPlaying guard makes repeated calls harmless; a running sound is neither restarted
		// nor interrupted.
		if(!_media.isPlaying())	
		   _media.start();
	}
		
	public static void  stop() 
	{
		_media.stop();
		_media.release();
		_media = null;
	}
		
	public static void  pause()
	{ 
		_media.pause();
	}	
	
	public static boolean  isPlaying()
	{ 
		return _media.isPlaying();
	}
	
	public static boolean  isLooping()
	{ 
		return _media.isLooping();
	}
	
	public static void setLooping(boolean isLooping)
	{ 
		_media.setLooping(isLooping);
	}
	
	public static int getResId() {
			return _resId;
	}
	
	/**
	 * Has the same API as the outer class but its own fields, so using it never affects the outer
	 * player.
	 */
	public static class Media2 {
		
		public static  MediaPlayer  _media2=null;
		public static  int _resId2=0;

		public static MediaPlayer  getMedia(){ 
			return _media2; 
		}
		
		public static void setMedia(MediaPlayer  media){ 
				_media2 = media;
		}
						
		public static void  created(Context context, int resId)
		{
			_media2 =  MediaPlayer.create(context, resId);		
			_resId2 = resId;
		}

		public static void  init()
		{ 			
		   _media2 = null;		
		}
		  
		public static void  play()
		{ 
			if(!_media2.isPlaying())	
			   _media2.start();
		}
			
		public static void  stop() 
		{
			_media2.stop();
			_media2.release();
			_media2 = null;
		}
			
		public static void  pause()
		{ 
			_media2.pause();
		}	
		
		public static boolean  isPlaying()
		{ 
			return _media2.isPlaying();
		}
		
		public static boolean  isLooping()
		{ 
			return _media2.isLooping();
		}
		
		public static void setLooping(boolean isLooping)
		{ 
			_media2.setLooping(isLooping);
		}
		
		public static int getResId() {
				return _resId2;
		}
	}
		
}
