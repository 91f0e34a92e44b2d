package qtt.cellcom.com.cn.widget.letterlistView;

import android.icu.text.Transliterator;

/** Pinyin of a character, for filing city names under a letter. */
public class LetterUtil {

	private static Transliterator transliterator;

	private LetterUtil() {
	}

	private static synchronized Transliterator transliterator() {
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Lower");
		}
		return transliterator;
	}

	/**
	 * The pinyin reading of c in lower case without tones (e.g. '广' gives {"guang"}), a Latin
	 * letter as itself in lower case, or null for any other character.
	 */
	public static String[] getFirstPinyin(char c) {
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return new String[] { String.valueOf(Character.toLowerCase(c)) };
		}
		String pinyin = transliterator().transliterate(String.valueOf(c)).trim();
		if (pinyin.isEmpty() || pinyin.charAt(0) < 'a' || pinyin.charAt(0) > 'z') {
			return null;
		}
		return new String[] { pinyin };
	}

	/** The upper-case first letter of text's first character, or '#' when there is none. */
	public static char getFirstLetter(String text) {
		if (text == null || text.isEmpty()) {
			return '#';
		}
		String[] pinyin = getFirstPinyin(text.charAt(0));
		return pinyin == null ? '#' : Character.toUpperCase(pinyin[0].charAt(0));
	}
}
