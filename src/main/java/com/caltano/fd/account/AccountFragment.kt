/*
 * Shows an account screen as one scrolling list and turns view-model events into list changes,
 * dialogs and navigation. The adapter builds its rows by joining fixed row lists with two
 * swappable slices (primary rows and trailing rows) and an optional pending row, so each change
 * works out its adapter positions from the sizes of the slices before it. In onResume the fragment
 * subscribes to the view model's event stream on the main thread and passes each event to render,
 * which acts on every flag that is set and then reports the event back with onEvent. The
 * subscription is cleared in onPause, so events only reach the screen while it is resumed. One
 * dialog field is shared by every dialog, so a new dialog replaces the one before it.
 */
package com.caltano.fd.account

import rx.addTo
import android.content.Context
import android.os.Bundle
import android.util.Base64
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.familydollar.R
import com.pq.prestoq.layouts.ActionableItem
import com.caltano.fd.updateprofile.FragmentProfileData
import dl.DividerDecoration.DividerSpec
import dl.applyDecorations
import ui.ContextColors
import viewutil.hide
import ui.setOnDebouncedClickListener
import viewutil.show
import gk.PhoneNumberFormatter
import gk.separate
import java.nio.charset.Charset
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import oe.AccountContract
import oe.AccountNavigation
import oe.AccountViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import rc.AccountFooterBinding
import rc.AccountItemHeaderBinding
import rc.AccountLinkBinding
import rc.FragmentAccountBinding
import uq.CustomItemAnimator
import vi.ServiceError
import wi.ErrorMessages
import wj.BaseFragment
import wj.openLink

class AccountFragment : BaseFragment() {

    companion object

    /**
     * Set in onAttach; calling getScreenName before the fragment is attached throws, because the
     * lateinit is still unset.
     */
    private lateinit var _screenName: String
    private var binding: FragmentAccountBinding? = null

