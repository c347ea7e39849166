/*
 * One-argument Kotlin function bound to an EventBus; invoke casts its argument to Update2, so any
 * other type throws, and forwards it to EventBus.onUpdate.
 */
package app.deferred;

import cr.Update2;

import kotlin.jvm.functions.Function1;

class EventHandler implements Function1 {
    private final EventBus eventBus;

    public EventHandler(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return EventBus.onUpdate(this.eventBus, (Update2) obj);
    }
}
