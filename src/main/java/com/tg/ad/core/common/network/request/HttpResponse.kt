package com.tg.ad.core.common.network.request

/** The ad module's answer type is the backend service's one (code, message, data). */
typealias HttpResponse = com.brirolin.core.backend.service.request.HttpResponse
