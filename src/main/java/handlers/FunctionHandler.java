package handlers;

import functions.FunctionInput;

/** The code that a FunctionAdapter runs for its input. */
public interface FunctionHandler {
    Object invoke(FunctionInput input);
}
