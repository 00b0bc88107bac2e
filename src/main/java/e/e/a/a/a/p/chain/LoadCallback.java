/*
 * Turns a fetch outcome into one BidAdResult or null for the callback. Every path through the
 * three observer methods invokes the callback exactly once.
 */
package e.e.a.a.a.p.chain;

import app.download.sdk.AdResult;
import com.adsdk.mediation.core.ads.BidAdResult;
import app.download.sdk.request.AdObserver;
import com.adsdk.mediation.core.ads.model.AdBatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.random.Random;
import kotlin.text.StringsKt;

import java.util.List;

public final class LoadCallback implements AdObserver {
	final Function1<? super BidAdResult, Unit> callback;

	LoadCallback(Function1<? super BidAdResult, Unit> callback) {
		this.callback = callback;
	}

	@Override
	public void onLoadEmpty() {
		callback.invoke(null);
	}

	@Override
	public void onLoadFailed(String[] ids, String e, Throwable t) {
		callback.invoke(null);
	}

	@Override
	public void onLoadSuccessful(List<AdBatch> ads) {
		// Only the first batch is examined.
		List<AdBatch> ad = ads.isEmpty() ? null : ads;
		if (ad != null) {
			AdResult chosen = null;
			AdBatch batch = ad.get(0);
			List<AdResult> candidates = batch == null ? null : batch.getList();
			if (candidates != null) {
				List<AdResult> list = candidates.isEmpty() ? null : candidates;
				if (list != null) {
					// 随机选取一个广告，仅当其价格为空时采用
					AdResult candidate = list.get(Random.Default.nextInt(list.size()));
					String price = candidate.getPrice();
					chosen = price == null || StringsKt.isBlank(price) ? candidate : null;
				}
			}
			if (chosen != null) {
				// A chosen ad that is not a BidAdResult is treated as no ad.
				if (chosen instanceof BidAdResult) {
					callback.invoke((BidAdResult) chosen);
				} else {
					callback.invoke(null);
				}
				return;
			}
		}
		callback.invoke(null);
	}
}
