/*
 * An empty public class in the drawable package with no members.
 */
package app.cardview.drawable;

public class BaseShape {

}
