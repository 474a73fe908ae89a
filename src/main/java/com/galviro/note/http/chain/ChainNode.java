/*
 * Base for a chain of work steps: run calls this node's doWork and then hands control to the next
 * node, if one is set.
 */
package com.galviro.note.http.chain;

import com.galviro.note.http.task.BaseTask;

// chain of responsibility pattern
public abstract class ChainNode {

    public ChainNode(BaseTask baseTask) {

    }

    private ChainNode next = null;

    /**
     * Replaces any earlier successor; passing null makes this node the last one.
     */
    public void setNext(ChainNode node) {
        this.next = node;
    }

    public void run() {
        doWork();
        if (next != null) {
            next.run();
        }
    }

    public abstract void doWork();
}
