/*
 * One-argument Kotlin function bound to a Dispatcher2; invoke casts its argument to Message, so
 * other types throw, and returns Dispatcher2.onMessage's result.
 */
package app.deferred;

import cr.Message;

import kotlin.jvm.functions.Function1;

class ResultHandler implements Function1 {
    private final Dispatcher2 dispatcher;

    public ResultHandler(Dispatcher2 dispatcher2) {
        this.dispatcher = dispatcher2;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return Dispatcher2.onMessage(this.dispatcher, (Message) obj);
    }
}
