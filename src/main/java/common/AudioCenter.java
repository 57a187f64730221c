/*
 * Records 8 kHz mono 16-bit PCM from the microphone on a background thread into a list of byte
 * chunks, and plays whole clips through a static AudioTrack. One shared instance is created lazily
 * by getAudioCenter. Recording goes on until stopRecord or closeAll clears isRecord, or until a
 * newer recordSpeexAudio call replaces m_recordThread. getByteData then joins the chunks and
 * empties the list. Both the record thread and the playback thread call stopAudio first, so
 * starting either one ends a clip that is playing.
 */
package common;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.util.Vector;

/**
 * 播放和录制音频的控制中心
 */
public class AudioCenter {

	/**
	 * Created on the first getAudioCenter call and kept for the life of the process.
	 */
	static AudioCenter audioCenter;

	public boolean isPlaying;
	/**
	 * Volatile so that the record loop sees stopRecord or closeAll called from another thread.
	 */
	private volatile boolean isRecord;
	public volatile Thread m_recordThread;
	AudioTrack audioTrack;
	byte[] playData;
	private final int ENCODING_PCM = AudioFormat.ENCODING_PCM_16BIT;// 音频的格式
	/**
	 * Filled by putData or replaced as a whole by getPCMData; playSpeexAudio plays its argument
	 * and does not read this queue.
	 */
	private Vector<byte[]> m_playBuffer = new Vector<byte[]>();
	private Vector<byte[]> m_recordBuffer = new Vector<byte[]>();
	public AudioRecord mAudioRecord;
	
	public int totalData;
	public int codeData;
	
	/**
	 * 获取单例
	 * @return
	 */
	public static AudioCenter getAudioCenter(){
		if (audioCenter==null) {
			audioCenter = new AudioCenter();
		}
		return audioCenter;
	}
	
	/**
	 * 把 要播放的数据放入队列中
	 * @param value
	 */
	public void putData(byte[]value){
		m_playBuffer.add(value);
	}
	
	/**
	 * 清除buffer
	 */
	public void clearBuffer(){
		m_playBuffer.clear();
	}
	
	public void recordSpeexAudio() {
		isRecord = true;
		m_recordThread = new Thread(new Runnable() {
			public void run() {
				// Locks the instance, so a new record thread waits here until the previous thread
				// has left its loop and released its AudioRecord.
				synchronized(AudioCenter.this) {
					try {
						stopAudio();
						
						m_recordBuffer.clear();
						android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);// 优先级
						Thread.sleep(100);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					int bufferRead = 0;
					// tempBuffer gets the device minimum size, but each read asks for 320 bytes:
					// 160 16-bit samples, or 20 ms at 8000 Hz.
					int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO,
							AudioFormat.ENCODING_PCM_16BIT);
					try {
						mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
								8000, AudioFormat.CHANNEL_IN_MONO,
								AudioFormat.ENCODING_PCM_16BIT, bufferSize);
						mAudioRecord.startRecording();
						byte[] tempBuffer = new byte[bufferSize];
						// A newer call replaces m_recordThread, which ends this loop.
						while (isRecord && m_recordThread == Thread.currentThread()) {
							bufferRead = mAudioRecord.read(tempBuffer, 0, 320);
							// Negative error codes and empty reads are skipped, and short reads
							// are copied at their real length, so chunks can be under 320 bytes.
							if (bufferRead > 0) {
								byte[] buf = new byte[bufferRead];
								System.arraycopy(tempBuffer, 0, buf, 0, bufferRead);
								m_recordBuffer.addElement(buf);
							}
						}
						if (mAudioRecord != null) {
							mAudioRecord.stop();
							mAudioRecord.release();
							mAudioRecord = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
						// After a failure the recorder is released without stop.
						if (mAudioRecord != null) {
							mAudioRecord.release();
							mAudioRecord = null;
						}
					}
				}

			}
		}, "record Thread");
		m_recordThread.start();
	}
	
	public void playSpeexAudio(byte [] temp) {
		// Playback uses the temp argument; playData only keeps a reference to the last clip.
		playData = temp;
		new Thread(new Runnable() {
			public void run() {
				// 单独做一个线程播放语音
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);// 优先级
				stopAudio();
				// In MODE_STATIC the buffer is exactly temp.length, so the whole clip is
				// written once before play().
				audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
						AudioFormat.CHANNEL_OUT_MONO,
						ENCODING_PCM, temp.length, AudioTrack.MODE_STATIC);
				audioTrack.write(temp, 0, temp.length);
				audioTrack.play();
			}
		}).start();

		// Set as soon as the thread is launched, before playback starts; stopPlay clears only this
		// flag and does not stop the track.
		isPlaying = true;

	}
	
	public void stopPlay() {
		isPlaying = false;
	}
	
	public void stopRecord()
	{
		isRecord = false;
	}
	
	public void closeAll()
	{
		isPlaying = false;
		isRecord = false;
	}
	
	/**
	 * 重组数据
	 * @return
	 */
	public byte[] getByteData() {
		// Two passes: sum the chunk sizes, then copy; chunks of 320, 320 and 200 give an 840-byte
		// array. A chunk that the record thread adds after the first pass does not fit and is
		// skipped, and the clear then drops it.
		int l = 0;
		for (int i = 0; i < m_recordBuffer.size(); i++) {
			byte[] t = m_recordBuffer.elementAt(i);
			l += t.length;
		}
		byte[] data = new byte[l];
		int a = 0;
		for (int i = 0; i < m_recordBuffer.size(); i++) {
			byte[] t = m_recordBuffer.elementAt(i);
			if (t.length + a > data.length)
				break;
			System.arraycopy(t, 0, data, a, t.length);
			a += t.length;
		}
		m_recordBuffer.clear();
		return data;
	}
	
	/**
	 * 从消息中读取pcm数据集合
	 * 
	 */
	public void getPCMData(PlatformMessage mess)
	{
		// Reads a length and a block size; the pointer starts at 1, so the length counts the
		// block-size byte. With len 6 and block size 3, the first block gets 3 bytes and the
		// second gets 2, its last byte left at zero.
		Vector<byte[]> VecBuff = new Vector<byte[]>();
		int len = mess.getInt();
		int blockSize = mess.getByte();
		byte[] tempbuffer;
		int pointer = 1;
		while(pointer < len)
		{
			tempbuffer = new byte[blockSize];
			for(int i=0; i < blockSize; i++)
			{
				if((pointer+i)>=len)
					break;
				tempbuffer[i] = mess.getByte();
			}
			pointer += blockSize;
			VecBuff.add(tempbuffer);
		}
		// Replaces the queue as a whole, so anything added by putData is dropped.
		m_playBuffer = VecBuff;
	}
	
	public void stopAudio() {
		// If stop throws, release is skipped and audioTrack stays set; the exception is only
		// printed.
		try {
			if (audioTrack != null) {
				// 释放audioTrack资源
				audioTrack.stop();
				audioTrack.release();
				audioTrack = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
