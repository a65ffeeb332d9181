package evvavik.com.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing visibleItems items of its adapter with the current one in the middle.
 * Dragging turns it one item per item height; setLabel puts a text after the current value.
 */
public class WheelView extends View {
	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean cyclic = false;
	private String label;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	// item views by index, handed back to the adapter for reuse
	private SparseArray<View> itemViews = new SparseArray<View>();
	// pixels the items are dragged down from their place
	private float scrollOffset;
	private float lastY;
	private Paint linePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(Color.GRAY);
	}

	public WheelView(Context context) {
		this(context, null);
	}

	/**
	 * Sets the items. The current item is kept, and only moved back to the last item when the new
	 * adapter has fewer items.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		itemViews.clear();
		if(currentItem >= getCount())
			currentItem = Math.max(getCount() - 1, 0);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to index (wrapped on a cyclic wheel, else held within the items). The changing
	 * listeners are called only when the item really changes.
	 */
	public void setCurrentItem(int index) {
		int count = getCount();
		if(count == 0)
			return;
		if(cyclic)
			index = (index % count + count) % count;
		else
			index = Math.max(0, Math.min(index, count - 1));
		if(index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		invalidate();
		for(OnWheelChangedListener listener : changingListeners)
			listener.onChanged(this, old, index);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private View getItemView(int index) {
		View view = viewAdapter.getItem(index, itemViews.get(index), null);
		// a laid out TextView needs layout params when its text is set again
		if(view.getLayoutParams() == null)
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		itemViews.put(index, view);
		return view;
	}

	private int getItemHeight() {
		return Math.max(1, getHeight() / visibleItems);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = 0, h = 0;
		if(getCount() > 0) {
			View item = getItemView(currentItem);
			item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			w = item.getMeasuredWidth();
			if(label != null && item instanceof TextView)
				w += (int) ((TextView) item).getPaint().measureText(label) * 2;
			h = item.getMeasuredHeight() * visibleItems;
		}
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if(count == 0)
			return;
		int w = getWidth(), itemH = getItemHeight();
		float top = (getHeight() - itemH) / 2f;
		int half = visibleItems / 2 + 1;
		for(int k = -half; k <= half; k++) {
			int index = currentItem + k;
			if(cyclic)
				index = (index % count + count) % count;
			else if(index < 0 || index >= count)
				continue;
			View item = getItemView(index);
			item.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemH, MeasureSpec.EXACTLY));
			item.layout(0, 0, w, itemH);
			canvas.save();
			canvas.translate(0, top + k * itemH + scrollOffset);
			item.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, top, w, top, linePaint);
		canvas.drawLine(0, top + itemH, w, top + itemH, linePaint);
		// The label follows the text of the current item, in the same paint.
		View item = getItemView(currentItem);
		if(label != null && item instanceof TextView) {
			TextView text = (TextView) item;
			Paint paint = text.getPaint();
			float x = (w + paint.measureText(text.getText().toString())) / 2f;
			canvas.drawText(label, x, top + scrollOffset + (itemH - paint.ascent() - paint.descent()) / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!isEnabled() || getCount() == 0)
			return false;
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if(getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scroll(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// the items settle on the current one
			scrollOffset = 0;
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * Drags the items dy pixels; each half item passed turns the wheel one item, down to earlier
	 * items. A wheel that is not cyclic stops at its first and last item.
	 */
	private void scroll(float dy) {
		float itemH = getItemHeight();
		scrollOffset += dy;
		while(scrollOffset > itemH / 2 && (cyclic || currentItem > 0)) {
			scrollOffset -= itemH;
			setCurrentItem(currentItem - 1);
		}
		while(scrollOffset < -itemH / 2 && (cyclic || currentItem < getCount() - 1)) {
			scrollOffset += itemH;
			setCurrentItem(currentItem + 1);
		}
		scrollOffset = Math.max(-itemH / 2, Math.min(itemH / 2, scrollOffset));
		invalidate();
	}
}
