/*
 * Counts down once per second on the Android main thread, passing countTime, countTime-1 and so on
 * down to 0 to onNext, then completing. Disposing the returned Disposable stops the count.
 */
package com.cyreza.jetpack.common.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ObservableCountDown {

    private int countTime;

    public ObservableCountDown(int countTime) {
        this.countTime = countTime;
    }

    public Disposable subscribe(Consumer<Integer> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        // With countTime 3, take(4) lets ticks 0..3 through, and these map to 3,2,1,0; the first
        // value arrives at once because the initial delay is 0.
        return Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(countTime + 1)
                .map(increaseTime -> countTime - increaseTime.intValue())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext,onError,onComplete);
    }

}
