/*
 * Builds and registers an SDK instance under a lock, then queues a background job that finishes
 * its setup in a fixed order. The job reconciles stored data with the requested encryption
 * setting, stores a push channel id and marks the controller state. It then loads remote config
 * and cached entries from disk, and notifies the sync handler and, on the main thread, the app
 * id's listeners. The storage, config and notification steps catch and log their own errors, so a
 * failure there does not stop later steps.
 */
package moengage

import android.content.Context
import app.async.AsyncJob
import com.moengage.core.MoEngage
import com.moengage.core.config.LogConfig
import com.moengage.core.model.IntegrationPartner
import config.ConfigLoader
import config.DefaultDeps
import core.InstanceManager
import core.InstanceRegistry
import logging.ConfigChangeListener
import logging.LogAdapterRegistry
import logging.Logger
import model.EncryptionState
import model.SdkInstance
import model.SdkInstanceConfig
import push.PushRegistrar
import runtime.ListenerRegistry
import runtime.MainHandler
import runtime.SdkStatus
import storage.StorageCleaner
import storage.StorageEncryptor
import storage.StorageManager
import utils.UrlUtils

class SdkInitializer {

    private val tag = "Core_InitialisationHandler"

    /**
     * Serialises calls to initialise so instance creation and registration never overlap; the
     * queued job runs outside this lock.
     */
    private val lock = Any()

    /**
     * Storage is reconciled before the push channel id and config go through the repository; the
     * push step and controller update catch nothing, so a throw there ends the job.
     */
    private fun runInitialisation(instance: SdkInstance, handler: SdkInitializer, sdk: MoEngage, context: Context) {
        instance.logger.log(3) { handler.tag + " initialiseSdk() : initialisation started" }

        handler.setUpStorage(sdk, instance)

        handler.applyPushChannelConfig(context, instance)

        InstanceRegistry.controller(instance).state().update(true)

        handler.loadConfigurationFromDisk(context, instance)
        handler.onSdkInitialised(context, instance)
    }

    /**
     * If any step throws, the error is logged and the rest of this method is skipped, but
     * runInitialisation still goes on to onSdkInitialised.
     */
    private fun loadConfigurationFromDisk(context: Context, instance: SdkInstance) {
        try {
            instance.logger.log { "${tag} loadConfigurationFromDisk() " }
            instance.setRemoteConfig(ConfigLoader().load(context, instance))
            if (instance.remoteConfig().logConfig().isEnabled()) {
                // One listener is added both to this instance's logger and to the shared adapter
                // registry.
                ConfigChangeListener(context, instance)
                    .also { instance.logger.addAdapter(it) }
                    .also { LogAdapterRegistry.addAdapter(it) }
            }
            // A stored debug-log flag replaces the caller's log config with LogConfig(5, true).
            if (InstanceRegistry.repository(context, instance).isDebugLogEnabled()) {
                instance.initConfig().setLogConfig(LogConfig(5, true))
            }
            // Cache is filled only when stored entries are non-null.
            InstanceRegistry.repository(context, instance).storedEntries()?.let { metaData ->
                InstanceRegistry.cache(instance).setEntries(metaData)
            }
        } catch (t: Throwable) {
            instance.logger.log(1, t) { "${tag} loadConfigurationFromDisk() " }
        }
    }

    private fun onSdkInitialised(context: Context, instance: SdkInstance) {
        try {
            instance.logger.log { "$tag onSdkInitialised(): will notify listeners" }
            InstanceRegistry.controller(instance).state().update(true)
            InstanceRegistry.syncHandler(context, instance).onInitialised()
            // Listeners are posted to the main thread rather than called on the job's thread.
            MainHandler.mainThreadHandler().post { notifyInitialisationListeners(instance, this) }
        } catch (t: Throwable) {
            instance.logger.log(1, t) { "$tag onSdkInitialised() : " }
        }
    }

    private fun notifyInitialisationListeners(instance: SdkInstance, handler: SdkInitializer) {
        try {
            Logger.print { handler.tag + " onSdkInitialised() : Notifying initialisation listeners" }
            ListenerRegistry.notifyListeners(instance.instanceConfig().appId())
        } catch (t: Throwable) {
            instance.logger.log(1, t) { handler.tag + " onSdkInitialised() : " }
        }
    }

    private fun handleStorageEncryptionDisabled(context: Context, instance: SdkInstance) {
        instance.logger.log { "${tag} onStorageEncryptionDisabled() : Storage Encryption is disabled, will clear the encrypted data" }
        // On disabling encryption, will clear previous encrypted data
        StorageCleaner.clear(context, instance)
    }

