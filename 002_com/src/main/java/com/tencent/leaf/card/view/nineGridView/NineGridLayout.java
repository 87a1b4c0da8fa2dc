/*
 * Lays out child views as equal squares three across, at most nine unless showAll is set, or shows
 * a lone child at its own size. An Adapter supplies and binds the children. setAdapter and
 * notifyDataSetChanged post updateChildViews to the UI queue. That method rebuilds the children
 * when their count differs from the item count, binds each one, and attaches click listeners that
 * report the child's index. onLayout positions the children using sizes derived from the latest
 * layout width, and writes the height needed for the lines into LayoutParams.
 */
package com.tencent.leaf.card.view.nineGridView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.leaf.R;

import java.util.TimerTask;

public class NineGridLayout extends ViewGroup {
    /**
     * Fixed size for a lone item; a value of zero or less means getRealSingleItemSize derives it.
     */
    private int singleItemWidth;
    private int singleItemHeight;
    /**
     * Width from the latest onLayout; updateChildViews, layoutChildView and getRealSingleItemSize
     * all read it.
     */
    private int layoutWidth;
    private float itemRatio = 1;
    /**
     * rowCount is the number of cells across each line and columnCount the number of lines down,
     * as getGridPosition and the height formulas use them.
     */
    private int rowCount;
    private int columnCount;
    private float spacing;
    private boolean showAll = false;
    private int itemSize;
    private Adapter adapter;
    private OnItemClickListener onItemClickListener;
    protected Context mContext;

    /**
     * Children come from getView, and onBindItemView fills them after every update, including when
     * the existing children are kept.
     */
    public static abstract class Adapter extends BaseAdapter {
        protected abstract void onBindItemView(int position, View convertView);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        // Spacing falls back to 3 px, the single-item sizes to 0 (derived later) and the ratio to
        // 1.
        spacing = a.getDimension(R.styleable.NineGridLayout_sapcing, 3.0f);
        singleItemWidth = (int)a.getDimension(R.styleable.NineGridLayout_singleItemWidth, 0.0f);
        singleItemHeight = (int)a.getDimension(R.styleable.NineGridLayout_singleItemHeight, 0.0f);
        itemRatio = a.getFloat(R.styleable.NineGridLayout_imageRatio, itemRatio);
        a.recycle();

        init(context);
    }

