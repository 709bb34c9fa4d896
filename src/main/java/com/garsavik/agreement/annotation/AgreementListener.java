/*
 * Runtime-retained method marker that HomeAgreementDialog.registerListener finds by reflection
 * among its context's public methods.
 */
package com.garsavik.agreement.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AgreementListener {
}
