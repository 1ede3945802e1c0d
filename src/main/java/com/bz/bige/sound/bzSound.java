/*
 * Base for playable sounds: holds the owning manager, the index the manager assigns (-1 until
 * setId), and whether it is music, which the manager uses to track and release player-backed
 * sounds.
 */
package com.bz.bige.sound;

public abstract class bzSound {
	private boolean mIsMusic = false;
	private bzSoundManager mSoundManager;
	private int mId = -1;
	
	public bzSound(bzSoundManager soundManager, String filename, String suffix) {
		mSoundManager = soundManager;
	}

	public void setId(int id) {
		mId = id;
	}
	
	public int getId() {	
		return mId;
	}
	
	public void setMusic(boolean isMusic) {
		mIsMusic = isMusic;
	}

	public boolean isMusic() {
		return mIsMusic;
	}

	public bzSoundManager getSoundManager() {
		return mSoundManager;
	}

	public abstract void play();

	public abstract void stop();

}
