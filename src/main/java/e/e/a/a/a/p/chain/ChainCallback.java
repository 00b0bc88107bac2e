/*
 * Result callback attached to an extra bidding ad. It merges a non-null result into the chain's
 * list and re-sorts the list by price, then continues the waterfall through onDone.
 */
package e.e.a.a.a.p.chain;

import app.download.sdk.AdResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class ChainCallback extends Lambda implements Function1 {
	final Function0<Unit> onDone;
	final List<AdResult> list;
	final AdChain chain;

	public void handle(AdResult ad) {
		// A null result leaves the list untouched but still runs onDone, so loading proceeds
		// either way.
		if (ad != null) {
			list.add(ad);
			AdChain.AdChainHelper.sortAds(chain, list);
		}
		onDone.invoke();
	}

	ChainCallback(Function0<Unit> onDone, List<AdResult> list, AdChain chain) {
		super(1);
		this.onDone = onDone;
		this.list = list;
		this.chain = chain;
	}

	@Override
	public Object invoke(Object object) {
		handle((AdResult) object);
		return Unit.INSTANCE;
	}
}
