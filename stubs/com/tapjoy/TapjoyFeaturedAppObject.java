// Stand-in for the Tapjoy service's featured app (the service is not here).
package com.tapjoy;

public class TapjoyFeaturedAppObject {
}
