/*
 * Fetches ads for one key and hands the caller at most one BidAdResult. It passes null when the
 * key is blank or nothing suitable comes back. loadAdWithResult goes further and waits for that
 * ad's own result callback.
 */
package e.e.a.a.a.p.chain;

import app.download.sdk.AdResult;
import com.adsdk.mediation.core.ads.BidAdResult;
import app.download.sdk.SdkManager;
import app.download.sdk.request.FetchStrategy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * 广告加载器
 */
public final class AdLoader {
	private final String adKey;

	public AdLoader(String adKey) {
		this.adKey = adKey;
	}

	public final void loadAd(Function1<? super BidAdResult, Unit> end) {
		// A blank key short-circuits with null and no fetch is made.
		if (adKey == null || StringsKt.isBlank(adKey)) {
			end.invoke(null);
			return;
		}
		// LoadCallback picks the single ad out of the fetched batch.
		SdkManager.instance.fetch(new String[]{adKey == null ? "" : adKey}, new LoadCallback(end), FetchStrategy.Default.INSTANCE);
	}

	public final void loadAdWithResult(final Function1<? super AdResult, Unit> result) {
		loadAd(new Function1<BidAdResult, Unit>() {
			@Override
			public Unit invoke(BidAdResult bidAdResult) {
				if (bidAdResult != null) {
					// The caller is answered later, when the ad delivers its result, not at this
					// point.
					bidAdResult.setResultCallback(new ResultCallback(result));
				} else {
					result.invoke(null);
				}
				return Unit.INSTANCE;
			}
		});
	}
}
