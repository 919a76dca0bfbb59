package com.raldeto.maiysdk.ui.presenter;

import android.widget.Toast;

import com.raldeto.maiysdk.bean.JoinTeamInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSchedulers;
import com.raldeto.maiysdk.net.RxSubscriber01;
import com.raldeto.maiysdk.ui.contract.MLChatTeamContract;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.Map;

public class MLChatTeamPresenter extends BasePresenter<MLChatTeamContract.View> {

    /** Joins the game's group. */
    public void joinTeams() {
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        add(Api.getDefault(mContext).joinTeams(params)
                .compose(RxSchedulers.<BaseResponse<JoinTeamInfo>>io_main())
                .subscribe(new RxSubscriber01<BaseResponse<JoinTeamInfo>>(mContext, false) {
                    @Override
                    protected void _onNext(BaseResponse<JoinTeamInfo> response) {
                        mView.joinTeamsSuccess(response.getData());
                    }

                    @Override
                    protected void _onError(String message) {
                        if (!StringUtil.isEmpty(message)) {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                        mView.joinTeamsFail();
                    }
                }));
    }
}
