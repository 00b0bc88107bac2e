/*
 * Pairs a bid value of type Z with the ad result it belongs to.
 */
package e.e.a.a.a.p.bid;

import app.download.sdk.AdResult;

public interface BidSource<T extends AdResult, Z> {
	Z getValue();

	T getAd();
}
