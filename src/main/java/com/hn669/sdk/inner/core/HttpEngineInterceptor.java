/*
 * Wraps a caller's response handler and, on each successful response, first updates the shared
 * HttpEngineConduits state according to the response type, then passes the same response on to the
 * wrapped handler. Login, register and quick-register responses with state code 1 mark the user
 * logged in, enable auto-login and store the ticket and real-name flags; the platform notice popup
 * is also copied into their data. Bind-phone, pay-channel, push-info and config responses each
 * update their own stored fields, and any other type is only logged. The cancel, send and
 * exception callbacks run the base behaviour and are then forwarded unchanged.
 */
package com.hn669.sdk.inner.core;

import com.hn669.sdk.inner.handler.SimpleAsyncResponseHandler;
import com.hn669.sdk.inner.params.BindPhoneResponseParams;
import com.hn669.sdk.inner.params.ConfigInfoResponseParams;
import com.hn669.sdk.inner.params.IShowPayIdcardPopup;
import com.hn669.sdk.inner.params.LoginResponseParams;
import com.hn669.sdk.inner.params.PayChannelResponseParams;
import com.hn669.sdk.inner.params.PushInfoResponseParams;
import com.hn669.sdk.inner.params.QuickRegisterResponseParams;
import com.hn669.sdk.inner.params.RegisterResponseParams;
import com.hn669.sdk.inner.params.ResponseParams;
import com.hn669.sdk.inner.params.bean.ConfigInfo;
import com.hn669.sdk.inner.params.bean.PayChannelInfo;
import com.hn669.sdk.inner.params.bean.PopupConfig;
import com.hn669.sdk.inner.params.bean.UserInfo;
import com.hn669.sdk.inner.utils.WL;

public class HttpEngineInterceptor extends SimpleAsyncResponseHandler<ResponseParams> {
	/**
	 * The wrapped handler; it may be null, in which case responses only update state.
	 */
	private final SimpleAsyncResponseHandler mHandler;
	private static final String TAG = HttpEngineInterceptor.class.getSimpleName();
	
	public HttpEngineInterceptor(SimpleAsyncResponseHandler handler) {
		// Parses into the wrapped handler's response class so the instanceof checks below see the
		// concrete type; with no handler, the base ResponseParams class is used.
		super(handler == null ? ResponseParams.class : handler.getResponseClass());
		
		mHandler = handler;
	}

