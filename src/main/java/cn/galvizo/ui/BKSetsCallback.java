/*
 * GoodSetsListener bound to a CBlockBKSets that only stores its owner and declares no methods of
 * its own.
 */
package cn.galvizo.ui;

final class BKSetsCallback implements GoodSetsListener {
	final CBlockBKSets owner;

	BKSetsCallback(CBlockBKSets owner) {
		this.owner = owner;
	}

}
