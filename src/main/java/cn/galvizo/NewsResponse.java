/*
 * Parses a JSON reply once at construction and exposes its Table array, either raw or as rows
 * ready for a list display. A parse failure is printed and leaves the object empty, so both
 * accessors then return null.
 */
package cn.galvizo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class NewsResponse implements Serializable {
   private JSONObject json = null;

   public NewsResponse(String json) {
      try {
         JSONTokener tokener = new JSONTokener(json);
         this.json = new JSONObject(tokener);
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   /**
    * True only for a null reference; an empty array counts as present.
    */
   public static boolean isNull(JSONArray objJson) {
      return objJson == null?true:false;
   }

   private boolean isEmpty() {
      return this.json == null?true:false;
   }

   /**
    * Maps each entry's n_title, n_Abstract and date to the keys r_row1, r_row2 and r_row3. If any
    * entry lacks one, the exception discards all rows and the method returns null rather than a
    * partial list.
    */
   public final ArrayList getRows() {
      if(this.isEmpty()) {
         return null;
      } else {
         try {
            JSONArray table = this.json.getJSONArray("Table");
            int len = table.length();
            ArrayList list = new ArrayList();

            for(int i = 0; i < len; ++i) {
               JSONObject obj = table.getJSONObject(i);
               if(obj != null) {
                  HashMap row = new HashMap();
                  row.put("r_row1", obj.getString("n_title"));
                  row.put("r_row2", obj.getString("n_Abstract"));
                  row.put("r_row3", obj.getString("date"));
                  list.add(row);
               }
            }

            return list;
         } catch (Exception e) {
            return null;
         }
      }
   }

   /**
    * Returns null both when parsing failed and when the object has no Table array.
    */
   public final JSONArray getTable() {
      if(this.isEmpty()) {
         return null;
      } else {
         try {
            JSONArray table = this.json.getJSONArray("Table");
            return table;
         } catch (JSONException e) {
            return null;
         }
      }
   }
}
