package app.chat

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ClickDispatcher
import app.deeplink.DeepLinkHelper
import app.diet.StackedFragment
import app.diet.UserSession
import fonts.FontLoader
import com.a2t.a2tlib.R
import com.pelrolor.nootric.NootricApplication
import com.pelrolor.nootric.chat.model.ChatChannel
import com.pelrolor.nootric.chat.model.ChatMessage as Message
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.stfalcon.chatkit.messages.MessageInput
import com.stfalcon.chatkit.messages.MessagesList
import actions.FailureListener
import base.BranchCallback
import java.lang.ref.WeakReference
import binding.ChatBinding
import timber.log.Timber
import keyboard.ActivityCallbacks
import keyboard.KeyboardListener
import java.util.ArrayList
import java.util.Locale

class ChatFragment : StackedFragment() {

    var binding: ChatBinding? = null
    var viewCreated: Boolean = false
    var recyclerView: RecyclerView? = null
    var messagesList: MessagesList? = null
    var loadingBar: ProgressBar? = null
    var chatHeader: View? = null
    var messageInput: View? = null
    var upgradePrompt: View? = null
    var noChatView: View? = null
    var channel: ChatChannel? = null
    var messages: ArrayList<Message>? = null
    var rootView: View? = null

    var isFirstLoad = true

    val liveData = MutableLiveData<List<ChatChannel>>()
    val messageQueue = ArrayList<Message>()

