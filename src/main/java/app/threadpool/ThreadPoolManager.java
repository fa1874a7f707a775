/*
 * Holds one lazily created singleton that owns a single ThreadPoolExecutor. getInstance uses
 * double-checked locking on a volatile field, and the synchronized execute builds the pool on its
 * first call. With 4 CPUs the pool keeps 5 core threads and grows to at most 9, adding threads
 * beyond the core only once the 128-slot queue is full. At that point any further task is rejected
 * by the executor's default policy.
 */
package app.threadpool;

import app.config.SdkConfig;

import app.log.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池
 */
public class ThreadPoolManager {

	private static boolean DEBUG = SdkConfig.DEBUG;
	/**
	 * 手机CPU核数
	 */
	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * 核心线程数
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	/**
	 * 最大线程数
	 */
	private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
	/**
	 *  线程池中的工作队列的引用
	 */
	private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>(128);
	/**
	 * 创建线程池的线程工厂
	 */
	private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
		private final AtomicInteger threadNumber = new AtomicInteger(1);
		@Override
		public Thread newThread(Runnable runnable) {
			Logger.info("ThreadPoolManager", "newThread :  ThreadPoolManager #"+ threadNumber.getAndIncrement(), DEBUG);
			return new Thread(runnable , "ThreadPoolManager #" +  threadNumber.getAndIncrement());
		}
	};
	
	/**
	 * 单例
	 */
	private static volatile ThreadPoolManager instance;
	
	/**
	 *  线程池对象，首次执行任务时创建
	 */
	private ThreadPoolExecutor threadPool;
	
	/**
	 * 构造函数私有化
	 */
	private ThreadPoolManager() {}

	/**
	 * 双重检查加锁获取单例
	 */
	public static ThreadPoolManager getInstance() {
		if (instance == null) {
			synchronized(ThreadPoolManager.class) {
				if (instance == null) instance = new ThreadPoolManager();
			}
		}
		return instance;
	}

	/**
	 * 获取线程池
	 */
	public ThreadPoolExecutor getThreadPool() {
		// Returns null until the first execute call.
		return threadPool;
	}

	/**
	 * 开启线程执行
	 */
	public synchronized void execute(Runnable runnable) {
		// Synchronized, so concurrent first calls build one pool.
		if(null == threadPool) {
			// Non-core threads idle for one minute are ended. The queue is a static shared field,
			// so this single pool is its only user.
			threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1L, TimeUnit.MINUTES, POOL_WORK_QUEUE, THREAD_FACTORY){};
	        Logger.info("ThreadPoolManager", "create ThreadPool success", DEBUG);
			threadPool.execute(runnable);
		} else {
	        Logger.info("ThreadPoolManager", "currentThreadPool size：" + getThreadPool().getPoolSize(), DEBUG);
			threadPool.execute(runnable);
		}
	}
}
