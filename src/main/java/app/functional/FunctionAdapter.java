/*
 * Adapts a Block to the Transformer interface by handing each input to it and returning its result
 * unchanged.
 */
package app.functional;

import app.lambda.Block;
import app.transform.Input;
import app.transform.Transformer;

public final class FunctionAdapter implements Transformer
{
    public final Block function;
    public FunctionAdapter(final Block function)
    {
        this.function = function;
    }

    @Override
    public final Object apply(final Input input)
    {
        return function.invoke(input);
    }
}