    var chatShown: Boolean? = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_chat, container, false)
        viewCreated = true

        messagesList = rootView!!.findViewById(R.id.chat_messages)
        loadingBar = rootView!!.findViewById(R.id.chat_loading)
        chatHeader = rootView!!.findViewById(R.id.chat_header)
        messageInput = rootView!!.findViewById(R.id.chat_message_input)
        upgradePrompt = rootView!!.findViewById(R.id.chat_premium_subscribe_blocker)
        noChatView = rootView!!.findViewById(R.id.chat_no_chat_blocker)
        recyclerView = rootView!!.findViewById(R.id.fragment_chat_recycler_view)

        val editText = rootView!!.findViewById<EditText>(R.id.chat_text_input)

        recyclerView!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val noChatRefreshButton = rootView!!.findViewById<Button>(R.id.chat_refresh_no_chat)
        noChatRefreshButton.setOnClickListener(ClickDispatcher(this, 27))

        val parentActivity = requireActivity()
        val listener = ChatInputListener(this)

        val rootActivityWindow = parentActivity.window
        val isNotAdjustPan = rootActivityWindow.attributes.softInputMode and
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        if (isNotAdjustPan) {
            throw IllegalArgumentException(
                "Parameter:activity window " +
                        "SoftInputMethod is SOFT_INPUT_ADJUST_NOTHING. In this case window will " +
                        "not be resized"
            )
        }

        val contentView = parentActivity.findViewById<ViewGroup>(android.R.id.content)
        val activityRootView = contentView.rootView
        val keyboardListener = KeyboardListener(parentActivity, listener)
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)

        val candidate = DeepLinkHelper()
        candidate.state = WeakReference(parentActivity)
        candidate.target = WeakReference(keyboardListener)
        parentActivity.application.registerActivityLifecycleCallbacks(ActivityCallbacks(candidate, parentActivity))

        val root = rootView!!.findViewById<LinearLayout>(R.id.chat_fragment_layout)

        val linearLayout = rootView!!.findViewById<MessageInput>(R.id.chat_message_input)
        linearLayout.setInputListener(ChatInputListener(this))

        val parent = (requireActivity() as BranchCallback).getFullscreenController()

        if (parent != null) {
            parent.setDisplayOptions(16, 16)
            parent.setDisplayShowCustomEnabled(true)

            // Custom title view
            val titleView =
                LayoutInflater.from(parent.getThemedContext()).inflate(R.layout.action_bar_title_aio_cam, parent.toolbarWrapper.toolbar, false)
            parent.toolbarWrapper.setCustomView(titleView)

            // Find and modify the title TextView
            parent.toolbarWrapper.customView.findViewById<TextView>(R.id.action_bar_title).setText(R.string.chat_title)
        }

        ChatStore.liveDataChats.observe(viewLifecycleOwner, ChatObserver(this, 0))
        ChatStore.liveDataChatNoChat.observe(viewLifecycleOwner, ChatObserver(this, 1))

        if (!UserSession.isPremium()) {
            showChat()
        }

        liveData.observe(viewLifecycleOwner, ChatObserver(this, 2))
        return rootView!!
    }

    override fun onDestroy() {
        super.onDestroy()
        channel = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rootView = null
        recyclerView = null
        messagesList = null
        loadingBar = null
        chatHeader = null
        messageInput = null
        upgradePrompt = null
        noChatView = null
        ChatStore.liveDataChatNoChat.removeObservers(viewLifecycleOwner)
        ChatStore.liveDataChats.removeObservers(viewLifecycleOwner)
    }

    fun showChat() {
        chatShown = true
        Handler(Looper.getMainLooper()).post(ChatRunnable(this, 1))
    }

    fun markChannelRead() {
        if (channel != null) {
            if (channel!!.unreadMessagesCount?.get(channel!!.user.userId.toString()) != null) {
                // Only reset and save when there are unread messages
                if (channel!!.unreadMessagesCount?.get(channel!!.user.userId.toString()) != 0) {
                    channel!!.unreadMessagesCount?.set(channel!!.user.userId.toString(), 0)
                    FirebaseFirestore.getInstance().collection("channels")
                        .document(channel!!.id)
                        .set(channel!!, SetOptions.merge())
                        .addOnSuccessListener(FailureListener(15))
                        .addOnFailureListener(FailureListener(16))
                    return
                }
            } else if (channel!!.unreadMessagesCount != null) {
                channel!!.unreadMessagesCount?.set(channel!!.user.userId.toString(), 0)
                FirebaseFirestore.getInstance().collection("channels")
                    .document(channel!!.id)
                    .set(channel!!, SetOptions.merge())
                    .addOnSuccessListener(FailureListener(15))
                    .addOnFailureListener(FailureListener(16))
            }
        }
    }

    fun showPremiumState(premium: Boolean) {
        if (premium) {
            if (channel != null && channel!!.id != null) {
                messagesList!!.visibility = View.VISIBLE
                loadingBar!!.visibility = View.GONE
                upgradePrompt!!.visibility = View.GONE
                noChatView!!.visibility = View.GONE
                messageInput!!.visibility = View.VISIBLE
                chatHeader!!.visibility = View.VISIBLE
            } else {
                messagesList!!.visibility = View.GONE
                loadingBar!!.visibility = View.GONE
                upgradePrompt!!.visibility = View.GONE
                messageInput!!.visibility = View.GONE
                chatHeader!!.visibility = View.GONE
                noChatView!!.visibility = View.VISIBLE
                Timber.e(IllegalStateException("User premium but current chat and chat id null in ChatFragment"))
            }
        } else {
            messagesList!!.visibility = View.GONE
            loadingBar!!.visibility = View.GONE
            messageInput!!.visibility = View.GONE
            upgradePrompt!!.visibility = View.VISIBLE
            noChatView!!.visibility = View.GONE
            chatHeader!!.visibility = View.GONE

            var upgradePromptText = getString(R.string.chat_unlock_your_chat_with_your_dietitian)
            val spannableStringBuilder = SpannableString(upgradePromptText)
            val dietitianText = getString(R.string.your_dietitian)
            val start = upgradePromptText.lowercase(Locale.getDefault()).indexOf(dietitianText.lowercase(Locale.getDefault()))
            if (start >= 0) {
                val dietitianLength = dietitianText.length
                val end = start + dietitianLength

                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(
                        resources.getColor(
                            R.color.premium_gold,
                            NootricApplication.instance.theme
                        )
                    ), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )

                val boldTypeface = FontLoader.getFont(NootricApplication.instance, R.font.spacegrotesk_bold)

                if (boldTypeface != null) {
                    spannableStringBuilder.setSpan(
                        StyleSpan(boldTypeface.style),
                        start, end,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
            }

            rootView!!.findViewById<TextView>(R.id.chat_premium_subscribe_blocker_text).setText(spannableStringBuilder)
        }
    }
}
