/* Stand-in for com.gensee.routine.State of the Gensee live-video SDK, which no registry serves: a room's publish
 * state. */
package com.gensee.routine;

public class State {

    private final byte mValue;

    public State(byte value) {
        mValue = value;
    }

    public byte getValue() {
        return mValue;
    }
}
