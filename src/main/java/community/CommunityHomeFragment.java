package community;

import android.os.Bundle;

import app.chat.ChatFragment;
import app.diet.NavigationFragment;
import app.diet.StackedFragment;

/** The chat tab: a navigation stack whose root is the chat with the dietitian. */
public class CommunityHomeFragment extends NavigationFragment {

    @Override
    public final StackedFragment createRootFragment() {
        ChatFragment chat = new ChatFragment();
        chat.setArguments(new Bundle());
        return chat;
    }

    /** 0: the chat screen puts up its own title. */
    @Override
    public final int getTitleResId() {
        return 0;
    }

    @Override
    public final String getScreenTitle() {
        return "Chat";
    }

    @Override
    public final void onBackFromRoot() {
    }

    @Override
    public final boolean hasBackButton() {
        return true;
    }
}
