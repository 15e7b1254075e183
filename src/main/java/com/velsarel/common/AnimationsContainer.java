/*
 * Cycles an ImageView through drawable resource ids at a fixed frame rate. getInstance stores the
 * ids and the rate, and createSplashAnim binds them to one view. The returned Runnable shows a
 * frame and then reposts itself on the main looper, so it keeps going until stop removes it.
 */
package com.velsarel.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Plays a sequence of drawable frames on an ImageView at a fixed rate, looping until stopped.
 */
public class AnimationsContainer {

	private final int[] frames;
	private final int fps;

	private AnimationsContainer(int[] frames, int fps) {
		this.frames = frames;
		this.fps = fps;
	}

	public static AnimationsContainer getInstance(int[] frames, int fps) {
		return new AnimationsContainer(frames, fps);
	}

	public FramesSequenceAnimation createSplashAnim(ImageView imageView) {
		return new FramesSequenceAnimation(imageView);
	}

	public class FramesSequenceAnimation implements Runnable {
		private final ImageView imageView;
		private final Handler handler = new Handler(Looper.getMainLooper());
		private int index = -1;

		FramesSequenceAnimation(ImageView imageView) {
			this.imageView = imageView;
		}

		public void start() {
			handler.post(this);
		}

		public void stop() {
			handler.removeCallbacks(this);
		}

		@Override
		public void run() {
			// Because index starts at -1, the first run shows frames[0]; with three frames the
			// index runs 0, 1, 2, 0. An empty array makes the modulo throw.
			index = (index + 1) % frames.length;
			imageView.setImageResource(frames[index]);
			// The delay uses integer division: 2 fps waits 500 ms and 3 fps waits 333 ms.
			handler.postDelayed(this, 1000 / fps);
		}
	}
}
