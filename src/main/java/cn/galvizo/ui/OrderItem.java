/*
 * Plain holder for one broker entry in the order list: its phone, tag and title, plus the owning
 * block.
 */
package cn.galvizo.ui;

final class OrderItem{
	String phone;
	String tag;
	String title;
	final CBlockTelOrder owner;

	OrderItem(CBlockTelOrder owner){
		this.owner = owner;
	}
}
