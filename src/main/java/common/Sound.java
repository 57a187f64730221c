/*
 * Pauses or resumes AudioCenter's shared AudioTrack only when it exists and is in the matching
 * state, so repeated calls do nothing; stopSound calls closeAll before stopAudio.
 */
package common;

import android.media.AudioTrack;

/**
 * 随界面生命周期暂停、恢复和停止 AudioCenter 的语音
 */
public class Sound {

	public static void pauseSound() {
		AudioTrack track = AudioCenter.getAudioCenter().audioTrack;
		if (track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			track.pause();
		}
	}

	public static void resumeSound() {
		AudioTrack track = AudioCenter.getAudioCenter().audioTrack;
		if (track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
			track.play();
		}
	}

	public static void stopSound() {
		AudioCenter audio = AudioCenter.getAudioCenter();
		audio.closeAll();
		audio.stopAudio();
	}
}
