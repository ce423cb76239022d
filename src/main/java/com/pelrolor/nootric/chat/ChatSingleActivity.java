/*
 * Shows one chat room: it binds the room held in CurrentChat.room to the toolbar and message list,
 * sends typed messages and moves the layout when the soft keyboard opens or closes. onResume makes
 * sure the chat service is initialized and its token checked, then posts bindChat to the UI
 * thread. bindChat loads the room's channel, subscribes for incoming messages and wires the send
 * button and editor action to sendMessage. dispatchMessage adds each outgoing message to the list
 * first, and sendWithTimeout then sends it, calling showMessage if the send fails or is not
 * confirmed in time. onPause unsubscribes from the room and onDestroy clears CurrentChat.room.
 */
package com.pelrolor.nootric.chat;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.APIHelper;
import com.bumptech.glide.Glide;
import com.pelrolor.nootric.R;

import common.BaseActivity;
import prefs.Prefs;

import chatsupport.ChatRoomLoader;
import chatsupport.EditorActionListener;
import chatsupport.ErrorHandler;
import chatsupport.HideProgressTask;
import chatsupport.MessageHandler;
import chatsupport.RoomInfoCallback;
import chatsupport.RoomSubscriber;
import chatsupport.RoomUnsubscribe;
import chatsupport.SendCallbackAdapter;
import chatsupport.SendClickListener;
import chatsupport.SendMessageTask;
import chatsupport.ShowMessageTask;
import chatsupport.TokenCallback;
import chatsupport.TouchHideKeyboardListener;

import chatmodel.ChatMessage;
import chatmodel.ChatRoom;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import chatstate.CurrentChat;

import logging.AppLog;
import com.a2t.a2tlib.tools.StringUtils;
import registry.ChatRegistry;
import callbacks.CompletionCallback;
import callbacks.ResultCallback;
import adapters.MessageAdapter;

