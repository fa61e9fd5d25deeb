/*
 * Holds a named record of a code and an int array. It is read from a ByteReader and written to a
 * ByteWriter in one fixed order: name, code, count, then each value.
 */
package cn.galvizo;

public final class PacketData {
   protected int code = 0;
   /**
    * Mirrors the array size; setValues and readFrom keep it in step.
    */
   protected int length = 0;
   protected int[] values = new int[0];
   protected String name = "";

   public final String getName() {
      return this.name;
   }

   public final void setCode(int code) {
      this.code = code;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final void setValues(int[] values) {
      this.values = values == null?new int[0]:values;
      this.length = values == null?0:values.length;
   }

   public final boolean readFrom(ByteReader reader) {
      try {
         this.name = reader.readString();
         this.code = reader.readInt();
         this.length = reader.readInt();
         // A negative length makes the allocation throw, which is caught and reported as false;
         // fields set before a failure keep their new values.
         this.values = new int[this.length];

         for(int i = 0; i < this.values.length; ++i) {
            this.values[i] = reader.readInt();
         }

         return true;
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }

   public final boolean writeTo(ByteWriter writer) {
      try {
         writer.writeString(this.name);
         writer.writeInt(this.code);
         // The count comes from the array rather than from length, so a round trip through
         // readFrom restores the same values.
         writer.writeInt(this.values.length);

         for(int i = 0; i < this.values.length; ++i) {
            writer.writeInt(this.values[i]);
         }

         return true;
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }

   public final int getCode() {
      return this.code;
   }

   public final int getLength() {
      return this.length;
   }

   public final int[] getValues() {
      return this.values;
   }
}
