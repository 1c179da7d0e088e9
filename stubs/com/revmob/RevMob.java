// Stand-in for RevMob's ad client: the type alone.
package com.revmob;

public class RevMob {
}
