/*
 * Callback that receives one int progress value.
 */
package points;

public interface ProgressCallback {
  void onProgress(int i);
}
