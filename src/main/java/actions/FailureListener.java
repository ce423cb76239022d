package actions;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import timber.log.Timber;

/** Success and failure listener of several tasks; kind picks the task it reports on. */
public final class FailureListener implements OnSuccessListener<Object>, OnFailureListener {
    public final int kind;

    public FailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 15:
                Timber.d("Chat channel marked as read");
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        switch (kind) {
            case 16:
                Timber.e(e, "Chat channel not marked as read");
                break;
            default:
                break;
        }
    }
}
