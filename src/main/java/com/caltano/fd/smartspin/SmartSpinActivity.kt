package com.caltano.fd.smartspin

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.SparseArray
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.WindowInsets
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.familydollar.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pq.prestoq.databinding.ActivitySmartSpinBinding
import com.shared.analytics.screen.ScreenLogger
import com.shared.getUuid
import rx.addTo
import com.shared.showSignInDialog
import com.shared.ui.ext.deviceId
import dm.dpToPx
import viewutil.hide
import com.shared.ui.ext.setSafeOnClickListener
import viewutil.show
import com.shared.ui.negate
import base.BaseActivity
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

/**
 * Activity showing the slot machine
 */
class SmartSpinActivity : BaseActivity() {

    /**
     * A Runnable that stops a wheel on a given symbol, plays the given sound and, for the last
     * wheel, finishes the spin
     */
    private inner class SpinRunnable internal constructor(
        private val symbolResId: Int,
        private val soundResId: Int,
        private val offerId: String,
        private val triggersCongrats: Boolean,
        private val wheel: RecyclerView
    ) : Runnable {
        override fun run() {
            // Posted with a delay, this may run after the activity started finishing.
            if (isFinishing) {
                return
            }

            // Compute start and destination scroll positions
            val manager = wheel.layoutManager as LinearLayoutManager
            val adapter = wheel.adapter as SpinRecyclerViewAdapter
            // symbolResId comes from symbols.random() and every adapter holds a shuffled copy of
            // the same list, so indexOf finds it. The index is looked up per wheel because each
            // wheel has its own order.
            val stopIndex = adapter.getSymbols().indexOf(symbolResId)
            val start = manager.findFirstVisibleItemPosition()
            // The baseline rounds start down to a multiple of the symbol count and adds ten full
            // rounds, so destination % symbols.size equals stopIndex. For example, with 6 symbols
            // and start 100: 100 - 4 + 60 = 156, and with stopIndex 3 the destination is 159.
            val arbitraryBaseline = start - start % symbols.size + symbols.size * 10
            val destination = arbitraryBaseline + stopIndex

            // Both branches play the wheel's sound and, for the last wheel, call stopSpin with the
            // offer exactly once.
            if (!manager.isSmoothScrolling) {
                wheel.scrollToPosition(destination)  // Stop immediately

                // Trigger effects immediately
                players[soundResId].play()
                if (triggersCongrats) {
                    stopSpin(offerId)
                }
            } else {
                // Slide into the destination symbol and trigger effects upon completion
                val activity = this@SmartSpinActivity
                wheel.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        // Both IDLE and SETTLING count as arrival. The listener removes itself
                        // first, so the sound and stopSpin run only once per wheel.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            wheel.removeOnScrollListener(this)

                            // Trigger effects
                            players[soundResId].play()
                            if (triggersCongrats) {
                                activity.stopSpin(offerId)
                            }
                        }
                    }
                })
                wheel.smoothScrollToPosition(destination)
            }
        }
    }

    /**
     * Adapter to display and manage slot symbols in the wheels
     */
    private inner class SpinRecyclerViewAdapter(private val symbols: List<Int>) :
        RecyclerView.Adapter<SlotViewHolder>() {
        /**
         * Get a list of the symbols
         *
         * @return the symbols as a list of integers which are resource symbols identifiers
         */
        fun getSymbols(): List<Int> {
            return symbols
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_slot_image, parent, false)
            return SlotViewHolder(view)
        }

        override fun onBindViewHolder(holder: SlotViewHolder, position: Int) {
            // Maps the endless position back onto the list. For example, position 13 with 6
            // symbols shows symbols[1].
            holder.showSymbol(symbols[position % symbols.size])
        }

        override fun getItemCount(): Int {
            // Reporting Int.MAX_VALUE items makes the wheel practically endless. An empty list
            // reports 0 so onBindViewHolder never takes a modulo by zero.
            return if (symbols.isEmpty()) 0 else Int.MAX_VALUE
        }
    }

    /**
     * ViewHolder wrapping image views to display symbols in the wheels
     */
    private inner class SlotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set the symbol to display
         *
         * @param symbolResId the resource identifier of the symbol
         */
        fun showSymbol(symbolResId: Int) {
            (itemView as ImageView).setImageResource(symbolResId)
        }
    }

    /**
     * [View.OnApplyWindowInsetsListener] implementation that adds the top system window inset to
     * the top padding of the close button, so that it is not drawn under the status bar.
     */
    internal class InsetsPaddingListener(
        private val binding: ActivitySmartSpinBinding,
        private val activity: SmartSpinActivity
    ) : View.OnApplyWindowInsetsListener {
        /**
         * After the first pass the padding is not recomputed, and later insets pass through
         * unconsumed.
         */
        private var consumedInsets: Boolean = false // Flag to track called state

        override fun onApplyWindowInsets(
            view: View,
            insets: WindowInsets
        ): WindowInsets {
            if (consumedInsets) {
                return insets  // Do nothing because we already consumed the insets
            }

            val wrapper = WindowInsetsCompat.toWindowInsetsCompat(insets)
            // The padding is 8dp plus the inset value, set outright rather than added, so it does
            // not grow when recomputed.
            binding.smartSpinCloseButton.setPadding(
                binding.smartSpinCloseButton.paddingLeft,
                activity.dpToPx(8) + wrapper.systemWindowInsetTop,
                binding.smartSpinCloseButton.paddingRight,
                binding.smartSpinCloseButton.paddingBottom
            )
            consumedInsets = true
            // Consuming stops the system window insets from also being applied further down the
            // hierarchy.
            return insets.consumeSystemWindowInsets()
        }
    }

    // Pauses and rewinds the associated player as soon as it is done playing
    private class PlayerEventListener internal constructor(private val player: SimpleExoPlayer) :
        Player.EventListener {
        override fun onPlaybackStateChanged(state: Int) {
            // Pausing and rewinding to 0 lets the next play start the one-shot sound from the
            // beginning.
            if (state == Player.STATE_ENDED) {
                player.pause()
                player.seekTo(0)
            }
        }
    }

    companion object {
        /** Request code used when opening the result screen  */
        private const val REQUEST_CODE = 385
    }

    /**
     * Active instance of the screen logger
     */
    private lateinit var screenLogger: ScreenLogger

    /**
     * The active view binding
     */
    lateinit var binding: ActivitySmartSpinBinding

    /**
     * Presenter handling State transitions
     */
    private val presenter: SmartSpinContract.Presenter by inject()

    /**
     * True when launching for a result and false otherwise
     */
    private var launchingForResult: Boolean = false

    /**
     * Reference to a dialog shown by this activity, if any
     */
    private var currentDialog: AlertDialog? = null

    /**
     * Composite [Disposable] keeping track of subscriptions
     */
    private val disposables = CompositeDisposable()

    /**
     * List of remaining spins
     */
    private var items: List<String> = emptyList()

    /**
     * Timestamp of when the current spin was started, null when no spin is in progress.
     */
    private var spinStartTime: Long? = null

    /**
     * True once a spin has been started
     */
    private var spinStarted: Boolean = false

    /**
     * The screen name logged by this view
     */
    lateinit var screenName: String

    /**
     * List of symbols that can be displayed in the slot machine's wheels
     */
    private val symbols =
        listOf(
            R.drawable.ic_smartspin_slot_card,
            R.drawable.ic_smartspin_slot_cherry,
            R.drawable.ic_smartspin_slot_club,
            R.drawable.ic_smartspin_slot_coin,
            R.drawable.ic_smartspin_slot_horseshoe,
            R.drawable.ic_smartspin_slot_moneybag
        )

    /**
     * [SparseArray] containing [SimpleExoPlayer] players used to play
     * multiple sounds indexed by their raw resource identifier
     */
    private val players = SparseArray<SimpleExoPlayer>()

    /**
     * Unique id for current game
     */
    private var sessionId: String? = null

    /**
     * Id for the customer playing the game
     */
    private var customerId: String? = null

    /**
     * Default y position of animated layout
     */
    var defaultTranslationY: Float = 0.toFloat()
        private set

    /**
     * True when rendering is disabled. When it happens, new events are injected into [bufferedEvents].
     */
    private var buffering: Boolean = false

    /**
     * List of events received during rendering that have been delayed for later consumption
     */
    private val bufferedEvents: MutableList<SmartSpinContract.Event> = mutableListOf()

    /**
     * [SparseArray] associating view ids to [ViewPropertyAnimator] to keep track of which
     * view is being animated
     */
    private val animators: SparseArray<ViewPropertyAnimator> = SparseArray()

    /**
     * [List] containing references to views that needs to be flashed
     */
    private val brightLights: MutableList<View> = mutableListOf()

    /**
     * Result returned by the result screen that has not yet been handed to the presenter
     */
    private var pendingResult: SmartSpinContract.Result? = null

    /**
     * Listen to presenter events and hand the current state to the presenter
     */
    override fun onResume() {
        super.onResume()
        // Events queued before the pause are handled first and buffering is switched off. Events
        // from the new subscription then go straight to handleEvent.
        flushBufferedEvents()
        presenter.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::bufferOrRender)
            .addTo(disposables)

        // Update presenter state with current timestamp and spins, preparing it to process incoming events
        presenter.resume(
            spinStarted,
            spinStartTime,
            60000L,
            items,
            deviceId(),
            getUuid(this),
            // Clear known result once it is handed to the presenter
            pendingResult?.also { pendingResult = null }
        )
    }

    /**
     * Stop listening to events
     */
    override fun onPause() {
        presenter.pause()

        // Stop listening to events
        disposables.clear()
        // timerDisposable is not in disposables, so clear() does not dispose it.
        timerDisposable?.dispose()
        super.onPause()
    }

    /**
     * Set up views, sounds and the screen logger when the activity is created
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenName = getString(R.string.smart_spin_screen_name)

        // Set content
        binding = ActivitySmartSpinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindowInsets()
        // Captured before any slide. The gesture handlers only slide when the handle sits at this
        // value, which allows one slide at a time.
        defaultTranslationY = binding.smartSpinHandle.translationY
        // The handle slides down 32dp and then back by the same amount.
        val slideBack = dpToPx(32).toFloat()

        val gestureDetector = GestureDetectorCompat(this, object : GestureDetector.OnGestureListener {
            override fun onDown(event: MotionEvent): Boolean {
                // Returning true from onDown is needed for the detector to report the later tap
                // and scroll callbacks.
                return true
            }

            override fun onSingleTapUp(event: MotionEvent): Boolean {
                // Allow the slide only when the default translation is set
                return if (defaultTranslationY == binding.smartSpinHandle.translationY) {
                    slideContainer(slideBack)
                    true
                } else {
                    false
                }
            }

            override fun onShowPress(event: MotionEvent) {

            }

            override fun onLongPress(event: MotionEvent) {

            }

            override fun onScroll(
                event: MotionEvent?,
                event1: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                // Allow the slide only when the default translation is set and it is being scrolled down
                return if (distanceY < 0f && defaultTranslationY == binding.smartSpinHandle.translationY) {
                    slideContainer(slideBack)
                    true
                } else {
                    false
                }
            }

            override fun onFling(
                event: MotionEvent?,
                event1: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                return false
            }
        })
        preparePlayers()
        binding.smartSpinHandle.setOnTouchListener { view, motionEvent -> gestureDetector.onTouchEvent(motionEvent) }

        // Load items from intent
        setItems(intent.extras?.let { SmartSpinActivityArgs.fromBundle(it).items.toList() } ?: emptyList())

        // Load session and customer IDs from intent
        sessionId = intent.extras?.let { SmartSpinActivityArgs.fromBundle(it).sessionId }
        customerId = intent.extras?.let { SmartSpinActivityArgs.fromBundle(it).customerId }

        // Create a screen logger instance
        screenLogger = ScreenLogger(this, sessionId.toString(), customerId.toString())
        screenLogger.logScreen(screenName, SmartSpinActivity::class.simpleName.toString())

        // Update text to show the current number of remaining spins
        updateRemainingText(items.size)

        // Close button
        binding.smartSpinCloseButton.setSafeOnClickListener { presenter.onCloseClicked(hasSpinStarted()) }
        with(binding) {
            brightLights.add(smartSpinBrightLight1)
            brightLights.add(smartSpinBrightLight2)
            brightLights.add(smartSpinBrightLight3)
            brightLights.add(smartSpinBrightLight4)
            brightLights.add(smartSpinBrightLight5)
            brightLights.add(smartSpinBrightLight6)
            setupWheels(smartSpinRecycler1, smartSpinRecycler2, smartSpinRecycler3)
        }
    }

    /**
     * Release all held players
     */
    override fun onDestroy() {
        // Every player created in preparePlayers is released here.
        for (index in 0 until players.size()) {
            val player = players.valueAt(index)

            player.release()
        }
        super.onDestroy()
    }

    /**
     * Restore the handle position and resume the spinning sound
     */
    override fun onStart() {
        super.onStart()
        // Resetting the handle here keeps gestures working after a slide was cut short while the
        // screen was hidden.
        binding.smartSpinHandle.translationY = defaultTranslationY

        // Resume the spinning sound while a spin is in progress
        if (hasSpinStarted()) {
            players[R.raw.slot_machine_spin_loop].play()
        }
    }

    /**
     * Pause the spinning sound while the activity is not visible
     */
    override fun onStop() {
        if (hasSpinStarted()) {
            players[R.raw.slot_machine_spin_loop].pause()
        }
        super.onStop()
    }

    /**
     * Store the result returned by the result screen until the activity is resumed
     *
     * @param requestCode original request code
     * @param resultCode result code returned by the activity
     * @param data data returned by the providing activity
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result came back, so spin requests may open the result screen again.
        launchingForResult = false

        // Receive result code from the congrats activity
        val code = mapResultCode(resultCode)
        // Without data no offer is known, and null is stored.
        val offer = if (data != null) SmartSpinCongratsActivity.getOffer(data) else null

        // Store known results until the view is resumed
        pendingResult = SmartSpinContract.Result(code, offer)

        // Log this screen again
        screenLogger.logScreen(screenName, SmartSpinActivity::class.simpleName.toString())
    }

    /**
     * Log the navigation before going back
     */
    override fun onBackPressed() {
        screenLogger.logScreen(screenName, SmartSpinActivity::class.simpleName.toString())
        super.onBackPressed()
    }

    /**
     * Act on events emitted by the presenter
     *
     * @param event the event to handle
     */
    fun handleEvent(event: SmartSpinContract.Event) {
        // Close finishes and returns at once. Otherwise one event may carry several flags, and
        // they are handled in the order below.
        if (event.isClose) {
            screenLogger.logScreen(screenName, SmartSpinActivity::class.simpleName.toString())
            finish()
            return
        }
        if (event.isNoInternet) {
            // Wheels, lights and sound stop before the dialog appears. Retry asks the presenter
            // for a new spin.
            stopSpin(null)
            showErrorDialog(true) { presenter.requestSpin(hasSpinStarted(), !launchingForResult, items) }
        }
        if (event.isFailure) {
            stopSpin(null)
            showErrorDialog(false) { presenter.requestSpin(hasSpinStarted(), !launchingForResult, items) }
        }
        if (event.isSignInRequired) {
            stopSpin(null)
            dismissDialog()
            currentDialog = showSignInDialog(this, screenName) {}
        }
        if (event.isItemsChanged) {
            setItems(checkNotNull(event.items))
        }
        if (event.isRemainingChanged) {
            updateRemainingText(checkNotNull(event.remaining))
        }
        if (event.isSpinStarted) {
            startSpin()
        }
        if (event.isWon) {
            // All three wheels stop on the same randomly chosen symbol.
            val offer = checkNotNull(event.offer)
            val symbolResId = symbols.random()
            startWheelSpins(
                symbolResId,
                offer.id,
                binding.smartSpinRecycler1,
                binding.smartSpinRecycler2,
                binding.smartSpinRecycler3
            )
        }
        if (event.isCompleted) {
            finish()
            startActivity(SmartSpinCongratsActivity.createIntent(this, sessionId))
            screenLogger.logScreen(
                getString(R.string.smart_spin_screen_name),
                SmartSpinCongratsActivity::class.simpleName.toString()
            )
        }
    }

    private fun hasSpinStarted(): Boolean {
        return spinStartTime != null
    }

    /**
     * Stop the given wheels one after another on the given symbol.
     * Open the result screen after the last wheel has stopped
     *
     * @param symbolResId the symbol to stop
     * @param spinId      the id of the won offer
     * @param wheels      a list of wheels to control, which will stop in order of ascending index
     */
    private fun startWheelSpins(
        symbolResId: Int,
        spinId: String,
        vararg wheels: RecyclerView
    ) {
        // Open the result directly when no spin is in progress
        if (!hasSpinStarted()) {
            launchForResult(
                SmartSpinCongratsActivity.createSpinResultIntent(
                    this,
                    spinId,
                    sessionId = sessionId
                ), REQUEST_CODE
            )
            return
        }

        // Schedule to stop each wheel with its own sound
        val handler = Handler()
        for ((index, wheel) in wheels.withIndex()) {
            val soundResId = when (index) {
                0 -> R.raw.slot_machine_stop_1
                1 -> R.raw.slot_machine_stop_2
                else -> R.raw.slot_machine_mega_win
            }
            // Wheels stop at 0, 400 and 800 ms. Only index 2 opens the result screen, so fewer
            // than three wheels would never open it from here, and wheels beyond the third play
            // the mega win sound.
            handler.postDelayed(
                SpinRunnable(symbolResId, soundResId, spinId, index == 2, wheel),
                index * 400L
            )
        }
    }

    /**
     * Start the lights, the spinning sound and all wheels
     */
    private fun startSpin() {
        // spinStartTime is the in-progress flag, and stopSpin clears it. spinStarted stays true
        // once set.
        if (hasSpinStarted()) {
            return  // Ignore multiple requests
        }
        // spinStarted is passed to the presenter in onResume.
        spinStarted = true
        spinStartTime = System.currentTimeMillis()

        // Delay incoming events while the wheels start
        beginBuffering()

        // Start slot lights animation
        animateBrightLights()

        // Start rolling the first wheel immediately
        val firstWheel = binding.smartSpinRecycler1
        // The first wheel starts right away. The loop below scrolls it again at delay 0.
        scrollWheelToEnd(firstWheel)

        // Play the spinning sound
        val spinChannel = players[R.raw.slot_machine_spin_loop]
        spinChannel.play()

        // Start the wheels one after another
        val handler = Handler()
        // Wheels start at 0, 250 and 500 ms. The check skips wheels whose spin was stopped or
        // whose activity finished before the delay ran.
        for ((index, wheel) in arrayOf(binding.smartSpinRecycler1, binding.smartSpinRecycler2, binding.smartSpinRecycler3).withIndex()) {
            handler.postDelayed({
                if (!isFinishing && hasSpinStarted()) {
                    scrollWheelToEnd(wheel)
                }
            }, index * 250L)
        }

        // Handle the delayed events once the wheels are running
        Completable.timer(
            3000L,
            TimeUnit.MILLISECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Buffering also ends earlier if stopSpin runs, since it flushes as well.
                flushBufferedEvents()
            }
            .addTo(disposables)

        // Give up and show an error when no result arrives in time
        timerDisposable?.dispose()
        // Any earlier timeout is disposed first, so only one timeout is pending. It is disposed in
        // stopSpin and onPause.
        timerDisposable = Completable.timer(
            60000L, TimeUnit.MILLISECONDS
        )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe {
                stopSpin(null)
                showErrorDialog(false) { presenter.requestSpin(hasSpinStarted(), !launchingForResult, items) }
            }
    }

    /**
     * Smoothly scroll the wheel towards its far end so that it keeps spinning
     *
     * @param recyclerView a [RecyclerView] holding symbols
     */
    fun scrollWheelToEnd(recyclerView: RecyclerView) {
        // This is the last position of an adapter reporting Int.MAX_VALUE items, so the wheel
        // keeps scrolling for the whole spin.
        recyclerView.smoothScrollToPosition(Integer.MAX_VALUE - 1)
    }

    private var timerDisposable: Disposable? = null

    /**
     * Stop the wheels, the lights and the spinning sound
     *
     * @param spinId id of the won offer, if any
     */
    fun stopSpin(spinId: String?) {
        // Stop all wheels
        for (recyclerView in listOf(binding.smartSpinRecycler1, binding.smartSpinRecycler2, binding.smartSpinRecycler3)) {
            recyclerView.stopScroll()
        }

        // Reset lights animations
        resetBrightLights()

        // Disable spinning sound
        val spinPlayer = players[R.raw.slot_machine_spin_loop]
        if (spinPlayer.isPlaying) {
            spinPlayer.stop()
            spinPlayer.playWhenReady = false
            spinPlayer.prepare()
        }

        // Show the result if an offer was won
        if (spinId != null) {
            // The result screen opens before spinStartTime is cleared, and launchingForResult is
            // set by launchForResult.
            launchForResult(
                SmartSpinCongratsActivity.createSpinResultIntent(
                    this,
                    spinId,
                    sessionId = sessionId
                ), REQUEST_CODE
            )
        }
        // This is what hasSpinStarted checks, so the delayed wheel starts and the handle logic see
        // the spin as over.
        spinStartTime = null

        // Avoid triggering a timeout
        timerDisposable?.dispose()

        // Process buffered events
        flushBufferedEvents()
    }

    /**
     * Add an event to the display queue if buffering is active or handle it immediately otherwise
     *
     * @param event the event to handle
     */
    fun bufferOrRender(event: SmartSpinContract.Event) {
        if (buffering) {
            bufferedEvents.add(event)
        } else {
            handleEvent(event)
        }
    }

    /**
     * Update the number of remaining spins and display them using correct grammar
     *
     * @param remaining the number of remaining spins to display
     */
    private fun updateRemainingText(remaining: Int) {
        // Zero and one have their own strings. Every other count, negative ones included, uses the
        // format string.
        binding.smartSpinRemainingText.text = when (remaining) {
            0 -> getString(R.string.zero_smart_spins_remaining)
            1 -> getString(R.string.one_smart_spin_remaining)
            else -> getString(R.string.smart_spins_remaining_format, remaining)
        }
    }

    private fun launchForResult(intent: Intent, code: Int) {
        // Set before starting the activity. requestSpin receives its negation until
        // onActivityResult resets it.
        launchingForResult = true
        startActivityForResult(intent, code)
    }

    private fun setItems(list: List<String>) {
        items = list
        updateRemainingText(list.size)
    }

    /**
     * Consume all touch events on the wheels so they cannot be scrolled by hand
     */
    private fun consumeTouch(view: View, ev: MotionEvent): Boolean {
        return true
    }

    private fun onDialogOkClicked(di: DialogInterface, i: Int) {
        // Simply dismiss the dialog
    }

    private fun onDialogDismissed(di: DialogInterface, i: Int) {
    }

    private fun onTryAgainClicked(a: () -> Unit, di: DialogInterface, i: Int) {
        // Try again, immediately
        a()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupWheels(vararg recyclerViews: RecyclerView) {
        // Each wheel gets its own shuffled order, so the wheels look different while spinning.
        for (recyclerView in recyclerViews) {
            // Each wheel shows the symbols in its own order
            recyclerView.adapter = SpinRecyclerViewAdapter(symbols.shuffled())

            // Swallow touches so the wheels cannot be scrolled by hand
            recyclerView.setOnTouchListener { view, ev ->
                consumeTouch(
                    view,
                    ev
                )
            }
        }
    }

    private fun setupWindowInsets() {
        val theBinding = binding

        // Lay the content out behind the status bar
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // Add top padding to the close button to keep it clear of the status bar
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            theBinding.smartSpinCloseButton.setPadding(
                theBinding.smartSpinCloseButton.paddingLeft,
                theBinding.smartSpinCloseButton.paddingTop + dpToPx(25),
                theBinding.smartSpinCloseButton.paddingRight,
                theBinding.smartSpinCloseButton.paddingBottom
            )
        } else {
            // Listen for insets
            theBinding.smartSpinLayout.setOnApplyWindowInsetsListener(
                InsetsPaddingListener(theBinding, this)
            )
        }
    }

    /**
     * Create a new [SimpleExoPlayer] in a prepared state
     *
     * @param resId a resource ID pointing to a local media resource
     * @return the prepared player
     */
    private fun createPlayer(resId: Int): SimpleExoPlayer {
        return SimpleExoPlayer.Builder(this).build().apply {
            // Audio attributes are only set on Lollipop and later. The true flag lets the player
            // handle audio focus.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val contentType = when (resId) {
                    R.raw.slot_machine_spin_loop -> C.CONTENT_TYPE_MUSIC
                    else -> C.CONTENT_TYPE_SONIFICATION
                }
                val audioAttributes = AudioAttributes.Builder().setContentType(contentType).setUsage(C.USAGE_GAME).build()
                setAudioAttributes(audioAttributes, true)
            }
            // The source is opened first so that its uri is set for the media item. The factory
            // hands back this same instance.
            val rawDataSource = RawResourceDataSource(this@SmartSpinActivity)
            val uri = RawResourceDataSource.buildRawResourceUri(resId)
            rawDataSource.open(DataSpec(uri))
            val mediaSource = ProgressiveMediaSource.Factory {
                rawDataSource
            }.createMediaSource(MediaItem.fromUri(rawDataSource.uri!!))
            setMediaSource(mediaSource)
            // Only the spin loop repeats. The one-shot sounds rewind through PlayerEventListener.
            if (resId == R.raw.slot_machine_spin_loop) {
                // Make sure the sound loops
                repeatMode = Player.REPEAT_MODE_ALL
            } else {
                // Rewind the one-shot sound when it ends
                addListener(PlayerEventListener(this))
            }
            prepare()
        }
    }

    /**
     * Create a prepared player for each of the sounds
     */
    private fun preparePlayers() {
        // Release any previous player before creating a new one
        for (resId in listOf(
            R.raw.slot_machine_button,
            R.raw.slot_machine_mega_win,
            R.raw.slot_machine_spin_loop,
            R.raw.slot_machine_stop_1,
            R.raw.slot_machine_stop_2
        )) {
            // On the first call there is no player for the id yet, and the lookup returns null.
            val currentPlayer = players[resId]
            currentPlayer?.release()
            players.put(resId, createPlayer(resId))
        }
    }

    private fun dismissDialog() {
        currentDialog?.let {
            if (currentDialog!!.isShowing) {
                currentDialog!!.dismiss()
            }
        }
    }

    fun slideContainer(verticalOffset: Float) {
        binding.smartSpinHandle.animate()
            .setDuration(
                resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            )
            .translationYBy(verticalOffset)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction {
                // Checked because the end action can run after finish.
                if (!isFinishing) {
                    // Ask the presenter for a spin
                    presenter.requestSpin(
                        hasSpinStarted(),
                        !launchingForResult,
                        items
                    )

                    // Play the button sound and slide the handle back
                    players[R.raw.slot_machine_button].play()
                    // Slides back by the negated offset, returning the handle to
                    // defaultTranslationY so the next gesture is accepted.
                    binding.smartSpinHandle.animate()
                        .setDuration(
                            resources.getInteger(
                                android.R.integer.config_mediumAnimTime
                            ).toLong()
                        )
                        .translationYBy(
                            negate(verticalOffset)
                        )
                        .setInterpolator(DecelerateInterpolator())
                }
            }
    }

    fun beginBuffering() {
        buffering = true
    }

    fun flushBufferedEvents() {
        buffering = false
        // Copy the queue before clearing it. handleEvent can reach stopSpin, which flushes again,
        // so iterating the live list would be modified mid-loop. If startSpin turns buffering on
        // here, the remaining copied events are still handled directly.
        val events = bufferedEvents.toList()
        bufferedEvents.clear()
        events.forEach(this::handleEvent)
    }

    /**
     * Start flashing the bright lights
     */
    fun animateBrightLights() {
        // Start the lights with incremental delays so they flash one after another
        brightLights.forEachIndexed { i, view ->
            with(view) {
                alpha = 0f
                scaleX = 0.5f
                scaleY = 0.5f
                show()
                // The delays are 0, 60, 120, 180, 240 and 300 ms for the six lights, so they light
                // up in sequence.
                flash(i * 60L)
            }
        }
    }

    /**
     * flash and dim start each other from their end actions, so the lights loop until cancelled.
     * Only the latest animator per view id is kept, and that is the one resetBrightLights cancels.
     */
    fun View.flash(delay: Long) {
        val animator = animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .rotationBy(15f)
            .setDuration(120L)
            .setStartDelay(delay)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction { dim() }
        animators.put(id, animator)
    }

    fun resetBrightLights() {
        for (view in brightLights) {
            val animator = animators[view.id]
            // A cancelled ViewPropertyAnimator does not run its end action, which is what ends the
            // flash/dim loop.
            animator?.cancel()
            with(view) {
                alpha = 0f
                hide()
            }
        }
    }

    internal fun View.dim() {
        val animator = animate()
            .alpha(0f)
            .scaleX(0.5f)
            .scaleY(0.5f)
            .rotationBy(15f)
            .setDuration(120L)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction { flash(0L) }
        animators.put(id, animator)
    }

    /**
     * Display an error dialog
     *
     * @param showInternetError true to show the missing connection error, false for the generic one
     * @param retryCallback action called when the retry button get clicked
     */
    private fun showErrorDialog(showInternetError: Boolean, retryCallback: (() -> Unit)?) {
        @StringRes val title: Int
        @StringRes val message: Int
        if (showInternetError) {
            // No internet error
            title = R.string.swiftly_framework_no_internet_title
            message = R.string.swiftly_framework_no_internet
        } else {
            title = R.string.smartspin_failed_title
            message = R.string.smartspin_failed_message
        }
        val builder = MaterialAlertDialogBuilder(this, R.style.Swiftly_FDDialog_Light)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(true)
        if (retryCallback != null) {
            val retryString = getString(R.string.swiftly_framework_button_try_again)
            builder.setPositiveButton(
                retryString
            ) { di, i ->
                onTryAgainClicked(retryCallback, di, i)
            }.setNegativeButton(
                R.string.swiftly_framework_button_ok
            ) { di, i ->
                onDialogOkClicked(
                    di,
                    i
                )
            }
        } else {
            // Without a retry callback the dialog only offers OK.
            val okString = getString(R.string.swiftly_framework_button_ok)
            builder.setPositiveButton(
                okString
            ) { di, i -> onDialogDismissed(di, i) }
        }

        // Dismiss current dialog, just in case
        val newDialog = builder.create()
        dismissDialog()
        currentDialog = newDialog
        newDialog.show()
    }

    /**
     * Map a result code returned by [SmartSpinCongratsActivity] to the one handed to the presenter
     *
     * @param resultCode Result code returned by [SmartSpinCongratsActivity]
     * @return Corresponding result code
     * @throws IllegalArgumentException if the result code is unknown
     */
    private fun mapResultCode(resultCode: Int): Int {
        // The codes from the result screen are mapped in reverse order. Any other value, including
        // -1, throws.
        return when (resultCode) {
            0 -> 2
            1 -> 1
            2 -> 0
            else -> throw IllegalArgumentException("unknown result code: $resultCode")
        }
    }
}
