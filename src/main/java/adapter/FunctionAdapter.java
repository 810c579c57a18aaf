/*
 * Wraps a FunctionHandler as a Function, so apply passes each input to handler.invoke and returns
 * its result.
 */
package adapter;

import handlers.FunctionHandler;

import functions.Function;
import functions.FunctionInput;

public final class FunctionAdapter implements Function {
    public final FunctionHandler handler;

    public FunctionAdapter(FunctionHandler h) { this.handler = h; }

    @Override
    public final Object apply(FunctionInput input) { return handler.invoke(input); }
}
