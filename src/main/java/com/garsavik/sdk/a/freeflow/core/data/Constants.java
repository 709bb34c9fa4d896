/*
 * Holds operator identifier strings, and a source-only annotation for parameters or fields that
 * are expected to carry one of them.
 */
package com.garsavik.sdk.a.freeflow.core.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class Constants {

    public static final String OPERATOR_UNKNOWN = "UNKNOWN";
    public static final String OPERATOR_CUCC = "CUCC";

    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperatorType {
    }
}
