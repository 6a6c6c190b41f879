// Stand-in for androidx.viewbinding's ViewBinding (the view-binding runtime, not on this build's
// class path): the root view of a generated binding class.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