    private fun handleStorageEncryptionEnabled(context: Context, instance: SdkInstance) {
        instance.logger.log { "${tag} onStorageEncryptionEnabled() : Storage Encryption is enabled, will encrypt stored data" }
        // On enabling encryption, will encrypt previously stored data
        StorageEncryptor(context, instance).encrypt()
    }

    /**
     * Does nothing when the channel config is disabled; otherwise a debug build stores the debug
     * channel id and any other build the release one.
     */
    private fun applyPushChannelConfig(context: Context, instance: SdkInstance) {
        val push = instance.initConfig().pushConfig().channelConfig()
        if (!push.isEnabled()) return
        val channelId = if (UrlUtils.isDebugBuild(context)) push.debugChannelId() else push.releaseChannelId()
        InstanceRegistry.repository(context, instance).storeChannelId(channelId)
    }

    /**
     * The new state is saved before data is migrated, so if encrypting or clearing throws, the
     * next start reads the new state and takes neither branch.
     */
    private fun setUpStorage(sdk: MoEngage, instance: SdkInstance) {
        try {
            instance.logger.log { "$tag setUpStorage() :" }
            val context = sdk.b().h().getApplicationContext()
            val appId = sdk.b().g()

            val accessor = StorageManager.encryptionStateStore()
            val existingState: EncryptionState = accessor.readState(context, appId)
            val wantEncryption = sdk.b().i().storageSecurity().encryption().isEnabled()
            instance.logger.log {
                "${tag} setUpStorage() :  Storage encryption: " +
                        "saved storageEncryptionState : $existingState, " +
                        "shouldEncryptStorage: $wantEncryption"
            }
            accessor.saveState(
                context, appId,
                if (wantEncryption) EncryptionState.ENCRYPTED else EncryptionState.NON_ENCRYPTED
            )

            // Only a changed setting acts: wanting encryption with a saved NON_ENCRYPTED state
            // encrypts existing data, not wanting it with a saved ENCRYPTED state clears it, and
            // anything else does nothing.
            when {
                wantEncryption && existingState == EncryptionState.NON_ENCRYPTED ->
                    handleStorageEncryptionEnabled(context, instance)
                !wantEncryption && existingState == EncryptionState.ENCRYPTED ->
                    handleStorageEncryptionDisabled(context, instance)
            }
        } catch (t: Throwable) {
            instance.logger.log(1, t) { "${tag} setUpStorage() " }
        }
    }

    /**
     * Returns null when InstanceManager rejects the instance and throws IllegalStateException when
     * g() is blank; an accepted instance is returned while its setup job may still be running.
     */
    fun initialise(sdk: MoEngage, isMultiInstance: Boolean): SdkInstance? {
        synchronized(lock) {
            val builder = sdk.b()
            val context = builder.h().getApplicationContext()
            // Set before validation, so the debug flag is recorded even when initialise then
            // throws.
            SdkStatus.setDebugBuild(UrlUtils.isDebugBuild(context))

            if (builder.g().isBlank()) {
                throw IllegalStateException("App-Id is empty, SDK cannot be initialised.")
            }
            builder.i().setAppId(UrlUtils.formatAppId(builder.g()))

            val instance = SdkInstance(
                SdkInstanceConfig(builder.g(), isMultiInstance),
                builder.i(), DefaultDeps.defaultConfig()
            )

            // rejected once the maximum instance count is reached
            if (!InstanceManager.addInstance(instance)) {
                Logger.print { "$tag initialiseSdk() : Max instance count reached, rejecting instance. App-id: ${instance.instanceConfig().appId()}" }
                return null
            }
            // Remaining setup runs on the instance's task handler, so this method returns without
            // waiting for it.
            instance.taskHandler().execute(AsyncJob("INITIALISATION", true) {
                runInitialisation(instance, this@SdkInitializer, sdk, context)
            })

            // The app state tracker is registered for every integration partner except SEGMENT.
            if (builder.i().integrationPartner() != IntegrationPartner.SEGMENT) {
                InstanceRegistry.appStateTracker(instance).register(builder.h())
            }

            PushRegistrar.initialise(builder.h())
            // Version and config logging is guarded so a failure there cannot stop the instance
            // being returned.
            try {
                instance.logger.log(3) { "$tag initialiseSdk() : SDK version : ${UrlUtils.sdkVersion()}" }
                instance.logger.log(3) { "$tag initialiseSdk() : Config: ${instance.initConfig()}" }
                instance.logger.log(3) { "$tag initialiseSdk(): Is SDK initialised on main thread: ${UrlUtils.isMainThread()}" }
            } catch (t: Throwable) {
                instance.logger.log(1, t) { "$tag initialiseSdk() : " }
            }
            return instance
        }
    }
}
