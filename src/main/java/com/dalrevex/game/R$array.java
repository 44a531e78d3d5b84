/*
 * Holds one int constant, arrayId, in a class that cannot be instantiated.
 */
package com.dalrevex.game;

public final class R$array {
    private R$array() {
    }

    public static final int arrayId = 2130903044;

}
