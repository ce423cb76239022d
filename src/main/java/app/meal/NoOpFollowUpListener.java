package app.meal;

import app.choice.FollowUpListener;

import com.pelrolor.nootric.api.APIResponses;

/**
 * FollowUpListener no-op, usado en el historial de potasio.
 */
public final class NoOpFollowUpListener implements FollowUpListener {
    /**
     * Edit and delete requests are dropped, so rows cannot change through this listener.
     */
    @Override public void markAsReference(APIResponses.FollowUpElement item) { /* no-op */ }
    @Override public void deleteWeight(APIResponses.FollowUpElement item) { /* no-op */ }
}
