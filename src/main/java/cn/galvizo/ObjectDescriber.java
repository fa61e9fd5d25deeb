package cn.galvizo;

public final class ObjectDescriber {

	/**
	 * Writes the class name, '{' and the identity hash in hex, for example "Foo{1b6d3586". No
	 * closing brace is written, so the caller appends the rest.
	 */
	public static void appendObjectName(Object objects, StringBuilder sb) {
		if (objects == null) { sb.append("null"); return; }
		
		String className = objects.getClass().getSimpleName();
		// The simple name of locally-defined classes, and of anonymous
		// classes on Android, is the empty string.
		if (className == null || className.length() <= 0) {
			className = objects.getClass().getName();
			int lastDot = className.lastIndexOf('.');
			// "a.b.Outer$1" becomes "Outer$1". A name without a dot is kept whole.
			if (lastDot > 0) {
				className = className.substring(lastDot + 1);
			}
		}
		sb.append(className);
		sb.append('{');
		sb.append(Integer.toHexString(System.identityHashCode(objects)));
	}

}
