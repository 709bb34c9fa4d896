/*
 * Reports whether PIN-code or QR-code service info was parsed successfully.
 */
package com.garsavik.tv.listener;

public interface ILelinkServiceInfoParseListener {

    void serviceParseSuccess();

    void serviceParseError();
}
