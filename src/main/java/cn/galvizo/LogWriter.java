/*
 * Writer that buffers characters and logs each completed line at debug level under the tag; flush
 * and close log any partial line still buffered.
 */
package cn.galvizo;

import android.util.Log;

import java.io.Writer;

/**
 * 按行输出到日志的Writer
 *
 */
public final class LogWriter extends Writer {
	
	/**
	 * 标签
	 */
	private final String tag;
	
	/**
	 * 缓冲区
	 */
	private StringBuilder buffer = new StringBuilder(128);
	
	public LogWriter(String tag) {
		this.tag = tag;
	}

	/**
	 * 刷新
	 */
	private void flushLine() {
		
		// An empty buffer logs nothing, so writing "a\n\nb" and then flushing logs only "a" and
		// "b", with no blank line.
		if (buffer.length() > 0) {
			Log.d(this.tag, buffer.toString());
			buffer.delete(0, buffer.length());
		}
		
	}
	
	@Override
	public final void close() {
		flushLine();
	}

	@Override
	public final void flush() {
		flushLine();
	}

	@Override
	public final void write(char cbuf[], int off, int len) {
		for (int i = 0; i < len; ++i) {
			char ch = cbuf[off + i];
			if (ch == '\n') {
				flushLine();
			} else {
				buffer.append(ch);
			}
		}
	}

}
