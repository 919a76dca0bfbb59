package com.raldeto.maiysdk.ui.presenter;

import android.widget.Toast;

import com.raldeto.maiysdk.bean.SmallAccountInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSchedulers;
import com.raldeto.maiysdk.net.RxSubscriber01;
import com.raldeto.maiysdk.ui.contract.SmallAccountContract;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.Map;

public class SmallAccountPresenter extends BasePresenter<SmallAccountContract.View> {

    /** The player's small accounts. */
    public void TABList() {
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        add(Api.getDefault(mContext).getAltList(params)
                .compose(RxSchedulers.<BaseResponse<SmallAccountInfo>>io_main())
                .subscribe(new RxSubscriber01<BaseResponse<SmallAccountInfo>>(mContext, false) {
                    @Override
                    protected void _onNext(BaseResponse<SmallAccountInfo> response) {
                        mView.TABListSuccess(response.getData());
                    }

                    @Override
                    protected void _onError(String message) {
                        if (!StringUtil.isEmpty(message)) {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                        mView.TABListFail();
                    }
                }));
    }
}
