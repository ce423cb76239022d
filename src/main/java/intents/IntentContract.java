package intents;

import android.content.Context;
import android.content.Intent;

import unnamed.Callback;

//Understands how to translate <I> input to start an intent and how to translate <O> results back
public abstract class IntentContract<I, O> {

    /**
     * Returns null unless overridden, so a subclass that keeps this default never supplies a
     * result without launching the intent.
     */
    public Callback getSynchronousResult(Context context, I input) {
        return null;
    }

    //Create the intent to provide a result
    public abstract Intent createIntent(Context context, I input);

    //Create the result
    public abstract O parseResult(int resultCode, Intent intent);
}
