package com.tg.ad.core.common.network.response

/** The ad module's result type is the shared one. */
typealias Resp<T> = com.brirolin.core.data.structure.Resp<T>
