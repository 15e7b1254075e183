/*
 * Wraps a SoundPool that plays up to 5 streams at once on the music stream. initSounds must run
 * before addSound or any play call, since it creates the pool, the index map and the audio
 * manager. addSound maps a caller-chosen index to the id SoundPool.load returns, and the play
 * methods look that id up and scale their volume to the music stream's setting. playLoopedSound
 * returns the stream id that stopSound needs.
 */
package com.velsarel.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

public class soundManager {
	   private SoundPool mSoundPool; 
	   private HashMap<Integer, Integer> mSoundPoolMap; 
	   private AudioManager  mAudioManager;
	   private Context mContext;

	   public soundManager() { } 

	   public void initSounds(Context theContext) { 
	      mContext = theContext;
	      mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0); 
	      mSoundPoolMap = new HashMap<Integer, Integer>(); 
	      mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	   } 

	   public void addSound(int Index,int SoundID) {
	      // load works in the background, so playing straight after adding may be silent until
	      // loading ends; reusing an Index replaces its earlier sound.
	      mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
	      Log.d("@@addsoudn="+mSoundPoolMap.size(),"*");
	   } 

	   public void playSound(int index) {

	      float streamVolume; 

	      // SoundPool expects a volume from 0.0 to 1.0, so the stream's volume index is taken as a
	      // share of its maximum.
	      streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
	      // A volume of 6 out of a maximum of 15 gives 0.4.
	      streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

	      // Priority 1, loop 0 plays once, rate 1f is normal speed; an index never added yields
	      // null from the map, which cannot be unboxed to an int.
	      mSoundPool.play(mSoundPoolMap.get(index),streamVolume, streamVolume, 1, 0, 1f); 


	   } 
	   
	   public int playLoopedSound(int index) {

		      float streamVolume; 

		      streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
		      streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		      // A loop count of -1 repeats until stopSound is called with the stream id returned
		      // here.
		      return mSoundPool.play(mSoundPoolMap.get(index),streamVolume, streamVolume, 1, -1, 1f); 


		   }	   

	   public void stopSound(int streamId) {
		      // Stops only the stream with this id; the loaded sound stays in the pool for later
		      // plays.
		      mSoundPool.stop(streamId);
	   }
	}
