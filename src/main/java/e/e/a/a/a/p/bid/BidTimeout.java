/*
 * Resolves a readiness check at most once. Either a caller reports through finish, or a
 * main-looper timer logs the expiry and reports false after the configured timeout.
 */
package e.e.a.a.a.p.bid;

import android.os.Handler;
import android.os.Looper;

import app.download.sdk.AdResult;
import app.download.sdk.SdkManager;
import ads.core.log.AdLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BidTimeout {
	private final Handler handler;
	private final Function1<? super Boolean, Unit> onResult;
	/**
	 * Stays true until the first finish call. Later calls only clear the handler and skip
	 * onResult.
	 */
	private boolean resolved;

	public BidTimeout(final AdResult ad, Function1<? super Boolean, Unit> result) {
		this.onResult = result;
		resolved = true;
		handler = new Handler(Looper.getMainLooper());
		final BidTimeout bidTimeout = this;
		Runnable runnable = new Runnable(){
			public void run() {
				onTimeout(ad, bidTimeout);
			}
		};
		// 超时秒数，未配置时默认 10 秒
		Integer mdata = (Integer) SdkManager.instance.getConfig().getTimeOut().invoke();
		// A configured value of 3 schedules the fallback at 3000 ms, and null gives 10000 ms.
		handler.postDelayed(runnable, (mdata == null ? 10 : mdata) * 1000L);
	}

	private static final void onTimeout(AdResult ad, BidTimeout bidTimeout) {
		AdLogger.log(SdkManager.instance.getConfig().getApplication(), "ads_video_event", "联盟广告请求超时_" + ad.getSdkTag() + "_" + ad.getAdvertId() + "_" + ad.getAdKey());
		bidTimeout.finish(false);
	}

	public final void finish(boolean ready) {
		// Cancels the pending timeout runnable first, so an answer from the ad side stops the
		// timer from firing later.
		handler.removeCallbacksAndMessages(null);
		if (resolved) {
			resolved = false;
			onResult.invoke(ready);
		}
	}
}
