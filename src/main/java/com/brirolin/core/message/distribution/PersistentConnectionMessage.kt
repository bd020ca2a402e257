package com.brirolin.core.message.distribution

import java.util.concurrent.CopyOnWriteArrayList

/** Hands the events that came over the persistent connection to everyone observing them. */
object PersistentConnectionMessage {

    fun interface Observer {
        fun onMessage(message: Message)
    }

    private val observers = CopyOnWriteArrayList<Observer>()

    @JvmStatic
    fun observe(observer: Observer) {
        observers.addIfAbsent(observer)
    }

    @JvmStatic
    fun dispatch(message: Message) {
        observers.forEach { it.onMessage(message) }
    }
}
