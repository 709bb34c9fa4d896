package com.garsavik.sdk.a.freeflow;

public final class R {
    private R(){}
}
