package app.choice;

import com.pelrolor.nootric.api.APIResponses;

/** What a measurement row's menu does with its measurement. */
public interface FollowUpListener {
    void deleteWeight(APIResponses.FollowUpElement element);

    void markAsReference(APIResponses.FollowUpElement element);

    /** The user confirmed the row's delete. */
    default void onConfirmed(APIResponses.FollowUpElement element) {
        deleteWeight(element);
    }
}
