/*
 * Issues three demo requests through MainService and only logs what comes back under the "JP" tag.
 * Each request runs on the io scheduler, and its results are delivered on the Android main thread.
 * These requests use a raw rx Subscriber rather than ResponseSubscriber and apply no
 * ResponseTransformer. Emissions therefore arrive as plain Objects, and each onNext casts them to
 * the model type its request is expected to produce. The EmptyView is not called anywhere here,
 * and every subscription is stored in mSubscriptions.
 */
package com.fendatix.didibaba.demo;

import android.util.Log;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.BaseListModel;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.DemoModel;
import com.fendatix.base.model.DemoModel2;
import com.fendatix.base.model.OutletsModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.view.common.EmptyView;

import java.util.HashMap;

public class DemoPresenter extends RxBasePresenter<EmptyView> {


    private MainService service;

    public void requestDemo(HashMap<String, Object> maps) {
        // All three requests log their parameter map with the same tag and prefix, so their log
        // lines can only be told apart by the reply logs that follow.
        Log.e("JP","demoApi:"+maps);
        mSubscriptions.add(service.demoApi(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        Log.e("JP", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("JP", "onError:" + e);
                    }

                    @Override
                    public void onNext(Object o) {

                        // The cast relies on demoApi emitting DemoModel values.
                        logDemo((DemoModel) o);
                    }

                    public void logDemo(DemoModel o) {
                        Log.e("JP", "onNext:" + o.toString());

                    }
                }));


    }


    public void requestDemoSecond(HashMap<String, Object> maps) {
        Log.e("JP","demoApi:"+maps);
        mSubscriptions.add(service.demoApi2(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        Log.e("JP", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("JP", "onError:" + e);
                    }

                    @Override
                    public void onNext(Object o) {

                        logDemoSecond((DemoModel2) o);
                    }

                    public void logDemoSecond(DemoModel2 o) {
                        Log.e("JP", "onNext:" + o.toString());

                    }
                }));


    }

    public void requestDemoThird(HashMap<String, Object> maps) {
        Log.e("JP","demoApi:"+maps);
        mSubscriptions.add(service.demoApi3(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        Log.e("JP", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("JP", "onError:" + e);
                    }

                    @Override
                    public void onNext(Object o) {

                        // Because of generic erasure, only the outer CommonDataModel type is
                        // checked at runtime when this cast is made.
                        logDemoThird((CommonDataModel<BaseListModel<OutletsModel>>) o);
                    }

                    public void logDemoThird(CommonDataModel<BaseListModel<OutletsModel>> o) {
                        Log.e("JP", "onNext:" + o.toString());

                    }
                }));


    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // The service is fetched again on each attach, and all three request methods need it to be
        // set first.
        service= ManagerFactory.getFactory().getManager(MainService.class);
    }
}
