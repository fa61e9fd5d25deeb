/*
 * Wraps a task so that the executor is told when it ends.
 */
package cn.galvizo;

final class ThrottledTask implements Runnable {

   private Runnable task;
   private ThrottledExecutor throttle;
   final ThrottledExecutor pool; 
   
   public ThrottledTask(ThrottledExecutor executor, Runnable task, ThrottledExecutor throttle) {
      pool = executor;
      this.task = task;
      this.throttle = throttle;
   }

   @Override
   public final void run() {
      // onTaskFinished runs only after run returns normally; if run throws, the task stays in the
      // running list and keeps its slot.
      task.run();
      throttle.onTaskFinished(task);
   }

}
