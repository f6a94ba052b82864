// Stand-in for the RongCloud IM kit (io.rong.imkit.fragment.IHistoryDataResultCallback): list data result.
package io.rong.imkit.fragment;

public interface IHistoryDataResultCallback<T> {
    void onResult(T data);

    void onError();
}
