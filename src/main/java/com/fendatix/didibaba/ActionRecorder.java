/*
 * Collects action strings in call order in a public per-instance list.
 */
package com.fendatix.didibaba;

import java.util.ArrayList;

public class ActionRecorder {
    public ArrayList<String> actions = new ArrayList<>();

    public void add(String action) {
        this.actions.add(action);
    }
}
