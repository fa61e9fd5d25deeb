/*
 * Builds every combination of first letters by extending each prefix with each possible initial of
 * the next character.
 */
package cn.galvizo;

import java.util.LinkedHashSet;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 名称的拼音首字母。多音字给出每种读法，例如“银行”得到 YX、YH。
 */
public class PinyinInitials {

	public static String[] toInitials(String name) {
		Set<String> result = new LinkedHashSet<String>();
		// Starts from one empty prefix, so null or empty input returns a single empty string.
		result.add("");
		if (name == null) {
			return result.toArray(new String[0]);
		}
		for (int i = 0; i < name.length(); i++) {
			char ch = name.charAt(i);
			Set<Character> letters = new LinkedHashSet<Character>();
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(ch);
			if (pinyins != null && pinyins.length > 0) {
				for (String p : pinyins) {
					if (p.length() > 0) {
						letters.add(Character.toUpperCase(p.charAt(0)));
					}
				}
			} else {
				// Characters with no pinyin, such as digits or Latin letters, stand for themselves
				// in upper case.
				letters.add(Character.toUpperCase(ch));
			}
			Set<String> next = new LinkedHashSet<String>();
			for (String prefix : result) {
				// The count multiplies per character: two readings for each of two characters give
				// four results, or fewer when letters repeat.
				for (Character c : letters) {
					next.add(prefix + c);
				}
			}
			result = next;
		}
		return result.toArray(new String[0]);
	}
}