    /**
     * Throws IllegalStateException when read before onCreateView or after onDestroyView, because
     * binding is null outside that span.
     */
    val viewBinding: FragmentAccountBinding
        get() = checkNotNull(binding) { "Must access between onCreateView and onDestroyView" }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _screenName = getString(R.string.account_fragment_screen_name)
    }

    override fun getScreenName(): String = _screenName

    /**
     * Holds whichever dialog was shown last, whether the ad-preview confirmation, the override
     * token or the profile-fetch failure, so each new one can dismiss the one before it.
     */
    private var dialog: AlertDialog? = null

    val viewModel: AccountViewModel by viewModel()
    private val disposables = CompositeDisposable()

    /**
     * Created once for the fragment and reused, so the row state survives when the view is
     * destroyed and rebuilt; it is attached to each new RecyclerView in onCreateView.
     */
    private val adapter by lazy { AccountAdapter() }

    /**
     * Row order is accountInfoItems, primaryItems, the optional pending row, preferenceItems, then
     * secondaryItems. Only the primary and secondary slices and the pending row change, and each
     * change sends the matching notify call, so the RecyclerView can animate it instead of
     * rebinding the whole list.
     */
    private inner class AccountAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var primaryItems: List<ViewItem> = listOf()
        private var secondaryItems: List<ViewItem> = listOf()
        private var pendingItem: ViewItem? = null

        /**
         * Gives a list of zero or one row, so the pending row can be joined into allItems like the
         * other slices.
         */
        private val pendingItems get() = pendingItem?.let { listOf(it) } ?: listOf()
        /**
         * Rebuilt on every read, so getItemCount, getItemViewType and onBindViewHolder always see
         * the slices as they are at that moment.
         */
        private val allItems get() =
            accountInfoItems + primaryItems + pendingItems + preferenceItems + secondaryItems

        /**
         * Signed-out layout: the sign-in and sign-up rows, then a blank header and a footer in
         * place of the sign-out section.
         */
        fun refreshItems() {
            setPrimaryItems(signInItems)
            setSecondaryItems(placeholderItems)
        }

        /**
         * Signed-in layout: four profile rows replace the sign-in rows and the sign-out section
         * replaces the placeholder.
         */
        fun bindKnownUser(profile: AccountContract.Profile) {
            setPrimaryItems(buildProfileItems(profile))
            setSecondaryItems(signOutItems)
        }

        fun showRemoveAdPreviewsItem() {
            // Does nothing if a pending row is already there, so a repeated event cannot insert a
            // second row or send a wrong insert notice.
            if (pendingItem != null) return

            pendingItem = ViewItem(
                CELL_TYPE_LINK,
                primaryText = getString(R.string.account_remove_ad_previews),
                clickAction = {
                    viewModel.onRemoveAdPreviewsClicked()
                },
                longClickAction = {
                    viewModel.onRemoveAdPreviewsDismissed()
                }
            )
            // The pending row sits just after the primary slice. With one info header and four
            // profile rows it is inserted at position 1 + 4 = 5.
            notifyItemInserted(accountInfoItems.size + primaryItems.size)
        }

        fun clearPendingItem() {
            // Does nothing when there is no pending row, so the remove notice is only sent for a
            // row that really exists.
            if (pendingItem == null) return

            pendingItem = null
            notifyItemRemoved(accountInfoItems.size + primaryItems.size)
        }

        /**
         * Sends an insert or remove notice only for the difference in size, then a change notice
         * for the whole new slice. Going from the two sign-in rows to four profile rows: oldSize
         * 2, so two rows are inserted at 1 + 2 = 3, then positions 1 to 4 are marked changed.
         */
        private fun setPrimaryItems(items: List<ViewItem>) {
            val oldSize = primaryItems.size
            primaryItems = items
            if (items.size > oldSize) {
                notifyItemRangeInserted(accountInfoItems.size + oldSize, items.size - oldSize)
            } else if (primaryItems.size < oldSize) {
                notifyItemRangeRemoved(accountInfoItems.size + items.size, oldSize - items.size)
            }
            // The start position 1 is the size of accountInfoItems, which has one header row, so
            // the change notice covers the primary slice.
            notifyItemRangeChanged(1, items.size)
        }

        private fun setSecondaryItems(items: List<ViewItem>) {
            val oldSize = secondaryItems.size
            // The secondary slice starts after every row before it. Signed in with no pending row
            // that is 1 + 4 + 0 + 12 = 17, since preferenceItems has twelve rows.
            val offset = accountInfoItems.size + primaryItems.size + pendingItems.size + preferenceItems.size
            secondaryItems = items
            if (items.size > oldSize) {
                // Going from the two placeholder rows to the three sign-out rows inserts one row
                // at that offset. Unlike setPrimaryItems, no change notice is sent for the rows
                // that were already there.
                notifyItemRangeInserted(offset, items.size - oldSize)
            } else if (items.size < oldSize) {
                notifyItemRangeRemoved(offset, oldSize - items.size)
            }
        }

        override fun getItemViewType(position: Int): Int {
            return allItems[position].viewType
        }

        override fun getItemCount(): Int {
            return allItems.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewItem = allItems[position]
            // Switches on the holder's view type, which onCreateViewHolder used to pick the holder
            // class, so each cast below matches the holder that was made.
            when (holder.itemViewType) {
                CELL_TYPE_ACTION_FIRST,
                CELL_TYPE_ACTION_TABLE_FIRST,
                CELL_TYPE_ACTION_TABLE_SECOND -> {
                    (holder as ActionViewHolder).bind(
                        viewItem.primaryText,
                        viewItem.secondaryText,
                        holder.itemViewType != CELL_TYPE_ACTION_FIRST,
                        viewItem.clickAction,
                        viewItem.textColor ?: resources.getColor(R.color.swiftly_theme_text_primary)
                    )
                }
                CELL_TYPE_LINK -> (holder as LinkViewHolder).bind(
                    viewItem.primaryText,
                    viewItem.clickAction,
                    viewItem.longClickAction
                )
                CELL_TYPE_TABLE_HEADER -> {
                    (holder as HeaderViewHolder).bindHeader(viewItem.primaryText)
                }
                CELL_TYPE_TABLE_FOOTER -> {
                    (holder as FooterViewHolder).bindFooter()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                CELL_TYPE_ACTION_FIRST,
                CELL_TYPE_ACTION_TABLE_FIRST,
                CELL_TYPE_ACTION_TABLE_SECOND -> ActionViewHolder(
                    ActionableItem(parent.context).apply {
                        // ActionableItem is built in code instead of inflated, so it gets explicit
                        // layout params: full width, height from its content.
                        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    }
                )
                CELL_TYPE_TABLE_HEADER -> {
                    HeaderViewHolder(
                        AccountItemHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    )
                }
                CELL_TYPE_TABLE_FOOTER -> {
                    FooterViewHolder(
                        AccountFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    )
                }
                CELL_TYPE_LINK -> {
                    LinkViewHolder(
                        AccountLinkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    )
                }
                else -> throw IllegalArgumentException("unknown view type: $viewType")
            }
        }
    }

    private class ActionViewHolder(itemView: ActionableItem) : RecyclerView.ViewHolder(itemView) {
        /**
         * A new click listener is set on every bind, replacing the one from the row this view
         * showed before it was recycled.
         */
        fun bind(primaryText: String, secondaryText: String?, isSecondary: Boolean, action: () -> Unit, textColor: Int) {
            (itemView as ActionableItem).apply {
                setPrimaryText(primaryText)
                setSecondaryText(secondaryText)
                // Maps isSecondary to action type 1 and all other rows to 0.
                setActionType(if (isSecondary) 1 else 0)
                setPrimaryTextColor(textColor)
                setOnClickListener { action() }
            }
        }
    }

    private class HeaderViewHolder(private val binding: AccountItemHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindHeader(headerText: String) {
            // A blank header text hides the label, so a header built with the default empty text
            // shows as a plain spacer row, as in signOutItems and placeholderItems.
            if (headerText.isNotBlank()) {
                binding.accountItemHeaderText.show()
                binding.accountItemHeaderText.text = headerText
            } else {
                binding.accountItemHeaderText.hide()
            }
        }
    }

    /**
     * Describes one list row. The defaults make a row with no text, no secondary text, no-op click
     * and long-click handlers and no color override.
     */
    data class ViewItem(
        val viewType: Int,
        val primaryText: String = "",
        val secondaryText: String? = null,
        val clickAction: () -> Unit = {},
        val longClickAction: () -> Unit = {},
        val textColor: Int? = null
    )

    private fun buildProfileItems(profile: AccountContract.Profile): List<ViewItem> {
        return listOf(
            ViewItem(CELL_TYPE_ACTION_TABLE_FIRST, getString(R.string.account_profile_item),
                String.format(getString(R.string.account_name_format), profile.firstName, profile.lastName, profile.email),
                clickAction = {
                    viewModel.onProfileClicked(profile)
                }
            ),
            ViewItem(CELL_TYPE_ACTION_TABLE_FIRST, getString(R.string.account_phone_number_item),
                if (profile.isPhoneNumberEmpty) "" else PhoneNumberFormatter.format(profile.phoneNumber).separate(' '),
                clickAction = {
                    viewModel.onPhoneNumberClicked()
                }
            ),
            ViewItem(CELL_TYPE_ACTION_TABLE_SECOND, getString(R.string.account_password_item),
                clickAction = {
                    viewModel.onPasswordClicked(profile.email)
                }
            ),
            ViewItem(CELL_TYPE_ACTION_TABLE_FIRST, getString(R.string.account_your_store_item),
                if (!profile.hasStore) getString(R.string.select_store_button_label) else profile.storeName,
                clickAction = {
                    viewModel.onStoreClicked()
                }
            )
        )
    }

    /**
     * Every lazy row list below calls getString or resources, so it must first be read after the
     * fragment is attached. Each is built once and reused for the fragment's lifetime.
     */
    private val accountInfoItems: List<ViewItem> by lazy {
        listOf(
            ViewItem(CELL_TYPE_TABLE_HEADER, getString(R.string.account_info_header))
        )
    }

    private val signInItems: List<ViewItem> by lazy {
        listOf(
            ViewItem(CELL_TYPE_ACTION_TABLE_SECOND, getString(R.string.account_sign_in_item),
                clickAction = {
                    viewModel.onSignInClicked()
                }),
            ViewItem(CELL_TYPE_ACTION_TABLE_SECOND, getString(R.string.account_sign_up_item),
                clickAction = {
                    viewModel.onSignUpClicked()
                })
        )
    }

    /**
     * Fixed rows that sit between the pending row and the secondary slice. Their count, twelve, is
     * part of the offset worked out in setSecondaryItems.
     */
    private val preferenceItems: List<ViewItem> by lazy {
        listOf(
            ViewItem(CELL_TYPE_TABLE_HEADER, getString(R.string.account_preferences_header)),
            ViewItem(CELL_TYPE_ACTION_TABLE_SECOND, getString(R.string.account_notifications_item),
                clickAction = {
                    viewModel.onNotificationsClicked()
                }),
            ViewItem(CELL_TYPE_ACTION_TABLE_SECOND, getString(R.string.account_app_settings_item),
                clickAction = { viewModel.onAppSettingsClicked() }),
            ViewItem(CELL_TYPE_TABLE_HEADER, getString(R.string.account_support_header)),
            ViewItem(CELL_TYPE_ACTION_FIRST, getString(R.string.account_help_center_item),
                clickAction = {
                    viewModel.onLinkClicked(getString(R.string.account_help_center_link))
                }),
            ViewItem(CELL_TYPE_ACTION_FIRST, getString(R.string.account_our_site_item),
                clickAction = {
                    viewModel.onLinkClicked(getString(R.string.account_our_site_link))
                }),
            ViewItem(CELL_TYPE_TABLE_HEADER, getString(R.string.account_legal_header)),
            ViewItem(CELL_TYPE_ACTION_FIRST, getString(R.string.account_privacy_policy_item),
                clickAction = {
                    viewModel.onLinkClicked(getString(R.string.account_privacy_policy_link))
                }),
            ViewItem(CELL_TYPE_ACTION_FIRST, getString(R.string.account_term_condition_item),
                clickAction = {
                    viewModel.onLinkClicked(getString(R.string.account_terms_condition_policy_link))
                }),
            ViewItem(CELL_TYPE_ACTION_FIRST, getString(R.string.account_smart_coupon_terms_item),
                clickAction = {
                    viewModel.onLinkClicked(getString(R.string.account_smart_coupon_link))
                }),
            ViewItem(CELL_TYPE_ACTION_FIRST, getString(R.string.account_coupon_policy_item),
                clickAction = {
                    viewModel.onLinkClicked(getString(R.string.account_coupon_policy_link))
                }),
            ViewItem(CELL_TYPE_ACTION_FIRST, getString(R.string.account_california_info_sharing_disclosure),
                clickAction = {
                    viewModel.onLinkClicked(getString(R.string.account_california_info_link))
                })
        )
    }

    private val signOutItems: List<ViewItem> by lazy {
        listOf(
            ViewItem(CELL_TYPE_TABLE_HEADER),
            ViewItem(CELL_TYPE_ACTION_FIRST, getString(R.string.account_sign_out_item),
                clickAction = {
                    viewModel.onSignOutClicked()
                }, textColor = resources.getColor(R.color.fd_account_sign_out)),
            ViewItem(CELL_TYPE_TABLE_FOOTER)
        )
    }

    private val placeholderItems: List<ViewItem> by lazy {
        listOf(
            ViewItem(CELL_TYPE_TABLE_HEADER),
            ViewItem(CELL_TYPE_TABLE_FOOTER)
        )
    }

    private class FooterViewHolder(private val binding: AccountFooterBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindFooter() = with(binding) {
            // Fills the footer format with the app name and a version string written into the
            // code.
            accountFooterText.text = root.context.getString(R.string.account_footer_format, root.context.getString(R.string.app_name), "4.15.5")
            root
        }
    }

    private class LinkViewHolder(private val binding: AccountLinkBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(text: String, action: () -> Unit, longClickAction: () -> Unit) = with(binding) {
            // Short clicks are debounced, so fast repeated taps do not call the action more than
            // once. A long click runs longClickAction and returns true, so the long press counts
            // as handled.
            root.setOnDebouncedClickListener { action() }
            root.setOnLongClickListener {
                longClickAction()
                true
            }
            accountLinkText.text = text
            root
        }
    }

    private fun showRemoveAdPreviewsDialog() {
        // Closes a dialog that is still showing before the new one replaces it in the shared
        // field.
        dialog?.takeIf { it.isShowing }?.dismiss()
        // The positive and negative buttons report to the view model. Closing the dialog by back
        // press or outside tap, which setCancelable(true) allows, calls neither.
        dialog = MaterialAlertDialogBuilder(requireActivity(), R.style.Swiftly_FDDialog_Light)
            .setTitle(R.string.account_remove_ad_previews_confirmation_title)
            .setMessage(R.string.account_remove_ad_previews_confirmation_body)
            .setPositiveButton(R.string.account_remove_ad_preview_continue) { _, _ ->
                viewModel.onRemoveAdPreviewsConfirmed()
            }
            .setNegativeButton(getString(R.string.swiftly_framework_button_cancel)) { _, _ ->
                viewModel.onRemoveAdPreviewsCancelled()
            }
            .setCancelable(true)
            .create()
        dialog?.show()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so each return to the screen moves accessibility focus to the first
        // row once the next layout finishes.
        scrollToItem()
    }

    /*
     * Moves accessibility focus to the item at [position] once the list has been laid out.
     */
    private fun scrollToItem(position: Int = 0) {
        viewBinding.accountRecyclerView.apply {
            // The listener removes itself the first time it fires, so it acts once per
            // scrollToItem call and does not build up across starts.
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    (view as RecyclerView).getChildAt(position)?.apply {
                        requestFocus()
                        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()

        // Subscribes before onViewResumed, so an event the view model emits while handling that
        // call can already reach render.
        viewModel.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(disposables)

        viewModel.onViewResumed()
    }

    override fun onPause() {
        // The view model is told first, then the subscription is dropped, so no event reaches
        // render while the fragment is paused and its view may be gone.
        viewModel.onViewPaused()
        disposables.clear()

        super.onPause()
    }

    /**
     * Checks the flags in a fixed order and acts on every one that is set, so one event can
     * scroll, rebuild rows, navigate and open a dialog all at once. The non-null checks assume the
     * view model fills each value whose has-flag is set; otherwise they throw
     * IllegalStateException.
     */
    fun render(event: AccountContract.Event) {
        if (event.scrollToTop) {
            // Scrolling happens before any row change in this event, so it uses the list as it was
            // before this event.
            viewBinding.accountRecyclerView.scrollToPosition(0)
        }
        if (event.hasKnownUser) {
            showKnownUser(checkNotNull(event.knownUser))
        }
        if (event.refreshItems) {
            // This call after bindKnownUser puts the signed-out rows back, so an event with both
            // flags ends in the signed-out layout.
            adapter.refreshItems()
        }
        if (event.hasRefreshing) {
            viewBinding.swipeRefresh.refreshWithEvent(checkNotNull(event.refreshing))
        }
        if (event.stopRefreshing) {
            viewBinding.swipeRefresh.isRefreshing = false
        }
        if (event.hasUpdatedProfile) {
            updateProfile(checkNotNull(event.updatedProfile))
        }
        if (event.hasError) {
            showErrorMessage(checkNotNull(event.errorMessage), checkNotNull(event.errorCode))
        }
        if (event.hasMessage) {
            showMessage(event.messageText, event.messageError)
        }
        if (event.networkError) {
            showNetworkError()
        }
        if (event.signInRequired) {
            showSignInRequired()
        }
        if (event.signOutRequired) {
            showSignOutRequired()
        }
        if (event.hasLink) {
            openWebLink(checkNotNull(event.link))
        }
        if (event.profileFetchFailed) {
            showProfileFetchFailedDialog()
        }
        if (event.showRemoveAdPreviewsItem) {
            adapter.showRemoveAdPreviewsItem()
        }
        if (event.clearPending) {
            // Removes the pending row here, before the dialog branches run.
            adapter.clearPendingItem()
        }
        if (event.hasOverrideToken) {
            showOverrideTokenDialog(checkNotNull(event.overrideToken))
        }
        if (event.showRemoveAdPreviewsDialog) {
            showRemoveAdPreviewsDialog()
        }
        if (event.clearPending) {
            // This runs after the dialog branches, so a dialog opened by this same event is closed
            // again.
            dialog?.dismiss()
        }

        // Hands the event back to the view model after all its flags have been acted on.
        viewModel.onEvent(event)
    }

    private fun showKnownUser(profile: AccountContract.Profile?) {
        // Throws IllegalStateException if the profile is null, even though the parameter type
        // allows it.
        adapter.bindKnownUser(checkNotNull(profile))
    }

    private fun showMessage(text: String, error: ServiceError?) {
        navigate(
            AccountNavigation.messageWithError(
                error?.let { ErrorMessages.toMessage(it) },
                text
            )
        )
    }

    private fun updateProfile(profile: AccountContract.Profile) {
        navigate(
            AccountNavigation.profileUpdated(
                FragmentProfileData(
                    firstName = profile.firstName,
                    lastName = profile.lastName,
                    email = profile.email,
                    associateId = profile.associateId.orEmpty(),
                    isUsingAssociatedId = profile.associateId != null
                )
            )
        )
    }

    private fun showSignInRequired() {
        navigate(AccountNavigation.signInRequired())
    }

    private fun showSignOutRequired() {
        navigate(AccountNavigation.signOutRequired())
    }

    private fun showNetworkError() {
        navigate(AccountNavigation.networkError())
    }

    private fun showErrorMessage(message: String, code: Int) {
        navigate(AccountNavigation.errorWithCode(message, code))
    }

    private fun openWebLink(link: String?) {
        // A null link is ignored instead of opening anything.
        if (link != null) {
            openLink(this, link)
        }
    }

    private fun showOverrideTokenDialog(token: String) {
        val decodedToken = try {
            // Tries to read the token as URL-safe Base64 with no line wrapping and to build text
            // from the bytes with the platform's default charset.
            val byteToken = Base64.decode(token, Base64.URL_SAFE or Base64.NO_WRAP)
            String(byteToken, Charset.defaultCharset())
        } catch (exception: Exception) {
            // If decoding throws, for example on input that is not valid Base64, the dialog shows
            // the token exactly as it came in.
            token
        }
        // Dismisses the previous dialog even if it is no longer showing, which has no effect when
        // it is already closed.
        dialog?.dismiss()

        dialog = MaterialAlertDialogBuilder(requireActivity(), R.style.Swiftly_FDDialog_Light)
            .setTitle(R.string.account_preview_override_token_title)
            .setMessage(decodedToken)
            .setCancelable(true)
            .setPositiveButton(R.string.swiftly_framework_button_ok) { _, _ ->
                // do nothing
            }
            .create().also {
                it.show()
            }
    }

    private fun showProfileFetchFailedDialog() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = MaterialAlertDialogBuilder(requireActivity(), R.style.Swiftly_FDDialog_Light)
            .setTitle(R.string.profile_fetch_failed_dialog_title)
            .setMessage(R.string.pull_to_refresh_message)
            .setCancelable(true)
            .setPositiveButton(R.string.swiftly_framework_button_ok) { _, _ ->
                viewModel.onProfileFetchFailedConfirmed()
            }
            .create()
        dialog?.show()
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // Builds the view with LayoutInflater.from(context) rather than the inflater parameter,
        // and attaches the one shared adapter.
        binding = FragmentAccountBinding.inflate(LayoutInflater.from(context), parent, false).apply {
            accountRecyclerView.adapter = adapter
            accountRecyclerView.applyDecorations(
                dividers = SparseArray<DividerSpec>().apply {
                    val divider = DividerSpec(ContextColors.getColor(accountRecyclerView.context, R.color.fd_divider_color))
                    // Headers use a transparent divider, which adds spacing but no visible line.
                    // The 2 is passed to DividerSpec as given.
                    val transparentDivider = DividerSpec(ContextColors.getColor(accountRecyclerView.context, android.R.color.transparent), 2)
                    put(CELL_TYPE_ACTION_FIRST, divider)
                    put(CELL_TYPE_LINK, divider)
                    put(CELL_TYPE_ACTION_TABLE_SECOND, divider)
                    put(CELL_TYPE_ACTION_TABLE_FIRST, divider)
                    put(CELL_TYPE_TABLE_HEADER, transparentDivider)
                }
            )

            accountRecyclerView.itemAnimator = CustomItemAnimator().also {
                // One duration, the platform's short animation time in milliseconds, is used for
                // add, remove, move and change animations so they all match.
                val duration = root.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                it.addDuration = duration
                it.removeDuration = duration
                it.moveDuration = duration
                it.changeDuration = duration
            }

            // Pull-to-refresh calls the view model directly. The spinner is stopped later by an
            // event with stopRefreshing set.
            swipeRefresh.setOnRefreshListener(viewModel::onRefresh)
        }
        return viewBinding.root
    }

    override fun onDestroyView() {
        // Drops the binding before super, so any later read of viewBinding fails right away
        // instead of holding on to a destroyed view.
        binding = null
        super.onDestroyView()
    }
}

/**
 * These values are used as RecyclerView view types and as divider keys, so they only need to be
 * distinct from one another.
 */
private const val CELL_TYPE_ACTION_FIRST = 531
private const val CELL_TYPE_ACTION_TABLE_FIRST = 533
private const val CELL_TYPE_ACTION_TABLE_SECOND = 532
private const val CELL_TYPE_TABLE_HEADER = 534
private const val CELL_TYPE_TABLE_FOOTER = 535
private const val CELL_TYPE_LINK = 536
