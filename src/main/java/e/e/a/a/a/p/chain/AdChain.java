/*
 * Runs a waterfall over a list of ad results for one chain key. loadBidAds first tries to fetch
 * one extra bidding ad for the key; once that ad's result callback fires, it is merged into the
 * list by descending price. startLoadBidAd then wraps entries one at a time and gives each a
 * BidTimeout, until one reports ready or the list runs out and the callback gets null. When the
 * ready item is a BidSource, updateWinners sets the winner's next entry and marks the other
 * bidding entries as lost.
 */
package e.e.a.a.a.p.chain;

import android.content.Context;

import app.download.sdk.AdResult;
import com.adsdk.mediation.core.ads.BidAdResult;
import app.download.sdk.SdkManager;
import e.e.a.a.a.p.bid.AdItem;
import e.e.a.a.a.p.bid.BidSource;
import e.e.a.a.a.p.bid.BidTimeout;
import app.download.sdk.request.AdObserver;
import app.download.sdk.request.FetchStrategy;
import com.adsdk.mediation.core.ads.model.AdBatch;
import com.adsdk.mediation.core.ads.util.PriceParser;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public interface AdChain<T extends AdItem> {
	public Context getContext();

	public String getKey();

	public T wrapAd(AdResult ad);

	public void loadAds(List<AdResult> list, Function1<? super T, Unit> callback);

	public static final class AdChainHelper {
		public static <T extends AdItem> void loadBidAds(final AdChain<T> chain, final List<AdResult> list, final Function1<? super T, Unit> result) {
			final class LoadStep extends Lambda implements Function0 {
				public void execute() {
					// Starting at index -1 makes the first attempt use position 0.
					startLoadBidAd(chain, list == null ? new ArrayList<>() : list, result, -1);
				}

				@Override
				public Object invoke() {
					execute();
					return Unit.INSTANCE;
				}

				LoadStep() {
					super(0);
				}
			}
			loadBidAdsInternal(chain, list == null ? new ArrayList<AdResult>() : list, new LoadStep());
		}

		private static <T extends AdItem> void loadBidAdsInternal(final AdChain<T> chain, final List<AdResult> list, Function0<Unit> onDone) {
			class AdLoadStep extends Lambda implements Function1 {
				public void handle(BidAdResult ad) {
					Unit result;
					// A null ad means no extra bidding ad was fetched, so the waterfall starts at
					// once. Otherwise it starts only when that ad's result callback runs.
					if (ad == null) {
						result = null;
					} else {
						ad.setResultCallback(new ChainCallback(onDone, list, chain));
						result = Unit.INSTANCE;
					}
					if (result == null) {
						onDone.invoke();
					}
				}

				@Override
				public Object invoke(Object object) {
					handle((BidAdResult) object);
					return Unit.INSTANCE;
				}

				AdLoadStep() {
					super(1);
				}
			}
			new AdLoader(chain.getKey()).loadAd(new AdLoadStep());
		}

		public static <T extends AdItem> void loadAdByKey(final AdChain<T> chain, String adKey, final Function1<? super T, Unit> result) {
			// Every outcome ends in chain.loadAds. Empty and failed fetches pass an empty list, so
			// the chain still answers its callback.
			SdkManager.instance.fetch(new String[]{adKey}, new AdObserver() {

				@Override
				public void onLoadEmpty() {
					chain.loadAds(new ArrayList<AdResult>(), result);
				}

				@Override
				public void onLoadFailed(String[] ids, String e, Throwable t) {
					chain.loadAds(new ArrayList<AdResult>(), result);
				}

				@Override
				public void onLoadSuccessful(List<AdBatch> ad) {
					// Only the first batch's list is used.
					List<AdResult> list = ad.get(0).getList();
					chain.loadAds(list == null ? new ArrayList<AdResult>() : list, result);
				}
			}, FetchStrategy.Default.INSTANCE);
		}

		// 按价格从高到低排序
		private static <T extends AdItem> void sortByPrice(AdChain<T> chain, final List<AdResult> pr) {
			if (pr != null && pr.size() > 1) {
				CollectionsKt.sortWith(pr, new Comparator<AdResult>() {
					public int compare(AdResult lhs, AdResult rhs) {
						PriceParser instance = PriceParser.INSTANCE;
						// The arguments are reversed (rhs before lhs) so higher parsed prices sort
						// first. For example, parsed prices 2.5, 8 and 4 end up ordered 8, 4, 2.5.
						return ComparisonsKt.compareValues(instance.parse(rhs.getPrice()), instance.parse(lhs.getPrice()));
					}
				});
			}
		}

		// 从下一个位置起依次尝试广告，直到有一个就绪或全部用尽
		private static <T extends AdItem> void startLoadBidAd(final AdChain<T> chain, final List<AdResult> ads, final Function1<? super T, Unit> callback, int currentIndex) {
			// currentIndex is the last position tried. For example, -1 tries index 0 and 2 tries
			// index 3.
			int nextIndex = currentIndex + 1;
			if (ads.isEmpty()) {
				callback.invoke(null);
				return;
			}
			// Running past the end means every entry was skipped or returned false, so the caller
			// receives null.
			if (nextIndex >= ads.size()) {
				callback.invoke(null);
				return;
			}
			final AdResult adResult = ads.get(nextIndex);
			final T parseAd = chain.wrapAd(adResult);
			Unit resultNext = null;
			if (parseAd != null) {
				class TimeoutHandler extends Lambda implements Function1 {
					public void handle(boolean ready) {
						// A false answer, from the item or from its timer, moves the search on
						// from nextIndex. A true answer ends the waterfall.
						if (ready) {
							// Only BidSource items record a winner, and they use the ad they
							// report rather than adResult.
							if (parseAd instanceof BidSource) {
								updateWinners(chain, ((BidSource) parseAd).getAd(), ads);
							}
							callback.invoke(parseAd);
						} else {
							loadFrom(chain, ads, callback, nextIndex);
						}
					}

					@Override
					public Object invoke(Object o) {
						handle((Boolean) o);
						return Unit.INSTANCE;
					}

					TimeoutHandler() {
						super(1);
					}
				}
				// The timer starts as the BidTimeout is constructed, so it is already running
				// before the item receives it through bindTimeout.
				parseAd.bindTimeout(new BidTimeout(adResult, new TimeoutHandler()));
				resultNext = Unit.INSTANCE;
			}
			// This is reached only when wrapAd returned null. The entry is skipped at once,
			// without a timer.
			if (resultNext == null) {
				startLoadBidAd(chain, ads, callback, nextIndex);
			}
		}

		public static <T extends AdItem> void sortAds(AdChain<T> chain, List<AdResult> list) {
			sortByPrice(chain, list);
		}

		public static <T extends AdItem> void loadFrom(final AdChain<T> chain, final List<AdResult> list, final Function1<? super T, Unit> callback, int index) {
			startLoadBidAd(chain, list, callback, index);
		}

		public static <T extends AdItem> void recordWinner(AdChain<T> chain, AdResult ad, List<AdResult> list) {
			updateWinners(chain, ad, list);
		}

		// 为胜出广告设置下一个广告，并通知其余竞价广告落败原因
		private static <T extends AdItem> void updateWinners(final AdChain<T> chain, AdResult winnerAd, List<AdResult> list) {
			// Collects the entries that are BidAdResult and currently bidding; only these are told
			// they lost.
			List<AdResult> arr = new ArrayList<>();
			for (AdResult next : list) {
				if ((next instanceof BidAdResult) && ((BidAdResult) next).isBidding()) {
					arr.add(next);
				}
			}
			String key = chain.getKey();
			// Nothing changes when the key is blank, the winner is not in the list, or there are
			// no bidding entries.
			if (!(key == null || StringsKt.isBlank(key)) && list.contains(winnerAd) && !arr.isEmpty()) {
				int winnerIndex = list.indexOf(winnerAd);
				if (winnerAd instanceof BidAdResult) {
					BidAdResult adResult = (BidAdResult) winnerAd;
					if (adResult.isBidding()) {
						// The winner's next is the entry right after it. A winner at index 1 of 3
						// gets index 2, and a winner at the last index gets null.
						adResult.setNext((AdResult) (list.size() > winnerIndex + 1 ? list.get(winnerIndex + 1) : null));
					}
				}
				List<AdResult> mutableList = arr.contains(winnerAd) ? arr : null;
				if (mutableList != null) {
					// Removing the winner keeps it from being marked as lost to itself.
					mutableList.remove(winnerAd);
				}
				for (int i = 0; i < arr.size(); i++) {
					AdResult ad = arr.get(i);
					int currentIndex = list.indexOf(ad);
					if ((ad instanceof BidAdResult) && ((BidAdResult) ad).isBidding()) {
						// Bidders placed after the winner get LOW_PRICE and those placed before it
						// get NO_DATA. For example, a winner at index 2 marks index 4 LOW_PRICE
						// and index 0 NO_DATA.
						if (currentIndex > winnerIndex) {
							((BidAdResult) ad).markLost(winnerAd, FallbackReason.LOW_PRICE);
						} else {
							((BidAdResult) ad).markLost(winnerAd, FallbackReason.NO_DATA);
						}
					}
				}
			}
		}
	}
}
