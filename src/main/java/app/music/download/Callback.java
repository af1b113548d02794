/*
 * Listener whose onPrepare runs before a task's work and whose onResult receives the outcome.
 */
package app.music.download;

public interface Callback<T> {

    void onPrepare();

    void onResult(T result);

}
