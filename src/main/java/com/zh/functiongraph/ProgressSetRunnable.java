/*
 * Runnable that sets the activity's progress bar to the value fixed at construction. Running it
 * again sets the same value, unlike the increment runnable.
 */
package com.zh.functiongraph;

final class ProgressSetRunnable implements Runnable {
    
        private FunctionGraphActivity activity;
    
        private int progress;
        
        ProgressSetRunnable(final FunctionGraphActivity a, final int progress) {
            activity = a; this.progress = progress;
        }
        
        @Override
        public final void run() {
            activity.progressBar.setProgress(progress);
        }
    }
