/*
 * Contract for storing an ImportBatch: importData reports the outcome as a Result holding a
 * success flag, an error code and description, and completed, remaining and total counts, and the
 * store can also give its latest sync date as a formatted string.
 */
package com.talmevo.database_adapter;

import com.talmevo.mapper.ImportBatch;

public interface DatabaseAdapter {
    Result importData(ImportBatch batch);

    String formattedLatestSyncDateFromStore();

    class Result {
        public boolean success;
        public String errorCode;
        public String errorDescription;
        public int completedCount;
        public int remainingCount;
        public int totalCount;

        /**
         * The parameter order differs from the field order: the error description comes before the
         * error code, so swapping the last two arguments still compiles.
         */
        public Result(boolean success, int completedCount, int remainingCount, int totalCount, String errorDescription, String errorCode) {
            this.success = success;
            this.completedCount = completedCount;
            this.remainingCount = remainingCount;
            this.totalCount = totalCount;
            this.errorDescription = errorDescription;
            this.errorCode = errorCode;
        }
    }
}
