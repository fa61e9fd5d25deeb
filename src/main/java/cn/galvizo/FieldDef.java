/*
 * Holds one encoded field: its code value, the code's byte length, a data type, an extra bit count
 * and an offset; fields are package-private and read directly.
 */
package cn.galvizo;

public final class FieldDef {

	/**
	 * 每个字段的编码值
	 */
	short		code = 0;
	/**
	 * 每个字段的编码字节数
	 */
	byte		codeLength = 0;
	/**
	 * 数据类型
	 */
	byte		type = 0;
	/**
	 * 采集数据长度
	 */
	byte		extraBits = 0;
	/**
	 * 数据偏移值
	 */
	int offset = 0;
	
	public FieldDef()
	{
		code = 0;
		codeLength 		= 0;
		type		= 0;
		extraBits		= 0;
		offset	= 0;
	}
	
	/**
	 * Arguments are narrowed by casts, so out-of-range values wrap: codeLen 200 becomes byte -56,
	 * and dataLength 130 becomes -126.
	 */
	public FieldDef(int codeBits, int codeLen, char dataType, int dataLength, int dataBias)
	{
		this.code	= (short) codeBits;
		this.codeLength 	= (byte) codeLen;
		this.type	= (byte) dataType;
		this.extraBits	= (byte) dataLength;
		this.offset = dataBias;
	}
	
	@Override
	public final String toString()
	{
		return "m_wCodeBits" + this.code + "  m_cCodeLen " + this.codeLength + " 数据类型 "
		+ this.type + "  数据长度 " + this.extraBits + " m_dwDataBias " + this.offset;
	}
}
