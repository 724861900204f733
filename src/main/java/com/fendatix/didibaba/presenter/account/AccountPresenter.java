/*
 * Presenter for an AccountView that, on each view attach, fetches the MainService manager from the
 * factory and stores it.
 */
package com.fendatix.didibaba.presenter.account;

import com.fendatix.base.data.MainService;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.view.account.AccountView;

public class AccountPresenter extends RxBasePresenter<AccountView> {

    /**
     * Null until the first attach.
     */
    private MainService mainService;

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        mainService = ManagerFactory.getFactory().getManager(MainService.class);
    }
}
