/*
 * Carries no data; receiving an instance of this type is the whole signal.
 */
package com.megvii.alfar.data.model.reactnative;

public class ReactNativeUpdateEvent {
}
