/*
 * Tries once, when this object is first accessed, to create an inbox handler from a class name and
 * hand the instance to b_2.a. If that class cannot be loaded, it logs a message instead of
 * failing. Because the work sits in the init block, the first access of any kind runs it, a call
 * to initialize included.
 */
package app.inbox

import android.content.Context
import android.support.v4.media.session.b_2
import app.logging.Logger2
import app.sdk.SdkInstance
import app.storage.DbAdapter
import kotlin.jvm.functions.Function0

object InboxManager {
    /**
     * Loads the inbox handler implementation by reflection, if the inbox module is present.
     */
    private fun loadInboxHandler() {
        try {
            // Catching Throwable also covers a missing class, failed instantiation and the
            // NullPointerException below, so none of these reach the caller.
            Class.forName("com.moengage.inbox.core.internal.InboxHandlerImpl")
                .newInstance()?.also {
                    b_2.a(it)
                } ?: throw NullPointerException(
                "null cannot be cast to non-null type com.moengage.core.internal.inbox.InboxHandler"
            )
        } catch (t: Throwable) {
           Logger2.log(message = InboxModuleMissingMessage)
        }
    }

    /**
     * Does nothing; the inbox handler is loaded when this object is initialized.
     */
    fun initialize(
        context: Context,
        unencryptedSdkInstance: SdkInstance,
        encryptedSdkInstance: SdkInstance,
        unencryptedDbAdapter: DbAdapter,
        encryptedDbAdapter: DbAdapter
    ) {
    }

    init {
        loadInboxHandler()
    }

    /**
     * Gives the logger a function that builds the text, not a finished string.
     */
    private object InboxModuleMissingMessage : Function0<String> {
        override fun invoke(): String {
            return "Core_InboxManager loadInAppHandler() : Inbox Module not present "
        }
    }
}
