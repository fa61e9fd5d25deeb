package cn.galvizo.level2;

/**
 * The tab strip that TabClickListener serves; it holds the marker of the chosen tab.
 */
final class TabWidget {

	CStockMarker marker;
}
