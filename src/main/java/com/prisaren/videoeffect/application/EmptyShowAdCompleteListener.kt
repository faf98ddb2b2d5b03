/*
 * No-op completion callback for app-open shows nobody waits on.
 */
package com.prisaren.videoeffect.application

class EmptyShowAdCompleteListener : MyApplication.OnShowAdCompleteListener {
    override fun onComplete() {
        //EMPTY
    }
}
