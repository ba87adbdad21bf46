/*
 * Saves a new home store into a user profile as one-time background work. The companion's request
 * packs the associate code, the profile as JSON and the store number into the work input. doWork
 * reads them back under the same private keys, copies the parsed profile with the new homeStore,
 * and blocks until ProfileStore caches it.
 */
package com.caltano.fd.data

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.caltano.feature.identity.data.net.UserProfile
import logging.log
import org.koin.java.KoinJavaComponent.inject
import profile.ProfileStore

class ProfileUpdateWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    /**
     * Koin resolves this lazily, on its first use inside doWork.
     */
    private val repository: ProfileStore by inject(ProfileStore::class.java)

    override fun doWork(): Result {
        // checkNotNull throws IllegalStateException if the key is absent. This check and the
        // store-number check sit outside every try, so neither is turned into a Result.
        val associateCode = checkNotNull(inputData.getString(ASSOCIATE_CODE_KEY))
        val profile = try {
            UserProfile.fromJson(checkNotNull(inputData.getString(CURRENT_PROFILE_KEY)))
        } catch (e: JsonDataException) {
            e.log("Onetime worker trying to update store")
            return Result.failure()
        } catch (e: JsonEncodingException) {
            e.log("Onetime worker trying to update store")
            return Result.failure()
        }
        val storeNumber = checkNotNull(inputData.getString(STORE_NUMBER_KEY))

        val method = "Onetime worker updating store"
        return try {
            val updated = profile.copy(homeStore = storeNumber)
            // blockingAwait holds the worker thread until the write completes and rethrows any
            // error into the catch below.
            repository.cacheUserProfile(associateCode, updated, false).blockingAwait()
            Result.success()
        } catch (e: Exception) {
            e.log(method, "attempt" to runAttemptCount.toString())
            // Give up after ten attempts, otherwise let WorkManager retry
            if (runAttemptCount >= 10) {
                // runAttemptCount is 0 on the first run, so runs with counts 0 through 9 ask for a
                // retry and the run with count 10, the eleventh, fails.
                Result.failure()
            } else Result.retry()
        }
    }

    companion object {
        private const val ASSOCIATE_CODE_KEY = "com.caltano.fd.data.PROFILE_UPDATE_USER_ID"
        private const val CURRENT_PROFILE_KEY = "com.caltano.fd.data.PROFILE_UPDATE_CURRENT_PROFILE"
        private const val STORE_NUMBER_KEY = "com.caltano.fd.data.PROFILE_UPDATE_STORE_NUMBER"

        /** The one-time work that saves [storeNumber] as the home store in [profile] of the shopper [associateCode]. */
        fun request(associateCode: String, profile: UserProfile, storeNumber: String): OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(ProfileUpdateWorker::class.java).setInputData(
                Data.Builder().putString(ASSOCIATE_CODE_KEY, associateCode).putString(CURRENT_PROFILE_KEY, profile.toJson())
                    .putString(STORE_NUMBER_KEY, storeNumber).build()
            ).build()
    }
}
