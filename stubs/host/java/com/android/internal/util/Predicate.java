// Host adaptation, not app code: a hidden framework interface that Fresco 1.0.0 needs and android-all 35 lacks.
package com.android.internal.util;

/**
 * Shim: Fresco 1.0.0 (fbcore/imagepipeline) references the hidden framework interface
 * com.android.internal.util.Predicate, which android-all 15 (API 35) no longer contains.
 */
public interface Predicate<T> {
  boolean apply(T t);
}
