package com.bz.bige.sound;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.util.Log;

import com.bz.bige.bigeGLSurfaceView;

import java.io.IOException;

/**
 * A short sound loaded whole into the shared SoundPool.
 */
public class bzAudioSound extends bzSound {
	private int mSoundPoolId = -1;
	/**
	 * The stream of the latest play, which stop stops. 0 is no stream.
	 */
	private int mStreamId = 0;

	public bzAudioSound(bzSoundManager soundManager, String filename, String suffix) {
		super(soundManager, filename, suffix);
		
		// using SoundPool. for short sounds.
		
		AssetManager am = bigeGLSurfaceView.mContext.getResources().getAssets();
		try {
			// Always opens filename plus ".ogg". The suffix only appears in the log.
			AssetFileDescriptor fs = am.openFd(filename + ".ogg");
			// On IOException mSoundPoolId keeps -1.
			mSoundPoolId = getSoundManager().getSoundPool().load(fs.getFileDescriptor(), fs.getStartOffset(), fs.getLength(), 0);
			Log.d("bzAudioSound", filename + "." + suffix + " is loaded! id=" + mSoundPoolId);
			// The pool keeps its own descriptor.
			fs.close();
		} catch (IOException e) {
			Log.e("bzAudioSound", "load error " + e.getMessage());
		}
	}
	
	public void play() {
		// play at once
		mStreamId = getSoundManager().getSoundPool().play(mSoundPoolId, 1.0f, 1.0f, 0, 0, 1.0f);
	}
	
	public void stop() {
		getSoundManager().getSoundPool().stop(mStreamId);
	}
	
}
