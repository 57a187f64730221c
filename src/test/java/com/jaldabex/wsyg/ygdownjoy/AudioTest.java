/*
 * Drives the AudioCenter singleton under Robolectric, whose shadow AudioRecord and AudioTrack
 * stand in for the hardware. Recording is fed by a scripted source, playback is watched through an
 * audio-data listener, and the activity from MainStart is stepped through its lifecycle to check
 * the track pauses, resumes and is released.
 */
package com.jaldabex.wsyg.ygdownjoy;

import static org.junit.Assert.*;

import android.media.AudioTrack;

import common.AudioCenter;
import common.PlatformMessage;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class AudioTest extends MainStart {

	private final AudioCenter audio = AudioCenter.getAudioCenter();
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();
	/**
	 * volatile so the test thread sees the track that the listener stores, whichever thread writes
	 * the audio.
	 */
	private volatile AudioTrack track;

	/** Plays pcm and waits until its track plays. */
	private AudioTrack play(byte[] pcm) throws Exception {
		// Records every byte written to a track, and the track itself, which is how the test gets
		// hold of the AudioTrack AudioCenter made.
		ShadowAudioTrack.addAudioDataListener((t, data, format) -> {
			written.write(data, 0, data.length);
			track = t;
		});
		audio.playSpeexAudio(pcm);
		assertTrue(audio.isPlaying);
		// Polls every 10 ms for at most 500 rounds, about 5 seconds, since the track may start
		// after playSpeexAudio returns; on timeout it returns what it has, possibly null, and the
		// caller's asserts fail.
		for (int i = 0; i < 500 && (track == null || track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING); i++) {
			Thread.sleep(10);
		}
		return track;
	}

	@Test
	public void recordingComesBackJoinedInOrder() throws Exception {
		final AtomicInteger reads = new AtomicInteger();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// Each read fills the buffer with its 1-based call number and returns size on odd
				// calls and 0 on even ones, so only reads 1, 3, 5, ... deliver audio.
				int n = reads.incrementAndGet();
				Arrays.fill(data, offset, offset + size, (byte) n);
				return n % 2 == 0 ? 0 : size;
			}
		});
		audio.recordSpeexAudio();
		while (reads.get() < 10) {
			Thread.sleep(10);
		}
		audio.stopRecord();
		// Waits for the recording thread to finish appending before the buffer is read.
		audio.m_recordThread.join();
		byte[] data = audio.getByteData();
		// Ten reads give at least five non-empty ones; the length must be a multiple of 320, the
		// read size AudioCenter is expected to use.
		assertTrue(data.length >= 5 * 320 && data.length % 320 == 0);
		for (int i = 0; i < data.length; i++) {
			// Skipping empty reads, chunk k must hold 2k+1: bytes 0-319 are 1, bytes 320-639 are
			// 3.
			assertEquals((byte) (i / 320 * 2 + 1), data[i]);
		}
		// getByteData is expected to empty the buffer, so a second call returns no bytes.
		assertEquals(0, audio.getByteData().length);
		audio.recordSpeexAudio();
		audio.stopRecord();
		// A start followed at once by a stop must still end the thread within 2 seconds.
		audio.m_recordThread.join(2000);
		assertFalse(audio.m_recordThread.isAlive());
	}

	@Test
	public void playbackWritesTheClipToAStaticTrack() throws Exception {
		AudioTrack played = play(new byte[] {1, 2, 3, 4});
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, played.getPlayState());
		assertArrayEquals(new byte[] {1, 2, 3, 4}, written.toByteArray());
		assertEquals(8000, played.getSampleRate());
		audio.stopAudio();
		// After stopAudio the track is expected to be released, which leaves it
		// STATE_UNINITIALIZED.
		assertEquals(AudioTrack.STATE_UNINITIALIZED, played.getState());
	}

	@Test
	public void soundFollowsTheActivity() throws Exception {
		AudioTrack played = play(new byte[] {1, 2, 3, 4});
		// Stopping the activity must pause the track, restarting must play it again, and
		// destroying must end playback and release it.
		controller.pause().stop();
		assertEquals(AudioTrack.PLAYSTATE_PAUSED, played.getPlayState());
		controller.restart().resume();
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, played.getPlayState());
		controller.pause().stop().destroy();
		assertFalse(audio.isPlaying);
		assertEquals(AudioTrack.STATE_UNINITIALIZED, played.getState());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void receivedVoiceIsQueuedInBlocks() throws Exception {
		// The message holds a big-endian int 7, then the bytes 4, 1, ..., 6; the asserts expect
		// the six trailing bytes split into blocks of four, the last padded with zeros.
		audio.getPCMData(new PlatformMessage(new byte[] {0, 0, 0, 7, 4, 1, 2, 3, 4, 5, 6}));
		// Reaches the private m_playBuffer by reflection; renaming that field breaks this test.
		Field queue = AudioCenter.class.getDeclaredField("m_playBuffer");
		queue.setAccessible(true);
		List<byte[]> blocks = (List<byte[]>) queue.get(audio);
		assertEquals(2, blocks.size());
		assertArrayEquals(new byte[] {1, 2, 3, 4}, blocks.get(0));
		assertArrayEquals(new byte[] {5, 6, 0, 0}, blocks.get(1));
		// A block of one byte still counts as one more entry.
		audio.putData(new byte[] {9});
		assertEquals(3, ((List<byte[]>) queue.get(audio)).size());
		audio.clearBuffer();
		assertTrue(((List<byte[]>) queue.get(audio)).isEmpty());
	}
}
