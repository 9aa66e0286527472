/*
 * Flat-map step that keeps the response. RxUtil.singlePreProcess turns non-success codes into
 * error Singles. On success, the optional consumer sees the response before it is re-emitted
 * downstream.
 */
package com.cyreza.jetpack.network.reactivex;

import com.cyreza.jetpack.network.model.BaseResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * responseOrError
 */
public class SingleFlatMap<T extends BaseResponse> implements Function<T, SingleSource<T>> {
    private Consumer<T> consumer;

    public SingleFlatMap(Consumer<T> consumer) {
        this.consumer = consumer;
    }

    public SingleFlatMap() {}

    @Override
    public SingleSource<T> apply(T t) throws Exception {
        SingleSource<T> singleSource = RxUtil.singlePreProcess(t);
        if (singleSource == null) {
            if (consumer != null)
                consumer.accept(t);
            // The success value is observed on the main thread wherever upstream ran; error
            // Singles from singlePreProcess get no such thread switch.
            singleSource = Single.just(t).observeOn(AndroidSchedulers.mainThread());
        }
        return singleSource;
    }

    public static <T extends BaseResponse> SingleFlatMap<T> create() {
        return new SingleFlatMap<>();
    }

    public static <T extends BaseResponse> SingleFlatMap<T> create(Consumer<T> consumer) {
        return new SingleFlatMap<>(consumer);
    }
}
