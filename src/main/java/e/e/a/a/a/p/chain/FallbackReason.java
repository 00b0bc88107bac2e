/*
 * Reasons given to a bidding ad when it is marked as lost to a winner.
 */
package e.e.a.a.a.p.chain;

/**
 * No-Bid原因
 */
public enum FallbackReason {
	LOW_PRICE,
	NO_DATA,
	NO_BID,
	OTHER
}
