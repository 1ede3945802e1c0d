/*
 * Creates sounds by suffix, keeps them in a list whose index is the id handed back to callers, and
 * plays or stops them by that id. Short sounds share one SoundPool owned here, while music sounds
 * each own a player. The manager remembers the last music played so onPause, onResume and
 * onDestory can pause, resume and stop it, and onDestory also releases every player and the pool.
 */
package com.bz.bige.sound;

import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.ArrayList;

public class bzSoundManager {
	private GLSurfaceView mGLView = null;
	private bzMusicSound mCurrentPlayingMusic = null;	
	
	private ArrayList<bzSound> mSoundList;
	private SoundPool mSoundPool;
	
	public bzSoundManager(GLSurfaceView glView){
		mSoundList = new ArrayList<bzSound>();
		mGLView = glView;
		
		// At most 4 streams play at once, on the music stream.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}
		
	public int makeSound(String id, String filename, String suffix) {
		bzSound sound = null;
		
		if (suffix.equals("wav")) {
			sound = new bzAudioSound(this, filename, suffix);
		} else if (suffix.equals("mp3")) {
			sound = new bzMusicSound(mGLView, this, filename, suffix);
		}
		
		// Suffixes other than wav and mp3 create nothing and return -1.
		if (sound == null) {
			return -1;
		}
		
		mSoundList.add(sound);
		// The new sound is last in the list, so its index is size minus one; for example, the
		// third sound gets id 2.
		int soundId = mSoundList.size() - 1;
		sound.setId(soundId);
		assert(mSoundList.indexOf(sound)==soundId);
		
		return soundId;
	}
	
	public void playSound(int soundId) {
		bzSound sound = getSound(soundId);
		if (sound != null) {
			if (sound.isMusic()) {
				mCurrentPlayingMusic = (bzMusicSound) sound;
			}
			sound.play();
		}
	}
	
	public void stopSound(int soundId) {
		bzSound sound = getSound(soundId);
		if (sound != null) {
			sound.stop();
		}
	}
	
	private bzSound getSound(int soundId) {
		if (soundId < 0) {
			return null;
		}
		
		// An id past the end makes ArrayList throw IndexOutOfBoundsException.
		return mSoundList.get(soundId);
	}
	
	public SoundPool getSoundPool() {
		return mSoundPool;
	}
	
	public void onPause() {
		Log.i(TAG, "onPause");
		if (mCurrentPlayingMusic != null) {
			if (mCurrentPlayingMusic.isPlaying()) {
				mCurrentPlayingMusic.pause();
			} else {
				// Music that is not playing at pause time is forgotten, so onResume will not
				// restart it.
				mCurrentPlayingMusic = null;
			}
		}
	}
	
	public void onResume() {
		Log.i(TAG, "onResume");
		if (mCurrentPlayingMusic != null) {
			mCurrentPlayingMusic.resume();
		}
	}
	
    public void onDestory() {
    	Log.i(TAG, "onDestory");
		if (mCurrentPlayingMusic != null) {
			if (mCurrentPlayingMusic.isPlaying()) {
				mCurrentPlayingMusic.stop();
			}
			mCurrentPlayingMusic = null;
		}
		// The players hold native resources until released.
		for (bzSound sound : mSoundList) {
			if (sound.isMusic()) {
				((bzMusicSound) sound).release();
			}
		}
		mSoundPool.release();
	}
	
	private static final String TAG = "bzSoundManager";
}
