/*
 * An empty class with only a no-argument constructor; it holds no state and has no behavior.
 */
package com.fendatix.didibaba.presenter;

public class Placeholder {
    public Placeholder() {

    }
}
