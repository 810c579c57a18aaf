package functions;

/** What a Function is applied to. */
public interface FunctionInput {
}
