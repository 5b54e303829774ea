// Stand-in for the Yandex ads SDK's requested ad size.
package com.yandex.mobile.ads.impl;

public class k51 {
}
