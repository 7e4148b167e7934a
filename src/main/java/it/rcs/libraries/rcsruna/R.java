package it.rcs.libraries.rcsruna;

public final class R {

    private R() {
    }
}
