/*
 * Base class for tasks that build a DownloadRecord. start calls onPrepare, then the subclass's
 * fillRecord, which fills record and calls notifyResult to pass it to onResult.
 */
package app.music.download;

import android.app.Activity;

import app.music.storage.DownloadRecord;

public abstract class DownloadTask implements Callback<DownloadRecord> {

    protected DownloadRecord record;

    public DownloadTask(Activity activity) {
    }

    private void run() {
        onPrepare();
        fillRecord();
    }

    public void start() {
        run();
    }

    protected void notifyResult() {
        onResult(record);
    }

    protected abstract void fillRecord();

}
