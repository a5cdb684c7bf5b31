package com.zy.fmc.exercise.manager;

import android.media.MediaRecorder;

import com.zy.fmc.framework.application.FrameworkApplication;

import java.io.File;
import java.io.IOException;

/**
 * Records the spoken answer of an exercise into the app's voice folder.
 */
public class RecordManger {

	private MediaRecorder recorder;
	private File file;
	private boolean recordStart;

	/** Starts recording into a new file of the name (an .amr file in the voice folder). */
	public void startRecordCreateFile(String name) throws IOException {
		File dir = new File(FrameworkApplication.getFmAppInstance().getRecordFileDir());
		// The result is ignored, since the folder may already exist.
		dir.mkdirs();
		file = new File(dir, name + ".amr");
		// The same name replaces any earlier recording.
		if (file.exists()) {
			file.delete();
		}
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(file.getAbsolutePath());
		// If prepare or start throws, recordStart stays false and the exception reaches the
		// caller.
		recorder.prepare();
		recorder.start();
		recordStart = true;
	}

	public void stopRecord() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stopped before any sound was taken: the file is empty
			}
			recorder.release();
			recorder = null;
		}
		recordStart = false;
	}

	public boolean isRecordStart() {
		return recordStart;
	}

	/** The loudness now, from 1 to maxLevel. */
	public int getVoiceLevel(int maxLevel) {
		if (recorder != null && recordStart) {
			// The amplitude runs from 0 to 32767, so the result is 1 to maxLevel; e.g. maxLevel 7
			// and amplitude 16384 give 7*16384/32768+1 = 4.
			return maxLevel * recorder.getMaxAmplitude() / 32768 + 1;
		}
		return 1;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public boolean isRecoderFileExist() {
		// An empty file counts as missing, as after a recording stopped before any sound.
		return file != null && file.exists() && file.length() > 0;
	}
}
