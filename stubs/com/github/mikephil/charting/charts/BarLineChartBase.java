// Stand-in for the old MPAndroidChart API's BarLineChartBase (com.github.mikephil.charting.charts), written for this app.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.MarkerView;
import com.github.mikephil.charting.utils.XLabels;

/**
 * A chart with x labels along the bottom and values up the side: it holds the data it is given
 * and draws each data set as a line through its entries with a dot at each, a legend, the x
 * labels, the border sides asked for and the description. Touching it highlights the nearest
 * entry and shows the marker there. It draws lines only, which is what the app charts; dragging
 * and zooming are not done.
 */
public class BarLineChartBase extends View {

	/**
	 * Only BOTTOM is defined here. MPAndroidChart's enum also has LEFT, RIGHT and TOP, and onDraw
	 * draws just the bottom side.
	 */
	public enum BorderPosition {
		BOTTOM
	}

	private LineData data;
	private final XLabels xLabels = new XLabels();
	private boolean startAtZero = true;
	private boolean drawYValues = true;
	private boolean drawBorder;
	private BorderPosition[] borderPositions = { BorderPosition.BOTTOM };
	private String description = "";
	private boolean invertYAxis;
	private boolean highlightEnabled = true;
	private boolean touchEnabled = true;
	private boolean highlightIndicatorEnabled = true;
	private MarkerView markerView;
	/** The highlighted entry's data set and entry index, or -1. */
	private int highlightSet = -1;
	private int highlightEntry = -1;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private float left, top, right, bottom, yMin, yMax;

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
	}

	public void setData(LineData data) {
		this.data = data;
		highlightSet = highlightEntry = -1;
		invalidate();
	}

	public XLabels getXLabels() {
		return xLabels;
	}

	public void setStartAtZero(boolean enabled) {
		startAtZero = enabled;
	}

	public void setDrawYValues(boolean enabled) {
		drawYValues = enabled;
	}

	public void setDrawBorder(boolean enabled) {
		drawBorder = enabled;
	}

	public void setBorderPositions(BorderPosition[] positions) {
		borderPositions = positions;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** Larger values lower down. */
	public void setInvertYAxisEnabled(boolean enabled) {
		invertYAxis = enabled;
	}

	public void setHighlightEnabled(boolean enabled) {
		highlightEnabled = enabled;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	/** Dragging is not done by this stand-in. */
	public void setDragEnabled(boolean enabled) {
	}

	/** Zooming is not done by this stand-in. */
	public void setScaleEnabled(boolean enabled) {
	}

	/** Zooming is not done by this stand-in. */
	public void setPinchZoom(boolean enabled) {
	}

	public void setMarkerView(MarkerView markerView) {
		this.markerView = markerView;
	}

	/** The vertical line through the highlighted entry. */
	public void setHighlightIndicatorEnabled(boolean enabled) {
		highlightIndicatorEnabled = enabled;
	}

	/**
	 * No y-axis labels and no grid lines are drawn here, unlike MPAndroidChart, which draws both
	 * by default.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!computeBounds()) {
			return;
		}
		float pad = 16 * density;
		float textHeight = paint.getTextSize();

		float legendX = left;
		paint.setStyle(Paint.Style.FILL);
		for (LineDataSet set : data.getDataSets()) {
			paint.setColor(set.getColor());
			canvas.drawRect(legendX, pad, legendX + textHeight, pad + textHeight, paint);
			paint.setColor(Color.DKGRAY);
			canvas.drawText(set.getLabel(), legendX + textHeight * 1.5f, pad + textHeight, paint);
			legendX += textHeight * 2.5f + paint.measureText(set.getLabel());
		}

		Path path = new Path();
		for (LineDataSet set : data.getDataSets()) {
			path.reset();
			for (int i = 0; i < set.getYVals().size(); i++) {
				Entry e = set.getYVals().get(i);
				if (i == 0) {
					path.moveTo(xPos(e), yPos(e));
				} else {
					path.lineTo(xPos(e), yPos(e));
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(set.getLineWidth() * density);
			paint.setColor(set.getColor());
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);
			for (Entry e : set.getYVals()) {
				paint.setColor(set.getCircleColor());
				canvas.drawCircle(xPos(e), yPos(e), set.getCircleSize() * density, paint);
				if (drawYValues) {
					String value = String.valueOf(e.getVal());
					paint.setColor(Color.DKGRAY);
					canvas.drawText(value, xPos(e) - paint.measureText(value) / 2,
							yPos(e) - set.getCircleSize() * density - 2 * density, paint);
				}
			}
		}

		paint.setColor(Color.DKGRAY);
		paint.setStrokeWidth(density);
		if (drawBorder) {
			for (BorderPosition position : borderPositions) {
				if (position == BorderPosition.BOTTOM) {
					canvas.drawLine(left, bottom, right, bottom, paint);
				}
			}
		}
		int count = data.getXVals().size();
		for (int i = 0; i < count; i++) {
			String label = data.getXVals().get(i);
			float width = paint.measureText(label);
			float x = xPos(i) - width / 2;
			if (xLabels.isAvoidFirstLastClippingEnabled()) {
				x = Math.max(0, Math.min(x, getWidth() - width));
			}
			canvas.drawText(label, x, bottom + textHeight * 1.5f, paint);
		}
		if (description != null && description.length() > 0) {
			canvas.drawText(description, right - paint.measureText(description), getHeight() - pad / 2, paint);
		}

		if (highlightSet >= 0 && highlightSet < data.getDataSets().size()
				&& highlightEntry < data.getDataSets().get(highlightSet).getYVals().size()) {
			Entry e = data.getDataSets().get(highlightSet).getYVals().get(highlightEntry);
			if (highlightIndicatorEnabled) {
				canvas.drawLine(xPos(e), top, xPos(e), bottom, paint);
			}
			if (markerView != null) {
				markerView.refreshContent(e, highlightSet);
				markerView.draw(canvas, xPos(e), yPos(e));
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled || !highlightEnabled || !computeBounds()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			float best = Float.MAX_VALUE;
			for (int s = 0; s < data.getDataSets().size(); s++) {
				LineDataSet set = data.getDataSets().get(s);
				for (int i = 0; i < set.getYVals().size(); i++) {
					Entry e = set.getYVals().get(i);
					float dx = xPos(e) - event.getX();
					float dy = yPos(e) - event.getY();
					if (dx * dx + dy * dy < best) {
						best = dx * dx + dy * dy;
						highlightSet = s;
						highlightEntry = i;
					}
				}
			}
			invalidate();
		}
		return true;
	}

	/** Sets the plot area and the value range from the size and data; false with no entries. */
	private boolean computeBounds() {
		if (data == null) {
			return false;
		}
		float pad = 16 * density;
		float textHeight = paint.getTextSize();
		left = pad;
		right = getWidth() - pad;
		top = pad + textHeight + pad / 2;
		bottom = getHeight() - pad - 2 * textHeight;
		yMin = Float.MAX_VALUE;
		yMax = -Float.MAX_VALUE;
		for (LineDataSet set : data.getDataSets()) {
			for (Entry e : set.getYVals()) {
				yMin = Math.min(yMin, e.getVal());
				yMax = Math.max(yMax, e.getVal());
			}
		}
		if (yMin > yMax) {
			return false;
		}
		if (startAtZero) {
			yMin = Math.min(0, yMin);
		}
		if (yMax == yMin) {
			yMax = yMin + 1;
		}
		return true;
	}

	private float xPos(Entry e) {
		return xPos(e.getXIndex());
	}

	private float xPos(int xIndex) {
		int count = data.getXVals().size();
		return count <= 1 ? (left + right) / 2 : left + (right - left) * xIndex / (count - 1);
	}

	private float yPos(Entry e) {
		float fraction = (e.getVal() - yMin) / (yMax - yMin);
		return invertYAxis ? top + fraction * (bottom - top) : bottom - fraction * (bottom - top);
	}
}
