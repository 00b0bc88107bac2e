package app.cardview.state;

/** An interface for objects that are toggleable. */
public interface Toggleable {

  /**
   * Reports whether this object is currently in its checked state.
   */
  boolean isChecked();

}
