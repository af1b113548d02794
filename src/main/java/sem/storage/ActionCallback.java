package sem.storage;

/**
 * 回调函数。
 *
 * @param <T> the callback result type
 */
public interface ActionCallback<T> {
    /**
     * 开始执行
     */
    void onStart();

    /**
     * 执行成功
     */
    void onSuccess(T response);

    /**
     * 正在执行
     */
    void onProgress(T response);

    /**
     * 执行失败
     */
    void onError(T response);
}
