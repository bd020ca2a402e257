/*
 * Runs queued GifBuilder tasks one at a time, oldest first, on one background thread; callers and
 * that thread share the queue and touch it only under its lock.
 */
package com.brirolin.core.media.source.impl.cloud.gif

import android.content.Context
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class GifCreator {

    private val tasks: LinkedList<GifBuilder> = LinkedList()
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    companion object {
        fun create(context: Context): GifBuilderManager = GifBuilderManager(context)
    }

    fun cancel(){
        executor.shutdownNow()
        synchronized(tasks) { tasks.clear() }
    }

    fun createGif(task: GifBuilder) {
        synchronized(tasks) {
            tasks.addLast(task)
            // Only the first task added to an empty queue starts a drain; later tasks are taken up
            // by the drain loop already running.
            if (tasks.size == 1) {
                startProcessing()
            }
        }
    }

    private fun buildGif(builder: GifBuilder) {
        builder.build()
    }

    fun startProcessing() {
        executor.execute {
            while (true) {
                val task = synchronized(tasks) { tasks.pollFirst() } ?: break
                task.build()
            }
        }
    }
}
