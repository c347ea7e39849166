package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class r implements Function0 {
    private final s a;

    public r(s receiver) {
        this.a = receiver;
    }

    @Override
    public Object invoke() {
        return s.u0(a);
    }
}