    public NineGridLayout(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        mContext = context;
        // No adapter is set yet during construction, so a new grid always starts GONE until an
        // update finds items.
        if (getItemCount() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutWidth = right - left;
        // Three cells and two gaps fill the width: a width of 300 with spacing 3 gives (300 - 6) /
        // 3 = 98.
        itemSize = (int)((layoutWidth - spacing * 2) / 3);
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        int height;
        if (childCount == 1) {
            getRealSingleItemSize();
            getChildAt(0).layout(0, 0, singleItemWidth, singleItemHeight);
            height = singleItemHeight;
        } else {
            for (int i = 0; i < childCount; i++) {
                int[] position = getGridPosition(i);
                int childLeft = (int)((itemSize + spacing) * position[1]);
                int childTop = (int)((itemSize + spacing) * position[0]);
                getChildAt(i).layout(childLeft, childTop, childLeft + itemSize, childTop + itemSize);
            }
            // The height covers columnCount lines and the gaps between them: two lines of 98 with
            // spacing 3 give 199.
            height = (int) (itemSize * columnCount + spacing * (columnCount - 1));
        }
        LayoutParams params = getLayoutParams();
        // The height is written back only when it differs, so a pass that already fits does not
        // request another layout.
        if (params != null && params.height != height) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void setSpacing(float itemSpacing) {
        spacing = itemSpacing;
    }

    public void setSingleItemWidth(int width) {
        singleItemWidth = width;
    }

    public void setSingleItemHeight(int height) {
        singleItemHeight = height;
    }

    public void setItemRatio(float ratio) {
        itemRatio = ratio;
    }

    public void setIsShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void notifyDataSetChanged() {
        // The TimerTask serves only as a Runnable; post runs it later on the view's UI thread
        // rather than on the caller's thread.
        TimerTask task = new TimerTask() {
            
            @Override
            public void run() {
                updateChildViews();
            }
        };
        post(task);
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }

    private void updateChildViews() {
        int itemCount = getItemCount();
        int childCount = getChildCount();
        // Children are rebuilt only when their count differs from the item count; otherwise the
        // existing views are reused and only rebound below.
        if (childCount != itemCount) {
            removeAllViews();
            if (itemCount <= 0) {
                setVisibility(GONE);
                return;
            } else {
                setVisibility(VISIBLE);
            }
            if (itemCount == 1) {
                View view = adapter.getView(0, null, this);
                getRealSingleItemSize();
                view.layout(0, 0, singleItemWidth, singleItemHeight);
                // Requires this view to already have LayoutParams, because the height is written
                // into them without a null check; updateLayoutHeight has the same requirement.
                LayoutParams params = getLayoutParams();
                params.height = singleItemHeight;
                setLayoutParams(params);
                addView(view);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(NineGridLayout.this, v, 0);
                        }
                    }
                });
            } else {
                // The grid shape must be computed before the height update and child placement,
                // because both read rowCount and columnCount.
                computeGridSize(itemCount);
                updateLayoutHeight();
                
                // At most nine children are created unless showAll is set.
                for (int i = 0; i < itemCount && (showAll || i < 9); i++) {
                    View view = adapter.getView(i, null, this);
                    layoutChildView(view, i);
                }
            }
        }
        // Runs for every child, rebuilt or kept, so each update rebinds the data and replaces the
        // click listener with one that reports the child's index.
        for(int i = 0; i < getChildCount(); i++) {
            final View view = getChildAt(i);
            adapter.onBindItemView(i, view);
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(NineGridLayout.this, v, position);
                    }
                }
            });
        }
    }

    /**
     * Derived sizes are stored back into the fields and persist for later calls: width 0, layout
     * width 300 and ratio 0.75 give 300 by 225.
     */
    private void getRealSingleItemSize() {
        if (singleItemWidth <= 0) {
            singleItemWidth = layoutWidth;
        }
        
        if (singleItemHeight <= 0) {
            singleItemHeight = (int)(singleItemWidth * itemRatio);
        }
    }

    private void updateLayoutHeight() {
        int layoutHeight = (int) (itemSize * columnCount + spacing * (columnCount - 1));
        LayoutParams params = getLayoutParams();
        params.height = layoutHeight; 
        setLayoutParams(params);
    }

    private void layoutChildView(View view, int index) {
        // Uses a local cell size computed with the same formula as onLayout, and adds the child
        // with square LayoutParams that match it.
        int itemSize = (int)((layoutWidth - spacing * 2) / 3);
        final int[] position = getGridPosition(index);
        
        int left = (int)((itemSize + spacing) * position[1]);
        int top = (int)((itemSize + spacing) * position[0]);
        view.layout(left, top, left + itemSize, top + itemSize);
        LayoutParams params = new LayoutParams(itemSize, itemSize);
        addView(view, params);
    }

    /**
     * Maps an index to {line down, cell across} by scanning the grid in reading order: with 3
     * across, index 4 gives {1, 1}. An index beyond the grid returns {0, 0}.
     */
    private int[] getGridPosition(int index) {
        int[] position = new int[2];
        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                int pos = i * rowCount + j;
                if (pos == index) {
                    position[0] = i;
                    position[1] = j;
                    break;
                }
            }
        }
        
        return position;
    }

    private void computeGridSize(int itemCount) {
        // Up to 3 items sit on one line; 4 items use 2 by 2; 5 or 6 use two lines of 3; more use
        // three lines of 3, or with showAll enough lines for all of them, so 10 items give 4.
        if (itemCount <= 3) {
            columnCount = 1;
            rowCount = itemCount;
        } else if (itemCount <= 6) {
            columnCount = 2;
            rowCount = 3;

            if (itemCount == 4) {
                rowCount = 2;
            }
        } else {
            rowCount = 3;
            if (showAll) {
                columnCount = itemCount / 3;
                if ((itemCount % 3) > 0) {
                    columnCount++;
                }
            } else {
                columnCount = 3;
            }
        }
    }

    private int getItemCount() {
        return adapter == null ? 0: adapter.getCount();
    }
}
