/*
 * Holds animation bookkeeping for one FileUploader host: an empty pending map, a list of frame
 * callbacks, two callback objects built around this state, and a running flag that starts false.
 * The scale field starts at 1 and is overwritten by ScaleListener. A static ThreadLocal is
 * declared alongside for instances.
 */
package anim;

import java.util.ArrayList;

import collection.ObjectMap;
import motion.AnimationHolder;
import unnamed.Callback;
import unnamed.TaskRunnable;
import app.db.schema.FileUploader;

public final class AnimationState {
  public final ObjectMap pending;
  public final ArrayList frameCallbacks;
  public final Callback startRunnable;
  public final TaskRunnable updateCallback;
  public static final ThreadLocal instances = new ThreadLocal<>();
  public final FileUploader host;
  public AnimationHolder owner;
  public boolean running;

  /** Animator duration scale, updated by {@link ScaleListener}. */
  public float scale = 1f;

  public AnimationState(FileUploader host) {
    this.host = host;
    this.pending = new ObjectMap(0);
    this.frameCallbacks = new ArrayList<>();
    this.startRunnable =
        new Callback(this, 7);
    this.updateCallback =
        new TaskRunnable(this, 5);
    this.running = false;
  }
}
