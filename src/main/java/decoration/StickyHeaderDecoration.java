package decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import stickyheader.StickyHeaderAdapter;

/**
 * Draws a section header above the first row of each section of a vertical list, and keeps the
 * header of the topmost visible section pinned to the top until the next section's header pushes
 * it away. Header views come from the StickyHeaderAdapter and are cached by header id.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter adapter;
    /**
     * Keyed by header id, so every row of a section must return the same id, and a section's rows
     * must be adjacent or its header is drawn again. A cached header keeps the binding of the
     * first row seen for its id until invalidateHeaders.
     */
    private final Map<Long, RecyclerView.ViewHolder> headerCache = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Drops every cached header so the next pass creates and binds them again. Call it when the
     * adapter's data changes.
     */
    public void invalidateHeaders() {
        headerCache.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isValid(parent, position) && hasHeader(position)) {
            // The row is moved down by its header's height; the header is drawn in that gap.
            outRect.set(0, getHeader(parent, position).itemView.getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // Drawn over the rows, so the pinned header covers whatever row scrolls beneath it.
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isValid(parent, position)) {
                continue;
            }
            // The first visible row always gets its section's header (the pinned one); other rows
            // only when they start a section.
            if (i == 0 || hasHeader(position)) {
                View header = getHeader(parent, position).itemView;
                // getY includes translation, so headers follow their rows during item animations.
                int top = (int) child.getY() - header.getHeight();
                if (i == 0) {
                    // Clamped at 0 so the header stays pinned, then capped by the next header.
                    // With a 40 px header and the next section's row at y=70 under a 40 px header,
                    // the cap is 70 - 40 - 40 = -10, so the header is pushed 10 px up.
                    top = Math.max(0, top);
                    top = Math.min(top, nextHeaderTop(parent, position, header.getHeight()));
                }
                c.save();
                c.translate(parent.getPaddingLeft(), top);
                header.draw(c);
                c.restore();
            }
        }
    }

    /**
     * The highest top the pinned header may have so that it ends where the next section's header
     * starts; Integer.MAX_VALUE when no other section is visible.
     */
    private int nextHeaderTop(RecyclerView parent, int position, int headerHeight) {
        long currentId = adapter.getHeaderId(position);
        // Starts at 1 because child 0 is the row whose header is pinned.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View next = parent.getChildAt(i);
            int nextPosition = parent.getChildAdapterPosition(next);
            if (isValid(parent, nextPosition) && adapter.getHeaderId(nextPosition) != currentId) {
                int nextHeaderHeight = getHeader(parent, nextPosition).itemView.getHeight();
                return (int) next.getY() - nextHeaderHeight - headerHeight;
            }
        }
        return Integer.MAX_VALUE;
    }

    private boolean isValid(RecyclerView parent, int position) {
        return position != RecyclerView.NO_POSITION && parent.getAdapter() != null
                && position < parent.getAdapter().getItemCount();
    }

    private boolean hasHeader(int position) {
        // Position 0 always starts a section. Any other row starts one when its id differs from
        // the row before.
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headerCache.get(id);
        if (holder == null) {
            holder = adapter.createHeaderViewHolder(parent);
            adapter.bindHeaderViewHolder(holder, position);
            headerCache.put(id, holder);
        }
        // Before the first layout getWidth is 0, so the measured width is used. When both are 0
        // the header is measured with no width limit.
        int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getMeasuredWidth();
        int contentWidth = width - parent.getPaddingLeft() - parent.getPaddingRight();
        View header = holder.itemView;
        // Laid out again whenever the list width changes (e.g. the first pass ran before the list
        // had a width).
        if (header.getWidth() != contentWidth || header.isLayoutRequested()) {
            int widthSpec = contentWidth > 0
                    ? View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            // A fixed header height is used as it is. WRAP_CONTENT measures the header at its
            // content height.
            int heightSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0,
                    lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            header.measure(widthSpec, heightSpec);
            // Laid out at the origin, because onDrawOver moves the canvas to the header's place.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return holder;
    }
}
