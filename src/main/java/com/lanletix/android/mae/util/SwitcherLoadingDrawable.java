package com.lanletix.android.mae.util;

import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

/**
 * Placeholder drawable that references back to the task loading
 * its image. Works like an association between the drawable and a task.
 */

final class SwitcherLoadingDrawable extends ColorDrawable {

   /**
    * Weak, so the placeholder does not keep its task alive. getTask may return null.
    */
   private final WeakReference taskRef;

   public SwitcherLoadingDrawable(SwitcherLoadTask task) {
      // A fully opaque (alpha 0xFF) solid color is shown while loading.
      super(0xFFC4C9CE);
      taskRef = new WeakReference(task);
   }

   public final SwitcherLoadTask getTask() {
      return (SwitcherLoadTask) taskRef.get();
   }
}
