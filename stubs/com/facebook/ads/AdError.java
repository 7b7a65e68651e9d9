// Stand-in for the Facebook Audience Network SDK's AdError: the type the app's listeners receive.
package com.facebook.ads;

public class AdError {
}
