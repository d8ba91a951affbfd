/* Plain stand-in for the old AdMob SDK's ad request. */
package com.google.ads;

public class AdRequest {
}
