package cn.galvizo;

import android.content.Context;
import android.graphics.Canvas;

/**
 * object is an opaque handle from create and must be passed back to the same implementation.
 * EdgeEffectImpl wraps the platform EdgeEffect, while NoOpEdgeEffect returns a null handle and
 * does nothing.
 */
interface EdgeEffectCompat {
	
	/**
	  * 重新设置大小
	  * @param width   	EdgeEffect的宽
	  * @param height  	EdgeEffect的高
	  * @return	无返回值
	  */  
	public abstract void setSize2(Object object, int width, int height); 
	/** 
	  * 判断效果是否已结束
	  * @param object  EdgeEffect实例对象  
	  * @return  boolean	TRUE表示已结束
	  */  
	public abstract boolean isFinished2(Object object);
	
	/**
	  * 创建实例
	  * @param context     执行上下文环境        
	  * @return	创建的实例对象
	  */  
	public abstract Object create(Context context);  
	  
	/** 
	  * (在SCrollView划过头时被调用)告诉EdgeEffect抽象类滚动条越过了顶端
	  * @param object  EdgeEffect的子类实例对象   
	  * @param deltaDistance  从上次调用之后滚动条绝对高
	  * @return	如果实现了拉伸效果则返回TRUE否则返回FALSE
	  */  
	public abstract boolean onPull2(Object object, float deltaDistance);  

	/** 
	  * 在当前的canvas上绘制效果
	  * @param object  EdgeEffect的子类实例对象  
	  * @param canvas 绘制效果的canvas
	  * @return	需要继续重绘时返回TRUE否则返回FALSE
	  */  
	public abstract boolean draw2(Object object, Canvas canvas);  

	/**
	  * 终止当前的动作
	  * @return	无返回值
	  */
	public abstract void finish2(Object object);  

	/**
	  * 释放效果
	  * @return	效果是否已结束
	  */
	public abstract boolean onRelease(Object object);  
}
