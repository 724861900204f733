/*
 * RxJava subscriber that sorts each server response into success, failure or forced re-login for
 * an RxBaseView. onNext and onError both close the view's modal loading first. onNext then reads a
 * CommonDataModel's error code and success flag to choose onSuccess, onFailure or startReLogin,
 * and sends any other data type straight to onSuccess. onError passes the throwable through
 * handleFailure to showErrorMessage. Subclasses override onSuccess and onFailure to receive the
 * results.
 */
package com.fendatix.didibaba.subscriber;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import rx.Subscriber;

import com.fendatix.base.event.ReLoginEvent;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.common.base.RxBaseView;
import com.fendatix.common.base.lce.RxLceView;
import com.fendatix.common.base.lcee.RxLceeView;
import com.fendatix.common.support.EventBusHelper;
import com.fendatix.corelib.CoreApplication;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.activity.AdMainActivity;
import com.fendatix.didibaba.app.App;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 简介：处理服务器返回数据
 */
public class ResponseSubscriber<T> extends Subscriber<T> {
    private static Handler handler = new Handler();
    private RxBaseView view;
    /**
     * Passed through to the LCE views' showError calls only; it does not decide whether the toasts
     * appear.
     */
    private boolean displayErrors;

    public ResponseSubscriber(RxBaseView view, boolean displayErrors) {
        this.view = view;
        this.displayErrors = displayErrors;
    }

    /**
     * Does nothing by default; override it to consume data that passed the checks in onNext.
     */
    public void onSuccess(T data) {

    }

    /**
     * A non-empty message is toasted. A null or empty one falls back to the exception-based error
     * display. Nothing is shown once the view or its context is gone.
     */
    public void onFailure(T data, String code, String message) {
        if (view != null && view.getViewContext() != null) {
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(CoreApplication.getCoreApplication(), message, Toast.LENGTH_SHORT).show();
            } else {
                handleFailure(new Throwable(message));
            }
        }
    }

    public void handleFailure(Throwable e) {
        showErrorMessage(e);
    }

    private void hideLoading() {
        if (view != null) {
            view.getRxContext().closeModalLoading();
        }
    }

    /**
     * Clears the token even when no view is attached; the login activity and the ReLoginEvent both
     * need the Rx context.
     */
    private synchronized void startReLogin(String message) {

        App.clearToken();

        if (view != null && view.getRxContext() != null) {
            view.getRxContext().startActivity(AdMainActivity.createIntent());
            EventBusHelper.post(new ReLoginEvent(message));
        }
    }

    @Override
    public void onCompleted()
    {

    }

    @Override
    public void onError(Throwable e)
    {
        hideLoading();
        e.printStackTrace();
        handleFailure(e);
    }

    @Override
    public void onNext(T data)
    {
        hideLoading();
        if (data instanceof CommonDataModel) {
            CommonDataModel commonDataModel = (CommonDataModel) data;
            // The codes "0" and any starting with "100000" count as no error. For example,
            // "user_token_error" triggers re-login, while "0" falls through to the success flag.
            if (!TextUtils.isEmpty(commonDataModel.error) && !commonDataModel.error.equals("0")
                    && !commonDataModel.error.startsWith("100000")) {
                if (commonDataModel.error.equalsIgnoreCase("user_token_error")) {
                    startReLogin("登录授权过期\n请重新登录!");
                } else if (commonDataModel.error.equalsIgnoreCase("login_by_other")) {
                    startReLogin("当前账号已在另一台设备登录\n请重新登录!");
                } else {
                    onFailure(data, "", commonDataModel.message);
                }
            } else {
                // Even without an error code, a false success flag routes the message to
                // onFailure.
                if (!commonDataModel.success) {
                    onFailure(data, "", commonDataModel.message);
                } else {
                    onSuccess(data);
                }
            }
        } else {
            onSuccess(data);
        }
    }

    private void showErrorMessage(Throwable e) {
        if (view != null && view.getViewContext() != null) {
            if (view instanceof RxLceeView) {
                ((RxLceeView) view).showError(e, displayErrors);
            }

            if (view instanceof RxLceView) {
                ((RxLceView) view).showError(e, displayErrors);
            }

            // Timeouts and refused connections show the network error, HTTP status failures show
            // the server error, and anything else shows the exception text.
            if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
                view.getViewContext().toastS(R.string.network_error);
            } else if (e instanceof HttpException) {
                view.getViewContext().toastS(R.string.network_server_error);
            } else {
                view.getViewContext().toastS("获取数据异常:"+e);
            }
        }
    }
}
