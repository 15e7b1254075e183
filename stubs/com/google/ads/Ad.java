// Stand-in for the old Google AdMob ads SDK, which this build cannot have: it shows no ad.
package com.google.ads;

public interface Ad {
}
