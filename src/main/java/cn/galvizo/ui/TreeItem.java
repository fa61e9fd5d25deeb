/*
 * Node holding a name, optional child nodes and a code whose sign is taken from the positive flag.
 */
package cn.galvizo.ui;

final class TreeItem {
    protected short code;
    protected TreeItem[] children = null;
    final CBlockLenovo lenovo;
    protected String name = "";
    protected boolean positive = false;

    TreeItem(CBlockLenovo lenovo) {
        this.lenovo = lenovo;
        this.code = (short) 0;
    }
}
