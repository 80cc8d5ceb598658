// Stand-in for the VoIP/IM SDK, which can't be had: plays the call tones (ringback, ring, busy). There is no sound here:
// a tone "plays" for its length and then calls its listener on the main thread, unless stopped first.
package com.synelix.sdk.core.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MediaManager {

	public enum StockSound {
		OUTGOING, INCOMING, BUSY
	}

	public interface SoundPlaybackListener {
		void onCompletion();
	}

	private static final long BUSY_TONE_MILLIS = 3000L;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable playing;

	private MediaManager() {
	}

	public static MediaManager initialize(Context context) {
		return new MediaManager();
	}

	public void queueSound(StockSound sound, SoundPlaybackListener listener) {
		queueSound(sound, BUSY_TONE_MILLIS, listener);
	}

	public synchronized void queueSound(StockSound sound, long maxMillis, final SoundPlaybackListener listener) {
		stop();
		playing = listener::onCompletion;
		handler.postDelayed(playing, maxMillis);
	}

	public synchronized void stop() {
		if (playing != null) {
			handler.removeCallbacks(playing);
			playing = null;
		}
	}
}
