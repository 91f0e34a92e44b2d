/*
 * Wraps another RecyclerView adapter and inserts titled header rows into a GridLayoutManager grid.
 * setSections sorts the sections and gives each a position in the combined list, stored in a
 * SparseArray keyed by that position. Every position query checks that map first; otherwise it
 * maps back to the wrapped adapter's position by subtracting the headers before it. View types are
 * shifted by one so that 0 stays free for headers. Any change in the wrapped adapter triggers a
 * full refresh here, and the span lookup set in the constructor makes headers fill a whole row.
 */
package qtt.cellcom.com.cn.activity.stadium.detail.adpater;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps a grid adapter and puts a titled header row (spanning the whole grid) before each section.
 * A section starts at a position of the wrapped adapter.
 */
public class SectionedGridRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * getItemViewType shifts wrapped types up by one, so a wrapped type of 0 becomes 1 and does
	 * not clash with this value.
	 */
	private static final int SECTION_TYPE = 0;

	private final Context mContext;
	private final int mSectionResourceId;
	private final int mTextResourceId;
	@SuppressWarnings("rawtypes")
	private final RecyclerView.Adapter mBaseAdapter;
	/**
	 * Keys are header positions in the combined list; SparseArray keeps keys sorted, so valueAt(i)
	 * walks the headers in position order.
	 */
	private final SparseArray<Section> mSections = new SparseArray<Section>();

	/** A header before the wrapped adapter's item firstPosition. */
	public static class Section {
		int firstPosition;
		/**
		 * The header's position in the combined list, filled in by setSections.
		 */
		int sectionedPosition;
		CharSequence title;

		public Section(int firstPosition, CharSequence title) {
			this.firstPosition = firstPosition;
			this.title = title;
		}

	}

	public static class SectionViewHolder extends RecyclerView.ViewHolder {
		public final TextView title;

		public SectionViewHolder(View view, TextView title) {
			super(view);
			this.title = title;
		}
	}

	@SuppressWarnings("rawtypes")
	public SectionedGridRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId,
			RecyclerView recyclerView, RecyclerView.Adapter baseAdapter) {
		mContext = context;
		mSectionResourceId = sectionResourceId;
		mTextResourceId = textResourceId;
		mBaseAdapter = baseAdapter;

		// Every change becomes a full notifyDataSetChanged, because once headers are inserted the
		// wrapped positions no longer match this adapter's positions.
		mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				notifyDataSetChanged();
			}
		});

		// The cast assumes the RecyclerView already has a GridLayoutManager set before this
		// adapter is built.
		final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// A header takes every column of its row; an item takes one.
				return isSectionHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
			}
		});
	}

	/** Replaces the sections (any order; sorted by their first position). */
	public void setSections(Section[] sections) {
		mSections.clear();
		// Cloned so the caller's array keeps its order; the Section objects themselves are shared,
		// and their sectionedPosition is overwritten.
		Section[] sorted = sections.clone();
		Arrays.sort(sorted, new Comparator<Section>() {
			@Override
			public int compare(Section o, Section o1) {
				return Integer.compare(o.firstPosition, o1.firstPosition);
			}
		});
		// Each earlier header pushes later ones down by one. Example: sections at 0 and 3 over 5
		// items give headers at 0 and 4, with wrapped items 0-2 at 1-3 and 3-4 at 5-6, for a count
		// of 7. Two sections with the same first position become two headers in a row.
		int offset = 0;
		for (Section section : sorted) {
			section.sectionedPosition = section.firstPosition + offset;
			mSections.append(section.sectionedPosition, section);
			++offset;
		}
		notifyDataSetChanged();
	}

	public boolean isSectionHeaderPosition(int position) {
		return mSections.get(position) != null;
	}

	/** The wrapped adapter's position of the item at position, or NO_POSITION for a header. */
	public int sectionedPositionToPosition(int sectionedPosition) {
		if (isSectionHeaderPosition(sectionedPosition)) {
			return RecyclerView.NO_POSITION;
		}
		// Subtracts one for each header at or before this position. Example with headers at 0 and
		// 4: position 5 gives 5-2 = 3, and position 3 gives 3-1 = 2.
		int offset = 0;
		for (int i = 0; i < mSections.size(); i++) {
			if (mSections.valueAt(i).sectionedPosition > sectionedPosition) {
				break;
			}
			--offset;
		}
		return sectionedPosition + offset;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == SECTION_TYPE) {
			View view = LayoutInflater.from(mContext).inflate(mSectionResourceId, parent, false);
			TextView title = (TextView) view.findViewById(mTextResourceId);
			// If the header layout has no view with that id and its root is a ViewGroup, a new
			// TextView is added so binding has a title to set.
			if (title == null && view instanceof ViewGroup) {
				title = new TextView(mContext);
				title.setId(mTextResourceId);
				((ViewGroup) view).addView(title);
			}
			// Full width and wrapped height are forced on the header.
			view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return new SectionViewHolder(view, title);
		}
		// Undoes the +1 shift before asking the wrapped adapter for its holder.
		return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (isSectionHeaderPosition(position)) {
			((SectionViewHolder) holder).title.setText(mSections.get(position).title);
		} else {
			// The wrapped adapter binds with its own position, so its data needs no knowledge of
			// headers.
			mBaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
		}
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeaderPosition(position) ? SECTION_TYPE
				: mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
	}

	@Override
	public long getItemId(int position) {
		// Header ids count down from Integer.MAX_VALUE by their index: the first header gets
		// MAX_VALUE, the next MAX_VALUE - 1.
		return isSectionHeaderPosition(position) ? Integer.MAX_VALUE - mSections.indexOfKey(position)
				: mBaseAdapter.getItemId(sectionedPositionToPosition(position));
	}

	@Override
	public int getItemCount() {
		return mBaseAdapter.getItemCount() + mSections.size();
	}
}
