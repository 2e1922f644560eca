package com.cyvonix.vgsdk_unity_wrapper;

public final class R {
    private R() {
    }
}
