package cn.galvizo;

import java.util.Map;

/**
 * 首页栏目数据：分组名到栏目列表（Vector of BlockItem）的映射。
 */
public interface DataCallback {
	Map getMap();
}
