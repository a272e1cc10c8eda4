// Stand-in for a djx SDK widget: a Fragment the app places, the episode it plays, and its end.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {
    Fragment getFragment();

    void setCurrentDramaIndex(int index);

    void destroy();
}
