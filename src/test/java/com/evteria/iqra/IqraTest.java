/*
 * Tests the static audio helpers of Iqra under Robolectric, with the shadow media player and
 * recorder standing in for device audio. A page reference such as "2:15" maps to a file like
 * IQRA/2-15.mp3 on external storage. A trailing ":1" plays that page and ":0" pauses it. The
 * player is one static instance shared by every test, so setUp resets it before each test. Time
 * only moves when idle() advances the main looper.
 */
package com.evteria.iqra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.File;
import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import wali.panduan.haji.umroh.audio.BuildConfig;

@RunWith(RobolectricTestRunner.class)
public class IqraTest {

	private final File page = new File(Environment.getExternalStorageDirectory(), "IQRA/2-15.mp3");
	/**
	 * Read once per test instance, but it is the same static player each time, which is why setUp
	 * must reset it.
	 */
	private final MediaPlayer player = ReflectionHelpers.getStaticField(Iqra.class, "mPlayer");

	@Before
	public void setUp() {
		// SILENT lets resetAudio run from whatever state the previous test left without throwing.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.SILENT);
		Iqra.resetAudio();
		// From here the player fails as a device's does in the wrong state.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
	}

	// The host's part: a recorded page that plays for five seconds.
	private void addPage() throws Exception {
		page.getParentFile().mkdirs();
		page.createNewFile();
		// Registers a 5000 ms duration with no preparation delay for this path, so playing the
		// file can be simulated.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(page.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
	}

	private void idle(long millis) {
		// Advancing the looper clock runs the shadow player's scheduled position updates and its
		// completion event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
		assertEquals(Iqra.class.getName(), launch.getComponent().getClassName());
		// setup() runs onCreate, which places the view as the content's first child.
		ViewGroup content = Robolectric.buildActivity(Iqra.class, launch).setup().get().findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
	}

	@Test
	public void recordsThePage() {
		Iqra.startRecording("3:7");
		MediaRecorder recorder = ReflectionHelpers.getStaticField(Iqra.class, "mRecorder");
		assertTrue(page.getParentFile().isDirectory());
		assertEquals(new File(page.getParentFile(), "3-7.mp3").getPath(), shadowOf(recorder).getOutputPath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		Iqra.stopRecording();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		// With the recorder already released, a second stop reports -1.
		assertEquals(-1, Iqra.stopRecording());
	}

	@Test
	public void playsThePageOrTellsItIsMissing() throws Exception {
		assertEquals(-1, Iqra.playAudio("2:15:1"));
		addPage();
		assertEquals(0, Iqra.playAudio("2:15:1"));
		assertTrue(player.isPlaying());
	}

	@Test
	public void resumesFromThePausePoint() throws Exception {
		addPage();
		Iqra.playAudio("2:15:1");
		idle(1000);
		// Pausing at 1000 ms holds the position through the next idle, so play resumes at 1000
		// rather than 2000.
		Iqra.playAudio("2:15:0");
		idle(1000);
		Iqra.playAudio("2:15:1");
		assertTrue(player.isPlaying());
		assertEquals(1000, player.getCurrentPosition());
	}

	@Test
	public void resetMakesTheNextPlayLoadAfresh() throws Exception {
		addPage();
		Iqra.playAudio("2:15:1");
		Iqra.playAudio("2:15:0");
		Iqra.resetAudio();
		Iqra.playAudio("2:15:1");
		assertTrue(player.isPlaying());
	}

	@Test
	public void completionTellsTheNativeSide() throws Exception {
		Robolectric.buildActivity(Iqra.class).setup();
		addPage();
		Iqra.playAudio("2:15:1");
		Iqra.playAudio("2:15:0");
		// Play, pause and play again, then idling the full 5000 ms, reaches the end of the page
		// and fires completion.
		Iqra.playAudio("2:15:1");
		idle(5000);
		assertFalse(ReflectionHelpers.getStaticField(Iqra.class, "isPaused"));
		// get(0) requires this to be the first message logged under the "cocos2dcpp" tag.
		assertEquals("audioComplete", ShadowLog.getLogsForTag("cocos2dcpp").get(0).msg);
	}
}