public class ChatSingleActivity
  extends BaseActivity
{
  /**
   * Assigned 0 in the static initializer at the end of the class.
   */
  public static final int REQUEST_NONE;
  public View emptyView;
  /**
   * True while the keyboard layout is applied (toolbar hidden, list pinned to the top); both
   * keyboard callbacks check it so repeated events do nothing.
   */
  public boolean inputHidden = false;
  public ListView messageList;
  public EditText messageInput;
  public ProgressBar progressBar;
  
  /**
   * Blank or whitespace-only input is ignored. Otherwise the field is cleared before dispatch, and
   * the message is stamped with the given author and the current time.
   */
  public static void sendMessage(final ChatSingleActivity activity, final ChatRoom room, String author)
  {
    String str = activity.messageInput.getText().toString();
    if (!StringUtils.isBlank(str))
    {
      AppLog.logger.debug("Message %s", new Object[] { str });
      activity.messageInput.setText("");
      ChatMessage message = new ChatMessage();
      message.author = author;
      message.body = str;
      message.date = new Date();
      activity.dispatchMessage(message, room);
    }
  }

  /**
   * Called from the Timer thread and from send callbacks, so the view work in ShowMessageTask is
   * posted to the UI thread.
   */
  public static void showMessage(final ChatSingleActivity activity, final ChatMessage message)
  {
    activity.runOnUiThread(new ShowMessageTask(activity, message));
  }

  /**
   * Needs CurrentChat.room to be set before it runs. A null room, or one with a null or empty
   * members list, shows a long toast and the empty state and then finishes the activity.
   */
  public static void bindChat(final ChatSingleActivity activity)
  {
    Objects.requireNonNull(activity);
    ChatManager chatManager = ChatManager.instance;
    chatManager.setEnabled(false);
    TextView nameView = (TextView)activity.findViewById(R.id.toolbar_active_channel_name);
    TextView descriptionView = (TextView)activity.findViewById(R.id.toolbar_active_channel_message);
    ImageView avatarView = (ImageView)activity.findViewById(R.id.toolbar_active_channel_avatar);
    ChatRoom room = CurrentChat.room;
    if (room == null)
    {
      Toast.makeText(activity, R.string.chat_enable_error, 1).show();
      activity.showEmptyState();
      activity.finish();
      return;
    }
    List<String> members = room.members;
    if ((members == null) || ((members.isEmpty())))
    {
      Toast.makeText(activity, R.string.chat_enable_error, 1).show();
      activity.showEmptyState();
      activity.finish();
      return;
    }
    // Runs only after both validity checks pass, so a rejected room keeps the progress bar until
    // showEmptyState hides it.
    activity.runOnUiThread(new HideProgressTask(activity));
    NootricApplication.logEvent("Chat", "Chat with " + room.name, false);
    String name = room.name;
    String description = room.description;
    String displayName = Prefs.getString("user_display_name");
    ChatClient chatClient = ChatClient.instance;
    String identity = chatClient.getIdentity();
    ErrorHandler errorHandler = new ErrorHandler(activity);
    String roomId = room.id;
    TokenCallback tokenCallback = new TokenCallback(chatManager, errorHandler);
    // Two separate jobs are queued on the room's channel: the loader, which reports token problems
    // through ErrorHandler, and then the subscriber, which hands incoming messages to
    // MessageHandler along with the room and user details.
    chatClient.runOnChannel(roomId, new ChatRoomLoader(chatClient, tokenCallback, roomId));
    RoomInfoCallback roomInfoCallback = new RoomInfoCallback(activity, room, displayName, name, identity);
    String subscribeRoomId = room.id;
    MessageHandler messageHandler = new MessageHandler(chatManager, roomInfoCallback);
    chatClient.runOnChannel(subscribeRoomId, new RoomSubscriber(chatClient, messageHandler));
    // A blank avatar URL falls back to the bundled buddy drawable, so the toolbar always shows an
    // image.
    if (!StringUtils.isBlank(room.avatarUrl))
    {
      Glide.get(activity).getRequestManagerRetriever().get(activity).load(room.avatarUrl).into(avatarView);
    }
    else
    {
      avatarView.setImageResource(R.drawable.buddy);
    }
    nameView.setText(name);
    descriptionView.setText(description);
    activity.findViewById(R.id.message_edit).setOnTouchListener(new TouchHideKeyboardListener(activity));
    // The button and the keyboard action both receive the same room and identity, so either way of
    // sending gives the message the same author.
    activity.findViewById(R.id.message_send).setOnClickListener(new SendClickListener(activity, room, identity));
    activity.messageInput.setOnEditorActionListener(new EditorActionListener(activity, room, identity));
  }

  @Override
  public void onKeyboardClosed()
  {
    if (inputHidden)
    {
      findViewById(R.id.toolbar_active_channel_wrapper).setVisibility(View.VISIBLE);
      inputHidden = false;
      // -1 and -2 are the Android MATCH_PARENT and WRAP_CONTENT values. The top margin makes room
      // for the toolbar again, and the bottom margin keeps the list above the message input.
      RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
      localLayoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.chat_toolbar_height), 0, getResources().getDimensionPixelSize(R.dimen.chat_message_height));
      messageList.setLayoutParams(localLayoutParams);
      messageList.requestLayout();
      // Returns to the last message after the list's height changes.
      scrollToBottom(messageList);
    }
  }
  @Override
  public void onKeyboardOpened(int height)
  {
    if (!inputHidden)
    {
      // INVISIBLE rather than GONE, so the wrapper keeps its place in the layout while the list
      // takes the space above the input.
      findViewById(R.id.toolbar_active_channel_wrapper).setVisibility(View.INVISIBLE);
      inputHidden = true;
      RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
      localLayoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.chat_message_height));
      messageList.setLayoutParams(localLayoutParams);
      messageList.requestLayout();
      scrollToBottom(messageList);
    }
  }

  /**
   * Posted to the UI thread so it can be called from any thread, including the early exits in
   * bindChat.
   */
  public void showEmptyState()
  {
    runOnUiThread(new Runnable()
    {
      public void run()
      {
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
      }
    });
  }

  public void onBackPressed(){
    // The extra is read before calling super. The slide-back animation is skipped when the screen
    // was opened with auto_open true.
    boolean autoOpen = getIntent().getBooleanExtra("auto_open", false);
    super.onBackPressed();
    if (!autoOpen) {
      overridePendingTransition(R.anim.left_in, R.anim.default_out);
    }
  }


  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chat_single_activity);
    boolean autoOpen = getIntent().getBooleanExtra("auto_open", false);
    if (!autoOpen) {
        // Animation for entering the screen; activities opened with auto_open get the default
        // transition instead.
        overridePendingTransition(R.anim.left_out, R.anim.default_in);
    }
    messageList = ((ListView)findViewById(R.id.list_chat_messages));
    progressBar = ((ProgressBar)findViewById(R.id.chat_waiting_progress));
    emptyView = findViewById(R.id.chat_empty_view);
    messageInput = ((EditText)findViewById(R.id.message_edit));
    androidx.appcompat.app.ActionBar localActionBar = getSupportActionBar();
    if (localActionBar != null)
    {
      localActionBar.setDisplayShowCustomEnabled(true);
      localActionBar.setDisplayHomeAsUpEnabled(true);
      localActionBar.setCustomView(R.layout.custom_chat_toolbar);
      TextView localTextView = (TextView)localActionBar.getCustomView().findViewById(R.id.action_bar_title);
      localTextView.setText(R.string.toolbar_chat_title);
    }
    // force the initial layout with the toolbar visible
    inputHidden = true;
    // onKeyboardClosed acts only when inputHidden is true, so setting the flag first makes it
    // apply the margins for the visible toolbar once at start.
    onKeyboardClosed();
    // The flag keeps the global layout listener from being added more than once to the wrapper's
    // view tree.
    if (!layoutListened)
    {
      rootView = ((ViewGroup)findViewById(R.id.chats_layout_wrapper));
      rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
      layoutListened = true;
    }
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    return super.onCreateOptionsMenu(menu);
  }

  public void onDestroy()
  {
    super.onDestroy();
    // Clearing the shared room means a later bindChat with no new room set will take the error
    // path and finish.
    CurrentChat.room = null;
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Any other item returns false so normal menu handling continues; the matching item behaves
    // like the back button.
    if (item.getItemId() != 16908332) {
      return false;
    }
    onBackPressed();
    return true;
  }

  public void onPause()
  {
    super.onPause();
    ChatManager localChatManager = ChatManager.instance;
    ChatRoom localChatRoom = CurrentChat.room;
    Objects.requireNonNull(localChatManager);
    // The unsubscribe job is queued on the room's channel only while a room is set; after
    // onDestroy clears it nothing is queued.
    if (localChatRoom != null)
    {
      ChatClient localChatClient = ChatClient.instance;
      String str = localChatRoom.id;
      Objects.requireNonNull(localChatClient);
      localChatClient.runOnChannel(str, new RoomUnsubscribe(localChatClient, str));
    }
  }
  public void onResume()
  {
    super.onResume();
    final ChatManager localChatManager = ChatManager.instance;
    // The manager is turned off first and only one of the paths below can lead to bindChat. Each
    // path posts bindChat to the UI thread so it runs there whatever thread delivers the callback.
    localChatManager.setEnabled(false);
    ChatRegistry.register(this);
    runOnUiThread(new HideProgressTask(this));
    if (localChatManager.initialized)
    {
      // onReady re-runs initChat before binding, onUpToDate and onUpdated bind directly, and
      // onDisabled only logs, which leaves the chat unbound.
      localChatManager.checkToken(this, new ChatManager.TokenListener()
      {
        public void onReady()
        {
          ChatManager.instance.initChat(ChatSingleActivity.this, new CompletionCallback()
          {
            public void onComplete()
            {
              runOnUiThread(new Runnable()
              {
                public void run()
                {
                  ChatSingleActivity.bindChat(ChatSingleActivity.this);
                }
              });
            }
          });
        }

        public void onDisabled()
        {
          AppLog.logger.info("disable chat - token updating", new Object[0]);
        }

        public void onUpToDate()
        {
          AppLog.logger.info("enable chat - token up to date", new Object[0]);
          runOnUiThread(new Runnable()
          {
            public void run()
            {
              ChatSingleActivity.bindChat(ChatSingleActivity.this);
            }
          });
        }

        public void onUpdated()
        {
          AppLog.logger.info("enable chat - token updated", new Object[0]);
          runOnUiThread(new Runnable()
          {
            public void run()
            {
              ChatSingleActivity.bindChat(ChatSingleActivity.this);
            }
          });
        }
      });
      return;
    }
    else
    {
      AppLog.logger.info("chat not initialized disable chat for now", new Object[0]);
      // If the chat is not initialized yet, it is initialized first and the room is bound once
      // that completes.
      localChatManager.initChat(this, new CompletionCallback()
      {
        public void onComplete()
        {
          runOnUiThread(new Runnable()
          {
            public void run()
            {
              ChatSingleActivity.bindChat(ChatSingleActivity.this);
            }
          });
        }
      });
      return;
    }
  }

  /**
   * The selection is posted so it takes effect after the pending layout pass; with 12 items it
   * selects index 11, the newest message.
   */
  public final void scrollToBottom(final ListView scrollview)
  {
    scrollview.post(new Runnable()
    {
      public void run()
      {
        if ((scrollview != null) && (scrollview.getAdapter() != null)) {
          scrollview.setSelection(scrollview.getAdapter().getCount() - 1);
        }
      }
    });
  }

  public final void dispatchMessage(final ChatMessage message, final ChatRoom room)
  {

    // The message starts as unsent. It is added to the adapter's list right away, before any
    // network result, so the user sees it at once.
    message.sent = false;
    if ((messageList != null) && (messageList.getAdapter() != null) && ((messageList.getAdapter() instanceof MessageAdapter)))
    {
        MessageAdapter localMessageAdapter = (MessageAdapter)messageList.getAdapter();
        localMessageAdapter.messages.add(message);
        ((MessageAdapter)messageList.getAdapter()).notifyDataSetChanged();
        scrollToBottom(messageList);
    }
    // Bot rooms first send the text through APIHelper and only pass the message to the chat
    // channel after that succeeds. If the bot call fails, showMessage runs and the channel send is
    // skipped.
    if (room.isBot) {
      APIHelper.getInstance().sendMessageToBot(room.id, message.body, new CompletionCallback()
      {
        public void onComplete()
        {
          AppLog.logger.debug("Message sent to bot", new Object[0]);

          sendWithTimeout(message, room);
        }

        public void onError(String errorMessage, Throwable throwable)
        {
          Log.e("SmpCb", errorMessage, throwable);
          AppLog.logger.error(throwable, "OOPS", new Object[0]);
          showMessage(ChatSingleActivity.this, message);
        }
      });
      return;
    }
    sendWithTimeout(message, room);
  }

  public final void sendWithTimeout(final ChatMessage message, final ChatRoom room)
  {
    // The Timer runs its task on its own background thread. Cancelling it from the task or from
    // either callback ends that thread, so each send uses one Timer that is stopped in every
    // outcome.
    final Timer localTimer = new Timer();
    // fallback when the send is not confirmed within 5 seconds
    localTimer.schedule(new TimerTask()
    {
      public void run()
      {
        localTimer.cancel();
        ChatSingleActivity.showMessage(ChatSingleActivity.this, message);
      }
    }, 5000L);
    ChatManager localChatManager = ChatManager.instance;
    String str = message.body;
    ResultCallback resultCallback = new ResultCallback()
    {
      public void done(Object result)
      {
        // The result is cast to ChatMessage. A null result still cancels the timeout and only
        // skips the log line.
        ChatMessage sentMessage = (ChatMessage)result;
        localTimer.cancel();
        if (sentMessage != null) {
          AppLog.logger.debug("Message sent %s", new Object[] { sentMessage.body });
        }
      }

      public void error(String errorMessage, Throwable throwable)
      {
        localTimer.cancel();
        // The base callback's error handling runs first, then the message is handed to
        // showMessage, as on a timeout.
        super.error(errorMessage, throwable);
        AppLog.logger.error(throwable, "OOPS", new Object[0]);
        showMessage(ChatSingleActivity.this, message);
      }
    };
    Objects.requireNonNull(localChatManager);
    ChatClient localChatClient = ChatClient.instance;
    String roomId = room.id;
    SendCallbackAdapter callback = new SendCallbackAdapter(localChatManager, resultCallback);
    Objects.requireNonNull(localChatClient);
    // The body is captured before the send is queued, and the room id picks the channel the
    // SendMessageTask runs on.
    localChatClient.runOnChannel(roomId, new SendMessageTask(localChatClient, str, callback));
  }
  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
      // Returning true lets the options menu be shown.
      return true;
  }

  static {
    REQUEST_NONE = 0;
  }

}
