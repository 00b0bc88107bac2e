/*
 * Describes an ad wrapper that loads, reports readiness asynchronously through a callback, and can
 * be tied to a BidTimeout. The helper passes that readiness answer on to the timeout.
 */
package e.e.a.a.a.p.bid;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public interface AdItem {
	Context getContext();

	boolean isValid();

	void load();

	void checkReady(Function1<? super Boolean, Unit> callback);

	void bindTimeout(BidTimeout result);

	final class AdItemHelper {
		/**
		 * Returns true for any item without inspecting it.
		 */
		public static boolean isAvailable(AdItem adItem) {
			return true;
		}

		/**
		 * Asks the item for readiness and forwards the Boolean to result.finish. Whichever arrives
		 * first, this answer or the timer, decides the outcome.
		 */
		public static void checkWithTimeout(AdItem adItem, BidTimeout result) {
			class FinishCallback extends Lambda implements Function1 {
				public void handle(boolean ignored) {
					result.finish(ignored);
				}

				@Override
				public Object invoke(Object object) {
					handle((Boolean) object);
					return Unit.INSTANCE;
				}

				FinishCallback() {
					super(1);
				}
			}
			adItem.checkReady(new FinishCallback());
		}
	}
}
