package app.chat

import chat.ChatSessionHelper

/** Entry point of the chat: its one connection to the chat channels of the signed-in user. */
object ChatHub {
    val connection: ChatSessionHelper = ChatSessionHelper.instance
}
