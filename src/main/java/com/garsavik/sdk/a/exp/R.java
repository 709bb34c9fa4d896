package com.garsavik.sdk.a.exp;

public final class R {
    private R() {
    }
}
