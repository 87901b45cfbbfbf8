/*
 * Runnable that advances the activity's progress bar by one each time it runs; step is set to 1 in
 * the constructor and never changed here.
 */
package com.zh.functiongraph;

final class ProgressIncrementRunnable implements Runnable {
 
        private FunctionGraphActivity activity;

        private int step;
        
        ProgressIncrementRunnable(final FunctionGraphActivity a) {
            activity = a; step = 1;
        }
        
        @Override
        public final void run() {  
            activity.progressBar.incrementProgressBy(step);
        }
    }
