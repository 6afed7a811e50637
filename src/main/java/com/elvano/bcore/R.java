package com.elvano.bcore;

public final class R {

    private R() {
    }
}
