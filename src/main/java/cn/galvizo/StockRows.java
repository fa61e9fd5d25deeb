/*
 * Turns a JSON reply held by a CachedRequest into table rows of RowCell objects, plus the reply's
 * total and time. The reply may be a bare array, or an object whose "l" array holds the entries.
 * parse() reads a fixed set of keys from each entry, while parseFields() takes the keys and their
 * order from the caller. merge() folds a later result into this one. It appends unseen rows when
 * the times match and replaces all rows otherwise.
 */
package cn.galvizo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行情数据解析器. 解析 JSON 格式的行情数据, 支持按行合并.
 */
public final class StockRows {

    /**
     * One List of RowCell per entry; total and updateTime keep these defaults when the reply omits
     * them.
     */
    List rows = new ArrayList();
    String updateTime = "--:--";
    int total = 0;

    /**
     * 解析标准行情格式.
     *
     * @param cached 请求缓存数据
     * @return 解析后的行情数据
     */
    public static StockRows parse(CachedRequest cached) {
        String json = (String) cached.getResult();
        if ((cached == null) || (json == null) || (json.equals(""))) {
            return null;
        }
        StockRows result = new StockRows();
        List stocks = new ArrayList();
        try {
            JSONArray stockArray = null;
            // An array reply carries only rows, and an object may add total and time. Any other
            // text yields an empty result rather than null.
            if (json.startsWith("[")) {
                stockArray = new JSONArray(json);
            } else if (json.startsWith("{")) {
                JSONObject root = new JSONObject(json);
                if (root.has("l")) {
                    stockArray = root.getJSONArray("l");
                }
                if (root.has("total")) {
                    result.total = root.getInt("total");
                }
                if (root.has("time")) {
                    result.updateTime = root.getString("time");
                }
            }
            if (stockArray != null) {
                int count = stockArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject stockJson = stockArray.getJSONObject(i);
                    if (stockJson != null) {
                        // code comes from S and becomes the id of every cell except the P cell,
                        // which gets 0; a missing S gives 0.
                        int code = stockJson.has("S") ? stockJson.getInt("S") : 0;
                        // A cell is added only for a key that is present, so a missing key shifts
                        // the later columns left.
                        List row = new ArrayList();

                        if (stockJson.has("N")) {
                            row.add(new RowCell(code, stockJson.getString("N"), AppSettings.blackColor));
                        }

                        // S is shown as text, with the first character dropped when it is longer
                        // than 6, so "1600000" becomes "600000".
                        if (stockJson.has("S")) {
                            String s = stockJson.getString("S");
                            if (s.length() > 6) {
                                s = s.substring(1);
                            }
                            row.add(new RowCell(code, s, AppSettings.dimColor));
                        }

                        // Color follows the sign of M: positive gives boardBgColor, negative
                        // lineColor and zero blackColor. P and the M text with "%" appended share
                        // that color.
                        if (stockJson.has("M")) {
                            double value = stockJson.getDouble("M");
                            int color = AppSettings.blackColor;
                            if (value > 0) {
                                color = AppSettings.boardBgColor;
                            } else if (value < 0) {
                                color = AppSettings.lineColor;
                            }

                            if (stockJson.has("P")) {
                                row.add(new RowCell(0, stockJson.getString("P"), color));
                            }
                            row.add(new RowCell(code, stockJson.getString("M") + "%", color));
                        }

                        if (stockJson.has("T")) {
                            row.add(new RowCell(code, stockJson.getString("T"), AppSettings.blackColor));
                        }

                        stocks.add(row);
                    }
                }
                result.rows = stocks;
            }
        } catch (Exception e) {
            // A JSON error ends parsing. Rows read so far are lost, because rows is set only after
            // the loop, but total and time already set remain.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析自定义字段排列的行情数据.
     *
     * @param cached 请求缓存数据
     * @param fields 字段排列数组
     * @return 解析后的行情数据
     */
    public static StockRows parseFields(CachedRequest cached, String[] fields) {
        String json = (String) cached.getResult();
        if ((cached == null) || (json == null) || (json.equals(""))) {
            return null;
        }
        StockRows result = new StockRows();
        List stocks = new ArrayList();
        try {
            JSONArray stockArray = null;
            if (json.startsWith("[")) {
                stockArray = new JSONArray(json);
            } else if (json.startsWith("{")) {
                JSONObject root = new JSONObject(json);
                if (root.has("l")) {
                    stockArray = root.getJSONArray("l");
                }
                if (root.has("total")) {
                    result.total = root.getInt("total");
                }
                if (root.has("time")) {
                    result.updateTime = root.getString("time");
                }
            }
            if (stockArray != null) {
                int count = stockArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject stockJson = stockArray.getJSONObject(i);
                    if (stockJson != null) {
                        List row = new ArrayList();
                        int code = 0;
                        // The id is SecuCode, plus 1000000 when SecuCode / 100000 is 3 or when
                        // StockInfo.getMarket gives something other than 1, 2, 5 or 10. For
                        // example, 300001 becomes 1300001.
                        if (stockJson.has("SecuCode")) {
                            int s = stockJson.getInt("SecuCode");
                            short market = StockInfo.getMarket(s);
                            if (s / 100000 == 3) {
                                code = s + 1000000;
                            } else {
                                if ((market == 1) || (market == 2) || (market == 10) || (market == 5)) {
                                    code = s + 0;
                                } else {
                                    code = s + 1000000;
                                }
                            }
                        }

                        int fieldCount = fields.length;
                        // Cells follow the order of fields and skip keys the entry lacks; key "p"
                        // gets a "+" prefix and boardBgColor.
                        for (int f = 0; f < fieldCount; f++) {
                            if (stockJson.has(fields[f])) {
                                if (fields[f].equals("p")) {
                                    row.add(new RowCell(code, "+" + stockJson.getString(fields[f]), AppSettings.boardBgColor));
                                } else {
                                    row.add(new RowCell(code, stockJson.getString(fields[f]), AppSettings.blackColor));
                                }
                            }
                        }
                        stocks.add(row);
                    }
                }
                result.rows = stocks;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final List getRows() {
        return this.rows;
    }

    /**
     * With the same updateTime, an incoming row is appended unless an existing row has the same
     * first-cell id. The existing count is reread for each row, so duplicates within the incoming
     * list are also kept once, and empty rows are always appended. Ids 1,2 merged with 2,3 give
     * 1,2,3. With a different time all rows are replaced. In both cases total and time take the
     * new values.
     */
    public final void merge(StockRows newRows) {
        if (newRows == null) {
            return;
        }
        List incomingRows = newRows == null ? null : newRows.rows;
        if (newRows.updateTime.equals(this.updateTime)) {
            int rowCount = incomingRows == null ? 0 : incomingRows.size();
            for (int i = 0; i < rowCount; i++) {
                List row = (List) incomingRows.get(i);
                if (row == null) {
                    continue;
                }
                boolean found = false;
                if ((row != null) && (row.size() != 0)) {
                    int existingCount = this.rows == null ? 0 : this.rows.size();
                    for (int j = 0; j < existingCount; j++) {
                        List existingRow = (List) this.rows.get(j);
                        if ((existingRow != null) && (existingRow.size() > 0) && (((RowCell) existingRow.get(0)).getId() == ((RowCell) row.get(0)).getId())) {
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    this.rows.add(row);
                }
            }
        } else if (this.rows != null) {
            this.rows.clear();
            this.rows.addAll(incomingRows);
        }
        this.total = newRows.total;
        this.updateTime = newRows.updateTime;
    }

    public final int rowCount() {
        return this.rows == null ? 0 : this.rows.size();
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final int getTotal() {
        return this.total;
    }
}
