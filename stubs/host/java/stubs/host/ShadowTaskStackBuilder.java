// Host gap: Robolectric records activities started through Instrumentation.execStartActivities, but the platform's
// TaskStackBuilder starts its stack through startActivitiesAsUser, which it drops. This shadow (used by the start,
// AppStart) starts the same intents through the recorded path.
package stubs.host;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.os.Bundle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(TaskStackBuilder.class)
public class ShadowTaskStackBuilder {
    @RealObject
    private TaskStackBuilder real;

    @Implementation
    protected void startActivities(Bundle options) {
        Context context = ReflectionHelpers.getField(real, "mSourceContext");
        context.startActivities(real.getIntents(), options);
    }
}
