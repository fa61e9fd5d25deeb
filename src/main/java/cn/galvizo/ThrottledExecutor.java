/*
 * Caps how many Runnables run at once. enqueue puts a task in pending and starts it only while
 * fewer than maxConcurrent are running. Each started task is wrapped in a ThrottledTask that calls
 * onTaskFinished when it returns, which frees a slot and starts the next pending task. After
 * construction the two lists are read and changed only inside synchronized methods. With the limit
 * of 4, five tasks enqueued together start four at once and the fifth when one of them finishes.
 */
package cn.galvizo;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 等待网络执行任务线程池
 */
public final class ThrottledExecutor {

   private static ThrottledExecutor instance;

   // 最多同时可以执行的线程数
   private int maxConcurrent = 4;

   // 正在执行中的
   private LinkedList running;

   // 等待执行的
   private LinkedList pending;
   
   // 线程池服务
   private ExecutorService executor;

   public static ThrottledExecutor getInstance() {
      if (instance == null) {
         instance = new ThrottledExecutor();
      }
      return instance;
   }

   public ThrottledExecutor() {
      running = new LinkedList();
      pending = new LinkedList();

      executor = Executors.newCachedThreadPool();
   }

   /**
    * 开始运行
    */
   private synchronized void dispatchNext() {
      // 检查等待执行的线程池有没有任务，没有则退出
      if ( pending.isEmpty() ) {
         return;
      }

      // 获取要执行的任务
      Runnable task = (Runnable) pending.get(0);
      
      // 从等待线程池清除
      pending.remove(0);
      
      // 加入正在运行表
      running.add(task);

      // 使用ThrottledTask包装后执行任务
      executor.execute( new ThrottledTask( this, task, this ) );
   }
   
   /**
    * 网络执行
    * @param task
    */
   public final synchronized void enqueue( Runnable task ) {
      // 加入等待表
      pending.add(task);
      
      // 当前执行中的任务小于最大任务数时，可以执行，否则继续等待
      if ( running.size() < maxConcurrent ) {
         dispatchNext();
      }
   }

   /**
    * 通知有个任务已经完成
    * @param task 需要删除的任务
    */
   public final synchronized void onTaskFinished( Runnable task ) {
      // 从执行中的任务表中清除
      running.remove(task);
      
      // 继续看是否需要执行下一个任务
      dispatchNext();
   }
   
}
