// Small working replacement for xUtils3's view injector, written for this project from its callers.
package org.xutils;

import android.app.Activity;

import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public final class ViewInjector {
    ViewInjector() {
    }

    /** Sets every @ViewInject field of the activity's class and its own superclasses to findViewById(value). */
    public void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) continue;
                field.setAccessible(true);
                try {
                    field.set(activity, activity.findViewById(inject.value()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
