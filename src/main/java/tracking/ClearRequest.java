package tracking;

/** Asks the tracking session to drop what it still holds for a project token. */
public final class ClearRequest {
    public final String token;

    public ClearRequest(String token) {
        this.token = token;
    }
}
