package stickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Implemented by a list adapter whose rows are grouped into sections. StickyHeaderDecoration asks
 * it for each row's section id and for the view of a section's header.
 */
public interface StickyHeaderAdapter {

    /**
     * Rows whose ids are equal and adjacent share one header.
     */
    long getHeaderId(int position);

    /**
     * Returns a header view with no content yet. bindHeaderViewHolder fills it, given any row of
     * the section.
     */
    RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent);

    /**
     * position is any row of the section the header belongs to.
     */
    void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position);
}
