/*
 * Plays one long sound through its own MediaPlayer loaded from an .ogg asset and reports finished
 * playback to native code. The constructor marks the sound as music and prepares the player
 * synchronously; play, pause, resume and stop drive it directly, and release frees it. Completion
 * callbacks are forwarded on the GL thread unless they come within 100 ms of the last play.
 */
package com.bz.bige.sound;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.bz.bige.bigeGLSurfaceView;
import com.bz.bige.bigeJNI;

import java.io.IOException;

public class bzMusicSound extends bzSound implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	private MediaPlayer mMediaPlayer = null;
	/**
	 * Time of the last play(), set first at construction; onCompletion measures against it.
	 */
	private long mPrevTime = System.currentTimeMillis();
	private GLSurfaceView mGLView = null;
	private String mFilename;
	
	public bzMusicSound(GLSurfaceView glView, bzSoundManager soundManager, String filename, String suffix) {
		super(soundManager, filename, suffix);
		
		// using MediaPlayer. for long sounds.
		mGLView = glView;
		setMusic(true);
		mFilename = filename;
		
		loadSound(mFilename);
	}
	
	/**
	 * An IOException leaves mMediaPlayer created but not prepared, and the error is only logged.
	 */
	private void loadSound(String filename) {
		mMediaPlayer = new MediaPlayer();
		AssetManager am = bigeGLSurfaceView.mContext.getResources().getAssets();
		try {
			AssetFileDescriptor fs = am.openFd(filename + ".ogg");
			try {
				mMediaPlayer.setDataSource(fs.getFileDescriptor(), fs.getStartOffset(), fs.getLength());	
			} finally {
				// The player keeps its own descriptor.
				fs.close();
			}
			// The player stops at the end, so onCompletion can fire once per play instead of the
			// sound repeating.
			mMediaPlayer.setLooping(false);
			mMediaPlayer.setOnCompletionListener(this);		
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.prepare();
			Log.d("DEBUG", filename + " is loaded!");
		} catch (IOException e) {
			Log.e("bzMusicSound", "load error " + e.getMessage());
		}
	}

	public boolean isPlaying() {
		return mMediaPlayer.isPlaying();
	}
	
	public void pause() {
		mMediaPlayer.pause();
	}
	
	public void resume() {
		mMediaPlayer.start();
	}
	
	public void release() {
		mMediaPlayer.release();
	}
	
	public void play() {
		// play at once
		mPrevTime = System.currentTimeMillis();
		Log.i("INFO", "play = " + mMediaPlayer.isPlaying());
		mMediaPlayer.start();
	}
	
	public void stop() {
		// A paused or finished player is left as it is; a playing one is paused and rewound so the
		// next play starts from the beginning.
		if ( mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			mMediaPlayer.seekTo(0);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Example: play() at 1000 ms and a completion at 1050 ms gives 50 < 100, so the completion
		// is dropped.
		if (System.currentTimeMillis() - mPrevTime < 100) {
			// too quick
			Log.e("HMM", "to Quick onCompletion " + (System.currentTimeMillis() - mPrevTime));
			return;
		}
		
		Log.e("HMM", "onCompletion " + mFilename);
		mGLView.queueEvent(new Runnable() {
			public void run() {
				// inform C++ that playback ended
				bigeJNI.nativeSoundPlayEnded(mFilename);
			}
		});
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e("DEBUG", "what=" + what + ", extra  " + extra + ", mp=" + mp.toString());
		// Returning false tells MediaPlayer the error was not handled, so it then calls
		// onCompletion.
		return false;
	}
}
