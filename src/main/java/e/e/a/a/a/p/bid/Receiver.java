/*
 * Single-method sink that accepts one value of type T.
 */
package e.e.a.a.a.p.bid;

public interface Receiver<T> {
	void receive(T param);
}