	@Override
	public void onAsyncResponseSuccess(int flag, ResponseParams response) {
		if (response instanceof LoginResponseParams
			|| response instanceof RegisterResponseParams
				|| response instanceof QuickRegisterResponseParams) {
			int stateCode = response.getState().getCode();
			// Only state code 1 counts as success; responses with other codes still reach the
			// wrapped handler, but change no state.
			if (1 == stateCode) {
				// Runs before the wrapped handler is called, so that handler already sees the
				// notice popup set in the response data.
				replaceLoginResponseParams(response);
				HttpEngineApi.getInstance().getEngineConduits().isLoggedIn = true;
				HttpEngineApi.getInstance().getEngineConduits().writeAutoLogin(true); //接口中有的返回实名信息，有的不返回
				Object responseData = response.getData();
				// Taken from the response data when the data carries this flag; for a login
				// response it may be overridden to false just below.
				if(responseData instanceof IShowPayIdcardPopup){
					boolean isShowPayIdcardPopup=((IShowPayIdcardPopup) responseData).isShowPayIdcardPopup();
					HttpEngineApi.getInstance().getEngineConduits().realnameInfo.setNeedRealNameCertifiesBeforePayment(isShowPayIdcardPopup);
				}

				if (response instanceof LoginResponseParams) {
					LoginResponseParams.LoginResponseData loginResponseData = ((LoginResponseParams) response).getData();
					if (loginResponseData != null) {
						HttpEngineConduits conduits = HttpEngineApi.getInstance().getEngineConduits();
						conduits.saveCurrentLoginUserTickit(loginResponseData.getTicket());
						PopupConfig popupConfig=loginResponseData.getPopupConfig();
						conduits.saveIdcardMsg(popupConfig == null ? null : popupConfig.getIdcardMsg());
						// With no popup config, or with the id-card popup turned off, payment no
						// longer requires real-name certification, whatever the data flag said.
						if(popupConfig==null || !popupConfig.isIdcardPopup()){
							conduits.realnameInfo.setNeedRealNameCertifiesBeforePayment(false);
						}
						conduits.realnameInfo.setUserAdultState(loginResponseData.isAdult());
						conduits.setOpenWindowContentView(loginResponseData.isOpenWindowContent());
					}
				} else if (response instanceof RegisterResponseParams) {
					RegisterResponseParams.RegisterResponseData loginResponseData = ((RegisterResponseParams) response).getData();
					HttpEngineConduits conduits = HttpEngineApi.getInstance().getEngineConduits();
					conduits.saveCurrentLoginUserTickit(loginResponseData.getTicket());
					conduits.saveReportRegist(loginResponseData.getIsReport());
				} else if (response instanceof QuickRegisterResponseParams) {
					QuickRegisterResponseParams.QuickRegisterResponseData loginResponseData = ((QuickRegisterResponseParams) response).getData();
					HttpEngineConduits conduits = HttpEngineApi.getInstance().getEngineConduits();
					conduits.saveCurrentLoginUserTickit(loginResponseData.getTicket());
					conduits.saveReportRegist(loginResponseData.getIsReport());
				}
			}
		} else if (response instanceof BindPhoneResponseParams) {
			BindPhoneResponseParams responseParams = (BindPhoneResponseParams) response;
			int stateCode = responseParams.getState().getCode();
			if (1 == stateCode) {
				boolean isAdult = responseParams.getData().isAdult();
				boolean isRealNameCertified=responseParams.getData().isRealNameCertified();
				HttpEngineApi.getInstance().getEngineConduits().realnameInfo.setUserAdultState(isAdult); //用来标记用户是否成年
				HttpEngineApi.getInstance().getEngineConduits().realnameInfo.setRealNameCertified(isRealNameCertified); //是否已经实名
			}
		}else if (response instanceof PayChannelResponseParams) {
			// No state code is checked here; the WeChat ids are merged only into a config that is
			// already cached, and setting that config again also refreshes the adult flag in
			// RealNameInfo.
			PayChannelInfo payChannelInfo=((PayChannelResponseParams) response).getData();
			if(payChannelInfo!= null){
				HttpEngineConduits conduits = HttpEngineApi.getInstance().getEngineConduits();
				ConfigInfo configInfo=conduits.getPlatformConfigInfo();
				if(configInfo!= null){
					configInfo.setWxAppId(payChannelInfo.getWxAppId());
					configInfo.setWxAppletOriginalId(payChannelInfo.getWxAppletOriginalId());
					conduits.setPlatformConfigInfo(configInfo);
				}
			}
		}else if (response instanceof PushInfoResponseParams) {
			final PushInfoResponseParams.PushInfoResponseData responseData = ((PushInfoResponseParams) response).getData();
			if (responseData != null) {
				HttpEngineApi.getInstance().getEngineConduits().saveLastPushTime(responseData.getFirstSaveTime());
			}
		} else if (response instanceof ConfigInfoResponseParams) {
			ConfigInfoResponseParams responseParams = (ConfigInfoResponseParams) response;
			int stateCode = responseParams.getState().getCode();
			if (1 == stateCode) {
				final ConfigInfo config = responseParams.getData();
				// Each of these setters writes through to preferences, so these settings survive a
				// restart; the ConfigInfo object itself is not cached by this branch.
				HttpEngineApi.getInstance().getEngineConduits().saveClosePhoneLogin(config.getColosePhoneLogin());
				HttpEngineApi.getInstance().getEngineConduits().saveReportActive(config.getIsReport());
				HttpEngineApi.getInstance().getEngineConduits().saveIDcardUiType(config.getIdcardUIType());
				HttpEngineApi.getInstance().getEngineConduits().saveFloatWindowType(config.getMiniWord());
				HttpEngineApi.getInstance().getEngineConduits().saveNeedPull(config.getIsPush());
			}
		} else {
			if (response != null) {
				WL.w(TAG, response.getClass().getSimpleName() + " instance is not intercepted");
			}
		}

		// Forwarding happens after all state updates, for every response type and for failed state
		// codes as well.
		if (mHandler != null) {
			mHandler.onAsyncResponseSuccess(flag, response);
		}
	}
	
	private void replaceLoginResponseParams(ResponseParams response) {
		WL.i(TAG, "replaceLoginResponseParams ------------>");
		ConfigInfo configInfo = HttpEngineApi.getInstance().getEngineConduits().getPlatformConfigInfo();
		// Applies only when a cached config exists and its notice flag is set; for a login the
		// popup goes on the user object, for the register types on the data object.
		if (configInfo != null && configInfo.isNotice()) {
			if (response instanceof LoginResponseParams) {
				final UserInfo userInfo = ((LoginResponseParams) response).getData().getUser();
				userInfo.setInfo_popup(configInfo.getNoticePopup());
			} else if (response instanceof RegisterResponseParams) {
				((RegisterResponseParams) response).getData().setInfo_popup(configInfo.getNoticePopup());
			} else if (response instanceof QuickRegisterResponseParams) {
				((QuickRegisterResponseParams) response).getData().setInfo_popup(configInfo.getNoticePopup());
			} else {
				WL.i(TAG, response.getClass().getSimpleName() + " instance is not replace params.");
			}
		}
	}

	@Override
	public void onAsyncCancel(int flag) {
		// Each of these callbacks runs the base handler's behaviour first, then forwards to the
		// wrapped handler if there is one.
		super.onAsyncCancel(flag);
		if (mHandler != null) {
			mHandler.onAsyncCancel(flag);
		}
	}

	@Override
	public void onAsyncSendRequest(int flag) {
		super.onAsyncSendRequest(flag);
		if (mHandler != null) {
			mHandler.onAsyncSendRequest(flag);
		}
	}

	@Override
	public void onAsyncException(int flag, Exception ex) {
		super.onAsyncException(flag, ex);
		if (mHandler != null) {
			mHandler.onAsyncException(flag, ex);
		}
	}

	@Override
	public void onAsyncNetworkException(int flag, Exception ex) {
		super.onAsyncNetworkException(flag, ex);
		if (mHandler != null) {
			mHandler.onAsyncNetworkException(flag, ex);
		}
	}
}
