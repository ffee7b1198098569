/*
 * Coroutine exception handler that logs uncaught failures under the service's log tag.
 */
package com.valnoria.safedrink.serviceBluetooth

import app.network.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * It is keyed as CoroutineExceptionHandler, so putting it in a scope's context routes uncaught
 * exceptions here.
 */
class ExceptionLogger(private val service: BleForegroundService) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.log(service.getLogTag(), exception.toString(), "")
    }
}
