/*
 * Reads fields back in exactly the order and types ByteWriter wrote them, through a big-endian
 * DataInputStream over the record's bytes.
 */
package cn.galvizo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 读 ByteWriter 写下的本地存储记录。
 */
public class ByteReader {
	private final String key;
	private final DataInputStream in;

	public ByteReader(String key, byte[] data) {
		this.key = key;
		// A null record reads as zero bytes, so the first read throws EOFException instead of a
		// NullPointerException.
		this.in = new DataInputStream(new ByteArrayInputStream(data == null ? new byte[0] : data));
	}

	public String readString() throws IOException {
		// The length prefix comes first; a record cut short makes readFully throw EOFException.
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return new String(b, "UTF-8");
	}

	public int readInt() throws IOException {
		return in.readInt();
	}

	public short readShort() throws IOException {
		return in.readShort();
	}

	public byte readByte() throws IOException {
		return in.readByte();
	}

	public long readLong() throws IOException {
		return in.readLong();
	}

	/** 尚未读出的字节数 */
	public int available() throws IOException {
		return in.available();
	}

	public void close() throws IOException {
		in.close();
	}
}
