/*
 * Abstract keyed store whose entries are converted by a Serializer the caller supplies.
 */
package cn.galvizo;

public abstract class CacheStore {
   public abstract Object get(String key, Serializer serializer);

   public abstract void put(String key, Object object, Serializer serializer);
}
