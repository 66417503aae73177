/*
 * Singleton listener registered during ads setup; its callback ignores every event it receives.
 */
package com.lannera

import ww.ky0
import ww.ly0

object InitListener : ly0 {
    override fun a(event: ky0) {
        //do nothing
    }
}
