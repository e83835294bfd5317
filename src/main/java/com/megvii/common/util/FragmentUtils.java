/*
 * Shows fragments inside a container view with the support FragmentManager, each call building and
 * committing one transaction. addOrShowFragment adds a fragment the first time and only shows it
 * afterwards, and switchFragment also hides the current one, so fragments stay attached and keep
 * their state. Any exception thrown inside, such as a commit after state has been saved, is
 * printed and swallowed.
 */
package com.megvii.common.util;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {
    public static void addOrShowFragment(@NonNull FragmentManager fm, @NonNull Fragment fragment, int containerViewId) {
        try {
            NullChecks.checkNotNull(fm);
            NullChecks.checkNotNull(fragment);
            FragmentTransaction transaction = fm.beginTransaction();
            if (!fragment.isAdded()) {
                transaction.add(containerViewId, fragment);
            } else {
                transaction.show(fragment);
            }
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void switchFragment(@NonNull FragmentManager fm, @NonNull Fragment from, @NonNull Fragment to, int containerViewId) {
        try {
            NullChecks.checkNotNull(fm);
            NullChecks.checkNotNull(to);
            NullChecks.checkNotNull(from);
            FragmentTransaction transaction = fm.beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(containerViewId, to);
            } else {
                transaction.hide(from).show(to);
            }
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
