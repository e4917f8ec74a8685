/*
 * Callback a host implements to receive a Uri from a fragment.
 */
package com.dravero.youxiaobang.common;

import android.net.Uri;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
}
