/*
 * Callback for one file download, reporting its start, the saved file or the exception.
 */
package app.music.http;

public abstract class DownloadCallback<T> {

    public abstract void onStart();

    public abstract void onSuccess(T result);

    public abstract void onError(Exception e);

}
