// The tests' Robolectric application. It stands in for the fresh process Android gives each start of the app. Robolectric keeps one class loader for all
// test classes, so the app's statics (CStock.current, BlockNavigator.instance, AppSettings...) and its request
// threads would outlive a test. Named as the tests' application in src/test/resources/robolectric.properties:
// before each test every static of the app's classes is put back to the value a new process gives it, and after
// each test the app's own threads are told to stop.
package cn.galvizo;

import android.app.Application;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.robolectric.TestLifecycleApplication;

public class FreshProcess extends Application implements TestLifecycleApplication {

	/** The app's static fields and the values a new process gives them, taken before the first test ran app code. */
	private static List<Object[]> fresh;

	@Override
	public void beforeTest(Method method) {
		if (fresh == null) {
			fresh = new ArrayList<Object[]>();
			String root = FreshProcess.class.getClassLoader().getResource("cn/galvizo/AppSettings.class").getPath();
			File classes = new File(root.substring(0, root.length() - "cn/galvizo/AppSettings.class".length()));
			collect(classes, "");
			return;
		}
		for (Object[] entry : fresh) {
			Field field = (Field) entry[0];
			try {
				if (!Modifier.isFinal(field.getModifiers())) {
					field.set(null, copy(entry[1]));
				} else if (entry[1] instanceof Collection) {
					((Collection) field.get(null)).clear();
					((Collection) field.get(null)).addAll((Collection) entry[1]);
				} else if (entry[1] instanceof Map) {
					((Map) field.get(null)).clear();
					((Map) field.get(null)).putAll((Map) entry[1]);
				} else if (entry[1] != null) {
					System.arraycopy(copy(entry[1]), 0, field.get(null), 0, Array.getLength(entry[1]));
				}
			} catch (Exception e) {
				throw new IllegalStateException(field.toString(), e);
			}
		}
	}

	@Override
	public void prepareTest(Object test) {
	}

	/** Stops the threads the app started (RequestThread and the like); they would post into the next test. */
	@Override
	public void afterTest(Method method) {
		List<Thread> threads = new ArrayList<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getClassLoader() == FreshProcess.class.getClassLoader()) {
				try {
					thread.getClass().getField("stopped").setBoolean(thread, true);
				} catch (Exception e) {
					// this kind of thread has no stop flag: the interrupt ends its sleep
				}
				thread.interrupt();
				threads.add(thread);
			}
		}
		for (Thread thread : threads) {
			try {
				thread.join(2000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Reads, class by class, the statics that can change: all but final primitives, strings and objects. */
	private static void collect(File dir, String pkg) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String name = files[i].getName();
			if (files[i].isDirectory()) {
				collect(files[i], pkg + name + ".");
			} else if (name.endsWith(".class")) {
				try {
					Class type = Class.forName(pkg + name.substring(0, name.length() - 6), false, FreshProcess.class.getClassLoader());
					for (Field field : type.getDeclaredFields()) {
						int mod = field.getModifiers();
						if (Modifier.isStatic(mod) && (!Modifier.isFinal(mod) || field.getType().isArray()
								|| Collection.class.isAssignableFrom(field.getType()) || Map.class.isAssignableFrom(field.getType()))) {
							field.setAccessible(true);
							fresh.add(new Object[] { field, copy(field.get(null)) });
						}
					}
				} catch (Throwable e) {
					System.err.println("FreshProcess: " + pkg + name + ": " + e);
				}
			}
		}
	}

	/** A copy of arrays, lists and maps, so that what the app adds to them is not kept. */
	private static Object copy(Object value) throws Exception {
		if (value != null && value.getClass().isArray()) {
			Object copy = Array.newInstance(value.getClass().getComponentType(), Array.getLength(value));
			for (int i = 0; i < Array.getLength(value); i++) {
				Array.set(copy, i, copy(Array.get(value, i)));
			}
			return copy;
		}
		if ((value instanceof Collection || value instanceof Map) && value instanceof Cloneable) {
			return value.getClass().getMethod("clone").invoke(value);
		}
		return value;
	}
}
