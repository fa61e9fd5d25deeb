package cn.galvizo;

public final class FieldDef {

	/**
	 * 每个字段的编码值
	 */
	short		codeBits = 0;
	/**
	 * 每个字段的编码字节数
	 */
	byte		codeLen = 0;
	/**
	 * 数据类型
	 */
	byte		dataType = 0;
	/**
	 * 采集数据长度
	 */
	byte		dataLength = 0;
	/**
	 * 数据偏移值
	 */
	int m_dwDataBias = 0;
	
	public FieldDef()
	{
		codeBits = 0;
		codeLen 		= 0;
		dataType		= 0;
		dataLength		= 0;
		m_dwDataBias	= 0;
	}
	
	/**
	 * The arguments narrow on store. codeBits becomes a short, and the other three become bytes
	 * keeping the low 8 bits. Values above 127 turn negative, for example dataLength 200 is stored
	 * as -56.
	 */
	public FieldDef(int codeBits, int codeLen, char dataType, int dataLength, int dataBias)
	{
		this.codeBits	= (short) codeBits;
		this.codeLen 	= (byte) codeLen;
		this.dataType	= (byte) dataType;
		this.dataLength	= (byte) dataLength;
		this.m_dwDataBias = dataBias;
	}
	
	@Override
	public final String toString()
	{
		return "m_wCodeBits" + this.codeBits + "  m_cCodeLen " + this.codeLen + " 数据类型 "
		+ this.dataType + "  数据长度 " + this.dataLength + " m_dwDataBias " + this.m_dwDataBias;
	}
}
