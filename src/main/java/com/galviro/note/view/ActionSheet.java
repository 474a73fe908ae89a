/*
 * Records from the microphone for as long as the sheet is on screen, and offers one row that hands
 * the finished file on. onStart creates and starts the recorder. Both the 提交录音 row and onStop end
 * it through stopRecording, which does nothing once the field is null, so whichever comes second
 * is skipped. The Builder lays out the two rows and wires their clicks to the sheet it creates.
 */
package com.galviro.note.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;

import java.io.IOException;

/**
 * A sheet at the bottom of the screen with the action (提交录音, which 0) and 取消; only the action
 * reaches the item click listener. While it shows it records from the microphone into
 * recorder.mp3 of the external files directory, the file AnswerQuestionActivity uploads;
 * 提交录音 stops the recording before the listener runs.
 */
public class ActionSheet extends Dialog {
	/**
	 * Null whenever no recording runs: before onStart, after an IOException from prepare, and
	 * after stopRecording.
	 */
	private MediaRecorder recorder;

	ActionSheet(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Source, format, encoder and output file are set in this order before prepare, the order
		// MediaRecorder expects. An IOException from prepare leaves the sheet showing without a
		// recording.
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(getContext().getExternalFilesDir(null).getAbsolutePath() + "/recorder.mp3");
			recorder.prepare();
		} catch (IOException e) {
			Log.e("ActionSheet", "prepare() failed");
			recorder.release();
			recorder = null;
			return;
		}
		recorder.start();
	}

	@Override
	protected void onStop() {
		stopRecording();
		super.onStop();
	}

	/**
	 * Stops, resets and releases the recorder and then clears the field. The file is therefore
	 * complete before the item listener runs, and a later call does nothing.
	 */
	private void stopRecording() {
		if (recorder != null) {
			recorder.stop();
			recorder.reset();
			recorder.release();
			recorder = null;
		}
	}

	public static class Builder {
		private final Context context;
		private DialogInterface.OnClickListener itemClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setItemClickListener(DialogInterface.OnClickListener listener) {
			this.itemClickListener = listener;
			return this;
		}

		public ActionSheet create() {
			final ActionSheet sheet = new ActionSheet(context);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(item("提交录音", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sheet.stopRecording();
					if (itemClickListener != null) {
						// Passes the sheet itself with which 0. The sheet stays open unless the
						// listener dismisses it.
						itemClickListener.onClick(sheet, 0);
					}
				}
			}));
			layout.addView(item(context.getString(R.string.cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sheet.dismiss();
				}
			}));
			sheet.setContentView(layout);
			Window window = sheet.getWindow();
			if (window != null) {
				window.setGravity(Gravity.BOTTOM);
				window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			}
			return sheet;
		}

		private TextView item(String text, View.OnClickListener listener) {
			TextView view = new TextView(context);
			view.setText(text);
			view.setGravity(Gravity.CENTER);
			view.setBackgroundColor(Color.WHITE);
			// Converts 14 dp above and below the text to pixels; on a density of 3 that is 42.
			int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
			view.setPadding(0, padding, 0, padding);
			view.setOnClickListener(listener);
			return view;
		}
	}
}
