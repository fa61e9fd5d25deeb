/*
 * Carries the parameters of one paged stock-list request and derives that list's column titles
 * from the field keys. Built with a number, it leaves typeName null; built with a name, it leaves
 * type at -1, the marker for sending the name instead. The page starts at 0 and the page size
 * stays at 20.
 */
package cn.galvizo;

/**
 * 选股列表的请求参数: 地址, 类型(数字类型; 为负时改送类型名称), 分页, 以及列表的栏目标题和字段.
 */
public class StockQuery {
    private String url;
    private int type = -1;
    private String typeName;
    private int page = 0;
    private int pageSize = 20;
    private String[] fieldKeys;

    public StockQuery() {
    }

    public StockQuery(String url, int type) {
        this.url = url;
        this.type = type;
    }

    public StockQuery(String url, String typeName) {
        this.url = url;
        this.typeName = typeName;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getType() {
        return this.type;
    }

    public final String getTypeName() {
        return this.typeName;
    }

    public final int getPageSize() {
        return this.pageSize;
    }

    public final int getPage() {
        return this.page;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    /**
     * 按名称查询的列表以字段排列定栏目(最后一栏是涨幅或评分), 按类型查询的列表多一栏入选时间.
     */
    public final String[] getColumnTitles() {
        // Four or more keys give three titles: name, latest price, then score when the fourth key
        // is "Value", otherwise change. For example, keys {a, b, c, "Value"} end with score.
        if (this.fieldKeys != null && this.fieldKeys.length >= 4) {
            return new String[] { "名称", "最新价", "Value".equals(this.fieldKeys[3]) ? "评分" : "涨跌幅" };
        }
        // Null keys, or fewer than four, give the four-column layout that ends with the time
        // selected.
        return new String[] { "名称", "最新价", "涨跌幅", "入选时间" };
    }

    public final String[] getFieldKeys() {
        return this.fieldKeys;
    }

    public final void setItems(String[] fieldKeys) {
        this.fieldKeys = fieldKeys;
    }
}
