/*
 * Shows a list of texts in a TextSwitcher that changes entries with a vertical slide or a 3D flip.
 * setSource copies the texts and posts rollRunnable on the view's handler when there is more than
 * one, or shows a single text directly. The two TextViews built by makeView forward their clicks
 * to the listener given to setOnClickListener. RollAnimation supplies both animation pairs, and
 * useDefaultAnimations and useReverseAnimations swap between them.
 */
package com.galviro.note.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

public class RollTextView extends TextSwitcher implements View.OnClickListener,
		ViewSwitcher.ViewFactory {

	private View.OnClickListener clickListener;

	private Animation flipInAnimation, flipOutAnimation, flipInReverseAnimation,
			flipOutReverseAnimation;
	final List<CharSequence> texts = new ArrayList<CharSequence>();
	/**
	 * Created with the constructing thread's Looper, so posted rolls run on that thread.
	 */
	final Handler handler = new Handler();

	OnDisplayCompleteListener displayCompleteListener;

	int currentIndex = 0;
	
	private Context context;

	// Rolls through the texts; reads the package-private fields above
	private final Runnable rollRunnable = new RollRunnable(this);

	public RollTextView(Context context) {
		this(context, null);
	}

	public RollTextView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		// Runs after the context field is set, because setFactory calls makeView, which builds
		// TextViews from that field.
		initAnimations();
	}

	private void initAnimations() {
		this.setFactory(this);
		// Default pair: no rotation, only the vertical offset. Reverse pair: the incoming view
		// turns from 90° to 0° and the outgoing one from 0° to -90°, with the offset in the
		// opposite direction.
		flipInAnimation = createAnimation(0, 0, true, true);
		flipOutAnimation = createAnimation(0, 0, false, true);
		flipInReverseAnimation = createAnimation(90, 0, true, false);
		flipOutReverseAnimation = createAnimation(0, -90, false, false);
		setInAnimation(flipInAnimation);
		setOutAnimation(flipOutAnimation);
	}

	private Animation createAnimation(float start, float end,
			boolean turnIn, boolean turnUp) {
		Animation animation = new RollAnimation(start, end, turnIn, turnUp);
		// One second, accelerating, and not held at the end, so each child returns to its plain
		// state after a switch.
		animation.setDuration(1000);
		animation.setFillAfter(false);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	public View makeView() {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setOnClickListener(this);
		return textView;
	}
	
	/**
	 * Only stores the listener and does not register it on the switcher; clicks arrive through the
	 * child TextViews.
	 */
	public void setOnClickListener(View.OnClickListener l) {
		clickListener = l;
	}

	public void setOnDisplayCompleteListener(OnDisplayCompleteListener l) {
		displayCompleteListener = l;
	}
	
	public void useReverseAnimations() {
		if (getInAnimation() != flipInReverseAnimation)
			setInAnimation(flipInReverseAnimation);
		if (getOutAnimation() != flipOutReverseAnimation)
			setOutAnimation(flipOutReverseAnimation);
	}
	
	public void useDefaultAnimations() {
		if (getOutAnimation() != flipOutAnimation)
			setOutAnimation(flipOutAnimation);
		if (getInAnimation() != flipInAnimation)
			setInAnimation(flipInAnimation);
	}
	
	public synchronized void setSource(List<CharSequence> source) {
		texts.clear();
		texts.addAll(source);

		// Any pending roll is removed first so repeated calls do not stack runnables; an empty
		// list only stops rolling and keeps the shown text.
		handler.removeCallbacks(rollRunnable);
		if (source.size() > 1) {
			handler.postDelayed(rollRunnable, 0);
		} else if (source.size() == 1) {
			setText(texts.get(0));
		}

	}

	public interface OnDisplayCompleteListener {
		public void onDisplayComplete(int count);
	}

	public void onClick(View v) {
		if (clickListener != null)
			clickListener.onClick(v);

	}
	
	private final class RollAnimation extends Animation {
		private final float fromDegrees;
		private final float toDegrees;
		private final boolean entering;
		private final boolean upward;
		private Camera camera;
		private float viewHeight;
		private float pivotX;

		/**
		 * Creates a flip animation around the X axis between the given angles.
		 * 
		 * @param fromDegrees
		 *            the start angle of the 3D rotation
		 * @param toDegrees
		 *            the end angle of the 3D rotation
		 * @param turnIn
		 *            true if the flip goes from invisible to visible
		 * @param turnUp
		 *            direction of the vertical movement
		 */
		public RollAnimation(float fromDegrees, float toDegrees,
				boolean turnIn, boolean turnUp) {
			this.fromDegrees = fromDegrees;
			this.toDegrees = toDegrees;
			this.entering = turnIn;
			this.upward = turnUp;
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			camera = new Camera();
			// Sizes come from the whole RollTextView rather than the arguments, so the pivot is
			// its horizontal centre and the travel is its full height.
			viewHeight = RollTextView.this.getHeight();
			pivotX = RollTextView.this.getWidth() / 2;
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {

			final float fromDegrees = this.fromDegrees;
			// Linear between the two angles, e.g. 90 to 0 at half time gives 45°.
			float degrees = fromDegrees
					+ ((toDegrees - fromDegrees) * interpolatedTime);

			final float pivotX = this.pivotX;
			final float viewHeight = this.viewHeight;

			final Camera camera = this.camera;
			final Matrix matrix = t.getMatrix();

			final int direction = upward ? 1 : -1;

			// save and restore keep each frame's translate and rotation from piling up on the
			// camera.
			camera.save();
			if (this.entering) {

				// An entering view's offset runs from -height to 0 and a leaving view's from 0 to
				// height, with the sign set by direction.
				camera.translate(0.0f, direction * viewHeight
						* (interpolatedTime - 1.0f), 0.0f);
			} else {
				camera.translate(0.0f, direction * viewHeight * interpolatedTime,
						0.0f);
			}
			camera.rotateX(degrees);

			camera.getMatrix(matrix);
			camera.restore();

			// Shifting before and back after the camera transform makes the flip pivot on the
			// view's bottom centre.
			matrix.preTranslate(-pivotX, -viewHeight);
			matrix.postTranslate(pivotX, viewHeight);
		}

	}
}
