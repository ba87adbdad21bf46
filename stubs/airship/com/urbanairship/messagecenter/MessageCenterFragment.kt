// Stand-in for the Airship SDK (com.urbanairship:urbanairship-messagecenter): the message-center
// fragment, a list of the inbox's message titles (newest first), refreshed while started.
package com.urbanairship.messagecenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

open class MessageCenterFragment : Fragment() {

    private var list: LinearLayout? = null
    private val showMessages = InboxListener { show() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            list = this
        }

    override fun onStart() {
        super.onStart()
        MessageCenter.shared().getInbox().addListener(showMessages)
        show()
        MessageCenter.shared().getInbox().fetchMessages()
    }

    override fun onStop() {
        MessageCenter.shared().getInbox().removeListener(showMessages)
        super.onStop()
    }

    override fun onDestroyView() {
        list = null
        super.onDestroyView()
    }

    private fun show() {
        val list = list ?: return
        list.removeAllViews()
        // Each row here is only a title TextView with no click handling, unlike Airship's
        // message-center fragment, where tapping a message opens it.
        MessageCenter.shared().getInbox().getMessages().sortedByDescending { it.getSentDate() }.forEach { message ->
            list.addView(TextView(list.context).apply {
                text = message.getTitle()
                setPadding(32, 24, 32, 24)
            })
        }
    }
}
