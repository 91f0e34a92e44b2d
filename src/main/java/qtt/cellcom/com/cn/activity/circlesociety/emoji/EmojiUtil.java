package qtt.cellcom.com.cn.activity.circlesociety.emoji;

/** Removes emoji from comment text (the back end does not store them). */
public class EmojiUtil {

	private EmojiUtil() {
	}

	/** source without emoji and emoji modifiers; null stays null. */
	public static String filterEmoji(String source) {
		if (source == null) {
			return null;
		}
		StringBuilder buf = new StringBuilder(source.length());
		int i = 0;
		while (i < source.length()) {
			int codePoint = source.codePointAt(i);
			if (!isEmoji(codePoint)) {
				buf.appendCodePoint(codePoint);
			}
			i += Character.charCount(codePoint);
		}
		return buf.toString();
	}

	private static boolean isEmoji(int codePoint) {
		return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) // pictographs, emoticons, flags, symbols
				|| (codePoint >= 0x2600 && codePoint <= 0x27BF) // misc symbols, dingbats
				|| (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // arrows and stars
				|| (codePoint >= 0xFE00 && codePoint <= 0xFE0F) // variation selectors
				|| (codePoint >= 0xE0000 && codePoint <= 0xE007F) // tags
				|| codePoint == 0x200D // zero width joiner
				|| codePoint == 0x20E3 // keycap
				|| codePoint == 0x3030 || codePoint == 0x303D
				|| codePoint == 0x00A9 || codePoint == 0x00AE || codePoint == 0x2122;
	}
}
