// Stand-in for the Yandex ads SDK's tracker of ad loading phases.
package com.yandex.mobile.ads.impl;

public class ri1 {
}
