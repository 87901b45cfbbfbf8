/*
 * Runs GraphDatabaseHelper.loadSampleData on the thread started from onCreate. That method already
 * skips lines that fail, so only a read error reaches here; it is rethrown unchecked and ends the
 * thread.
 */
package com.zh.functiongraph;

import java.io.IOException;

final class SampleLoadRunnable implements Runnable {
        private GraphDatabaseHelper helper;
        
        SampleLoadRunnable(final GraphDatabaseHelper helper) { 
            this.helper = helper;
        }
        
        @Override
        public final void run() {
            try {
                helper.loadSampleData();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
