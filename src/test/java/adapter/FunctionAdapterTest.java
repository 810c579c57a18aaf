/*
 * Checks that a FunctionAdapter hands the very same input object to its handler and returns what
 * the handler returns.
 */
package adapter;

import static org.junit.Assert.assertEquals;

import functions.FunctionInput;

import org.junit.Test;

public class FunctionAdapterTest {
    @Test
    public void handsItsInputToTheHandler() {
        FunctionInput input = new FunctionInput() { };

        Object result = new FunctionAdapter(received -> received == input ? "handled" : "other").apply(input);

        assertEquals("handled", result);
    }
}
