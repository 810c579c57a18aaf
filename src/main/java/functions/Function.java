package functions;

/** Makes a result from an input. */
public interface Function {
    Object apply(FunctionInput input);
}
