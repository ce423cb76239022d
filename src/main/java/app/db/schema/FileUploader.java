package app.db.schema;

import android.os.Handler;
import android.os.Looper;

import com.a2t.a2tlib.tools.ArgumentCallback;

import java.io.IOException;
import java.io.InputStream;

import config.AppConfig;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Puts the user's files (profile and meal pictures, documents) into the file store, in the bucket
 * of the environment under a key such as "profiles/7.jpg", and answers the address that serves
 * them: the store's base URL, the bucket and the key.
 */
public final class FileUploader {
    private static FileUploader instance;

    public String bucket = AppConfig.bucketNames.get(AppConfig.getInstance().environment);
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FileUploader getInstance() {
        if (instance == null) {
            instance = new FileUploader();
        }
        return instance;
    }

    /** Sends the bytes under key and answers the file's address; blocks, so not on the main thread. */
    public String put(String key, byte[] bytes, String contentType) throws IOException {
        String url = AppConfig.getInstance().getBaseUrl() + "/store/" + bucket + "/" + key;
        Request request = new Request.Builder().url(url).put(RequestBody.create(bytes, MediaType.get(contentType))).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Upload of " + key + " failed: " + response.code());
            }
        }
        return request.url().toString();
    }

    /** Sends the stream's content under key in the background; the callback gets the address on the main thread. */
    public void upload(String key, InputStream input, ArgumentCallback callback) {
        new Thread(() -> {
            try {
                String url = put(key, readAll(input), "application/octet-stream");
                mainHandler.post(() -> callback.done(url));
            } catch (IOException e) {
                mainHandler.post(() -> callback.error(e.getMessage(), e));
            }
        }).start();
    }

    private static byte[] readAll(InputStream input) throws IOException {
        try (InputStream in = input) {
            return in.readAllBytes();
        }
    }
}
