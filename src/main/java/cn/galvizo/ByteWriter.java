/*
 * Accumulates big-endian fields in memory. Callers write in the order ByteReader will read them,
 * then take getBytes.
 */
package cn.galvizo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 写一条本地存储记录：关键字、头长度与数据，大端字节序。
 */
public class ByteWriter {
	public ByteArrayOutputStream stream = new ByteArrayOutputStream();
	private DataOutputStream out = new DataOutputStream(stream);

	/** 字符串：UTF-8 字节数（int）后接字节 */
	public void writeString(String s) throws IOException {
		// A null string is stored with length 0, so it reads back as an empty string, not null.
		byte[] b = (s == null ? "" : s).getBytes("UTF-8");
		out.writeInt(b.length);
		out.write(b);
	}

	public void writeInt(int v) throws IOException {
		out.writeInt(v);
	}

	public void writeShort(short v) throws IOException {
		out.writeShort(v);
	}

	public void writeByte(byte v) throws IOException {
		out.writeByte(v);
	}

	public void writeBytes(byte[] b) throws IOException {
		out.write(b);
	}

	/** 已写入的全部字节 */
	public byte[] getBytes() {
		// Returns a fresh array on each call; later writes don't change an array already taken.
		return stream.toByteArray();
	}

	public void close() throws IOException {
		out.close();
	}
}
