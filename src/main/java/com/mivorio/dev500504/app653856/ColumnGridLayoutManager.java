package com.mivorio.dev500504.app653856;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager
	extends GridLayoutManager
{

	/**
	 * The base span count, kept in sync by setSpanCount. Computed span counts are applied past it,
	 * so each recomputation starts from the base again.
	 */
	protected int columnCount;

	/**
	 * Weak, so the manager does not keep a detached RecyclerView alive. It is empty while
	 * detached, and then computeSpanCount returns base unchanged.
	 */
	protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);

	public ColumnGridLayoutManager(Context context, int spanCount)
	{
		super(context, spanCount);
	}

	/**
	 * base must be positive on tablets, because the screen width is divided by it.
	 */
	protected final int computeSpanCount(int base)
	{
		RecyclerView recyclerView = recyclerRef.get();
		if (recyclerView != null)
		{
			if (recyclerView.getWidth() == 0)
			{
				// Width hasn't been set yet - we need to wait until it has been.
				recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new
					ColumnLayoutListener
					(recyclerView));
			}
			else
			{
				Context context = recyclerView.getContext();
				if (DeviceUtils.isTablet(context))
				{
					// Pick the span count whose column width comes closest to the screen width divided
					// by the base span count.
					int columnWidth = DeviceUtils.getScreenWidth(context) / base;

					// Only counts from base upward are tried. For example, a screen of 1200 with
					// base 3 gives columns of 400. A 1600-wide list then gives 533 at span 3, 400
					// at span 4 and 320 at span 5, so span 4 is chosen.
					int testSpan = base;
					int increment = 0;
					int delta = Integer.MAX_VALUE;
					int lastDelta = Integer.MAX_VALUE;

					while (increment < 9)
					{
						// Try at most 9 span counts, starting at the base one.
						int testWidth = recyclerView.getWidth() / (testSpan + increment);
						int currentDelta = Math.abs(testWidth - columnWidth);
						if (currentDelta < delta)
						{
							// The closer the better. If we find a value closer than the one we currently
							// have, we substitute it.
							delta = currentDelta;
							base = testSpan + increment;
						}
						else if (currentDelta > lastDelta)
						{
							// We've started moving in the wrong direction - no need to proceed any further.
							break;
						}

						lastDelta = currentDelta;
						++increment;
					}
				}
				else
				{
					// Not a tablet: the given span count is kept.
				}
			}
		}

		return base;
	}

	@Override
	public void onAttachedToWindow(RecyclerView view)
	{
		super.onAttachedToWindow(view);

		recyclerRef = new WeakReference<>(view);
		super.setSpanCount(computeSpanCount(columnCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
	{
		super.onDetachedFromWindow(view, recycler);

		recyclerRef = new WeakReference<>(null);
	}

	@Override
	public void setSpanCount(int spanCount)
	{
		super.setSpanCount(spanCount);
		this.columnCount = spanCount;
	}

	protected final class ColumnLayoutListener
		implements ViewTreeObserver.OnGlobalLayoutListener
	{
		private RecyclerView recyclerView;

		public ColumnLayoutListener(RecyclerView recyclerView)
		{
			this.recyclerView = recyclerView;
		}

		@Override
		public final void onGlobalLayout()
		{
			// removeOnGlobalLayoutListener exists only from API 16. Older versions need the
			// deprecated name.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			{
				//noinspection deprecation
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			else
			{
				// This is removed before recomputing so the listener runs only once. If the width
				// is still 0, computeSpanCount registers a new listener.
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.computeSpanCount
				(columnCount));
		}
	}
}
