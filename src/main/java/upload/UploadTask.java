package upload;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.a2t.a2tlib.tools.ArgumentCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.db.schema.FileUploader;

/**
 * Uploads a picture as a JPEG under the key, in the background; the callback gets the picture's
 * address, or the error. The activity is the screen that asked.
 */
public final class UploadTask extends AsyncTask<Void, Void, String> {
    public final FileUploader uploader;
    public final String key;
    public final Bitmap bitmap;
    public final ArgumentCallback callback;
    private IOException failure;

    public UploadTask(FileUploader uploader, Activity activity, String key, Bitmap bitmap, ArgumentCallback callback) {
        this.uploader = uploader;
        this.key = key;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        try {
            return uploader.put(key, jpeg.toByteArray(), "image/jpeg");
        } catch (IOException e) {
            failure = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String url) {
        if (failure != null) {
            callback.error(failure.getMessage(), failure);
        } else {
            callback.done(url);
        }
    }
}
