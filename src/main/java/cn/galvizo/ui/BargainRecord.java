/*
 * Plain record for a CBlockBargain holding a flag, a time, three int fields and a volume.
 */
package cn.galvizo.ui;

final class BargainRecord {
	final CBlockBargain owner;
	byte flag;
	long time;
	int first;
	int second;
	int third;
	long volume;

	BargainRecord(CBlockBargain owner) {
		this.owner = owner;
	}
}
