/*
 * Static task runner over a cached thread pool that is created on first use. submitTask returns
 * the Future's hash code as an id and records the Future under that id, so cancelTask and
 * cancelAll can later cancel unfinished work with interruption.
 */
package com.sh.sdk.shareinstall.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 线程池工具类
 */
public class TaskExecutor {

    private static ExecutorService executor;
    private static Map<Integer, Future> futures = new HashMap<>();

    public static void initExecutor() {
        if(null == executor) {
            executor = Executors.newCachedThreadPool();
            cancelAll();
        }
    }

    public static void cancelAll() {
        // Iterates over a copy because cancelTask removes entries from the map being walked.
        Collection<Future> collection = new ArrayList<>(futures.values());
        if(collection.size() > 0){
            for(Future future : collection){
                cancelTask(future.hashCode());
            }
        }
    }

    public static Integer submitTask(Runnable task) {
        if(null == executor) {
            initExecutor();
        }
        Future<?> future = executor.submit(task);
        Integer id = future.hashCode();
        // Entries leave the map only through cancelTask, and this holds even for tasks that have
        // already finished.
        futures.put(future.hashCode(), future);
        return id;
    }

    public static void cancelTask(Integer id) {
        Future future = futures.get(id);
        if(null != future){
            futures.remove(id);
            // A future that is already finished or cancelled is only dropped from the map; any
            // other future is cancelled with interruption.
            if(!future.isDone() && !future.isCancelled() && null != executor){
                future.cancel(true);
            }
        }
    }
}
