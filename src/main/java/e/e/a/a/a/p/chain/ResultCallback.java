/*
 * Wraps a Function1 taking AdResult as the Lambda used for an ad's result callback. Each result is
 * passed through unchanged, null included.
 */
package e.e.a.a.a.p.chain;

import app.download.sdk.AdResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ResultCallback extends Lambda implements Function1 {
	final Function1<AdResult, Unit> callback;

	public void handle(AdResult result) {
		callback.invoke(result);
	}

	ResultCallback(Function1<? super AdResult, Unit> callback) {
		super(1);
		// The unchecked cast only narrows the wildcard type; the same object is stored.
		this.callback = (Function1<AdResult, Unit>) callback;
	}

	@Override
	public Object invoke(Object object) {
		handle((AdResult) object);
		return Unit.INSTANCE;
	}
}
