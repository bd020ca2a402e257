package com.brirolin.core.message.distribution

/** An event of the persistent connection: its name and its JSON parameter. */
data class Message(val name: String, val param: String?)
