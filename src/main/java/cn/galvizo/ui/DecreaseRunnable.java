/*
 * Posted by the decrease listener. It reloads the owning text block so the new font size level
 * takes effect.
 */
package cn.galvizo.ui;

final class DecreaseRunnable implements Runnable{
	
	final DecreaseClickListener owner;

	DecreaseRunnable(DecreaseClickListener decreaseClickListener){
		super();
		this.owner = decreaseClickListener;
	}

	@Override
	public final void run(){
		this.owner.owner.onLoadData();
	}
}
