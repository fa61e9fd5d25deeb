/*
 * Base for cached replies; subclasses add their own fields and stay Serializable through it.
 */
package cn.galvizo;

import java.io.Serializable;

/**
 * 缓存中保存的一次应答的快照；timestamp 记录产生它的请求序号。
 */
public class BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	public int timestamp = 0;
}
