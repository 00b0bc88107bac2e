/*
 * A final holder API made of a checked view-ID getter and setter, a saved-state query, and
 * Bundle-based save and restore methods.
 */
package app.cardview.state;

import android.os.Bundle;

import androidx.annotation.IdRes;

public final class ViewStateHolder {

  @IdRes
  public int getCheckedId() {
    throw null;
  }

  public boolean isStateSaved() {
    throw null;
  }

  public Bundle saveState() {
    throw null;
  }

  public void restoreState(Bundle bundle) {
    throw null;
  }

  public void setCheckedId(@IdRes int checkedId) {
    throw null;
  }
}
