/*
 * Package-private class that declares no members.
 */
package com.zenlador.videointerview.support.zxing;

class DecodeUtils {
}
