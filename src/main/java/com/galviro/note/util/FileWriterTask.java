/*
 * Writes recorded audio to a file on its own thread, sharing the recorder's isRecording flag,
 * audioRecord and audioBuffer. Each pass reads a buffer and writes every sample as a two-byte
 * big-endian short, until another thread clears isRecording.
 */
package com.galviro.note.util;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音数据写入文件的线程
 */
class FileWriterTask implements Runnable{

	final AudioRecorder recorder;
	final File file;
	
	FileWriterTask(AudioRecorder recorder, File file) {
		this.recorder = recorder;
		this.file = file;
	}

	@Override
	public void run() {
		DataOutputStream dos = null;
		try {
			dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			// If isRecording is already false when run starts, the loop never runs and the file is
			// left empty, since opening the stream has already truncated or created it.
			while (recorder.isRecording) {
				int readSize = recorder.audioRecord.read(recorder.audioBuffer, 0,
						recorder.audioBuffer.length); // 录取数据，并返回给定buffer中读取的数据量
				for (int i = 0; i < readSize; i++) {
					dos.writeShort(recorder.audioBuffer[i]);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// flush and close sit in nested finally blocks, so close runs even when flush throws.
			if (dos != null) {
				try {
					dos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					try {
						dos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
