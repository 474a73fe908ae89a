/*
 * Handles a click on a LoadingView by calling the payload's RequestTag methods through reflection,
 * highest priority first. Each method is passed the argument array stored in the view's params
 * under a key chosen from its annotation. Only methods whose annotation identity matches the
 * params entry "identity" run.
 */
package com.galviro.note.util;

import android.view.View;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class AnnotationDispatchListener implements View.OnClickListener {

    final LoadingView owner;

    AnnotationDispatchListener(LoadingView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // In the two dialog modes the failed view is removed from the container before the methods
        // are dispatched.
        if (owner.mode == LoadingView.LoadingMode.IMPLANT_DIALOG
                || owner.mode == LoadingView.LoadingMode.PAPGELOAD_DIALOG) {
            owner.container.removeView(owner.failedView);
        }
        // getDeclaredMethods covers only methods declared on the payload's own class, not
        // inherited ones.
        Method[] methods = owner.payload.getClass().getDeclaredMethods();
        List<Method> validMethods = new ArrayList<>();
        for (Method method : methods) {
            boolean annotationPresent = method.isAnnotationPresent(RequestTag.class);
            if (annotationPresent) {
                validMethods.add(method);
            }
        }
        Collections.sort(validMethods, new PriorityComparator(this));

        for (Method method : validMethods) {
            RequestTag annotation = method.getAnnotation(RequestTag.class);
            String identity = annotation.identity();
            Map params = owner.params;
            // A method with the default identity runs only when params has no "identity" entry;
            // otherwise the two identities must be equal.
            if ((params.get("identity") == null && identity.equals("default_id"))
                    || identity.equals(params.get("identity"))) {
                // The first attribute not equal to "default_value" wins, checked as value, then
                // tag, then paramKey; e.g. value left default and tag "load" gives key "load".
                String key = !annotation.value().equals("default_value") ? annotation.value()
                        : !annotation.tag().equals("default_value") ? annotation.tag() : annotation.paramKey();
                Object value = params.get(key);
                try {
                    // setAccessible lets private handlers be invoked; an exception from one method
                    // is printed and the loop goes on to the next.
                    method.setAccessible(true);
                    method.invoke(owner.payload, (Object[]) value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
