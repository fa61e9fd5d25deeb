/*
 * Fields are written and read in the same order, 2+4+2+4 bytes big-endian, so read needs a stream
 * positioned at a header that write produced.
 */
package cn.galvizo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 二进制请求与应答的 12 字节包头：标志、序号、命令与包体长度。
 */
public class PacketHeader {
	public short magic;
	public int seqNo;
	public short command;
	public int length;

	public void write(DataOutputStream out) throws IOException {
		out.writeShort(magic);
		out.writeInt(seqNo);
		out.writeShort(command);
		out.writeInt(length);
	}

	public void read(DataInputStream in) throws IOException {
		magic = in.readShort();
		seqNo = in.readInt();
		command = in.readShort();
		length = in.readInt();
	}
}
