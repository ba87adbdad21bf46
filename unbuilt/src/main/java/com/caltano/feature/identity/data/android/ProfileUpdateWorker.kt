/*
 * Background job that applies optional profile field changes from its input data to a remote user
 * profile. It exits early when no field is supplied. Otherwise it fetches the current profile,
 * lays each supplied value over it, and sends an update only if some supplied value differs. Fetch
 * and update failures are retried until the run count reaches the configured maximum. The network
 * source can be set beforehand or is pulled from the application's injector registry on first
 * need.
 */
package com.caltano.feature.identity.data.android

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import identitymodel.UserProfile

import identitynetwork.IdentityNetworkDataSource

import injection.SwiftlyInjectorRegistryHolder

import logging.logError

class ProfileUpdateWorker(
    context: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {

    /**
     * Set either by setNetworkDataSource or by the injector during injectDependencies; doWork
     * injects only when this is still null.
     */
    private var networkDataSource: IdentityNetworkDataSource? = null

    override suspend fun doWork(): Result {
        // A missing base URL or user id fails at once without retry, since no request can be
        // built.
        val baseUrl = inputData.getString("com.caltano.feature.identity.data.rx.PROFILE_UPDATE_BASE_URL")
            ?: return Result.failure()

        val userId = inputData.getString("com.caltano.feature.identity.data.rx.PROFILE_UPDATE_USER_ID")
            ?: return Result.failure()

        // Checked before injection or any network call, so a job with no fields supplied succeeds
        // without touching the network.
        if (!hasPendingUpdates()) {
            return Result.success()
        }

        // If the injector leaves this null, error throws an IllegalStateException that doWork does
        // not catch.
        val dataSource = networkDataSource ?: run {
            injectDependencies()
            networkDataSource
        } ?: error("must inject IdentityNetworkDataSourcer")

        val user = try {
            dataSource
                .fetchProfile(
                    userId = userId,
                    baseUrl = baseUrl
                )
                .data
        } catch (e: Exception) {
            // runAttemptCount starts at 0. With the default maximum of 15, runs 0 through 14 retry
            // and run 15 fails, so there are at most 16 attempts.
            return if (runAttemptCount >= getMaxRetryCount()) {
                logError(e, "Onetime worker updating store", "attempt" to runAttemptCount.toString())
                Result.failure()
            } else {
                Result.retry()
            }
        }

        // When every supplied value already matches the fetched profile, no update request is
        // sent.
        if (!hasChanges(user)) {
            return Result.success()
        }

        // Each absent input falls back to the fetched value. For example, if only a first name is
        // supplied, every other field is sent back unchanged.
        val newHomeStore = getHomeStore() ?: user.homeStore
        val newPhoneNumber = getPhoneNumber() ?: user.phoneNumber
        val newEmail = getUpdateEmail() ?: user.email
        val newFirstName = getFirstName() ?: user.firstName
        val newLastName = getLastName() ?: user.lastName
        val newEmailOptIn = getEmailOptIn() ?: user.emailOptIn
        val updatedUser = user.copy(
            email = newEmail,
            emailOptIn = newEmailOptIn,
            firstName = newFirstName,
            lastName = newLastName,
            phoneNumber = newPhoneNumber,
            homeStore = newHomeStore,
        )

        // Same retry rule as the fetch. A retried run repeats the whole of doWork, including a
        // fresh fetch.
        try {
            dataSource
                .updateProfile(
                    userId = userId,
                    user = updatedUser,
                    baseUrl = baseUrl
                )
        } catch (e: Exception) {
            return if (runAttemptCount >= getMaxRetryCount()) {
                logError(e, "Onetime worker updating store", "attempt" to runAttemptCount.toString())
                Result.failure()
            } else {
                Result.retry()
            }
        }

        // The update's return value is not inspected; success only means no exception was thrown.
        return Result.success()
    }

    private fun getUpdateEmail(): String? {
        return inputData.getString("com.caltano.feature.identity.data.rx.PROFILE_UPDATE_EMAIL")
    }

    private fun getFirstName(): String? {
        return inputData.getString("com.caltano.feature.identity.data.rx.PROFILE_UPDATE_FIRST_NAME")
    }

    private fun getHomeStore(): String? {
        return inputData.getString("com.caltano.feature.identity.data.rx.PROFILE_UPDATE_HOME_STORE")
    }

    private fun getLastName(): String? {
        return inputData.getString("com.caltano.feature.identity.data.rx.PROFILE_UPDATE_LAST_NAME")
    }

    private fun getMaxRetryCount(): Int {
        // Falls back to 15 when the key is absent.
        return inputData.getInt("com.caltano.feature.identity.data.rx.PROFILE_UPDATE_MAX_RETRY_COUNT", 15)
    }

    private fun hasChanges(user: UserProfile): Boolean {
        val updateEmail = getUpdateEmail()
        val firstName = getFirstName()
        val homeStore = getHomeStore()
        val lastName = getLastName()
        val phoneNumber = getPhoneNumber()
        val emailOptIn = getEmailOptIn()

        // Unsupplied fields map to null and are dropped. The result is true only if some supplied
        // value differs, e.g. emailOptIn true against a stored false gives true, and homeStore "A"
        // against "A" gives nothing.
        return sequenceOf(
                homeStore?.let { user.homeStore != it },
                phoneNumber?.let { user.phoneNumber != it },
                updateEmail?.let { user.email != it },
                firstName?.let { user.firstName != it },
                lastName?.let { user.lastName != it },
                emailOptIn?.let { user.emailOptIn != it },
            )
            .filterNotNull()
            .filter { it }
            .toList()
            .isNotEmpty()
    }

    private fun hasPendingUpdates(): Boolean {
        // True when at least one of the six keys has a value. An email opt-in of false still
        // counts, because only absence yields null.
        return sequenceOf(
                getHomeStore(),
                getPhoneNumber(),
                getUpdateEmail(),
                getFirstName(),
                getLastName(),
                getEmailOptIn()
            )
            .filterNotNull()
            .toList()
            .isNotEmpty()
    }

    /**
     * Throws unless the application context implements the holder and its registry has an injector
     * for this class. That injector is invoked with this worker.
     */
    private fun injectDependencies() {
        (applicationContext as? SwiftlyInjectorRegistryHolder)
            ?.injectorRegistry
            ?.injectorFor(ProfileUpdateWorker::class)
            ?.invoke(this)
            ?: error("ProfileUpdateWorker requires your application to implement SwiftlyInjectorRegistryHolder")
    }

    /**
     * Because key presence is checked first, the false default is never returned for a missing
     * key; null means absent, so false is a real opt-out.
     */
    private fun getEmailOptIn(): Boolean? {
        // Input data stores booleans boxed, so the key is checked against the boxed type
        return if (inputData.hasKeyWithValueOfType("com.caltano.feature.identity.data.rx.PROFILE_EMAIL_OPT_IN", Boolean::class.javaObjectType)) inputData.getBoolean("com.caltano.feature.identity.data.rx.PROFILE_EMAIL_OPT_IN", false) else null
    }

    /**
     * Lets a caller supply the source before doWork runs, which skips injection entirely.
     */
    fun setNetworkDataSource(dataSource: IdentityNetworkDataSource) {
        this.networkDataSource = dataSource
    }

    private fun getPhoneNumber(): String? {
        return inputData.getString("com.caltano.feature.identity.data.rx.PROFILE_UPDATE_PHONE_NUMBER")
    }

    companion object
}
