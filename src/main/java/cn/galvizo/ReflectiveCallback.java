/*
 * Calls a method on a target object by name at run time, so a listener needs no shared interface.
 */
package cn.galvizo;

import java.lang.reflect.Method;

public final class ReflectiveCallback {
   
   protected Object target;
   private String methodName;
   
   public ReflectiveCallback( Object target, String methodName ) {
      this.target = target;
      this.methodName = methodName;
   }
   
   
   /**
    * Searches only the methods declared by the target's own runtime class, not inherited ones. The
    * first method with the right name that takes no parameters, or one parameter assignable from
    * arg's class, is invoked, even if it is private. A null arg, a null target or no fitting
    * method does nothing. Any reflection failure, including an exception thrown by the called
    * method, is printed and rethrown as an IllegalArgumentException without a cause.
    */
   public final void invokeTarget( Object arg ) {
      if ( ( arg != null ) && ( target != null ) ) {
         
         Class c = target.getClass();
         
         try {
            
            // find method in c by name
            Method[] methods = c.getDeclaredMethods();
            
            // try find matched method
            for ( Method method : methods ) {
               if ( method.getName().equals( methodName ) ) {
                  Class[] types = method.getParameterTypes();
                  
                  if ( types.length == 0 ) {
                     method.setAccessible( true );
                     method.invoke( target, new Object[] {} );
                     
                     return;
                     
                  } else if ( types.length > 1 ) {
                     continue;
                  }
                  
                  Class type = types[ 0 ];
                  
                  if ( type.isAssignableFrom(arg.getClass()) ) {
                     method.setAccessible( true );
                     method.invoke( target, new Object[] { type.cast( arg ) } );
                     
                     return;
                  }
               }
            }
         } catch ( Exception e ) {
            e.printStackTrace();
            throw new IllegalArgumentException();
         }
      }
   }
   
}
