/*
 * Listener-based countdown. start subscribes to a one-second interval on the main thread that
 * emits countTime down to 0, and the listener gets onStart with the total, onDown for each value
 * and onComplete at the end. Each call to start runs its own countdown, and each subscription is
 * added to one shared CompositeDisposable. stop cancels every running countdown through that
 * container. Each step is also logged.
 */
package com.cyreza.jetpack.common.utils;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

@SuppressWarnings("all")
public class RxCountDown {

    /**
     * stop calls clear rather than dispose, so the container stays usable and later start calls
     * can still add to it.
     */
    private CompositeDisposable mDisposableContainer = new CompositeDisposable();
    private CountDownListener mListener;
    private int countTime;

    public RxCountDown(int countTime, CountDownListener listener) {
        this.countTime = countTime;
        this.mListener = listener;
    }

    public void start() {
        Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(countTime + 1)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long increaseTime) throws Exception {
                        // take(countTime + 1) keeps the final 0: countTime 5 lets ticks 0..5
                        // through, mapped to 5,4,3,2,1,0, which gives six onDown calls.
                        return countTime - increaseTime.intValue();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    private Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposableContainer.add(d);
                        // Kept per count, so that its completion or error removes this
                        // subscription, not a later one, from the container.
                        mDisposable = d;
                        if (mListener != null) {
                            // Fires at subscription, before the first onDown.
                            mListener.onStart(countTime);
                        }
                        Logger.t("RxCountDown").d("start");
                    }

                    @Override
                    public void onNext(Integer time) {
                        if (mListener != null) {
                            mListener.onDown(time);
                        }
                        Logger.t("RxCountDown").d("onNext:" + time);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path also reports onComplete, so the listener sees the same
                        // callback for an error as for a normal end.
                        mDisposableContainer.remove(mDisposable);
                        if (mListener != null) {
                            mListener.onComplete();
                        }
                        Logger.t("RxCountDown").d("onError");
                    }

                    @Override
                    public void onComplete() {
                        // CompositeDisposable.remove also disposes the subscription it takes out.
                        mDisposableContainer.remove(mDisposable);
                        if (mListener != null) {
                            mListener.onComplete();
                        }
                        Logger.t("RxCountDown").d("onComplete");
                    }
                });
    }

    /**
     * Disposed countdowns emit no terminal event, so after stop the listener gets no onComplete.
     */
    public void stop() {
        mDisposableContainer.clear();
    }

    public interface CountDownListener {

        void onStart(int totalTime);

        void onDown(int time);

        void onComplete();
    }
}
