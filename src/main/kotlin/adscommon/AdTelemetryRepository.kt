/*
 * Keeps pending ad impressions and clicks in two in-memory lists that are mirrored to a JSON file,
 * so events survive restarts until they are uploaded. recordEvent adds an event. upload hands a
 * snapshot to the caller's sender, then removes the events that were sent or raises their failure
 * counts. applyRetryLimit drops events that have failed too often. Every change rewrites the whole
 * file, and one repository per context is shared through Companion.instance.
 */
package adscommon

import android.content.Context
import java.io.File
import java.time.Instant
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/** A recorded ad event waiting for upload, with the number of uploads it failed. */
class StoredAdEvent(
    val id: String,
    val time: Instant,
    val tenantId: String,
    val installId: String,
    val userId: String,
    val eventName: String,
    val attributes: Map<String, String>,
    val failedAttempts: Int,
)

/**
 * The ad telemetry events (impressions and clicks) that wait for upload. They are kept in a JSON
 * file in the app's files dir, so the upload worker finds them after a restart.
 */
class AdTelemetryRepository(private val file: File) {
    /**
     * Empty, but it must exist so that instance() can be declared as an extension on the
     * companion.
     */
    companion object {}

    /**
     * Both lists are guarded by this object's monitor, and every reader and writer below takes
     * that lock.
     */
    private val impressions = mutableListOf<StoredAdEvent>()
    private val clicks = mutableListOf<StoredAdEvent>()

    /**
     * A missing file means nothing is pending. An existing file must hold both arrays, or org.json
     * throws while the constructor runs.
     */
    init {
        if (file.exists()) {
            val stored = JSONObject(file.readText())
            impressions += stored.getJSONArray("impressions").events()
            clicks += stored.getJSONArray("clicks").events()
        }
    }

    /** Keeps an event: clicks ("click") and impressions (every other name) wait apart. */
    @Synchronized
    fun recordEvent(
        time: Instant,
        tenantId: String,
        installId: String,
        userId: String,
        eventName: String,
        attributes: Map<String, String>,
    ) {
        // Each event gets a random UUID. upload later uses it to remove, or charge a failure to,
        // exactly the events it sent.
        val event = StoredAdEvent(UUID.randomUUID().toString(), time, tenantId, installId, userId, eventName, attributes, 0)
        (if (eventName == "click") clicks else impressions) += event
        save()
    }

    /** Drops the events that failed to upload [limit] times or more. */
    @Synchronized
    fun applyRetryLimit(limit: Int) {
        // Example: with a limit of 3, an event with 3 failed attempts is dropped and one with 2
        // failed attempts stays.
        impressions.removeAll { it.failedAttempts >= limit }
        clicks.removeAll { it.failedAttempts >= limit }
        save()
    }

    @Synchronized
    fun pendingCount(): Int = impressions.size + clicks.size

    /**
     * Hands the pending events of [events] to [upload]; when it reports success they are removed,
     * otherwise each counts one more failed attempt. Returns the number of events that failed.
     */
    internal suspend fun upload(events: MutableList<StoredAdEvent>, upload: suspend (List<StoredAdEvent>) -> Boolean): Int {
        // The copy is taken under the lock, and the upload itself runs outside it, so recordEvent
        // is not blocked during the network call.
        val pending = synchronized(this) { events.toList() }
        if (pending.isEmpty()) return 0
        val uploaded = upload(pending)
        // Matching by id leaves events recorded during the upload untouched: they are neither
        // removed nor charged a failure.
        val ids = pending.map { it.id }.toSet()
        synchronized(this) {
            if (uploaded) {
                events.removeAll { it.id in ids }
            } else {
                // StoredAdEvent is immutable, so a failure replaces each sent event with a copy
                // whose count is one higher.
                events.replaceAll { if (it.id in ids) it.withFailedAttempt() else it }
            }
            save()
        }
        // The result is all or nothing: a failed upload counts every sent event as failed.
        return if (uploaded) 0 else pending.size
    }

    internal val impressionEvents get() = impressions
    internal val clickEvents get() = clicks

    private fun save() {
        val stored = JSONObject()
            .put("impressions", impressions.toJson())
            .put("clicks", clicks.toJson())
        // The JSON is written to a side file first and then renamed onto the real file, so the
        // real file is replaced as a whole.
        val temp = File(file.path + ".tmp")
        temp.writeText(stored.toString())
        temp.renameTo(file)
    }

    private fun StoredAdEvent.withFailedAttempt() =
        StoredAdEvent(id, time, tenantId, installId, userId, eventName, attributes, failedAttempts + 1)

    private fun List<StoredAdEvent>.toJson() = JSONArray(map { event ->
        JSONObject()
            .put("id", event.id)
            .put("time", event.time.toString())
            .put("tenantId", event.tenantId)
            .put("installId", event.installId)
            .put("userId", event.userId)
            .put("eventName", event.eventName)
            .put("attributes", JSONObject(event.attributes))
            .put("failedAttempts", event.failedAttempts)
    })

    private fun JSONArray.events() = (0 until length()).map { index ->
        val event = getJSONObject(index)
        val attributes = event.getJSONObject("attributes")
        StoredAdEvent(
            event.getString("id"),
            Instant.parse(event.getString("time")),
            event.getString("tenantId"),
            event.getString("installId"),
            event.getString("userId"),
            event.getString("eventName"),
            attributes.keys().asSequence().associateWith { attributes.getString(it) },
            event.getInt("failedAttempts"),
        )
    }
}

/**
 * Caches the last repository created, together with the context it was created for.
 */
private var repository: Pair<Context, AdTelemetryRepository>? = null

/** The repository of the app (its file is in the files dir of [appContext]). */
@Synchronized
fun AdTelemetryRepository.Companion.instance(): AdTelemetryRepository {
    val context = appContext
    // The cached repository is reused only for the very same context object. Any other appContext
    // gets a new repository on that context's file.
    repository?.let { (repositoryContext, it) -> if (repositoryContext === context) return it }
    return AdTelemetryRepository(File(context.filesDir, "ad_telemetry_pending.json")).also { repository = context to it }
}

/** Uploads the pending impressions through [upload]; returns how many failed. */
suspend fun AdTelemetryRepository.uploadImpressionEvents(upload: suspend (List<StoredAdEvent>) -> Boolean): Int =
    upload(impressionEvents, upload)

/** Uploads the pending ad clicks through [upload]; returns how many failed. */
suspend fun AdTelemetryRepository.uploadAdClickEvents(upload: suspend (List<StoredAdEvent>) -> Boolean): Int =
    upload(clickEvents, upload)
