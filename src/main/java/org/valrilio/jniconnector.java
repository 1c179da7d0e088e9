/*
 * Declares the Java side of the native game, which the activity asks for the store index and tells
 * of purchase results and dialog button presses. The methods have no Java body, so a call needs
 * the native library loaded; in tests, ShadowJniconnector answers them instead.
 */
package org.valrilio;

//entry points of the native game (libgame.so)
public class jniconnector {
	public native int getActiveAndroidStore();
	public native void iapPurchaseRestored(String sku);
	public native void iapPurchaseSuccessful(String sku);
	public native void iapPurchaseFailed(String sku);
	public native void iapPurchaseCancelled(String sku);
	public native void dialogCallOkCallback();
	public native void dialogCallCancelCallback();
}
