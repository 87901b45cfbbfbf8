/*
 * Runnable that sets the activity's progress bar maximum to the value fixed at construction, so
 * the call can be handed around as one object.
 */
package com.zh.functiongraph;

final class ProgressMaxRunnable implements Runnable {
   
        private FunctionGraphActivity activity;

        private int max;
        
        ProgressMaxRunnable(final FunctionGraphActivity a, final int max) {
            activity = a; this.max = max;
        }
        
        @Override
        public final void run() {
            activity.progressBar.setMax(max);
        }
    }
