/*
 * Provides one app-wide executor sized from the CPU count with a bounded queue, and logs pool and
 * queue sizes on every execute, thread creation and rejection. It follows ThreadPoolExecutor's
 * order: core threads first, then the queue, then extra threads up to the maximum, and then the
 * rejection handler, which logs and drops the task.
 */
package com.selmeno.vtt.utils;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool extends ThreadPoolExecutor {

    private final static String TAG=ThreadPool.class.getSimpleName();

    private final static int CPU_COUNT=Runtime.getRuntime().availableProcessors();

    private final static int CORE_POOL_SIZE=CPU_COUNT;
    /**
     * With 4 CPUs there are 4 core threads, 32 queued tasks and then up to 4 more threads, so a
     * 41st task submitted while all 40 places are held is rejected. Threads above the core count
     * end after 10 idle seconds.
     */
    private final static int MAXIMUM_POOL_SIZE=CPU_COUNT*2;
    private final static int KEEP_ALIVE=10;
    private final static int MAXIMUM_QUEUE_SIZE=32;

    public static String getMyThreadPoolStatus(){
        ThreadPoolExecutor myThreadPool=getInstance();
        // getPoolSize counts the threads in the pool, whether busy or idle.
        String activeCount = String.valueOf(myThreadPool.getPoolSize());
        String taskCount = String.valueOf(myThreadPool.getQueue().size());
        return "[运行中的线程数：" + activeCount + "/" + MAXIMUM_POOL_SIZE + "," + "任务队列：" + taskCount + "/" + MAXIMUM_QUEUE_SIZE + "]";
    }
    // 单例模式：静态内部类在首次调用 getInstance() 时才创建线程池
    private static class InnerClass{
        /**
         * The fields used here are statics of ThreadPool, already set when getInstance first loads
         * this holder class.
         */
        private static final ThreadPool myThreadPool =new ThreadPool(CORE_POOL_SIZE,MAXIMUM_POOL_SIZE,KEEP_ALIVE,TimeUnit.SECONDS,
                sPoolWorkQueue,mThreadFactory,mRejectedExecutionHandler);
    }

    public static ThreadPool getInstance(){
        return InnerClass.myThreadPool;
    }

    /**
     * 线程工厂
     */
    private static final ThreadFactory mThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);
        public Thread newThread(Runnable r) {
            // Thread numbers start at 1 and grow with each thread ever created.
            String threadName="MyThreadPool-thread-"+mCount.getAndIncrement();
            Log.d(TAG,threadName+"线程创建。"+getMyThreadPoolStatus());
            return new Thread(r,threadName);
        }
    };

    /**
     * 任务工作队列
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<>(MAXIMUM_QUEUE_SIZE);

    /**
     * 拒绝执行处理程序
     * */
    private static final RejectedExecutionHandler mRejectedExecutionHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // No exception reaches the caller of execute, and the rejected task never runs.
            Log.d(TAG,"MyThreadPool的任务"+r.toString()+"被拒绝。"+getMyThreadPoolStatus());
        }
    };

    private ThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        Log.d(TAG,"创建线程池");
    }
    @Override
    public void execute(Runnable command) {
        super.execute(command);
        Log.d(TAG,getMyThreadPoolStatus());
    }
}
