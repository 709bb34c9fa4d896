/*
 * Stands in for xUtils 2's @OnItemClick (com.lidroid.xutils.view.annotation.event): ViewUtils.inject
 * sets an AdapterView.OnItemClickListener on each view id that calls the annotated method with
 * (AdapterView, View, int, long).
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {
    int[] value();
}
