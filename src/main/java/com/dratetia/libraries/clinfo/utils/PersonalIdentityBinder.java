/*
 * Shows a user's identity labels in a PersonalIdentityView. It hides the view with GONE when the
 * list is null or empty, and otherwise passes the list to bindData; identityView itself must not
 * be null.
 */
package com.dratetia.libraries.clinfo.utils;

import android.view.View;

import androidx.annotation.Nullable;

import com.dratetia.libraries.clinfo.widget.PersonalIdentityView;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;

import java.util.List;

public class PersonalIdentityBinder {
  public static void bindIdentities(@Nullable List<UserProfile.UserLabel> identities, PersonalIdentityView identityView) {
    if (identities == null || identities.isEmpty()) {
      identityView.setVisibility(View.GONE);
      return;
    }

    identityView.bindData(identities);
  }
}
