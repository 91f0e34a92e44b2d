package qtt.cellcom.com.cn.widget.letterlistView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of items grouped by the first letter of their text. setContainerList takes the items
 * (sorted by letter) and puts a letter row (made by create) before each group. Subclasses say how
 * to show letter rows and item rows.
 */
public abstract class LetterBaseListAdapter<T> extends BaseAdapter {

	private static final int TYPE_LETTER = 0;
	private static final int TYPE_CONTAINER = 1;

	protected List<T> list = new ArrayList<T>();
	private final Map<Character, Integer> letterIndexes = new HashMap<Character, Integer>();

	/** The text an item is filed by (its first character gives the letter). */
	public abstract String getItemString(T t);

	/** Makes the letter row for letter. */
	public abstract T create(char letter);

	public abstract boolean isLetter(T t);

	public abstract View getLetterView(int position, View convertView, ViewGroup parent);

	public abstract View getContainerView(int position, View convertView, ViewGroup parent);

	public void setContainerList(List<T> containerList) {
		list = new ArrayList<T>();
		letterIndexes.clear();
		char current = 0;
		for (T t : containerList) {
			char letter = LetterUtil.getFirstLetter(getItemString(t));
			if (letter != current) {
				current = letter;
				letterIndexes.put(letter, list.size());
				list.add(create(letter));
			}
			list.add(t);
		}
		notifyDataSetChanged();
	}

	/** The row of letter's group, or -1 when no item is filed under it. */
	public int getIndex(char letter) {
		Integer index = letterIndexes.get(Character.toUpperCase(letter));
		return index == null ? -1 : index;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isLetter(list.get(position)) ? TYPE_LETTER : TYPE_CONTAINER;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isLetter(list.get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_LETTER) {
			return getLetterView(position, convertView, parent);
		}
		return getContainerView(position, convertView, parent);
	}
}
