/*
 * Lets a Runnable serve as a Consumer; accept casts its argument and runs it.
 */
package app.billing;

import java.util.function.Consumer;

public final class RunnableConsumer implements Consumer {
    @Override
    public final void accept(Object runnable) {
        ((Runnable) runnable).run();
    }
}
